/*
 * Serializable record of one photo: its id, thumbnail path, source path and whether it is
 * selected.
 */
package com.privinia.model;

import java.io.Serializable;

/* 
 * 功  能：专门用来存放照片，记录照片的状态
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = -7188270558443739436L;
	//照片的id
	public String imageId;
	//照片的缩略图
	public String thumbnailPath;
	//照片的源路径
	public String sourcePath;
	//照片的点击时的状态
	public boolean isSelected = false;
}
