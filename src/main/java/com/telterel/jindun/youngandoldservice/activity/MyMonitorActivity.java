/*
 * Lists the guardians linked to the logged-in user in a swipe-to-delete list and lets the user
 * remove one. initData shows a loading dialog and requests the list. The shared handler parses the
 * reply into ChildListBean items, fills the adapter and installs the swipe menu. Tapping a row's
 * menu entry stores its position in cancelposition and sends a SetMonitor request. The
 * MSG_SET_MONITOR branch then drops that row from list and refreshes the adapter. Both replies
 * pass through one handler, which reads Result and ErrorMessage from the JSON before switching on
 * msg.what.
 */
package com.telterel.jindun.youngandoldservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.swipeview.SwipeMenu;
import com.telterel.jindun.base.swipeview.SwipeMenuCreator;
import com.telterel.jindun.base.swipeview.SwipeMenuItem;
import com.telterel.jindun.base.swipeview.SwipeMenuListView;
import com.telterel.jindun.youngandoldservice.adapter.MyMonitorAdapter;
import com.telterel.jindun.youngandoldservice.bean.ChildListBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 监护人列表
 */
public class MyMonitorActivity extends MyBaseActivity {
	private final String TAG = "MyMonitorActivity";

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.slv_public)
	private SwipeMenuListView lv_monitor;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;

	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;

	private List<ApplicationInfo> mAppList = null;

	/**
	 * Created only once a non-empty list arrives and null until then, which is why the refresh in
	 * the list branch checks it.
	 */
	private MyMonitorAdapter mAdapter;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.public_swipe_listview, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("查看监护人");
			back.setOnClickListener(listener);
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			// The handler dismisses this dialog when the list reply arrives or when a request
			// reports failure through arg1.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			mAppList = getPackageManager().getInstalledApplications(0);
			// The reply to this request is handled in the MSG_GET_LIST branch.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/GPS/GetMoritorControlUserList",
					new String[] {
					"QueryUserID=" + MyApplication.user.getUserID()});
		} catch (Exception e) {
		}

	}

	/**
	 * 列表侧滑删除菜单
	 */
	private void initMenuListView() {
		// Each row gets a single red item 120 dp wide; being the only item it has index 0, which
		// is the case onMenuItemClick acts on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem delItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				delItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item title
				delItem.setTitle("移除该监护人");
				// set item title color
				delItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				delItem.setTitleSize(18);
				// set item width
				delItem.setWidth(Commons.dp2px(120, MyMonitorActivity.this));
				// add to menu
				menu.addMenuItem(delItem);

			}
		};
		// set creator
		lv_monitor.setMenuCreator(creator);

		// listener item click event
		lv_monitor
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// The position is stored before the request so the reply branch knows
							// which row to remove.
							cancelposition = position;
							// The guardian is identified by mobile number, with the current user
							// as SourceManID and TypeID=0 for this removal. The argument 1 equals
							// MSG_SET_MONITOR, the branch that handles the reply.
							finalUitl.getResponse(handler, 1,
									"http://203.0.113.10:8300/api/GPS/SetMonitor",
									new String[] {
									"Mobile=" + list.get(position).getMobile(),
									"SourceManID="
											+ MyApplication.user.getUserID(),
									"TypeID=0" });

							break;
						default:
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});
	}

	/**
	 * Message codes the handler switches on: 0 for the list reply, 1 for the removal reply.
	 */
	private final int MSG_GET_LIST = 0;
	private final int MSG_SET_MONITOR = 1;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private List<ChildListBean> list = new ArrayList<ChildListBean>();
	private Dialog progressDialog;
	private Dialog msgDialog;

	private int cancelposition;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 marks a failed request: the loading dialog is closed and a
				// network-error dialog shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					msgDialog = createMsgDialog(MyMonitorActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read first for both message kinds; a reply that
				// lacks either key throws and ends in ErrorMessageService.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case MSG_GET_LIST:
					progressDialog.dismiss();
					try {
						Log.i("监护人列表", msg.obj.toString());
						if (result) {
							List<ChildListBean> temp = new Gson().fromJson(
									new JSONObject(msg.obj.toString())
											.getString("ResultData"),
									new TypeToken<List<ChildListBean>>() {
									}.getType());
							// Every successful reply replaces the list contents. The adapter and
							// swipe menu are built only when at least one guardian came back.
							list.clear();
							if (temp.size() != 0) {
								no_data.setVisibility(View.GONE);
								list.addAll(temp);
								mAdapter = new MyMonitorAdapter(
										MyMonitorActivity.this, list);
								lv_monitor.setAdapter(mAdapter);
								initMenuListView();
							}
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// A false Result shows the no-data view.
							no_data.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						Intent intent = new Intent(MyMonitorActivity.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;
				case MSG_SET_MONITOR:
					Log.i("删除监护人", msg.obj.toString());
					if (result) {
						showLongToast("删除成功");
						// Removes the row recorded when the menu was tapped, then sets the no-data
						// view from the remaining count. For example, removing the only guardian
						// leaves size 0, so the view is shown.
						list.remove(cancelposition);
						if (list.size() > 0) {
							no_data.setVisibility(View.GONE);
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// On failure the server's ErrorMessage is shown and the list is left
						// unchanged.
						showLongToast(ErrorMessage);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				Intent intent = new Intent(MyMonitorActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(MyMonitorActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

}
