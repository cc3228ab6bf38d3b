/*
 * Returns the MD5 digest of a string's UTF-8 bytes as hex text.
 */
package com.privinia.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/** 32 位小写十六进制的 MD5（UTF-8） */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Sign 1 makes the digest a positive number, and %032x pads with leading zeros, so a
			// digest starting with zero bytes still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
