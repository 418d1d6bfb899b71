/*
 * Shows the top-level goods categories for the user's house and opens a category's detail list on
 * tap. initUI builds the adapter over the page list and shows a loading dialog. initData then
 * sends the request, and the reply comes back through handler, which fills page and refreshes the
 * adapter. The handler uses progressDialog and mAdapter, so initUI must have run before a reply
 * arrives.
 */
package com.telterel.jindun.newdistrict.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.MoreGoodsMainAdapter;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 商品分类一级列表
 * 
 * 
 */
public class ActivitySortOneList extends MyBaseActivity{
	private static String TAG = "ActivitySortOneList";
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.title_title)
	private TextView title;
	ArrayList<MoreGoodSortBean> page = new ArrayList<MoreGoodSortBean>();
	private MoreGoodsMainAdapter<MoreGoodSortBean> mAdapter;
	@ViewInject(id = R.id.listviewcommunity)
	private ListView sortList;//分类列表

	private Dialog progressDialog, msgDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// This is checked before the switch and does not depend on what. A failed request
				// closes the loading dialog and shows a network hint.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(ActivitySortOneList.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {

					case 0:

						Log.i(TAG, msg.obj.toString());
						// The loading dialog closes whether or not the server reports success.
						progressDialog.dismiss();

					// The reply is parsed twice, once for Result and once for ResultData. For
					// example, Result true with two entries in ResultData replaces page with those
					// two. Result false keeps the old entries but still refreshes the adapter.
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
								
					
					if (result) {
							List<MoreGoodSortBean> temp = gson.fromJson(
									new JSONObject(msg.obj.toString()).getString("ResultData"),
									new TypeToken<List<MoreGoodSortBean>>(){}.getType());
							// page is cleared only on success, so an empty ResultData leaves the
							// list empty.
							page.clear();
							if (temp.size() > 0) {
								page.addAll(temp);
							}
						}

						// The adapter holds this same page list, so changing it in place and then
						// notifying updates the rows. Assigning a new list to page would not.
						mAdapter.notifyDataSetChanged();
						break;
				}
			} catch (Exception e) {

			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_changecommunity_main, null);
	}

	@Override
	public void initUI() {
		title.setText("分类");
		mAdapter = new MoreGoodsMainAdapter<MoreGoodSortBean>(ActivitySortOneList.this,page,"1");
		sortList.setAdapter(mAdapter);
		sortList.setOnItemClickListener(onItemClickListener);
		// The handler dismisses this dialog once a reply or a failure arrives.
		progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
		back.setOnClickListener(listener);
	}
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.lin_left:
				finish();
				break;
			default:
				break;
			
			}
		}
	};
	@Override
	public void initData() {
		// The signed-in user's house ID is the only parameter; the reply is delivered to handler.
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetFullTypeInfo_New", new String []{"HouseID="+MyApplication.user.getHouseID()});

	}
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// position indexes page directly, which is the same list the adapter shows, so it
			// matches the tapped row.
			String typeid = page.get(position).getID();
			String typename = page.get(position).getName();
			Intent intent = new Intent(ActivitySortOneList.this,
					DistrictSortMoreActivity.class);
			// The detail screen receives the category's ID and name under the keys typeid and
			// name.
			intent.putExtra("typeid", typeid);
			intent.putExtra("name", typename);
			startActivity(intent);
		}
	};

}
