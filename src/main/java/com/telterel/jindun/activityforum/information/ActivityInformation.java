/*
 * Lists the community messages of the user's current house in pages, each page starting after the
 * id of the last loaded message, and opens one on tap. It keeps two kinds of read mark. Personal
 * messages (Type "0") get a local SQLdb row under the house row. Messages the server lists as
 * unread get a ReadMyMessage request and a local readState change. loading and hasMore stop the
 * scroll listener from asking twice or asking past the end.
 */
package com.telterel.jindun.activityforum.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.adapter.CommunityinfoAdapter;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * 社区消息列表：分页加载本房屋的消息，点开进入ActivityInformationContent并记为已读
 */
public class ActivityInformation extends MyBaseActivity {
	/** 当前打开的消息是否为个人消息（Type为"0"），ActivityInformationContent据此选择详情接口 */
	public static boolean isoneMessage = false;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.communityinfo_listView)
	private ListView listView;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout ll_no_data;
	/**
	 * This is the adapter's own list: replies are appended to it and then refresh() is called, so
	 * the list object must not be replaced.
	 */
	private List<PageBean> page = new ArrayList<PageBean>();
	private CommunityinfoAdapter<PageBean> adapter;
	private String menuName;
	/** 本地已读表中本房屋记录的id，个人消息的已读记录挂在它下面 */
	private int houseautoid;
	/**
	 * loading is true from a list request until its reply arrives. hasMore turns false once a page
	 * comes back empty or a request fails.
	 */
	private boolean loading, hasMore = true;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_communityinfo_main, null);
	}

	@Override
	public void initData() {
		menuName = getIntent().getStringExtra("menuName");
		// 已读表：用户(levels 1) -> 房屋(levels 2) -> 消息(levels 3)
		String houseID = MyApplication.user.getHouseID();
		int autoid = SQLdb.getautoId(this, MyApplication.user.getUserID());
		// The house row is inserted only when missing, so repeat visits do not duplicate it.
		// houseautoid is read after the insert, so it exists on the first visit too.
		if (!SQLdb.readMessagehouseIDExist(this, houseID, "2", autoid)) {
			SQLdb.InsertReadMessage(this, houseID, "1", "2", autoid);
		}
		houseautoid = SQLdb.gethouseautoId(this, houseID, "2", autoid);
		// A start id of "0" asks for the first page.
		load("0");
	}

	@Override
	public void initUI() {
		title.setText(menuName == null ? "社区消息" : menuName);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new CommunityinfoAdapter<PageBean>(this, page);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(page.get(position));
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// 滑到底部时从最后一条之后继续加载
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					load(page.get(page.size() - 1).getId());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws rows whose read state open() changed while the detail screen was showing.
			adapter.refresh();
		}
	}

	private void load(String startId) {
		loading = true;
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Message/GetForumsByUser",
				new String[] { "StartID=" + startId, "HouseID=" + MyApplication.user.getHouseID(),
						"UserID=" + MyApplication.user.getUserID() });
	}

	private void open(PageBean bean) {
		// Set on every open, so opening a message that is not personal resets it to false.
		isoneMessage = "0".equals(bean.getType());
		// The local row is added only once per message id.
		if (isoneMessage && !SQLdb.readMessageforumIDExist(this, bean.getId(), "3", houseautoid)) {
			SQLdb.InsertReadMessage(this, bean.getId(), "1", "3", houseautoid);
		}
		// Only "0" triggers the request. readState changes locally at once, so the row shows as
		// read on return without a reload; the handler ignores reply 1.
		if ("0".equals(bean.getReadState())) {
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Message/ReadMyMessage",
					new String[] { "MessageID=" + bean.getId(), "UserID=" + MyApplication.user.getUserID() });
			bean.setReadState("1");
		}
		// The list's title is passed on as the forum name.
		startActivity(new Intent(this, ActivityInformationContent.class).putExtra("FORUMID", bean.getId())
				.putExtra("forumna", title.getText().toString()));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Replies to the read request (what 1) are dropped unchecked.
				if (msg.what != 0) {
					return;
				}
				loading = false;
				if (msg.arg1 == 1) {
					// A failed request sets hasMore to false, so scrolling does not retry until
					// the screen is opened again.
					hasMore = false;
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				List<PageBean> temp = new ArrayList<PageBean>();
				// A false Result counts as an empty page, which also ends paging.
				if (json.getBoolean("Result")) {
					temp = gson.fromJson(json.getString("ResultData"), new TypeToken<List<PageBean>>() {
					}.getType());
				}
				hasMore = temp.size() > 0;
				page.addAll(temp);
				adapter.refresh();
				// The no-data view shows only when nothing at all has loaded.
				ll_no_data.setVisibility(page.size() == 0 ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				startService(new Intent(ActivityInformation.this, ErrorMessageService.class));
			}
		}
	};
}
