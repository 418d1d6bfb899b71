package util;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.bean.NoticBean;
import com.telterel.jindun.changeCommunity.DBHelper;

import org.json.JSONObject;

import util.common.Constants;

/**
 * 未读提醒: 定时查询小区消息、公告和各论坛板块的未读数, 以广播 com.notic.* 通知首页
 */
public class SendNotificationService extends Service {
	private static final String TAG = "SendNotificationService";
	private static final String URL = "http://203.0.113.10:8300/";
	/** 轮询间隔 (ms) */
	private static final long INTERVAL = 60 * 1000;
	/** 旅游论坛的板块 id (与服务页打开旅游论坛时相同) */
	private static final String TRAVEL_TYPE = "1700";
	/** 论坛板块的广播名, 按首页论坛列表的顺序依次请求; 请求码为下标 + 2 (0 为消息, 1 为公告) */
	private static final String[] FORUMS = {"news", "choice", "near", "warm", "travel"};

	private boolean running;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!running) {
				return;
			}
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String name = msg.what == 0 ? "info" : msg.what == 1 ? "notic" : FORUMS[msg.what - 2];
				if (json.getBoolean("Result")) {
					sendBroadcast(new Intent("com.notic." + name).putExtra(name, json.getString("ResultData")));
				}
			} catch (Exception e) {
				Log.e(TAG, "未读数查询失败 " + msg.what + ": " + e);
			}
			if (msg.what >= 2 && msg.what - 1 < FORUMS.length) {
				requestForum(msg.what - 1);
			}
		}
	};

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			loadNotic();
			String house = "HouseID=" + MyApplication.user.getHouseID();
			FinalUitl finalUitl = FinalUitl.getInstance(SendNotificationService.this);
			finalUitl.getResponse(handler, 0, URL + Constants.InfoGetnNotReadCounts,
					"UserID=" + MyApplication.user.getUserID(), house);
			finalUitl.getResponse(handler, 1, URL + Constants.NoticGetnNotReadCounts,
					"TypeID=0", "StartID=" + startID(MyApplication.notic.getNotic()), house);
			requestForum(0);
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		handler.post(poll);
	}

	@Override
	public void onDestroy() {
		running = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 查询第 i 个论坛板块中比已读的最新帖子更新的帖子数
	 */
	private void requestForum(int i) {
		NoticBean notic = MyApplication.notic;
		String[] type = {Commons.NEWSHEADLINES, Commons.CHOICENESS, Commons.NEAR, Commons.WARMMOMENT, TRAVEL_TYPE};
		String[] read = {notic.getNews(), notic.getYouknows(), null, notic.getSmile(), notic.getTravel()};
		FinalUitl.getInstance(this).getResponse(handler, i + 2, URL + Constants.GetnNotReadCounts, "TypeID=" + type[i],
				"StartID=" + startID(read[i]), "HouseID=" + MyApplication.user.getHouseID(),
				"UserID=" + MyApplication.user.getUserID());
	}

	private static String startID(String id) {
		return id == null ? "0" : id;
	}

	/**
	 * 从 notics2 表读出当前房屋各板块已读的最新 id
	 */
	private void loadNotic() {
		try {
			SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
			Cursor c = db.rawQuery("select beanString from notics2 where houseID=?",
					new String[]{String.valueOf(MyApplication.user.getHouseID())});
			if (c.moveToFirst()) {
				MyApplication.notic = new Gson().fromJson(c.getString(0), NoticBean.class);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Log.e(TAG, "读取已读记录失败: " + e);
		}
	}
}
