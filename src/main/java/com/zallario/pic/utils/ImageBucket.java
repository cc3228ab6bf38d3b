/*
 * Serializable group of ImageItem entries under one bucket name, with a separately stored count.
 */
package com.zallario.pic.utils;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable{

	private static final long serialVersionUID = -6940488528150154095L;
	public List<ImageItem> imageList;
	public int count;
	public String bucketName;

}
