/*
 * Immutable holder of the platform server's ip, port and application path.
 */
package com.selvenex.ipcam;

/**
 * 平台服务器地址：ip、端口和应用路径（如 "/telecom-web"），告警回调和客户端请求都拼在它上面。
 */
public class ServerConfig {
	private final String ip;
	private final int port;
	private final String app;

	public ServerConfig(String ip, int port, String app, String name) {
		this.ip = ip;
		this.port = port;
		this.app = app;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getApp() {
		return app;
	}
}
