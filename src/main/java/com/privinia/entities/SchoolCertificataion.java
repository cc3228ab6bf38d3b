/*
 * Holds a school certification request: the school name and one picture reference, on top of the
 * user id and type kept in Certification. Two constructors fix the type at 2, and a third takes
 * the type from the caller. toArray turns the data into alternating name/value strings.
 */
package com.privinia.entities;

/** 
* @ClassName: SchoolCertificataion 
* @Description: 学校认证
*/
public class SchoolCertificataion extends Certification {
	
	private String schoolName;
	private String auth_cer_pic1;

	public String getAuth_cer_pic1() {
		return auth_cer_pic1;
	}

	public void setAuth_cer_pic1(String auth_cer_pic1) {
		this.auth_cer_pic1 = auth_cer_pic1;
	}

	public SchoolCertificataion(int userID,int type,
			String schoolName, String auth_cer_pic1) {
	 super(userID, type);
	 this.schoolName = schoolName;
	 this.auth_cer_pic1 = auth_cer_pic1;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * Only the user id and the type 2 are set. schoolName and auth_cer_pic1 stay null until their
	 * setters are called.
	 */
	public SchoolCertificataion(int userID) {
		super(userID,2);
	}

	public SchoolCertificataion(int userID,String schoolName,String pic){
		super(userID,2);
		this.schoolName = schoolName;
		this.auth_cer_pic1 = pic;
	}
	/**
	 * For userID 5 made by the one-argument constructor, this gives
	 * {"uid","5","type","2","name",null,"auth_cer_pic1",null}. The "name" key carries schoolName.
	 */
	@Override
	public String[] toArray() {
		String[] array = new String[] {"uid",getUserID()+"","type",getType()+"","name",schoolName,"auth_cer_pic1",auth_cer_pic1};
		return array;
	}

}
