/*
 * Wraps one int, pictures, reachable both as a public field and through the getter and setter.
 */
package com.privinia.app.dynamic.bean;

/**
 * 仿制可爱转发中背景
 */
public class Dynamic_Transmit1_Beans {

	public int pictures;

	public Dynamic_Transmit1_Beans(int pictures) {
		this.pictures = pictures;
	}

	public int getPictures() {
		return pictures;
	}

	public void setPictures(int pictures) {
		this.pictures = pictures;
	}
}
