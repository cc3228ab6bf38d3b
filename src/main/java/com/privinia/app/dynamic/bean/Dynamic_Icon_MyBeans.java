/*
 * Wraps one int that Dynamic_Icon_MyAdapter uses as the resource id for an icon's background.
 */
package com.privinia.app.dynamic.bean;

//方块图表
public class Dynamic_Icon_MyBeans {

	private int addPic;

	public Dynamic_Icon_MyBeans(int addPic) {
		this.addPic = addPic;
	}

	public int getAddPic() {
		return addPic;
	}

	public void setAddPic(int addPic) {
		this.addPic = addPic;
	}

}
