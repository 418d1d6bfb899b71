/*
 * Lets the user pick one building in a community and hands its name and id back to the caller.
 * initData reads the community id from the launching intent and requests the building list, and
 * the handler parses the reply into buildBean and refreshes the list. The text watcher builds a
 * filtered list, stores it in showBean and sets a new adapter on it. The item listener reads the
 * tapped row from showBean, so a tap always matches what is on screen. A tap finishes with
 * RESULT_OK plus buildingName and buildingID extras, while back finishes with RESULT_OK and no
 * data.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.adapter.ChooseBuildingAdapter;
import com.telterel.jindun.changeCommunity.bean.ChooseBuildBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ChooseBuildingActivity extends MyBaseActivity {
	private final String TAG ="ChooseBuildingActivity";
	@ViewInject(id=R.id.listView)
	private ListView listview;
	@ViewInject(id=R.id.et_please_input)
	private EditText et_please_input;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	/**
	 * Full server list. It is only changed in place with clear and addAll, so the first adapter,
	 * built on this same instance, sees each update, and showBean starts out as this same list.
	 */
	private List<ChooseBuildBean> buildBean = new ArrayList<ChooseBuildBean>();
	// 当前列表中显示的数据（筛选后）
	private List<ChooseBuildBean> showBean = buildBean;
	private String getCommunityID;
	private String buildingName;
	private String buildingID;
	private ChooseBuildingAdapter<ChooseBuildBean> adapter;
	private String houseName,houseID;
	private Dialog progressDialog;
	private String ownerID,ownerPhone;
	public Dialog msgdialog;
	@Override
	public View setContentView() {
		View v=LayoutInflater.from(this).inflate(R.layout.activity_choose_room, null);
		return v;
	}

	@Override
	public void initUI() {
		try {
			// The adapter wraps buildBean itself rather than a copy, which is why the handler only
			// needs notifyDataSetChanged after refilling the list.
			adapter=new ChooseBuildingAdapter<ChooseBuildBean>(this, buildBean);
			listview.setAdapter(adapter);
			// Stays visible until the handler dismisses it on a reply, on a failure or in the
			// outer catch.
			progressDialog=createLoadingDialog(this, "loading");
			progressDialog.show();
			listview.setOnItemClickListener(listener);
			back.setOnClickListener(onClickListener);
			et_please_input.addTextChangedListener(watcher);
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		
	} 

	@Override
	public void initData() {
		try {
			getCommunityID=getIntent().getStringExtra("communityID");
			// Sends CommunityID as a query parameter, and the reply arrives later as a Message on
			// the handler below.
			finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/House/GetBuildding", new String[]{"CommunityID="+getCommunityID});
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 is treated as a failed request and shows a network error dialog;
				// the switch on what still runs afterwards.
				if(msg.arg1==1)
				{
					progressDialog.dismiss();
					msgdialog = createMsgDialog(ChooseBuildingActivity.this,getResources().getString(R.string.hints), "网络请求失败，请检查网络","0", null, null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					try {
						// The reply must be a JSON object with a boolean Result; on true,
						// ResultData holds the building array that Gson turns into ChooseBuildBean
						// objects.
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						boolean result=jsonObject.getBoolean("Result");
						if (result) {
							progressDialog.dismiss();
							String data=new JSONObject(msg.obj.toString()).getString("ResultData");
							List<ChooseBuildBean> temp= new Gson().fromJson(data, new TypeToken<List<ChooseBuildBean>>() {}.getType()); 
							// Clearing before adding replaces the old contents instead of
							// appending, e.g. 5 old entries and a reply of 3 leave exactly 3.
							buildBean.clear();
							if (temp.size()!=0) {
								buildBean.addAll(temp);
							}
							adapter.notifyDataSetChanged();
						} else {
							Log.i(TAG, "错误");
							progressDialog.dismiss();
							// Result false means the community has no building data yet;
							// confirming this dialog closes the screen as well as the dialog.
							msgdialog = createMsgDialog(ChooseBuildingActivity.this,getResources().getString(R.string.FriendlyReminder), "该小区资料建设中,敬请期待","0", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.btn_yes:
										finish();
										msgdialog.dismiss();
										break;

									default:
										break;
									}
								}
							});
							msgdialog.show();
						}
					} catch (Exception e) {
						Intent intent=new Intent(ChooseBuildingActivity.this,ErrorMessageService.class);
						startService(intent);
					}

					break;
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Intent intent=new Intent(ChooseBuildingActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		};
	};
	//输入筛选
	private TextWatcher watcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			List<ChooseBuildBean> chooselist=new ArrayList<ChooseBuildBean>();

			try {
				// 1清楚数据。2循环buildbean，如果包含输入项。就add
				chooselist.clear();
				// Empty input shows the full buildBean instance; otherwise a case-sensitive
				// substring match keeps entries in server order, e.g. input "3" keeps "Block 3"
				// and "Block 13".
				if (et_please_input.getText().toString().equals("")) {
					chooselist=buildBean;
				}else {
					for (int i = 0; i < buildBean.size(); i++) {
						if (buildBean.get(i).getBuilddingName().contains(et_please_input.getText().toString())) {
							chooselist.add(buildBean.get(i));
						}
					}	
				}
				// Must be updated with each new list, because item clicks index into showBean; a
				// stale list would return the wrong building.
				showBean=chooselist;
				// A new adapter is created on every keystroke rather than changing the existing
				// adapter's list.
				adapter=new ChooseBuildingAdapter<ChooseBuildBean>(ChooseBuildingActivity.this, chooselist);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	};
	View.OnClickListener onClickListener=new View.OnClickListener() {
		public void onClick(android.view.View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					ChooseBuildingActivity.this.onBackPressed();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent intent=new Intent(ChooseBuildingActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		};
	};
	//选择Item
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// position counts rows of the filtered list, e.g. with 2 matches position 1 is the
				// second match, not the second building overall.
				buildingName=showBean.get(position).getBuilddingName();
				buildingID=showBean.get(position).getBuilddingId();
				Intent intent=new Intent();
				intent.putExtra("buildingName", buildingName);
				intent.putExtra("buildingID", buildingID);
				ChooseBuildingActivity.this.setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				Intent intent=new Intent(ChooseBuildingActivity.this,ErrorMessageService.class);
				startService(intent);
			}	
		};
	};
	@Override
	public void onBackPressed() {
		try {
			// Back also reports RESULT_OK but without an intent, so the caller receives OK with
			// null data.
			int resultCode = RESULT_OK;
			ChooseBuildingActivity.this.setResult(resultCode);
			ChooseBuildingActivity.this.finish();
		} catch (Exception e) {
			Intent intent=new Intent(ChooseBuildingActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}
}
