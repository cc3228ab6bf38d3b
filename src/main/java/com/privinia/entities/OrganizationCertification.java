/*
 * Holds an organization certification request: the organization name and one picture reference, on
 * top of the user id and type kept by Certification. Two constructors fix the type at 4, and one
 * takes the type from the caller. toArray flattens the data into name/value pairs.
 */
package com.privinia.entities;

/** 
* @ClassName: OrganizationCertification 
* @Description: 组织认证
*/
public class OrganizationCertification extends Certification {
	
	/**
	 * This field is public, so callers can change it without going through the setter.
	 */
	public String oganiztionName;
	public String auth_cer_pic1;

	public OrganizationCertification(int userID) {
		super(userID, 4);
	}

	public String getAuth_cer_pic1() {
		return auth_cer_pic1;
	}
	
	/**
	 * Unlike the other constructors, this one lets the caller choose the type instead of fixing it
	 * at 4.
	 */
	public OrganizationCertification(int userID,int type,
			String oganiztionName, String auth_cer_pic1) {
	 super(userID, type);
	 this.oganiztionName = oganiztionName;
	 this.auth_cer_pic1 = auth_cer_pic1;
	}

	public void setAuth_cer_pic1(String auth_cer_pic1) {
		this.auth_cer_pic1 = auth_cer_pic1;
	}

	public String getOganiztionName() {
		return oganiztionName;
	}

	public void setOganiztionName(String oganiztionName) {
		this.oganiztionName = oganiztionName;
	}

	public OrganizationCertification(int userID,String oganiztionName,String pic) {
		super(userID,4);
		this.oganiztionName = oganiztionName;
		this.auth_cer_pic1 = pic;
	}

	/**
	 * Builds alternating keys and values. For userID 7 made by the two-argument constructor, it
	 * gives {"uid","7","type","4","name",null,"auth_cer_pic1",null}, so unset fields become null
	 * entries.
	 */
	@Override
	public String[] toArray() {
		String[] array = new String[] {"uid",getUserID()+"","type",getType()+"","name",oganiztionName,"auth_cer_pic1",auth_cer_pic1};
		return array;
	}

}
