/*
 * Shows the user's camera devices and the people a device is shared with, in one ListView whose
 * adapter is swapped between the two lists. Server calls go through finalUitl.getResponse with the
 * handler, and the replies come back to handleMessage, where msg.what picks the branch that reads
 * them. A message with arg1 of 1 closes the loading dialog and shows an error dialog. Adding a
 * device runs from the scanner activity, through onActivityResult and the add dialog, to a bind
 * request whose success reloads the devices. Share, unshare and share-list requests all use the
 * UID of the first entry in list.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.monitor.adapter.HouseMonitorDeviceAdapter;
import com.telterel.jindun.monitor.adapter.HouseMonitorSharePersonAdapter;
import com.telterel.jindun.monitor.bean.HouseMonitorSharePersonBean;
import com.telterel.jindun.monitor.bean.UserCameraDeviceBean;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class HouseAddMonitorActivity extends MyBaseActivity {
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.lin_right)
	private TextView right;
	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.tv_device_info)
	private TextView tv_device;
	@ViewInject(id=R.id.tv_device_share)
	private TextView tv_share;
	@ViewInject(id=R.id.tv_add_share)
	private TextView tv_add_share;
	@ViewInject(id=R.id.et_share_mobile)
	private TextView et_mobile;
	@ViewInject(id=R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id=R.id.lv_device)
	private ListView lv_device;
	
	/**
	 * Index into list1 of the share row whose delete was last sent. It is set by onClickListener
	 * and read by case 3 when the reply arrives, so it must still point at that row then.
	 */
	private int position;
	/**
	 * Raw text returned by the QR scanner, split later into a device UID and a server URL.
	 */
	private String videoString;

	private String TAG = HouseAddMonitorActivity.class.getSimpleName();

	/**
	 * Devices of the user, refilled by case 0. Element 0 supplies the UUID for every share,
	 * unshare and share-list request.
	 */
	private List<UserCameraDeviceBean> list = new ArrayList<UserCameraDeviceBean>();
	/**
	 * People the first device is shared with. Case 4 replaces it and case 3 removes one row.
	 */
	private List<HouseMonitorSharePersonBean> list1 = new ArrayList<HouseMonitorSharePersonBean>();
	private HouseMonitorDeviceAdapter<UserCameraDeviceBean> mAdapter;
	private HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean> mAdapter2;
	
	private Dialog msgDialog;
	private Dialog progressDialog;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// This check runs before the switch and does not return, so the same message still
				// reaches its what branch afterwards.
				if(msg.arg1 == 1)
				{
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseAddMonitorActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					Log.i("设备", msg.obj.toString());
					progressDialog.dismiss();
					boolean Result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if(Result)
					{
						no_data.setVisibility(View.GONE);
						// ResultData holds a JSON array as a string, which Gson turns into device
						// beans through the TypeToken.
						List<UserCameraDeviceBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<UserCameraDeviceBean>>(){}.getType());
						// The list is cleared first, and mAdapter is rebuilt only when the new
						// array has entries.
						list.clear();
						if(temp.size()>0)
						{
							list.addAll(temp);
							mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(HouseAddMonitorActivity.this, list, 1, null);
							lv_device.setAdapter(mAdapter);
						}
					}else{
						no_data.setVisibility(View.VISIBLE);
						showLongToast(ErrorMessage);
						// After a failed load the scanner reopens 500 ms later through run, so the
						// user can add a device.
						handler.postDelayed(run, 500);
						
					}
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
					Log.i("分享", msg.obj.toString());
					boolean Result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if(Result1)
					{
						showLongToast("绑定成功");
						// A successful bind asks for the device list again so the new device
						// appears.
						finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Vedio/GetUserDeviceInfo", new String[]{"UserID="+MyApplication.user.getUserID()});
					}else{
						showLongToast(ErrorMessage1);
					}
					break;
				case 2:
					Log.i("添加", msg.obj.toString());
					boolean Result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage2 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if(Result2)
					{
						showShortToast("添加成功");
						// Rather than appending the new share locally, the share list is fetched
						// again with code 4, and case 4 rebuilds list1 when it returns.
						finalUitl.getResponse(handler, 4, "http://203.0.113.10:8300/api/Vedio/GetShareUserList", new String[]{"UserID="+MyApplication.user.getUserID(),"UUID="+list.get(0).getUID()});
						mAdapter2.notifyDataSetChanged();
					}
					break;
				case 3:
					Log.i("删除", msg.obj.toString());
					boolean Result3 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage3 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if(Result3)
					{
						showShortToast("删除成功");
						// position was recorded when the delete request was sent.
						list1.remove(position);
						mAdapter2.notifyDataSetChanged();
					}
					break;
				case 4:
					Log.i("分享列表", msg.obj.toString());
					boolean Result4 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if(Result4)
					{
						List<HouseMonitorSharePersonBean> temp4 = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HouseMonitorSharePersonBean>>(){}.getType());
						// The whole share list is replaced, not merged.
						list1.clear();
						list1.addAll(temp4);
						mAdapter2.notifyDataSetChanged();
					}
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
				case R.id.lin_right:
					Intent intent1=new Intent();
					// Opens the scanner with request code 1, which onActivityResult matches.
					intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent1, 1);
					break;
				case R.id.tv_device_share:
					// Both tabs reuse lv_device and build a fresh adapter over the list already
					// held, so switching tabs sends no request. The share adapter gets
					// onClickListener for the per-row cancel buttons.
					tv_add_share.setVisibility(View.VISIBLE);
					et_mobile.setVisibility(View.VISIBLE);
					mAdapter2 = new HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean>(HouseAddMonitorActivity.this, list1, 2,onClickListener);
					lv_device.setAdapter(mAdapter2);
					mAdapter2.notifyDataSetChanged();
					break;
				case R.id.tv_device_info:
					tv_add_share.setVisibility(View.GONE);
					et_mobile.setVisibility(View.GONE);
					mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(HouseAddMonitorActivity.this, list, 1, null);
					lv_device.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case R.id.tv_add_share:
					// Shares the first device with the typed mobile number. The reply is handled
					// by case 2.
					finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/Vedio/ShareDeviceToUser", new String[]{"UserID="+MyApplication.user.getUserID(),"UUID="+list.get(0).getUID(),"ShareUserMobile="+et_mobile.getText().toString()});
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Reads from the device list at the clicked position and passes URL, UID, name and
			// owner ID as extras to HouseMonitorActivity.
			String uid = list.get(position).getUID();
			String url = list.get(position).getServerURL();
			String name = list.get(position).getDeviceName();
			String deviceUserID = list.get(position).getDeviceUserID();

			Intent it = new Intent(HouseAddMonitorActivity.this, HouseMonitorActivity.class);
			it.putExtra("url", url);
			it.putExtra("uid", uid);
			it.putExtra("name", name);
			it.putExtra("deviceUserID", deviceUserID);
			startActivity(it);
		}
	};
	
	View.OnClickListener onClickListener = new View.OnClickListener() {	
		
		@Override
		public void onClick(View v) {
			try {
			// find which visible row's cancel button was clicked
			for (int i = lv_device.getFirstVisiblePosition(); i <= lv_device.getLastVisiblePosition(); i++) {
				// ListView only has child views for visible rows, so the child index is i minus
				// the first visible position. For example, with first visible 3, a match at child
				// 1 gives i = 4 and list1.get(4).
				if (v == lv_device.getChildAt(i - lv_device.getFirstVisiblePosition()).findViewById(R.id.tv_cancel)) {
						position = i;
						String id = list1.get(i).getUserID();
						// Removes that share user from the first device. The reply lands in case
						// 3, which uses position.
						finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Vedio/DeleteDeviceShareUser", new String[]{"UserID="+MyApplication.user.getUserID(),"UUID="+list.get(0).getUID(),"ShareUserID="+id});
				}
			}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public View setContentView() {
		// The base class takes this inflated root as the activity's view.
		return LayoutInflater.from(this).inflate(R.layout.activity_house_monitor_add, null);
	}

	@Override
	public void initUI() {
		title.setText("居家安防设备");
		right.setText("添加");
		// The loading dialog stays up until case 0 or a failure message dismisses it.
		progressDialog = createLoadingDialog(HouseAddMonitorActivity.this, "loading");
		progressDialog.show();
		
		// An adapter is attached over the still-empty list so the view has one before any data
		// arrives.
		mAdapter = new HouseMonitorDeviceAdapter<UserCameraDeviceBean>(HouseAddMonitorActivity.this, list, 1, null);
		lv_device.setAdapter(mAdapter);
		right.setOnClickListener(listener);
		back.setOnClickListener(listener);
		tv_share.setOnClickListener(listener);
		tv_device.setOnClickListener(listener);
		tv_add_share.setOnClickListener(listener);
		lv_device.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		// Requests the signed-in user's devices.
		finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/Vedio/GetUserDeviceInfo",new String[]{"UserID="+MyApplication.user.getUserID()});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 1) {
				// An empty scan result does nothing.
				if (!data.getExtras().getString("result").equals("")) {
					this.videoString = data.getExtras().getString("result");
				    // Scanned text must hold a colon and no "http:". For example, "AB12:host"
				    // gives uid AB12 and url host. With more colons, only the first two pieces are
				    // used.
				    if(this.videoString.contains(":") && !this.videoString.contains("http:")){
				    	String[] aString = this.videoString.split(":");
				    	createAddDeviceDialog(HouseAddMonitorActivity.this, aString[0], aString[1]).show();
					}else {//二维码错误
						// Any other text shows an error dialog whose confirm button restarts the
						// scanner with the same request code.
						msgDialog = createMsgDialog(HouseAddMonitorActivity.this, "提示", "您所扫描的二维码错误\n请扫描指定设备二维码", "1", "重新扫描", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.btn_yes:
									Intent intent1=new Intent();
									intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
									intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent1, 1);
									msgDialog.dismiss();
									break;
								case R.id.btn_no:
									msgDialog.dismiss();
									break;
								}
							}
						});
						msgDialog.show();
					
					}
				}
			} 
		} catch (Exception e) {
		}
	}
	
	private Dialog createAddDeviceDialog(Context context ,String uid, final String url) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_house_monitor_device_add, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tv_uid = (TextView) v.findViewById(R.id.tv_uid);
		final EditText et_content = (EditText) v.findViewById(R.id.et_content);
		LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		 // The dialog is not cancelable, so only its two buttons close it.
		 final Dialog addDeviceDialog = new Dialog(context, R.style.loading_dialog);
		 addDeviceDialog.setCancelable(false);
		 addDeviceDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		 tv_uid.setText(uid);
		 // A final copy so the anonymous listener can read the UID.
		 final String did = uid;
		try {
			 
			 btn_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Log.i(TAG, et_content.getText().toString());
								String name = "";
								// A blank entry is replaced by a fixed default name. Either way
								// the text is turned into bytes in the default charset and decoded
								// back as UTF-8.
								if(et_content.getText().toString().equals(""))
								{
								 	name = new String(("设备"+"1").getBytes(), "UTF-8");
								}else{
									name = new String(et_content.getText().toString().getBytes(), "UTF-8");
								}
								// Sends the bind with code 1. The dialog closes as soon as the
								// request is sent, not when the reply comes.
								finalUitl.getResponse(handler, 1,"http://203.0.113.10:8300/api/Vedio/BindDeviceToUser", new String[]{"UserID="+MyApplication.user.getUserID(),"UUID="+did,"sURL="+url,"DeviceName="+name});
								addDeviceDialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
			 
			 btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addDeviceDialog.dismiss();
					}
				});
		} catch (Exception e) {
		}
		 return addDeviceDialog;
	}
	
	/**
	 * Reopens the scanner with request code 1. It is posted from case 0 after a failed device
	 * load.
	 */
	Runnable run = new Runnable() {
	    @Override
	    public void run() {
	    	Intent intent1=new Intent();
			intent1.setClass(HouseAddMonitorActivity.this, MipcaActivityCapture.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent1, 1);
	    }
	};
}
