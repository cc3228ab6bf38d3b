/*
 * Reads an InputStream to its end in memory and returns either the raw bytes or text decoded with
 * a given charset, falling back to UTF-8 when the charset is null. Both methods copy through an
 * 8192-byte buffer and leave the stream open for the caller to close.
 */
package com.privinia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用来读取流内容的帮助类。
 */
public final class StreamReader {

	private static final String CHARSET = "UTF-8";
	
	private static final int BUF_SIZE = 8192;
	
	/**
	 * 从输入流中读取字符文本。
	 * @param inputStream 将要读取文本内容的输入流
	 * @param charset 字符集
	 * @return 指定输入流中的文本内容。
	 * @throws IOException
	 */
	public static final String readString(InputStream inputStream, String charset) throws IOException {
		if (inputStream == null) {
			throw new NullPointerException("需要读取的流不能为null");
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[BUF_SIZE];
		int len = -1;
		// read returns -1 only at end of stream, and each partial read writes just len bytes, so a
		// 10000-byte stream arrives as 8192 then 1808.
		while ((len = inputStream.read(buf)) != -1) {
			byteArrayOutputStream.write(buf, 0, len);
		}
		
		// An unknown charset name throws UnsupportedEncodingException, which is an IOException.
		return new String(byteArrayOutputStream.toByteArray(), (charset != null ? charset : CHARSET));
		
	}
	
	/**
	 * 从输入流中读入二进制内容。
	 * @param inputStream 将要读取二进制内容的输入流
	 * @return 指定输入流中的二进制内容。
	 * @throws IOException
	 */
	public static final byte[] readByte(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new NullPointerException("需要读取的流不能为null");
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[BUF_SIZE];
		int len = -1;
		while ((len = inputStream.read(buf)) != -1) {
			byteArrayOutputStream.write(buf, 0, len);
		}
		return byteArrayOutputStream.toByteArray();
	}
}
