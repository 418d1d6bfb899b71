/*
 * Serializable description of one camera: its DDNS name and server, credentials, address and
 * ports, type ids, online status and channel, plus lazily fetched P2P relay addresses. The
 * constructors that take a channel or server fill it through Util.getVideoInfoByDDNS and copy, and
 * refresh repeats that lookup; the other constructors do no I/O. getStun and getTurn call
 * Util.getP2pServerInfo, which writes both values back through the setters, so their first use may
 * block on a request.
 */
package com.selvenex.ipcam;

import java.io.Serializable;

public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ddnsname;
	private String title;
	private String username;
	private String password;
	private int id;
	private String homeinfo;
	/**
	 * Stays 0 until a lookup or getVideoList sets it; the list comparator puts higher values
	 * first.
	 */
	private int status = 0;
		/**
		 * Defaults to 1; copy and refresh never change it.
		 */
		private int channelId = 1;
	private int webPort;
	private int rtmpPort;
	private String ip;
	private int port;
	private int deviceTypeId;
	private int factoryTypeId;
	private String type;
	private int linkTypeId;
	private String stun = null;
	private String turn = null;
	/**
	 * Default DDNS host used when none is given; getVideoList replaces it only with addresses
	 * longer than three characters.
	 */
	private String ddnsServer = "ddns.example";
	private boolean blocalconnect = false;
	private boolean bDistributeType = false;

	public VideoInfo() {
	}

	public VideoInfo(String ddns, String title) {
		this(ddns, title, "ddns.example");
	}

	public VideoInfo(String ddns, String title, String ddnsServer) {
		this(ddns, title, ddnsServer, 1);
	}

	public VideoInfo(String ddns, String title, int channel) {
		this(ddns, title, "ddns.example", channel);
	}

	/**
	 * Sets name and title, then makes a blocking lookup on ddnsServer and copies its connection
	 * fields. Because the lookup always returns an object, a failed request leaves those fields
	 * null or 0 rather than untouched.
	 */
	public VideoInfo(String ddns, String title, String ddnsServer, int channel) {
		this.ddnsname = ddns;
		this.title = title;
		VideoInfo vi = Util.getVideoInfoByDDNS(ddns, ddnsServer);
		copy(vi);
		channelId = channel;
	}

	/**
	 * Builds an entry with linkTypeId 2 from the given server and credentials, without any network
	 * request.
	 */
	public VideoInfo(String ddnssvr, String ddnsname, String user, String passwrod) {
		linkTypeId = 2;
		ddnsServer = ddnssvr;
		this.ddnsname = ddnsname;
		username = user;
		password = passwrod;
	}

	/**
	 * Direct-address entry with no lookup: ddnsname stays null and ddnsServer keeps the default
	 * host.
	 */
	public VideoInfo(String title, String user, String pwd,
			String ip, int port, int webPort, int rtmpPort,
			int factoryTypeId, int linkTypeId) {
		this.title = title;
		this.username = user;
		this.password = pwd;
		this.ip = ip;
		this.port = port;
		this.webPort = webPort;
		this.rtmpPort = rtmpPort;
		this.factoryTypeId = factoryTypeId;
		this.linkTypeId = linkTypeId;

	}
	
	/**
	 * Repeats the lookup for the current name and server; title, channel and the relay addresses
	 * are kept.
	 */
	public void refresh() {
		VideoInfo vi = Util.getVideoInfoByDDNS(ddnsname, ddnsServer);
		copy(vi);
	}

	public VideoInfo(String ddns, String title, String user, String pwd,
			String ip, int port, int status, int id, String homeinfo,
			int webPort, int rtmpPort, int deviceTypeId, int factoryTypeId,
			int linkTypeId, String ddnsServerUrl) {
		this.ddnsname = ddns;
		this.title = title;
		this.username = user;
		this.password = pwd;
		this.ip = ip;
		this.port = port;
		this.status = status;
		this.id = id;
		this.homeinfo = homeinfo;
		this.webPort = webPort;
		this.rtmpPort = rtmpPort;
		this.deviceTypeId = deviceTypeId;
		this.factoryTypeId = factoryTypeId;
		this.linkTypeId = linkTypeId;
		this.ddnsServer = ddnsServerUrl;
	}

	/**
	 * Copies only connection and type fields; ddnsname, title, id, homeinfo, channelId, type,
	 * stun, turn and both flags keep their values. A null argument changes nothing.
	 */
	public void copy(VideoInfo vi) {
		if (vi != null) {
			username = vi.username;
			password = vi.password;
			ip = vi.ip;
			port = vi.port;
			status = vi.status;
			webPort = vi.webPort;
			rtmpPort = vi.rtmpPort;
			deviceTypeId = vi.deviceTypeId;
			factoryTypeId = vi.factoryTypeId;
			linkTypeId = vi.linkTypeId;
			ddnsServer = vi.ddnsServer;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDdnsname() {
		return ddnsname;
	}

	public void setDdnsname(String ddnsname) {
		this.ddnsname = ddnsname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHomeinfo() {
		return homeinfo;
	}

	public void setHomeinfo(String homeinfo) {
		this.homeinfo = homeinfo;
	}

	public int getWebPort() {
		return webPort;
	}

	public void setWebPort(int webPort) {
		this.webPort = webPort;
	}

	public int getRtmpPort() {
		return rtmpPort;
	}

	public void setRtmpPort(int rtmpPort) {
		this.rtmpPort = rtmpPort;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getFactoryTypeId() {
		return factoryTypeId;
	}

	public void setFactoryTypeId(int factoryTypeId) {
		this.factoryTypeId = factoryTypeId;
	}

	public int getLinkTypeId() {
		return linkTypeId;
	}

	public void setLinkTypeId(int linkTypeId) {
		this.linkTypeId = linkTypeId;
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(int deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// 根据ddns服务器，获取对应的stunServer和turnServer,这里使用延迟加载的技术
	public String getStun() {
		// A null or empty value triggers a new request on every call until one succeeds, and that
		// request fills turn as well.
		if (stun == null || stun.length() == 0) {
			Util.getP2pServerInfo(this);
		}
		return stun;
	}

	public String getTurn() {
		// Same rule as getStun; a successful fetch here also fills stun.
		if (turn == null || turn.length() == 0) {
			Util.getP2pServerInfo(this);
		}
		return turn;
	}

	public String getDdnsServer() {
		return ddnsServer;
	}

	public void setStun(String stun) {
		this.stun = stun;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public boolean getConnectMode() {
		return blocalconnect;
	}

	public void setConnectMode(boolean bFlag) {
		this.blocalconnect = bFlag;
	}

	public void setDdnsServer(String ddnsServer) {
		this.ddnsServer = ddnsServer;
	}

	public boolean GetDistributeType() {
		return this.bDistributeType;
	}

	public void SetDistributeType(boolean bType) {
		this.bDistributeType = bType;
	}
}
