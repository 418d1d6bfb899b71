/*
 * Runs the phone door-opening screen. initData first asks whether the house may use the feature.
 * On success the handler chains a second request for the door list, inflates one page per door
 * into the ViewPager and shows the first door's name. Tapping iv_open or shaking the phone calls
 * openTheDoor, which asks for confirmation and then sends the open request. The canOpen flag lets
 * only one confirmation or open request be pending at a time, and currentIndex, kept up to date by
 * the page listener, picks which door is opened.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.bean.DoorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ShakeListenerUtils;
import util.titlecolor.SystemStatusManager;

/**
 * 
 * @desc 手机开门
 */
public class UnLockMainActivity extends MyBaseActivity
{

	private String TAG = UnLockMainActivity.class.getSimpleName();
	@ViewInject(id = R.id.sc_unlock)
	private ScrollView sc_unlock;
	@ViewInject(id = R.id.v_title)
	private View v_title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView tv_more;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.iv_open)
	private ImageView iv_open;
	@ViewInject(id = R.id.tv_unlock_door)
	private TextView tv_unlock_door;
	@ViewInject(id = R.id.iv_unlock_left)
	private ImageView iv_unlock_left;
	@ViewInject(id = R.id.iv_unlock_right)
	private ImageView iv_unlock_right;
	@ViewInject(id = R.id.iv_no_permiss)
	private ImageView iv_no_permiss;
	@ViewInject(id = R.id.vPager)
	private ViewPager vPager;
	@ViewInject(id = R.id.btn_back)
	private Button btn_back;

	public Dialog progressDialog;
	/**
	 * Recreated in case 1 with one entry per door, alongside ll_bg.
	 */
	private View[] view;// 定义view对象集合，这里有几个View，在数组长度中体现
	private Dialog msgDialog;
	private UnLockMainActivity instants;
	private LinearLayout[] ll_bg;// 长度同view集合，表示有几个View
	/**
	 * The adapter holds this same list, so case 1 appends the pages here and then calls
	 * notifyDataSetChanged.
	 */
	private List<View> views = new ArrayList<View>();// list放View对象
	private MyViewPagerAdapter adapter;// 自定义的Adapter
	/**
	 * Index of the page on screen. It selects the door name shown and the DoorId sent by
	 * openTheDoor.
	 */
	private int currentIndex=0;
	private List<DoorBean> list = new ArrayList<DoorBean>();
	private SensorManager mSensorManager;
	private ShakeListenerUtils shakeUtils;
	/**
	 * Set to false while a confirmation dialog or open request is pending. It is reset on cancel,
	 * on the open reply, and on a network failure.
	 */
	private boolean canOpen=true;
	@Override
	public View setContentView()
	{
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_main, null);
	}

	@Override
	public void initUI()
	{
		try
		{
			title.setText("手机开门");
			back.setOnClickListener(listener);
			tv_more.setOnClickListener(listener);
			iv_open.setOnClickListener(listener);
			btn_back.setOnClickListener(listener);
			// Created here but only registered with the sensor manager, and given its callback, in
			// onResume.
			shakeUtils=new ShakeListenerUtils(UnLockMainActivity.this);
			//消费ScrollView的所有触摸事件，使其不能滚动
			sc_unlock.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void initData()
	{
		try
		{
			// The dialog stays open until the permission check fails, the door list has been
			// handled, or a network failure is reported.
			progressDialog = createLoadingDialog(UnLockMainActivity.this, "loading");
			progressDialog.show();
			instants=this;
			// First request in the chain. Its reply is handled in case 0, which only then asks for
			// the doors.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Door/HouseCanPlay",
					new String[] { "HouseID=" + MyApplication.user.getHouseID() });
			// Wraps the still-empty views list; pages appear once case 1 fills it.
			adapter = new MyViewPagerAdapter(views);
			vPager.setAdapter(adapter);
			//显示的View
			vPager.setCurrentItem(currentIndex);
			vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @desc状态栏透明化
	 * @param context
	 * @param view
	 */
	private void setTranslucentStatus(Activity context, View view) {
		// The status bar height becomes the height of the placeholder view, so the content starts
		// below the bar.
		int statusBarHeight = Commons.getStatusHeight(context);
		
		Log.i(TAG,statusBarHeight+"");
		// On API 19 and above the status bar is made translucent and the placeholder is shown. On
		// older versions the placeholder is hidden.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = context.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams set = Commons.getLinParams(ViewGroup.LayoutParams.MATCH_PARENT,
						statusBarHeight);
				view.setLayoutParams(set);
			}
		} else {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		SystemStatusManager tintManager=new SystemStatusManager(context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Besides closing the dialog, this sets canOpen back to true so that a failed open
				// request can be retried.
				if (msg.arg1 == 1)
				{
					if (progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					msgDialog = UnLockMainActivity.createMsgDialog(instants, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络", "0", null,
							null);
					msgDialog.show();
					canOpen=true;
				}
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what)
				{
				case 0:
					Log.i(TAG, "获取该房屋是否有权限" + msg.obj.toString());
					if (result)
					{
						// Request code 1 routes this reply to case 1. The parameters are house,
						// user, user type and Door_Type=3.
						finalUitl.getResponse(
								handler,
								1,
								"http://203.0.113.10:8300/api/Door/GetLists",
								new String[] {
										"HouseID=" + MyApplication.user.getHouseID(),
										"UserID=" + MyApplication.user.getUserID(),
										"UserType=" + MyApplication.user.getUserType(),
										"Door_Type=3" });
					}else {
						// No permission: the loading dialog is closed and the no-permission image
						// and back button are shown.
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						iv_no_permiss.setVisibility(View.VISIBLE);
						btn_back.setVisibility(View.VISIBLE);
					}
					break;
				// 获取所有门
				case 1:
					Log.i(TAG, "获取所有门" + msg.obj.toString());
					if (result)
					{
						List<DoorBean> temp = gson.fromJson(new JSONObject(msg.obj
								.toString()).getString("ResultData"),
								new TypeToken<List<DoorBean>>()
								{
								}.getType());
						list.clear();
						//如果有门
						if (temp.size() > 0)
						{
							list.addAll(temp);
							int size = list.size();
							LayoutInflater inflater = getLayoutInflater();
							ll_bg = new LinearLayout[size];// 初始化长度
							view = new View[size];
							for (int i = 0; i < size; i++)
							{
								// 填充View界面，添加到view集合里
								view[i] = inflater.inflate(
										R.layout.page_unlock, null);
								ll_bg[i] = (LinearLayout) view[i].findViewById(R.id.ll_bg);
								// A Door_type of "0" gets unlock_background1; every other type
								// gets unlock_background2.
								if (list.get(i).getDoor_type().equals("0"))
								{
									ll_bg[i].setBackgroundResource(R.drawable.unlock_background1);
								}else
								{
									ll_bg[i].setBackgroundResource(R.drawable.unlock_background2);
								}
								views.add(view[i]);
							}
							
							// The first door's name is shown because the pager starts at index 0,
							// and onPageSelected is not called for that initial page.
							tv_unlock_door.setText(list.get(0).getDoor_name());
							setTranslucentStatus(instants, v_title);
							adapter.notifyDataSetChanged();
							//如果只有一个门不显示左右按钮
							if (list.size()==1)
							{
								iv_unlock_left.setVisibility(View.INVISIBLE);
								iv_unlock_right.setVisibility(View.INVISIBLE);
							}
						}
					} else
					{
						showShortToast(errorMessage);
						iv_no_permiss.setVisibility(View.VISIBLE);
						btn_back.setVisibility(View.VISIBLE);
					}
					if (progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					break;
				// canOpen is set back to true whatever the result, so the next tap or shake can
				// start a new open.
				case 2:
					Log.i(TAG, "开门"+msg.obj.toString());
					if(result){
						showLongToast("开门la");
						canOpen=true;
					}else {
						showLongToast(errorMessage);
						canOpen=true;
					}
				default:
					break;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				switch (v.getId())
				{
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					// The door list goes into a Bundle as a Serializable under "door", and that
					// Bundle is put in the Intent under "door" as well.
					Intent more= new Intent(instants,UnLockMoreActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("door", (Serializable)list);
					more.putExtra("door", bundle);
					startActivity(more);
					break;
				case R.id.iv_open:
					if (canOpen)
					{
						openTheDoor();
					}
					break;
				case R.id.btn_back:
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
			}
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		public void onPageSelected(int arg0)
		{
			// The arrows show which directions still have pages. For example, with 3 doors, index
			// 0 hides the left arrow, index 2 hides the right arrow and index 1 shows both; with 1
			// door both are hidden.
			currentIndex = arg0;
			tv_unlock_door.setText(list.get(currentIndex).getDoor_name());
			if (currentIndex==0)
			{
				if (list.size()==1)
				{
					iv_unlock_left.setVisibility(View.INVISIBLE);
					iv_unlock_right.setVisibility(View.INVISIBLE);
				}else {
					iv_unlock_left.setVisibility(View.INVISIBLE);
					iv_unlock_right.setVisibility(View.VISIBLE);
				}
			}else if (currentIndex==list.size()-1)
			{
				iv_unlock_left.setVisibility(View.VISIBLE);
				iv_unlock_right.setVisibility(View.INVISIBLE);
			}else {
				iv_unlock_left.setVisibility(View.VISIBLE);
				iv_unlock_right.setVisibility(View.VISIBLE);
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		public void onPageScrollStateChanged(int arg0)
		{

		}

	}

	/**
	 * 定义适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The same list instance as the activity's views field.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each page's object is its own View, which is why isViewFromObject compares the two
			// by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount()
		{
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer listener is registered here and removed in onPause, so shaking only
		// has an effect while the screen is in the foreground.
		mSensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(shakeUtils,	mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// Shakes go through the same canOpen check as a tap on iv_open.
		shakeUtils.setCallback(new ShakeListenerUtils.ICallback() {
			@Override
			public void sensorChange() {
				if (canOpen)
				{
					openTheDoor();
				}
			}

		});
	}
	
	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(shakeUtils);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onPause();
	}
	/**
	 * With no doors it returns without changing canOpen. Otherwise canOpen is set to false before
	 * the dialog appears, so further taps or shakes are ignored until it is reset.
	 */
	private void openTheDoor() {
		//没有可开的门
		if (list.isEmpty()) {
			return;
		}
		canOpen=false;
		msgDialog = createMsgDialog(instants, getResources()
		.getString(R.string.FriendlyReminder), "是否开启 "+ list.get(currentIndex).getDoor_name(), "1", "开启", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//开门
				case R.id.btn_yes:
					// Request code 2 routes the reply to case 2. The DoorId is taken from
					// currentIndex, and canOpen stays false until that reply or a failure arrives.
					finalUitl.getResponse(
							handler,
							2,
							"http://203.0.113.10:8300/api/Door/UserOpenDoor",
							new String[] {
									"UserType=" + MyApplication.user.getUserType(),
									"UserId=" + MyApplication.user.getUserID(),
									"UserName=" + MyApplication.user.getName(),
									"Sex=0",
									"HouseId=" + MyApplication.user.getHouseID(),
									"DoorId=" + list.get(currentIndex).getAutoid()});
					msgDialog.cancel();
					break;
				// Declining the dialog sets canOpen back to true directly, since no request was
				// sent.
				case R.id.btn_no:
					msgDialog.cancel();
					canOpen=true;
					break;

				default:
					break;
				}
			}
		});
		msgDialog.show();
	}
}
