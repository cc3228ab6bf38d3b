/*
 * Converts a recording at filepath+"temp.amr" into filepath+"target.mp3" in two steps. First the
 * native SoundStretch process writes filepath+"target.wav", then mp3.Main encodes that WAV.
 * Returns the MP3 name relative to filepath, or null when a step throws or the MP3 stays empty.
 */
package com.privinia;

import java.io.File;
import java.io.IOException;

import mp3.Main;

import org.tecunhuman.AndroidJNI;

public class MainMp3Transition {
	
	public static String transitionMp3(String filepath){
		System.out.println("要转换文件的地址为："+filepath);
		try {
			System.loadLibrary("soundtouch");  
	        System.loadLibrary("soundstretch"); 
			AndroidJNI.soundStretch.process(filepath+"temp.amr", filepath+ "target.wav", Float.parseFloat("1"), Float.parseFloat("16000"), Float.parseFloat("96"));	
			System.out.println("获得文件名:"+"temp.amr"+"，转换为:"+"target.wav");
	        
	        Main wm = new Main();
	        try {
				// An IOException here is only printed, and the flow goes on to the length check,
				// which returns null if no MP3 was written.
				wm.convertWAVToMP3(filepath+"target");
			} catch (IOException e) {
				e.printStackTrace();
			}

	        File file = new File((filepath+"target.mp3"));
	        if(file.length()==0){
	        	// poll up to 50 times for the encoder to write the mp3
	        	int i = 0;
	        	// A new File is built on each pass so the length is read fresh, and the checks run
	        	// back to back with no pause.
	        	while ((file=new File((filepath+"target.mp3"))).length()==0&&i!=50) {
	        		i++;
				}
	        	if(file.length()==0){
	        		return null;
	        	}
	        }
	        System.out.println("转换成功");
	        return "target.mp3";
	      
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
