/*
 * Stand-in for org.tecunhuman.AndroidJNI, the JNI wrapper of the native SoundTouch "soundstretch" library,
 * which is not part of this build: process() has no native code behind it and leaves the files as they are.
 */
package org.tecunhuman;

public class AndroidJNI {

	public static final SoundStretch soundStretch = new SoundStretch();

	public static class SoundStretch {
		public void process(String inFile, String outFile, float tempo, float pitch, float rate) {
		}
	}
}
