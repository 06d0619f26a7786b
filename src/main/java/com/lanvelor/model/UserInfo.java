/*
 * Mutable holder for one account record: a login name, a password string and six integer
 * attributes. Each field has a getter and a setter that return or store the value as given, with
 * no checks, so unset fields keep Java's defaults of zero and null.
 */
package com.lanvelor.model;

public class UserInfo {
	
	private String username;
	private String pwd;
	private int usertype;
	private int devtype;
	private int svctype;
	private int pkgid;
	private int vdays;
	/**
	 * No range is enforced for this or the other int fields, so any int that is set is returned
	 * unchanged.
	 */
	private int unbind_enable;
	
	public int getDevtype() {
		return devtype;
	}
	public int getPkgid() {
		return pkgid;
	}
	public String getPwd() {
		return pwd;
	}
	public int getSvctype() {
		return svctype;
	}
	public int getUnbind_enable() {
		return unbind_enable;
	}
	public String getUsername() {
		return username;
	}
	public int getUsertype() {
		return usertype;
	}
	public int getVdays() {
		return vdays;
	}
	public void setDevtype(int devtype) {
		this.devtype = devtype;
	}
	public void setPkgid(int pkgid) {
		this.pkgid = pkgid;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setSvctype(int svctype) {
		this.svctype = svctype;
	}
	public void setUnbind_enable(int unbind_enable) {
		this.unbind_enable = unbind_enable;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public void setVdays(int vdays) {
		this.vdays = vdays;
	}
	
}
