/*
 * Shows a device's alarm records seven at a time. The device is named by the "ddns" extra.
 * loadPage fetches the current page into alarmList, the adapter shows it, and the "current/total"
 * text is updated. The static helpers called by the page buttons change currentPage and then
 * reload.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.act.config.ServerHolder;

import java.util.ArrayList;
import java.util.List;

public class AlarmListActivity extends Activity {
	String serverUrl;

	/**
	 * Clears the list before Util.getAlarmList fills it, and uses the total it returns for the
	 * page count. For example, a total of 15 gives (14)/7+1 = 3 pages. A total of 0 gives -1/7 =
	 * 0, which is 1 page, so an empty log shows "1/1".
	 */
	final void loadPage() {
		alarmList.clear();
		totalCount = Util.getAlarmList(serverUrl, ddnsName, alarmList,
				currentPage, PAGE_SIZE);
		adapter.notifyDataSetChanged();
		pageCount = (totalCount - 1) / PAGE_SIZE + 1;
		pageText.setText(currentPage + "/" + pageCount);
	}

	static void clearAlarms(AlarmListActivity activity) {
		if (Util.clearAlarmList(activity.serverUrl, activity.ddnsName)) {
			Toast.makeText(activity, "清除记录成功...", Toast.LENGTH_SHORT).show();
			// Clearing can leave fewer pages, so the view goes back to page 1 before reloading.
			activity.currentPage = 1;
			activity.loadPage();
		} else {
			Toast.makeText(activity, "清除记录失败，请稍后重试...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * At page 1 the page stays the same but is still reloaded, so this acts as a refresh there.
	 */
	static void previousPage(AlarmListActivity activity) {
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.loadPage();
	}

	/**
	 * pageCount comes from the most recent load. On the last page nothing is reloaded.
	 */
	static void nextPage(AlarmListActivity activity) {
		if (activity.currentPage < activity.pageCount) {
			activity.currentPage++;
			activity.loadPage();
		}
	}

	static void refresh(AlarmListActivity activity) {
		activity.loadPage();
		Toast.makeText(activity, "刷新记录成功...", Toast.LENGTH_SHORT).show();
	}

	private ListView listView = null;

	private List alarmList = new ArrayList();

	/**
	 * 设置设备界面接受到设备的ddnsName, 以此来获取告警信息
	 */

	String ddnsName = null;

	private int totalCount = 0;
	private SimpleAdapter adapter = null;
	int pageCount = 1;
	int currentPage = 1;
	private TextView pageText = null;
	/**
	 * The request size and the page-count division both use this value, so the two always agree.
	 */
	private static int PAGE_SIZE = 7;
	private View.OnClickListener pageClickListener = new AlarmListButtonListener(this);
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_main_list);
		Intent intent = this.getIntent();
		ddnsName = intent.getStringExtra("ddns");
		String s;
		{
			TextView title = (TextView) findViewById(R.anim.fade_in);
			s = "报警记录-" + intent.getStringExtra("title");
			title.setText(s);
		}
		serverUrl = ServerHolder.server.getIp() + ":"
				+ ServerHolder.server.getPort() + ServerHolder.server.getApp();
		listView = (ListView) this.findViewById(R.anim.public_loading_animation);
		listView.setDividerHeight(0);
		adapter = new SimpleAdapter(this, alarmList,
				R.layout.activity_activity_detail, new String[] { "show" },
				new int[] { R.anim.fade_in });
		listView.setAdapter(adapter);
		pageText = (TextView) this.findViewById(R.anim.push_left_out);
		this.findViewById(R.anim.push_top_out).setOnClickListener(
				pageClickListener);
		this.findViewById(R.anim.push_right_in).setOnClickListener(
				pageClickListener);
		this.findViewById(R.anim.push_top_in).setOnClickListener(
				pageClickListener);
		this.findViewById(R.anim.push_right_out).setOnClickListener(
				pageClickListener);
		// The first load must come after the adapter and pageText are set, because loadPage uses
		// both.
		loadPage();
	}
}
