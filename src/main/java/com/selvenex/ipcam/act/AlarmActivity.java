/*
 * Shows and edits one device's alarm settings: onCreate loads an AlarmConfig from the server,
 * buildDayList summarises it as seven day rows, and showHourDialog edits one day's 24 hours. The
 * static helpers take the activity and work on its package-private fields, so the listener classes
 * can drive the screen. showHourDialog fills selectedDay, originalSchedule and currentSchedule,
 * and applyHourSelection later compares the two arrays to find what changed. The status value 1, 0
 * or -1 sets both switch backgrounds and whether the day list shows, and saveAlarmConfig writes
 * the result to the device first and then to the server.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.AlarmConfig;
import com.selvenex.ipcam.AlarmSet;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.act.config.Prefs;
import com.selvenex.ipcam.act.config.ServerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 硬件设备告警设置界面
 */
public class AlarmActivity extends Activity {

	private Button leftButton = null;
	private Button rightButton = null;
	private VideoInfo videoInfo;
	/**
	 * Stays null until onCreate loads it, and every helper below reads it without a check, so they
	 * all rely on onCreate having reached the supported-device branch.
	 */
	AlarmConfig alarmConfig = null;
	List dayItems = null;
	SimpleAdapter adapter = null;
	/**
	 * Seven label resources indexed by day 0..6. Both the list rows and the dialog title use this
	 * order, so it decides which day index each row stands for.
	 */
	int[] dayNameIds = new int[] { R.string.renren, R.string.kaixin,
			R.string.email, R.string.shortmessage, R.string.sohumicroblog,
			R.string.sohusuishenkan, R.string.neteasemicroblog };
	private ListView listView = null;
	
	/**
	 * For each day it counts the scheduled hours out of 24 and picks one of three summaries. For
	 * example, 8 scheduled hours gives "已选择8小时的时间段", 0 gives the "none selected" text and 24 the
	 * "whole day" text.
	 */
	private void buildDayList() {
		dayItems = new ArrayList(7);
		for (int i = 0; i < 7; ++i) {
			Map map = new HashMap();
			map.put("day", getResources().getString(dayNameIds[i]));
			int scheduledCount = 0;
			for (int j = 0; j < 24; ++j) {
				if (alarmConfig.isScheduled(i, j)) {
					++scheduledCount;
				}
			}
			// The same three-way wording is repeated in applyHourSelection, and the two must stay
			// in step.
			if (scheduledCount == 0) {
				map.put("title", "暂未选择任何时间段");
			} else if (scheduledCount == 24) {
				map.put("title", "已选择全天时段");
			} else {
				map.put("title", "已选择" + scheduledCount + "小时的时间段");
			}
			dayItems.add(map);
		}
		listView = (ListView) this.findViewById(R.anim.public_loading_animation);
		listView.setDividerHeight(0);
		List data = this.dayItems;
		String[] from = new String[] { "day", "title" };
		int[] to = new int[] { R.anim.push_bottom_out1, R.anim.fade_in };
		// The adapter keeps the dayItems list itself, so applyHourSelection can change a row map
		// in place and then only needs notifyDataSetChanged.
		adapter = new SimpleAdapter(this, data,
				R.layout.activity_account_information, from, to);
		listView.setAdapter(adapter);
		// Rows are added in order 0..6, so a clicked row's position equals its day index.
		listView.setOnItemClickListener(new AlarmItemListener(this));
	}
	String serverUrl;
	String phoneSerial;
	String ddnsName;

