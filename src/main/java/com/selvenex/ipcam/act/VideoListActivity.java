/*
 * Loads this phone's cameras from the server and lists them; what a tap does depends on the "type"
 * extra. onCreate reads the phone serial from Prefs and the address from ServerHolder, then
 * fetches the list once. The adapter and the item click handler both read the shared videoList by
 * row position. When the list is null or empty, the screen shows a toast and closes itself.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.act.config.Prefs;
import com.selvenex.ipcam.act.config.ServerHolder;

import java.util.List;
import java.util.Map;

/**
 * 展示现在所有可视频查看的摄像头
 */
public class VideoListActivity extends Activity {
	private String serverAddress;
	List videoList = null;
	private String phoneSerial;

	/** 列表类型, 0-报警记录, 1-现场监控 */
	int listType = 0;

	private ListView listView = null;

	/**
	 * Each videoList entry is a Map whose "vi" key holds the VideoInfo. The position indexes
	 * videoList directly, so it must match the rows the adapter built from that list.
	 */
	static void onVideoItemClick(VideoListActivity activity, int position) {
		VideoInfo vi = (VideoInfo) ((Map) activity.videoList.get(position)).get("vi");
		// In live mode a status of 0 counts as offline and only shows a toast. Any other status
		// opens VideoActivity with the VideoInfo under "vi".
		if (activity.listType == 1) {
			if (vi.getStatus() == 0) {
				vi.getId();
				vi.getHomeinfo();
				Toast.makeText(activity, "当前摄像头不在线...请稍后退出重试",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, VideoActivity.class);
				intent.putExtra("vi", vi);
				activity.startActivity(intent);
			}
		} else if (activity.listType == 0) {
			// The alarm-record list hands only the camera's ddns name and title on to
			// AlarmListActivity.
			Intent intent = new Intent();
			intent.setClass(activity, AlarmListActivity.class);
			intent.putExtra("ddns", vi.getDdnsname());
			intent.putExtra("title", vi.getTitle());
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, AlarmActivity.class);
			intent.putExtra("vi", vi);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_broadband_install_main);
		// Falls back to 0, the alarm-record list, when no "type" extra was passed.
		listType = getIntent().getIntExtra("type", 0);
		ImageView imageView = (ImageView) findViewById(R.id.img_private_book);
		if (listType == 0) {
			imageView.setImageResource(R.drawable.collection);
		} else if (listType == 1) {
			imageView.setImageResource(R.drawable.checkboxstyle);
		} else {
			imageView.setImageResource(R.drawable.activity_sign_verify);
		}

		Prefs pf = new Prefs(this);
		phoneSerial = pf.getString("PhoneSerial");
		serverAddress = ServerHolder.server.getIp() + ":"
				+ ServerHolder.server.getPort() + ServerHolder.server.getApp();
		videoList = Util.getVideoList(serverAddress, phoneSerial, "");
		// The list view is set up only when there is something to show; otherwise the activity
		// finishes right away.
		if (videoList != null && videoList.size() > 0) {
			listView = (ListView) findViewById(R.anim.public_loading_animation);
			listView.setDividerHeight(0);
			listView.setOnItemClickListener(new VideoItemClickListener(this));

			VideoListAdapter simp = new VideoListAdapter(this, this, videoList,
					new String[] { "title" },
					new int[] { R.anim.fade_in });
			listView.setAdapter(simp);
		} else {
			Toast.makeText(this, "当前没有可用资源，请稍后重试...", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}
}
