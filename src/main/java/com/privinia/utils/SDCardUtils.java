/*
 * Lays out the app's folders on external storage and writes into them. The path constants are
 * built at class load from the storage root and the package name, and instance creates the folders
 * once. printf appends timestamped lines to the log file, and saveBitmap writes JPEG files into
 * the format folder. The Log folder is made only by createFolder, so printf can write only after
 * instance has run or after the folder already exists.
 */
package com.privinia.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.privinia.Zubu;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class SDCardUtils {

	public static SDCardUtils sdCardUtils;
	public static final String rootFilder = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Computed during class initialization from Zubu.getContext(), so that context must be usable
	 * the first time any member here is touched. A null package name would make every path contain
	 * "null".
	 */
	public static final String packagename = DeviceUtils.getPackageName(Zubu
			.getContext());
	/**
	 * Resulting layout: <root>/<package>/dymdata/voice, media/download, media/ImgTemp and
	 * media/format, plus Log/log.txt.
	 */
	public static final String PDPATH = rootFilder + File.separator
			+ packagename;
	public static final String DYNAMICPATH = PDPATH + File.separator + "dymdata";
	public static final String VOICEPATH = DYNAMICPATH + File.separator
			+ "voice";
	public static final String PHOTOPATH = PDPATH + File.separator + "media";
	public static final String DOWNLOADPHOTO = PHOTOPATH + File.separator
			+ "download";
	public static final String PHOTOPATHTEMP = PHOTOPATH + File.separator
			+ "ImgTemp";
	public static final String PHOTOPATHFOM = PHOTOPATH + File.separator
			+ "format";
	public static final String ERRORLOG = PDPATH + File.separator + "Log";
	public static final String log = ERRORLOG + "/log.txt";

	/**
	 * it is create need folder
	 */
	private void createFolder() {

		// mkdirs also makes missing parents, so this one call creates dymdata as well as voice.
		File dirP = new File(VOICEPATH);
		if (!dirP.exists()) {
			dirP.mkdirs();
		}
		File dirM = new File(ERRORLOG);
		if (!dirM.exists()) {
			dirM.mkdirs();
		}

		File dirT = new File(PHOTOPATHTEMP);
		if (!dirT.exists()) {
			dirT.mkdirs();
		}
		File dirB = new File(PHOTOPATH);
		if (!dirB.exists()) {
			dirB.mkdirs();
		}
		File dirF = new File(PHOTOPATHFOM);
		if (!dirF.exists()) {
			dirF.mkdirs();
		}
		File dirD = new File(DOWNLOADPHOTO);
		if (!dirD.exists()) {
			dirD.mkdirs();
		}
	}

	private SDCardUtils() {
		createFolder();
	}

	/**
	 * Builds the single instance on the first call, which is when the folders get created; later
	 * calls return the same object.
	 */
	public static SDCardUtils instance() {
		if (sdCardUtils == null) {
			sdCardUtils = new SDCardUtils();
		}
		return sdCardUtils;
	}

	/**
	 * it is create a text document to the file
	 * 
	 * @param filename
	 * @throws IOException
	 */
	private static void createText(String filename) throws IOException {
		File file = new File(PDPATH + "/" + filename);
		if (!file.exists()) {// 如果目录不存在，创建目录
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}

		File dir = new File(log);
		if (!dir.exists()) {
			try {
				dir.createNewFile();// 创建文档
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates only the log file, not its folder. A failure is swallowed here and shows up in
	 * printf when the writer opens.
	 */
	private static void createText() throws IOException {
		File dir = new File(log);
		if (!dir.exists()) {
			try {
				dir.createNewFile();// 创建文档
			} catch (Exception e) {
			}
		}
	}

	public static void printf(String str) {
		try {
			createText();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(log, true);
			bw = new BufferedWriter(fw);
			String myreadline = "[" + DateTimeUtils.getCurrentDate() + "]"
					+ str;
			// The explicit "\n" plus newLine leaves a blank line after each entry, such as
			// "[date]msg".
			bw.write(myreadline + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException e1) {
			}
		}
	}

	/**
	 * it is for save bitmap to the sd card
	 * 
	 * @param bm
	 * @param picName
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		L.e("", "\u4fdd\u5b58\u56fe\u7247" + bm);
		if (bm != null)
			try {
				// The target is format/<picName>.JPEG; a null picName becomes "null.JPEG" through
				// String.valueOf.
				File f = new File(
						PHOTOPATHFOM,
						new StringBuilder(String.valueOf(picName))
								.append(".JPEG").toString());
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream out = new FileOutputStream(f);
				// Writes at JPEG quality 90 of 100 into a new file, because any file with the same
				// name was deleted above.
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				L.e("", "\u5df2\u7ecf\u4fdd\u5b58");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

}
