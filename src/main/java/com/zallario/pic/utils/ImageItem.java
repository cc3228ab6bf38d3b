/*
 * Serializable record of one image: its id, thumbnail path, full path, and a selection flag
 * starting false.
 */
package com.zallario.pic.utils;

import java.io.Serializable;

public class ImageItem  implements Serializable{

	private static final long serialVersionUID = 3197616751544743729L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

}
