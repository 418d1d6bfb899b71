/*
 * Hosts the app's main screen: four bottom tabs backed by fragments, plus a floating menu that
 * opens other screens. onCreate initializes the map SDK, inflates the layout, and then calls
 * initUI, which builds the tab host, wires the four check boxes and the menu, and sizes the
 * indicator line. After that, initData copies saved login fields into the shared
 * MyApplication.user, and the notification service is started. Tab switches go through
 * setCurrentTab or checkListener; both update the static currentTab and the icon and text colors.
 * Back presses go through exit(), which needs a second press within two seconds before it closes
 * the app.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.view.GooeyMenu;
import com.telterel.jindun.monitor.activity.HouseMonitorMainActivity;
import com.telterel.jindun.specialService.unlocking.activity.UnLockMainActivity;

import util.ErrorMessageService;
import util.SendNotificationService;
import util.UpdateMessage;

/**
 * 底部tab切换主页
 */
@SuppressLint("ResourceAsColor")
public class TabHostMainActivity extends FragmentActivity implements
		GooeyMenu.GooeyMenuInterface
{
	/**
	 * Set true in onStart and back to false only in onDestroy, so other code can test it
	 * statically while this activity exists.
	 */
	public static boolean isActive = false;
	/**
	 * Assigned in initUI; checkListener's failure path calls finish on this reference.
	 */
	public static TabHostMainActivity tabhostmain_activity;
	final int SELECTEDTEXT = R.color.main_red;
	final int NORMALTEXT = R.color.text_black;

	/** 更新下标的key */
	public static final String TAB = "tab";

	/**
	 * Index 0–3 of the last selected tab; both setCurrentTab and checkListener write it.
	 */
	public static int currentTab = 0;

	/** FragmentTabHost控件 */
	public FragmentTabHost tabHost;

	/** Fragment数组界面 */
	private Class<?> fragmentArray[] = { ActivityHomePage.class,
			ActivityDistrict.class, ActivityService.class, ActivityMine.class };

	/** 首页图标 */
	private ImageView homepageImg;

	/** 首页文字 */
	private TextView homepageText;

	/**
	 * The four check boxes act as the tab buttons; each click reaches checkListener, which
	 * switches on the view id.
	 */
	private CheckBox cbhomepage;// 首页

	/** 商圈图标 */
	private ImageView districtImg;

	/** 商圈文字 */
	private Button districtText;

	private CheckBox cbdistrict;// 商圈

	/** 服务图标 */
	private ImageView serviceImg;

	/** 服务文字 */
	private Button serviceText;

	private CheckBox cbservice;// 服务

	/** 我的图标 */
	private ImageView mineImg;

	/** 我的文字 */
	private Button mineText;

	private CheckBox cbmine;

	/** 动画图片 */
	private ImageView line;

	private ViewGroup ll_viewGroup;
	/**
	 * Made visible by menuOpen and hidden by menuClose.
	 */
	private View v_black;

	/** 主页面按钮 */
	private GooeyMenu mGooeyMenu;

	private NotificationManager notiManager;

	// 是否更新通知中心标记
	int notificationNumber = 0;

	Intent sendintent;

	/**
	 * Static so the flag outlives a single key event; mHandler clears it two seconds after the
	 * first back press.
	 */
	private static boolean isExit = false;

	/**
	 * Pixel width of the main_choose drawable, combined with offset to place and move the
	 * indicator line.
	 */
	private int bmpW;

	/**
	 * Read once in initUI; only the value "1" makes initUI click the district tab, so the default
	 * "-1" skips it.
	 */
	private String tobuy = "-1";

	private WindowManager wManager;

	/**
	 * Left margin that centers the indicator inside one fifth of the screen width.
	 */
	private int offset = 0;

	// 当前页卡编号
	private int currIndex = 0;

	public Dialog msgdialog;

	/**
	 * Slot the indicator should move to; checkListener sets it to 0, 1, 3 or 4 for tabs 0 to 3,
	 * and lineChange reads it.
	 */
	private int argx = 0;

	/**
	 * Set at the start of onCreate, before any view lookup.
	 */
	public static TabHostMainActivity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Any exception in these steps skips the remaining steps and starts ErrorMessageService
		// instead of letting the activity crash.
		try
		{
			// Called before setContentView, so the map SDK is ready before any view in the layout
			// is inflated.
			SDKInitializer.initialize(getApplicationContext());
			setContentView(R.layout.activity_main_tabhost);

			mainActivity = this;

			// initUI runs before initData, so the tab's first fragment is set up before
			// MyApplication.user is filled.
			initUI();
			initData();

			notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			sendintent = new Intent(TabHostMainActivity.this,
					SendNotificationService.class);

			// The service is started every time this activity is created; the intent stays in
			// sendintent.
			startService(sendintent);
		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 是否触发按键为back键

		try
		{
			// For the back key, super is not called, so the activity's default back handling does
			// not run and exit() decides instead.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				exit();
				return false;
			}
		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On the first back press, this sets isExit, shows a toast and posts a message delayed by 2000
	 * ms that clears the flag. A press before that message arrives finishes the app. Example:
	 * presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast twice.
	 */
	private void exit()
	{
		try
		{
			// 判断触发时间的间隔
			if (!isExit)
			{
				isExit = true;
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.DoubleclickExit),
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			else
			{
				finish();
				// Ends the whole process right after finish, rather than only closing this
				// activity.
				System.exit(0);
			}
		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Created during construction on the main thread. Every message it gets, including the delayed
	 * one from exit(), resets isExit.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	private void initData()
	{
		try
		{
			// Reads the private "ehomeUserInfo" preferences. Any key that is missing becomes an
			// empty string in the user object, not null.
			SharedPreferences preferences = getSharedPreferences(
					"ehomeUserInfo", MODE_PRIVATE);

			MyApplication.user.setUserID(preferences.getString("userId", ""));
			MyApplication.user.setOwnerId(preferences.getString("ownerId", ""));
			MyApplication.user.setHouseID(preferences.getString("houseId", ""));
			MyApplication.user.setUserType(preferences
					.getString("userType", ""));
			MyApplication.user.setCommunityName(preferences.getString(
					"communityName", ""));
			MyApplication.user.setHouseName(preferences.getString("houseName",
					""));
			MyApplication.user.setBuildingName(preferences.getString(
					"buildingName", ""));
			MyApplication.user.setCommunityID(preferences.getString(
					"communityID", ""));
			MyApplication.user.setIsChildorElder(preferences.getString(
					"isChildOrElder", ""));
			MyApplication.user.setLoginTel(preferences.getString("loginTel", ""));
			MyApplication.user.setPaw(preferences.getString("paw", ""));
			MyApplication.user.setName(preferences.getString("nickName", ""));
			MyApplication.user.setAreaID(preferences.getString("areaID", ""));
			MyApplication.user
					.setAreaName(preferences.getString("areaName", ""));
		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * @Title: initUI
	 * @Description: 初始化布局
	 * @return void
	 */
	private void initUI()
	{
		try
		{
			tabhostmain_activity = this;

			// setup must run before addTab; the fragments are placed in realtabcontent.
			tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
			tabHost.setup(this, getSupportFragmentManager(),
					R.id.realtabcontent);

			// Tabs are tagged "0" to "3" in fragmentArray order. These indices must match the
			// cases in checkListener and setCurrentTab.
			for (int i = 0; i < fragmentArray.length; i++)
			{
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(i + "").setIndicator(i
						+ "");
				tabHost.addTab(tabSpec, fragmentArray[i], null);
			}
			homepageText = (TextView) findViewById(R.id.home_page_text);
			homepageImg = (ImageView) findViewById(R.id.home_page_img);
			cbhomepage = (CheckBox) findViewById(R.id.cb_home_page);

			districtText = (Button) findViewById(R.id.district_text);
			districtImg = (ImageView) findViewById(R.id.district_img);
			cbdistrict = (CheckBox) findViewById(R.id.cb_district);

			serviceText = (Button) findViewById(R.id.service_text);
			serviceImg = (ImageView) findViewById(R.id.service_img);
			cbservice = (CheckBox) findViewById(R.id.cb_service);

			mineText = (Button) findViewById(R.id.mine_text);
			mineImg = (ImageView) findViewById(R.id.mine_img);
			cbmine = (CheckBox) findViewById(R.id.cb_mine);

			line = (ImageView) findViewById(R.id.iv_line);
			mGooeyMenu = (GooeyMenu) findViewById(R.id.gooey_menu);
			ll_viewGroup = (ViewGroup) findViewById(R.id.ll_viewGroup);
			v_black = findViewById(R.id.v_black);

			// The menu then calls menuOpen, menuClose and menuItemClicked on this activity.
			mGooeyMenu.setOnMenuListener(this);

			cbhomepage.setOnClickListener(checkListener);

			cbdistrict.setOnClickListener(checkListener);

			cbservice.setOnClickListener(checkListener);

			cbmine.setOnClickListener(checkListener);

			// v_black's id matches no case in checkListener, so its clicks fall to default and
			// only consume the touch.
			v_black.setOnClickListener(checkListener);

			// Sets the check boxes and colors for the home tab but leaves argx at 0.
			setCurrentTab(0);

			if (tobuy.equals("1"))
			{
				cbdistrict.performClick();
			}

			// 检测版本更新
			new UpdateMessage(this).checkUpdate(1);

			// Decodes the whole drawable only to read its width.
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.main_choose).getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;

			// Integer math; for example, screenW 1080 and bmpW 120 give (216 - 120) / 2 = 48.
			offset = ((screenW / 5 - bmpW)) / 2;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);

			line.setImageMatrix(matrix);

			wManager = (WindowManager) this
					.getSystemService(WINDOW_SERVICE);

		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Shared click handler for the four tab check boxes and v_black, chosen by view id.
	 */
	View.OnClickListener checkListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			try
			{
				// Each case stores the tab index, switches the tab host, checks only its own box,
				// uses the #ffa037 color and selected icon for itself and text_black with normal
				// icons for the others, then records argx.
				switch (v.getId())
				{
				case R.id.cb_home_page:

					currentTab = 0;
					tabHost.setCurrentTab(0);
					// Clicking a CheckBox toggles it before this listener runs, so setting it true
					// again keeps an already selected tab from appearing unchecked.
					cbhomepage.setChecked(true);
					cbdistrict.setChecked(false);
					cbservice.setChecked(false);
					cbmine.setChecked(false);

					homepageImg.setImageResource(R.drawable.icon_homepage_selected);
					homepageText.setTextColor(Color.parseColor("#ffa037"));

					districtImg.setImageResource(R.drawable.icon_bussiness);
					districtText.setTextColor(getResources().getColor(R.color.text_black));

					serviceImg.setImageResource(R.drawable.icon_services);
					serviceText.setTextColor(getResources().getColor(R.color.text_black));

					mineImg.setImageResource(R.drawable.icon_mine);
					mineText.setTextColor(getResources().getColor(R.color.text_black));

					Log.i("TAG1111", "0");

					argx = 0;
					break;

				case R.id.cb_district:
					currentTab = 1;
					tabHost.setCurrentTab(1);
					cbdistrict.setChecked(true);
					cbservice.setChecked(false);
					cbhomepage.setChecked(false);
					cbmine.setChecked(false);

					districtImg
							.setImageResource(R.drawable.icon_bussiness_select);
					districtText.setTextColor(Color.parseColor("#ffa037"));
					homepageText.setTextColor(getResources().getColor(R.color.text_black));
					serviceText.setTextColor(getResources().getColor(R.color.text_black));
					mineText.setTextColor(getResources().getColor(R.color.text_black));

					homepageImg.setImageResource(R.drawable.icon_homepage);
					serviceImg.setImageResource(R.drawable.icon_services);
					mineImg.setImageResource(R.drawable.icon_mine);
					Log.i("TA1G111", "1");

					argx = 1;

					break;
				case R.id.cb_service:
					currentTab = 2;
					tabHost.setCurrentTab(2);
					cbservice.setChecked(true);
					cbhomepage.setChecked(false);
					cbdistrict.setChecked(false);
					cbmine.setChecked(false);

					serviceImg
							.setImageResource(R.drawable.icon_services_select);
					districtText.setTextColor(getResources().getColor(R.color.text_black));
					homepageText.setTextColor(getResources().getColor(R.color.text_black));
					serviceText.setTextColor(Color.parseColor("#ffa037"));
					mineText.setTextColor(getResources().getColor(R.color.text_black));

					districtImg.setImageResource(R.drawable.icon_bussiness);
					homepageImg.setImageResource(R.drawable.icon_homepage);
					mineImg.setImageResource(R.drawable.icon_mine);
					Log.i("TAG1111", "2");

					argx = 3;
					break;

				case R.id.cb_mine:
					currentTab = 3;

					tabHost.setCurrentTab(3);
					cbmine.setChecked(true);
					cbhomepage.setChecked(false);
					cbdistrict.setChecked(false);
					cbservice.setChecked(false);

					mineImg.setImageResource(R.drawable.icon_mine_select);
					districtText.setTextColor(getResources().getColor(R.color.text_black));
					homepageText.setTextColor(getResources().getColor(R.color.text_black));
					serviceText.setTextColor(getResources().getColor(R.color.text_black));
					mineText.setTextColor(Color.parseColor("#ffa037"));

					districtImg.setImageResource(R.drawable.icon_bussiness);
					homepageImg.setImageResource(R.drawable.icon_homepage);
					serviceImg.setImageResource(R.drawable.icon_services);

					Log.i("TAG11111", "3");

					argx = 4;

					break;

				default:
					break;
				}
			}
			catch (Exception error)
			{
				// On failure this reports through ErrorMessageService, then finishes this instance
				// and starts a fresh one.
				Intent intent = new Intent(TabHostMainActivity.this,
						ErrorMessageService.class);
				startService(intent);
				tabhostmain_activity.finish();
				TabHostMainActivity.this.startActivity(new Intent(
						TabHostMainActivity.this, TabHostMainActivity.class));
			}

		}
	};

	/**
	 * @Title: setCurrentTab
	 * @Description: 设置当前tab
	 * @param currentTab
	 * @return void
	 */
	@SuppressLint("ResourceAsColor")
	public void setCurrentTab(int currentTab)
	{
		// Matches checkListener's visual changes for each index but does not set argx or log.
		try
		{
			// The parameter hides the static field, so the class name is needed to assign it.
			TabHostMainActivity.currentTab = currentTab;
			switch (currentTab)
			{
			case 0:
				tabHost.setCurrentTab(0);
				cbhomepage.setChecked(true);
				cbdistrict.setChecked(false);
				cbservice.setChecked(false);
				cbmine.setChecked(false);

				homepageImg.setImageResource(R.drawable.icon_homepage_selected);
				homepageText.setTextColor(Color.parseColor("#ffa037"));

				districtImg.setImageResource(R.drawable.icon_bussiness);
				districtText.setTextColor(getResources().getColor(R.color.text_black));

				serviceImg.setImageResource(R.drawable.icon_services);
				serviceText.setTextColor(getResources().getColor(R.color.text_black));

				mineImg.setImageResource(R.drawable.icon_mine);
				mineText.setTextColor(getResources().getColor(R.color.text_black));

				break;

			case 1:
				tabHost.setCurrentTab(1);
				cbdistrict.setChecked(true);
				cbservice.setChecked(false);
				cbhomepage.setChecked(false);
				cbmine.setChecked(false);

				districtImg
						.setImageResource(R.drawable.icon_bussiness_select);
				districtText.setTextColor(Color.parseColor("#ffa037"));
				homepageText.setTextColor(getResources().getColor(R.color.text_black));
				serviceText.setTextColor(getResources().getColor(R.color.text_black));
				mineText.setTextColor(getResources().getColor(R.color.text_black));

				homepageImg.setImageResource(R.drawable.icon_homepage);
				serviceImg.setImageResource(R.drawable.icon_services);
				mineImg.setImageResource(R.drawable.icon_mine);

				break;
			case 2:
				tabHost.setCurrentTab(2);
				cbservice.setChecked(true);
				cbhomepage.setChecked(false);
				cbdistrict.setChecked(false);
				cbmine.setChecked(false);

				serviceImg.setImageResource(R.drawable.icon_services_select);
				districtText.setTextColor(getResources().getColor(R.color.text_black));
				homepageText.setTextColor(getResources().getColor(R.color.text_black));
				serviceText.setTextColor(Color.parseColor("#ffa037"));
				mineText.setTextColor(getResources().getColor(R.color.text_black));

				districtImg.setImageResource(R.drawable.icon_bussiness);
				homepageImg.setImageResource(R.drawable.icon_homepage);
				mineImg.setImageResource(R.drawable.icon_mine);

				break;
			case 3:

				tabHost.setCurrentTab(3);
				cbmine.setChecked(true);
				cbhomepage.setChecked(false);
				cbdistrict.setChecked(false);
				cbservice.setChecked(false);

				mineImg.setImageResource(R.drawable.icon_mine_select);
				districtText.setTextColor(getResources().getColor(R.color.text_black));
				homepageText.setTextColor(getResources().getColor(R.color.text_black));
				serviceText.setTextColor(getResources().getColor(R.color.text_black));
				mineText.setTextColor(Color.parseColor("#ffa037"));

				districtImg.setImageResource(R.drawable.icon_bussiness);
				homepageImg.setImageResource(R.drawable.icon_homepage);
				serviceImg.setImageResource(R.drawable.icon_services);
				break;
			// An index outside 0–3 is still stored in currentTab, but the tabs and colors stay
			// unchanged.
			default:
				break;
			}
		}
		catch (Exception error)
		{
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * @Title: setTab
	 * @Description: 选择切换tab
	 * @param tab
	 * @return void
	 */
	public void setTab(int tab)
	{
		// Uses performClick, so selection goes through checkListener and also sets argx; any
		// exception here is swallowed without a report.
		try
		{
			switch (tab)
			{
			case 0:
				cbhomepage.performClick();
				Log.i("TAG", "0");
				break;
			// Tab 1 is selected here, and tobuy is also stored for initUI.
			case 1:

				tobuy = "1";
				cbdistrict.performClick();
				Log.i("TAG", "1");
				break;
			case 2:
				cbservice.performClick();
				Log.i("TAG", "2");
				Log.i("TAG1111", "2");
				break;
			case 3:
				cbmine.performClick();

				Log.i("TAG", "3");
				break;

			default:
				break;
			}
		}
		catch (Exception error)
		{
			// 异常时忽略
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MyApplication.systeminfo.isStartHomepage();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Paired with onDestroy below, not with onStop.
		isActive = true;

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isActive = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 底部指示线移动动画
	 */
	private void lineChange()
	{
		// One is the distance between adjacent indicator slots: with offset 48 and bmpW 120 it is
		// 216, one fifth of a 1080-pixel screen.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;

		// Moves horizontally from the current slot to the argx slot; for example, currIndex 0 and
		// argx 3 animate from 0 to 648 pixels.
		Animation animation = new TranslateAnimation(
				currIndex * one,// 当前位置
				argx * one, // 图片移动位置

				0, 0);

		// Updated before the animation starts, so the next call begins where this one ends.
		currIndex = argx;

		// Keeps the line at its end position after the 300 ms animation instead of snapping back.
		animation.setFillAfter(true);

		animation.setDuration(300);

		line.startAnimation(animation);

	}

	@Override
	public void menuOpen()
	{
		// Shown as an overlay while the menu is open; clicks on it reach checkListener, which
		// ignores them.
		v_black.setVisibility(View.VISIBLE);

	}

	@Override
	public void menuClose()
	{
		v_black.setVisibility(View.GONE);
	}

	@Override
	public void menuItemClicked(int menuNumber)
	{
		// Only numbers 1 to 3 have actions; any other value is ignored.
		switch (menuNumber)
		{
		case 1:
			// 设备监控

			Intent houseMonitor = new Intent(this,
					HouseMonitorMainActivity.class);
			startActivity(houseMonitor);

			break;

		case 2:
			// 远程开锁

			Intent unlock = new Intent(this, UnLockMainActivity.class);
			startActivity(unlock);

			break;

		case 3:
			// 拨打电话

			Intent serviceIntent2 = new Intent();
			// The broadcast carries only this action with no extras, so whatever receiver is
			// registered for it performs the call.
			serviceIntent2.setAction("com.tab.call");
			sendBroadcast(serviceIntent2);

			break;

		default:
			break;
		}
	}
}
