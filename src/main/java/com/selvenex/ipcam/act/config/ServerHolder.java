/*
 * Holds one shared, replaceable ServerConfig, built at class load, that MediaConnectThread passes
 * to AlarmSet.
 */
package com.selvenex.ipcam.act.config;

import com.selvenex.ipcam.ServerConfig;

public final class ServerHolder {

	public static ServerConfig server;
	
	static {
		server = new ServerConfig("camera-server.example", 80, "/telecom-web", "");
	}
}
