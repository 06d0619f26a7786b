/*
 * Plain holder for one server's host, path, user name, password and token. Each is a private field
 * that starts null and has an unchecked getter and setter. The class is package-private.
 */
package com.velnero.custom;

class ServerEntry {
	private String host = null;			//服务器地址
	private String path = null;			//服务器路径
	private String user = null;			//用户名
	private String password = null;		//密码
	private String token = null;		//服务器令牌
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	
}
