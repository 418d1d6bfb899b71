/*
 * Shows help entries fetched from the server in a two-column grid and opens a tapped entry's
 * images in ImagePagerActivity. initData sends the request. The handler parses ResultData with
 * gson into list, pads it to an even length and builds the adapter over that same list. The item
 * click listener then reads entries from list by grid position, so the grid and the listener
 * always index the same data; exceptions in every callback are caught and ignored.
 */
package com.telterel.jindun.setting.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.setting.adapter.UserHelpAdapter;
import com.telterel.jindun.setting.bean.UserHelpBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class UserHelpActivity extends MyBaseActivity {
	private String TAG = UserHelpActivity.class.getSimpleName();
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.public_gridview)
	private GridView gv_userhelp;

	private UserHelpAdapter<UserHelpBean> mAdapter;
	/**
	 * Shared by the adapter and the click listener; it is cleared and refilled on each successful
	 * reply.
	 */
	private List<UserHelpBean> list = new ArrayList<UserHelpBean>();
	/**
	 * Rebuilt on every item click from the tapped entry's infos.
	 */
	String[] img;

	@Override
	public View setContentView() {

		return LayoutInflater.from(UserHelpActivity.this).inflate(
				R.layout.public_gridview, null);

	}

	@Override
	public void initUI() {
		try {
			title.setText("使用帮助");
			back.setOnClickListener(listener);
			gv_userhelp.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/UserHelp/GetUserHelpPage", new String[0]);
		} catch (Exception e) {
		}
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				boolean result = json.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.d("使用帮助",msg.obj.toString());
					if (result) {
						JSONObject json2 = new JSONObject(msg.obj.toString());
						// ResultData holds a JSON array of UserHelpBean, parsed through a
						// TypeToken so gson keeps the element type.
						List<UserHelpBean> temp = gson.fromJson(
								json2.getString("ResultData"),
								new TypeToken<List<UserHelpBean>>() {
								}.getType());
						list.clear();
						// An empty array leaves list cleared and builds no new adapter.
						if (temp.size() > 0) {
							gv_userhelp.setNumColumns(2);
							gv_userhelp.setHorizontalSpacing(2);
							gv_userhelp.setVerticalSpacing(2);
							list.addAll(temp);
							// For example, 5 entries give 5 % 2 = 1, so one empty bean is added to
							// make 6.
							int i= list.size()%2;
							// pad to an even count so the two-column grid is filled
							if ( i != 0) {
								UserHelpBean bean = new UserHelpBean();
								list.add(bean);
								
							}
							mAdapter = new UserHelpAdapter<UserHelpBean>(
									UserHelpActivity.this, list);
							gv_userhelp.setAdapter(mAdapter);
						}

					}
					// Refreshes the grid after list was changed above.
					mAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};
	View.OnClickListener listener = new View.OnClickListener() {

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
			}

		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view,

		int position, long id) {
			try {
				
				// Collects the URL of each info of the tapped entry, in order, and the pager opens
				// at index 0 with an empty name.
				img = new String[list.get(position).getInfos().size()];
				
				for (int i = 0; i < list.get(position).getInfos().size(); i++) {
					img[i] = list.get(position).getInfos().get(i).getUrl();
				}
				Intent intent = new Intent(UserHelpActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_name", "");
				UserHelpActivity.this.startActivity(intent);
				
			} catch (Exception e) {
			}
		}

	};

}
