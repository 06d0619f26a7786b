/*
 * Pairs a UserInfo payload with an integer return code; both are stored and returned without
 * checks, so data is null until it is set.
 */
package com.lanvelor.model;

public class UserResp {
	
	private UserInfo data;
	private int ret_code;
	
	public UserInfo getData() {
		return data;
	}
	public int getRet_code() {
		return ret_code;
	}
	public void setData(UserInfo data) {
		this.data = data;
	}
	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}

}
