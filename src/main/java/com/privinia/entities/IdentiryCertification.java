/*
 * Holds a real-name certification request on top of the user id and type passed to Certification:
 * name, id card number, city and three picture values. toArray flattens it into alternating key
 * and value strings.
 */
package com.privinia.entities;

/**
 * 功   能：实名认证
 *
 */
public class IdentiryCertification extends Certification{

	private String userName;
	/** 身份证号 */
	private String idcardnum;
	/** 居住地 */
	private String city;
	
	private String auth_cer_pic1; 
	private String auth_cer_pic2;
	private String auth_cer_pic3;
	
	public String getAuth_cer_pic1() {
		return auth_cer_pic1;
	}
	public void setAuth_cer_pic1(String auth_cer_pic1) {
		this.auth_cer_pic1 = auth_cer_pic1;
	}
	public String getAuth_cer_pic2() {
		return auth_cer_pic2;
	}
	public void setAuth_cer_pic2(String auth_cer_pic2) {
		this.auth_cer_pic2 = auth_cer_pic2;
	}
	public String getAuth_cer_pic3() {
		return auth_cer_pic3;
	}
	public void setAuth_cer_pic3(String auth_cer_pic3) {
		this.auth_cer_pic3 = auth_cer_pic3;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getIdcardnum() {
		return idcardnum;
	}
	public void setIdcardnum(String idcardnum) {
		this.idcardnum = idcardnum;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * This constructor and the seven-argument one always pass type 1; only the eight-argument
	 * constructor lets the caller choose the type.
	 */
	public IdentiryCertification(int userID) {
		super(userID, 1);
	}

	public IdentiryCertification(int userID, String userName, String idcardnum, String city,String pic1,String pic2,String pic3) {
		super(userID, 1);
		this.userName = userName;
		this.idcardnum = idcardnum;
		this.city = city;
		this.auth_cer_pic1 = pic1;
		this.auth_cer_pic2 = pic2;
		this.auth_cer_pic3 = pic3;
	}
	public IdentiryCertification(int userID, int type, String userName,
			String idcardnum, String city, String auth_cer_pic1,
			String auth_cer_pic2, String auth_cer_pic3) {
		super(userID, type);
		this.userName = userName;
		this.idcardnum = idcardnum;
		this.city = city;
		this.auth_cer_pic1 = auth_cer_pic1;
		this.auth_cer_pic2 = auth_cer_pic2;
		this.auth_cer_pic3 = auth_cer_pic3;
	}
	@Override
	public String[] toArray() {
		// Builds 16 strings as 8 key and value pairs; city goes out under the key note, and null
		// fields stay null in the array. If getUserID() returns 7, the array begins uid, 7, name,
		// followed by userName.
		String[] array = new String[]{"uid",String.valueOf(getUserID()),"name",userName,"type",String.valueOf(getType()),"idcardnum",idcardnum,"note",city,
				"auth_cer_pic1",auth_cer_pic1,"auth_cer_pic2",auth_cer_pic2,"auth_cer_pic3",auth_cer_pic3};
		return array;
	}
}
