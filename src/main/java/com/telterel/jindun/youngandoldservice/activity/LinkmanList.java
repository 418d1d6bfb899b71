/*
 * Lists the people who have made the current user their guardian. initData reads the title from
 * the intent's menuName extra, shows a loading dialog and requests GetMoritorUserList for the
 * user's ID. handler turns a true Result into ChildListBean entries in childBeans, which the
 * adapter displays. Tapping a row opens MapViewActivity with that person's details, and the add
 * button opens AddPeople. The static instance field points at the most recent LinkmanList whose
 * initUI ran.
 */
package com.telterel.jindun.youngandoldservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.youngandoldservice.adapter.ChildListAdapter;
import com.telterel.jindun.youngandoldservice.bean.ChildListBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class LinkmanList extends MyBaseActivity {

	private final String TAG = "ChildUserList";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView add;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.repairList)
	private ListView listView;
	final int GET1 = 1;
	private Dialog progressDialog;
	/**
	 * handler refills this list in place (clear, then addAll) rather than replacing it, and then
	 * calls notifyDataSetChanged on the adapter built from it.
	 */
	private List<ChildListBean> childBeans = new ArrayList<ChildListBean>();
	private ChildListAdapter<ChildListBean> adapter;
	@ViewInject(id = R.id.btn_to_add_person)
	private TextView btn_add_person;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;
	private String menuName;
	private Dialog msgDialog;
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_youngandelder_list, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			adapter = new ChildListAdapter<ChildListBean>(this, childBeans);
			// menuName is assigned in initData, so the title shows it only if initData has already
			// run; otherwise setText receives null.
			title.setText(menuName);
			// This empty-state text lives inside no_data, whose visibility handler switches
			// according to the reply.
			tv_no_text.setText("当前未有亲属添加您为监护人\n您无法查看亲属的当前位置\n您可以前往“我的” → “长幼服务”添加您的监护人");
			btn_add_person.setVisibility(View.VISIBLE);
			back.setOnClickListener(listener);
			btn_add_person.setOnClickListener(listener);
			btn_add_person.setEnabled(true);
			instance = this;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						Intent intent = new Intent();
						intent.setClass(LinkmanList.this, MapViewActivity.class);
						Bundle bundle = new Bundle();
						// The row's bean is read from childBeans by position, and its three fields
						// travel as extras under the keys UserID, Mobile and Name.
						String UserID = childBeans.get(position).getUserID();// 用户ID
						String Mobile = childBeans.get(position).getMobile();// 手机号
						String Name = childBeans.get(position).getName();// 姓名
						bundle.putString("UserID", UserID);
						bundle.putString("Mobile", Mobile);
						bundle.putString("Name", Name);
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

		} catch (Exception e) {
			Intent intent = new Intent(LinkmanList.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			menuName = getIntent().getStringExtra("menuName");
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// The reply comes back on handler, and the loading dialog stays up until handler
			// dismisses it.
			finalUitl
					.getResponse(
							handler,
							"http://203.0.113.10:8300/api/GPS/GetMoritorUserList",
							new String[] { "QueryUserID="
									+ MyApplication.user.getUserID() });
		} catch (Exception e) {
			Intent intent = new Intent(LinkmanList.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request: the loading dialog closes and an error dialog
				// appears, and the what switch below still runs afterwards.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							LinkmanList.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {
							// ResultData holds a JSON array string; the TypeToken lets Gson build
							// a List<ChildListBean> instead of generic maps.
							List<ChildListBean> childListBeans = new Gson()
									.fromJson(
											new JSONObject(msg.obj.toString())
													.getString("ResultData"),
											new TypeToken<List<ChildListBean>>() {
											}.getType());
							// The list is cleared even for an empty reply, which removes old rows.
							// no_data is only hidden here, so for an empty list it keeps whatever
							// visibility it had.
							childBeans.clear();
							if (childListBeans.size() != 0) {
								no_data.setVisibility(View.GONE);
								childBeans.addAll(childListBeans);
							}
							adapter.notifyDataSetChanged();
						} else {
							// A false Result shows the no-data panel and leaves the existing rows
							// in place.
							no_data.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						Intent intent = new Intent(LinkmanList.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(LinkmanList.this,
						ErrorMessageService.class);
				startService(intent);
			}
		};
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.btn_to_add_person:
					startActivity(new Intent(LinkmanList.this,
							AddPeople.class));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(LinkmanList.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * initUI assigns this field, and nothing in this class clears it.
	 */
	public static LinkmanList instance;

}
