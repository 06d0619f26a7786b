/*
 * Plain settings object for a server connection: an address, a descriptive alias and a wait
 * timeout in seconds.
 */
package ev.player.model;

//连接服务器数据模型
public class ConnectConfig {
	
	private String address; //连接服务器地址
	/**
	 * This default is used until setTimeoutSeconds is called; no range check is made, so zero or
	 * negative values are stored as given.
	 */
	private int timeoutSeconds = 30; //等待连接超时时间，默认为30
	
	private String alias; //对跟服务器连接的信息描述

	public String getAddress() {
		return address;
	}

	public void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getTimeoutSeconds() {
		return timeoutSeconds;
	}

}
