/*
 * A certification of type 3 for a user's workplace, holding the company name, the job and one
 * picture address; toArray flattens these into alternating key/value strings for a request.
 */
package com.privinia.entities;

public class WorkCertification extends Certification {
	private String companName;
	private String job;
	private String auth_cer_pic1;
	
	public String getCompanName() {
		return companName;
	}

	public void setCompanName(String companName) {
		this.companName = companName;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public WorkCertification(int userID) {
		// Sets only the user id; the name, job and picture stay null until their setters run.
		super(userID, 3);
	}
	
	public WorkCertification(int userID, String companName, String job,String pic) {
		super(userID, 3);
		this.companName = companName;
		this.job = job;
		this.auth_cer_pic1 = pic;
	}

	@Override
	public String[] toArray() {
		// The company name goes under the key name and the job under note; the type is 3 unless
		// the five-argument constructor supplied another value.
		String[] certification = new String[] { "uid",
				String.valueOf(getUserID()), "name", companName, "type",
				String.valueOf(getType()), "note", job, "auth_cer_pic1", auth_cer_pic1 };
		return certification;
	}

	public WorkCertification(int userID, int type, String companName,
			String job, String auth_cer_pic1) {
		// Unlike the other constructors, this one accepts any type, and toArray then sends that
		// type.
		super(userID, type);
		this.companName = companName;
		this.job = job;
		this.auth_cer_pic1 = auth_cer_pic1;
	}

	public String getAuth_cer_pic1() {
		return auth_cer_pic1;
	}

	public void setAuth_cer_pic1(String auth_cer_pic1) {
		this.auth_cer_pic1 = auth_cer_pic1;
	}

	
}
