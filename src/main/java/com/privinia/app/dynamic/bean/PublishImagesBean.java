/*
 * Serializable holder of a single image URL string.
 */
package com.privinia.app.dynamic.bean;

import java.io.Serializable;

public class PublishImagesBean implements Serializable {

	// 图片地址
	public String imageUrl;
}
