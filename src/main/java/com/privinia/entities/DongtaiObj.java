/*
 * Plain data holder with public fields and no methods. Its fields fall into two groups, under the
 * existing section markers: names containing xinqingdongtai and names containing renwudongtai.
 */
package com.privinia.entities;

public class DongtaiObj {
	/**
	 * Nothing in this class ties type to the group that is filled; it is stored exactly as
	 * assigned.
	 */
	public int type;
	
	//心情动态
	public int dongtai_id;
	/**
	 * Unlike the neighbouring imageView fields, the sex field in each group is a String rather
	 * than an int.
	 */
	public String imageView_xinqingdongtai_usersex;
	public int imageView_xinqingdongtai_userphoto;
	public int imageView_xinqingdongtai_userimg1;
	public int imageView_xinqingdongtai_userimg2;
	public int imageView_xinqingdongtai_userimg3;
	public int imageView_xinqingdongtai_zhirenzheng;
	public int imageView_xinqingdongtai_paorenzheng;
	public int imageView_xinqingdongtai_xinyudengji;
	public int textView_xinqingdongtai_pinglun;
	public int textView_xinqingdongtai_zhuanfa;
	public int textView_xinqingdongtai_dianzan;
	public int textView_xinqingdongtai_userage;
	public String textView_xinqingdongtai_username;
	public String textView_xinqingdongtai_fabutime;
	public String textView_xinqingdongtai_usertext;
	
	//任务动态
	public String imageView_renwudongtai_sex;	
	public int imageView_renwudongtai_touxiang;
	public int imageView_renwudongtai_paorenzheng;
	public int imageView_renwudongtai_zhirenzheng;
	public int imageView_renwudongtai_xinyudengji;
	public int textView_renwudongtai_dianzan;
	public int textView_renwudongtai_pinglun;
	public int textView_renwudongtai_zhuanfa;
	public int textView_renwudongtai_age;
	public String textView_renwudongtai_username;
	public String textView_renwudongtai_qidian;
	public String textView_renwudongtai_zhongdian;
	public String textView_renwudongtai_fabutime;
	public String textView_renwudongtai_leixing;
	/**
	 * Kept as a String like the other text fields, so nothing here checks or parses a number in
	 * it.
	 */
	public String textView_renwudongtai_jiage;
}
