package com.privinia.model;

import java.util.List;

/* 
 * 功  能：每个相册就是一个单位
 */
public class ImageBucket {
	/**
	 * count is kept apart from imageList; nothing in this class keeps it equal to
	 * imageList.size().
	 */
	public int count = 0;
	public String bucketName;//桶的名字
	//桶中包含图片的集合
	public List<ImageItem> imageList;
	public boolean selected = false;//点击后就变色
}
