/* Stand-in for ShareSDK (cn.sharesdk.framework): a platform's stored account; the stand-in never signs in, so it is empty. */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getPlatformNname() {
		return null;
	}

	public String getTokenSecret() {
		return null;
	}
}