	/**
	 * Pushes the config to the device through alarmSet first, and contacts the server only when
	 * the device accepts it. Each of the two failure points shows its own toast.
	 */
	static void saveAlarmConfig(AlarmActivity activity) {
		if (activity.alarmSet.alarmSet(activity.alarmConfig)) {
			if (Util.setAlarmConfig(activity.serverUrl, activity.phoneSerial,
					activity.ddnsName, activity.alarmConfig)) {
				Toast.makeText(activity, "设置成功...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "连接服务器出错，请重试...", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(activity, "连接设备出错，请重试...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Records which day is being edited, prepares the shared dialog view, copies that day's 24
	 * hours into both schedule arrays and then shows dialog 0.
	 */
	static void showHourDialog(AlarmActivity activity, int day) {
		activity.selectedDay = day;
		// The view is inflated only once and reused. Android creates a managed dialog in
		// onCreateDialog on the first showDialog(0) and keeps it afterwards, so this view must
		// exist before that first call.
		if (activity.dialogView == null) {
			activity.dialogView = LayoutInflater.from(activity).inflate(
					R.layout.activity_add_repair, null);
			activity.dialogTitle = (TextView) activity.dialogView
					.findViewById(R.anim.fade_in);
			activity.hourViews[0] = activity.dialogView.findViewById(R.anim.slide_in_from_bottom);
			activity.hourViews[1] = activity.dialogView.findViewById(R.anim.slide_in_from_top);
			activity.hourViews[2] = activity.dialogView.findViewById(R.anim.slide_out_to_bottom);
			activity.hourViews[3] = activity.dialogView.findViewById(R.anim.slide_out_to_top);
			activity.hourViews[4] = activity.dialogView.findViewById(R.anim.translucent_zoom_in);
			activity.hourViews[5] = activity.dialogView.findViewById(R.anim.zoomin);
			activity.hourViews[6] = activity.dialogView.findViewById(R.anim.zoomout);
			activity.hourViews[7] = activity.dialogView.findViewById(2130968602);
			activity.hourViews[8] = activity.dialogView.findViewById(2130968603);
			activity.hourViews[9] = activity.dialogView.findViewById(2130968604);
			activity.hourViews[10] = activity.dialogView.findViewById(2130968605);
			activity.hourViews[11] = activity.dialogView.findViewById(2130968606);
			activity.hourViews[12] = activity.dialogView.findViewById(2130968607);
			activity.hourViews[13] = activity.dialogView.findViewById(2130968608);
			activity.hourViews[14] = activity.dialogView.findViewById(2130968609);
			activity.hourViews[15] = activity.dialogView.findViewById(2130968610);
			activity.hourViews[16] = activity.dialogView.findViewById(2130968611);
			activity.hourViews[17] = activity.dialogView.findViewById(2130968612);
			activity.hourViews[18] = activity.dialogView.findViewById(2130968613);
			activity.hourViews[19] = activity.dialogView.findViewById(2130968614);
			activity.hourViews[20] = activity.dialogView.findViewById(2130968615);
			activity.hourViews[21] = activity.dialogView.findViewById(2130968616);
			activity.hourViews[22] = activity.dialogView.findViewById(2130968617);
			activity.hourViews[23] = activity.dialogView.findViewById(2130968618);
			for (int i = 0; i < 24; ++i) {
				// The tag gives each hour view its index 0..23, so the single shared listener can
				// tell which hour was clicked.
				activity.hourViews[i].setTag(Integer.valueOf(i));
				activity.hourViews[i].setOnClickListener(activity.hourClickListener);
			}
		}
		activity.dialogTitle.setText(activity.dayNameIds[day]);
		for (int i = 0; i < 24; ++i) {
			if (activity.alarmConfig.isScheduled(day, i)) {
				activity.hourViews[i].setBackgroundColor(2131034122);
				// Both arrays start out equal, so a dialog that is confirmed without changes
				// writes nothing back.
				activity.originalSchedule[i] = activity.currentSchedule[i] = true;
			} else {
				activity.hourViews[i].setBackgroundColor(0);
				activity.originalSchedule[i] = activity.currentSchedule[i] = false;
			}
		}
		activity.showDialog(0);
	}

	/**
	 * Status 1 shows the list and gives both buttons the same background. Status 0 changes the
	 * right button's background and hides the list. Status -1 changes both backgrounds and hides
	 * the list. Any other value leaves the views as they are.
	 */
	final void refreshStatusButtons() {
		Log.d("status", "s=" + alarmConfig.getStatus());
		switch (alarmConfig.getStatus()) {
		case 1:
			leftButton.setBackgroundResource(R.drawable.btn_white_left_corner);
			rightButton.setBackgroundResource(R.drawable.btn_white_left_corner);
			listView.setVisibility(View.VISIBLE);
			break;

		case 0:
			leftButton.setBackgroundResource(R.drawable.btn_white_left_corner);
			rightButton.setBackgroundResource(R.drawable.bg_no_device);
			listView.setVisibility(View.INVISIBLE);
			break;

		case -1:
			leftButton.setBackgroundResource(R.drawable.bg_no_device);
			rightButton.setBackgroundResource(R.drawable.bg_no_device);
			listView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * A status of -1 becomes 0, and 0 or 1 becomes -1. Switching back on therefore always lands on
	 * 0, with the schedule off, whatever the status was before.
	 */
	static void toggleAlarmSwitch(AlarmActivity activity) {
		if (activity.alarmConfig.getStatus() == -1) {
			activity.alarmConfig.setStatus(0);
		} else {
			activity.alarmConfig.setStatus(-1);
		}
		activity.refreshStatusButtons();
	}

	/**
	 * A status of 1 becomes 0, and 0 or -1 becomes 1. From -1 this jumps straight to the scheduled
	 * state.
	 */
	static void toggleScheduleSwitch(AlarmActivity activity) {
		if (activity.alarmConfig.getStatus() == 1) {
			activity.alarmConfig.setStatus(0);
		} else {
			activity.alarmConfig.setStatus(1);
		}
		activity.refreshStatusButtons();
	}

	// Writes the hours changed in the dialog back to the config and updates the day's summary
	static void applyHourSelection(AlarmActivity activity) {
		// Only hours whose values differ between the two arrays are written. The count is then
		// read back from the config, so it reflects the whole day. For example, 3 original hours
		// plus 2 added gives 5 and the text "已选择5小时的时间段".
		int scheduledCount = 0;
		boolean changed = false;
		for (int i = 0; i < 24; ++i) {
			if (activity.originalSchedule[i] != activity.currentSchedule[i]) {
				activity.alarmConfig.setScheduled(activity.selectedDay, i,
						activity.currentSchedule[i]);
				changed = true;
			}
		}
		if (changed) {
			for (int i = 0; i < 24; ++i) {
				if (activity.alarmConfig.isScheduled(activity.selectedDay, i)) {
					++scheduledCount;
				}
			}
			// selectedDay can index dayItems directly because the rows were built in day order.
			Map map = (Map) activity.dayItems.get(activity.selectedDay);
			if (scheduledCount == 0) {
				map.put("title", "暂未选择任何时间段");
			} else if (scheduledCount == 24) {
				map.put("title", "已选择全天时段");
			} else {
				map.put("title", "已选择" + scheduledCount + "小时的时间段");
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// The "vi" extra must hold a VideoInfo; the next line dereferences it.
		videoInfo = (VideoInfo) getIntent().getSerializableExtra("vi");
		ddnsName = videoInfo.getDdnsname();
		// A null AlarmSet means the device does not support alarm settings. The activity then
		// finishes, and every other field stays unset.
		alarmSet = AlarmSet.getAlarmSet(videoInfo, ServerHolder.server);
		if (alarmSet == null) {
			Toast.makeText(this, "该设备不支持告警设置", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			String devName = videoInfo.getTitle();
			TextView t = (TextView) findViewById(R.anim.fade_in);
			t.setText(devName);
			this.findViewById(R.anim.push_bottom_in).setOnClickListener(
					this.buttonListener);
			this.findViewById(R.anim.push_bottom_in_1).setOnClickListener(
					this.buttonListener);
			leftButton = (Button) findViewById(R.anim.loading);
			rightButton = (Button) findViewById(R.anim.fade_out);
			leftButton.setOnClickListener(this.buttonListener);
			rightButton.setOnClickListener(this.buttonListener);
			// This is the serial that CloudCenterActivity stores under "PhoneSerial" after a
			// successful login.
			this.phoneSerial = new Prefs(this).getString("PhoneSerial");
			serverUrl = ServerHolder.server.getIp() + ":"
					+ ServerHolder.server.getPort()
					+ ServerHolder.server.getApp();
			// The config must be loaded before buildDayList and refreshStatusButtons read it.
			// buildDayList must also run first, because it sets the listView that
			// refreshStatusButtons uses.
			alarmConfig = Util.getAlarmConfig(serverUrl, phoneSerial, ddnsName);
			buildDayList();
			refreshStatusButtons();
		}
	}

	/**
	 * Field initialisers run before onCreate, so the listeners hold this activity from
	 * construction onward.
	 */
	private View.OnClickListener buttonListener  = new AlarmClickListener(this);

	View.OnClickListener hourClickListener = new AlarmItemClickListener(this);
	View dialogView = null;
	int selectedDay = 0;
	TextView dialogTitle = null;
	View[] hourViews = new View[24];
	/**
	 * originalSchedule is a snapshot of the day when the dialog opened; currentSchedule is the
	 * copy compared against it.
	 */
	boolean[] originalSchedule = new boolean[24];
	boolean[] currentSchedule = new boolean[24];
	AlarmSet alarmSet = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored because only dialog 0 is ever shown.
		Dialog d = new AlertDialog.Builder(this).setTitle("设置布防时间段")
				.setView(dialogView)
				.setPositiveButton(android.R.string.ok, new AlarmDialogOkListener(this))
				.setNegativeButton(android.R.string.cancel, new AlarmDialogCancelListener(this)).create();

		return d;
	}


}
