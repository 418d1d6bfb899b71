/*
 * Sets up the process-wide image loader and holds static shared state: the current user, system
 * info, notice, and the application instance itself. Session fields are stored as strings in the
 * ehomeUserInfo preferences file. Each has a getter and setter pair that reads or commits one key,
 * and a key never written reads back as an empty string. A launch flag and the home advert JSON
 * live in a second file, ehomeSysInfo.
 */
package com.telterel.jindun.base;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telterel.jindun.base.bean.NoticBean;
import com.telterel.jindun.base.bean.SystemInfo;
import com.telterel.jindun.base.bean.User;

/**
 * 应用入口: 全局用户、系统信息, 以及保存在 ehomeUserInfo 中的登录会话
 */
public class MyApplication extends Application {
	/** 会话文件, 其它页面也直接读写其中的键 */
	private static final String USERINFO = "ehomeUserInfo";
	/** 系统信息文件, 欢迎页写入 firstApp1 */
	private static final String SYSINFO = "ehomeSysInfo";

	/**
	 * Static and shared by every screen; each starts as a new empty object that holds no data
	 * until it is filled.
	 */
	public static User user = new User();
	public static SystemInfo systeminfo = new SystemInfo();
	public static NoticBean notic = new NoticBean();
	public static MyApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so getApplication returns null only before onCreate has run.
		app = this;
		// The image loader must be set up once before any displayImage call, which both Imageload
		// methods rely on.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Application getApplication() {
		return app;
	}

	public static void Imageload(String url, ImageView imageView) {
		// Uses the loader's default display options from the configuration set in onCreate.
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void Imageload(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * ScrollView 中的 ListView 按全部子项计算高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			// With no adapter the list keeps its current height.
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured with unspecified size (0,
			// 0), so rows count even when they are off-screen.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 50px with 2px dividers give 150 +
		// 2*2 = 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		// Call this again after the adapter's data changes, because the height is computed only
		// once per call.
		listView.setLayoutParams(params);
	}

	/** 首次启动标志, "1" 表示引导页已看过 */
	public String getFirstApp(Context context) {
		// An empty string means the welcome page has never stored the flag.
		return context.getSharedPreferences(SYSINFO, MODE_PRIVATE).getString("firstApp1", "");
	}

	/** 保存首页广告列表 */
	public void setGuangao(Context context, String json) {
		// commit writes the file synchronously on the calling thread before returning.
		context.getSharedPreferences(SYSINFO, MODE_PRIVATE).edit().putString("guangao", json).commit();
	}

	private void putUserInfo(Context context, String key, String value) {
		// Every setter goes through here, so each field is committed separately, with one disk
		// write per field saved.
		context.getSharedPreferences(USERINFO, MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public void setUserID(Context context, String value) {
		putUserInfo(context, "userId", value);
	}

	public String getUserID(Context context) {
		// Getters read the same file and default to an empty string, so a key never saved and an
		// empty value look the same.
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("userId", "");
	}

	public void setOwnerID(Context context, String value) {
		putUserInfo(context, "ownerId", value);
	}

	public String getOwnerID(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("ownerId", "");
	}

	public void setHouseId(Context context, String value) {
		putUserInfo(context, "houseId", value);
	}

	public String getHouseId(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("houseId", "");
	}

	public void setUserType(Context context, String value) {
		putUserInfo(context, "userType", value);
	}

	public String getUserType(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("userType", "");
	}

	public void setCommunityName(Context context, String value) {
		putUserInfo(context, "communityName", value);
	}

	public String getCommunityName(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("communityName", "");
	}

	public void setHouseName(Context context, String value) {
		putUserInfo(context, "houseName", value);
	}

	public String getHouseName(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("houseName", "");
	}

	public void setBuildingName(Context context, String value) {
		putUserInfo(context, "buildingName", value);
	}

	public String getBuildingName(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("buildingName", "");
	}

	public void setCommunityID(Context context, String value) {
		putUserInfo(context, "communityID", value);
	}

	public String getCommunityID(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("communityID", "");
	}

	public void setCityID(Context context, String value) {
		putUserInfo(context, "cityID", value);
	}

	public String getCityID(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("cityID", "");
	}

	public void setCityName(Context context, String value) {
		putUserInfo(context, "cityName", value);
	}

	public String getCityName(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("cityName", "");
	}

	public void setProvinceID(Context context, String value) {
		putUserInfo(context, "provinceID", value);
	}

	public String getProvinceID(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("provinceID", "");
	}

	public void setProvinceName(Context context, String value) {
		putUserInfo(context, "provinceName", value);
	}

	public String getProvinceName(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("provinceName", "");
	}

	public void setLoginTel(Context context, String value) {
		putUserInfo(context, "loginTel", value);
	}

	public String getLoginTel(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("loginTel", "");
	}

	public void setPAW(Context context, String value) {
		putUserInfo(context, "paw", value);
	}

	public String getPAW(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("paw", "");
	}

	public void setNickname(Context context, String value) {
		// The stored key is nickName with a capital N, so any screen reading the file directly
		// must use that spelling.
		putUserInfo(context, "nickName", value);
	}

	public String getNickname(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("nickName", "");
	}

	public void setAreaID(Context context, String value) {
		putUserInfo(context, "areaID", value);
	}

	public String getAreaID(Context context) {
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("areaID", "");
	}

	public void setAreaName(Context context, String value) {
		putUserInfo(context, "areaName", value);
	}

	public String getAreaName(Context context) {
		// Read from the shared preferences on every call, so a value committed by any screen is
		// seen at once.
		return context.getSharedPreferences(USERINFO, MODE_PRIVATE).getString("areaName", "");
	}
}
