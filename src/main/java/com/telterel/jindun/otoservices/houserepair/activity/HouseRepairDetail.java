/*
 * Shows one repair order: its number, expected visit time, address, content, a four-step progress
 * image and up to three photos. initData requests the order using the user's owner ID and the
 * OrderID extra from the launching Intent, and handler parses the JSON reply into the views.
 * progressDialog is created and shown only in initUI and is dismissed by handler, so handler
 * depends on initUI having run first. Any exception during setup or parsing starts
 * ErrorMessageService. Tapping a photo opens ImagePagerActivity with every photo URL and the index
 * of the tapped photo.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseRepairDetail extends MyBaseActivity {

	public Dialog progressDialog;
	public Dialog msgDialog;
	DisplayImageOptions options;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_orderno)
	private TextView tv_otderNo;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id = R.id.tv_process1)
	private TextView tv_process1;
	@ViewInject(id = R.id.tv_process2)
	private TextView tv_process2;
	@ViewInject(id = R.id.tv_process3)
	private TextView tv_process3;
	@ViewInject(id = R.id.tv_process4)
	private TextView tv_process4;
	@ViewInject(id = R.id.iv_process_bg)
	private ImageView iv_process_bg;
	@ViewInject(id = R.id.tv_content)
	private TextView tv_content;
	@ViewInject(id = R.id.tv_state)
	private TextView tv_state;

	@ViewInject(id = R.id.imageView1)
	ImageView imageView1;
	@ViewInject(id = R.id.imageView2)
	ImageView imageView2;
	@ViewInject(id = R.id.imageView3)
	ImageView imageView3;
	/**
	 * Photo URLs from OrderBody.Image, kept as a field so the click listeners read the full array
	 * at tap time.
	 */
	String[] mris;
	Button assess;
	LinearLayout process;
	LinearLayout wc;
	TextView re_time, orderno, name, tel;
	@ViewInject(id = R.id.biaoti)
	private TextView biaoti;
	@ViewInject(id = R.id.contentd)
	private TextView contentd;
	TextView hen2;
	/**
	 * Receives the reply to the request from initData; msg.obj holds the JSON text, and only what
	 * 0 is processed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 of 1 marks a failed request; after the notice dialog is shown, parsing of
				// msg.obj below still runs.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseRepairDetail.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Log.i("onerede", msg.obj.toString());
					// When Result is false, no view is filled; only the loading dialog has been
					// dismissed.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");

					if (result) {
						JSONObject msgo = new JSONObject(msg.obj.toString());
						JSONObject resultdata = msgo.getJSONObject("ResultData");
						String OrderNO=resultdata.getString("OrderNO");
						String State=resultdata.getString("State");
						String OrderDate=resultdata.getString("OrderDate");
						String OrderBeginTime=resultdata.getString("OrderBeginTime");
						String OrderEndTime=resultdata.getString("OrderEndTime");
						resultdata.getString("LinkUserName");
						resultdata.getString("LinkTel");
						String Address=resultdata.getString("Address");
						tv_content.setText(resultdata.getString("Contect"));
						tv_otderNo.setText("订单号："+OrderNO);
						tv_time.setText("期望上门时间   "+OrderDate+"  "+OrderBeginTime+"-"+OrderEndTime);
						tv_address.setText("预约上门地址   "+Address);
						// State is a numeric string, and text that is not a number throws into the
						// catch. Its ranges are: 0 to 10 is step 1, 11 to 20 is step 2, 21 to 30
						// is step 3, and exactly 100 is step 4. For example, State 15 selects
						// repair_process2 and tv_process2's text, while 50 or a negative value
						// matches no branch and keeps the layout's defaults.
						int states=Integer.parseInt(State);
						if(states>=0&&states<=10){
							//等待供应商接单
							iv_process_bg.setBackgroundResource(R.drawable.repair_process1);
							// The status line copies the matching step label's text, so the
							// wording is defined once in the layout.
							tv_state.setText(tv_process1.getText().toString());
						}
						if(states>10&&states<21){
							//供应商已接单
							iv_process_bg.setBackgroundResource(R.drawable.repair_process2);
							tv_state.setText(tv_process2.getText().toString());
						}
						if(states>20&&states<31){
							//正在维修
							iv_process_bg.setBackgroundResource(R.drawable.repair_process3);
							tv_state.setText(tv_process3.getText().toString());
						}
						if(states==100){
							//已完成
							iv_process_bg.setBackgroundResource(R.drawable.repair_process4);
							tv_state.setText(tv_process4.getText().toString());
						}
						ViewGroup.LayoutParams para1; 
						para1 = imageView1.getLayoutParams();  
						ViewGroup.LayoutParams para2; 
						para2 = imageView2.getLayoutParams(); 
						ViewGroup.LayoutParams para3; 
						para3 = imageView3.getLayoutParams(); 

						// All three photo slots are set to the screen width less 80: if getWidth
						// gives 1080, each slot is 1000 wide.
						para1.width=getWidth(HouseRepairDetail.this)-80;
						para2.width=getWidth(HouseRepairDetail.this)-80;
						para3.width=getWidth(HouseRepairDetail.this)-80;



						imageView1.setLayoutParams(para1);
						imageView2.setLayoutParams(para2);
						imageView3.setLayoutParams(para3);
						
						JSONObject OrderBody = resultdata
								.getJSONObject("OrderBody");
						JSONArray IMAGE = OrderBody.getJSONArray("Image");
						// With no photos, imageView1 is hidden and no photo click listeners are
						// set.
						if(IMAGE.length()<=0){
							imageView1.setVisibility(View.GONE);
						}else{
							Log.i("imgs", IMAGE.length()+"");
							mris = new String[IMAGE.length()];
							for (int i = 0; i < IMAGE.length(); i++) {
								// Each JSON array element is stored in its string form as an image
								// URL.
								mris[i] = IMAGE.get(i).toString();
								Log.i("imgs", mris[0]);
							}
							Log.i("imgs", mris[0]);
							MyApplication.Imageload(
									mris[0],
									imageView1, options);
							// Slots 2 and 3 start hidden and are shown only for exactly two or
							// three photos; with four or more, only the first slot shows, though
							// the pager still receives every URL.
							imageView2.setVisibility(View.GONE);
							imageView3.setVisibility(View.GONE);
							if(mris.length==2){
								imageView2.setVisibility(View.VISIBLE);
								MyApplication.Imageload(
										mris[1],
										imageView2, options);
								imageView2.setOnClickListener(new View.OnClickListener() {

									public void onClick(View view) {
										Intent intent = new Intent(
												HouseRepairDetail.this,
												ImagePagerActivity.class);
										intent.putExtra("image_urls", mris);
										// Passes the tapped photo's position, 1 for the second
										// slot, alongside the full URL array.
										intent.putExtra("image_index", 1);
										intent.putExtra("image_name", "");
										startActivity(intent);
									}
								});
							}
							if(mris.length==3){
								imageView2.setVisibility(View.VISIBLE);
								imageView3.setVisibility(View.VISIBLE);
								MyApplication.Imageload(
										mris[1],
										imageView2, options);
								MyApplication.Imageload(
										mris[2],
										imageView3, options);
								imageView2.setOnClickListener(new View.OnClickListener() {

									public void onClick(View view) {
										Intent intent = new Intent(
												HouseRepairDetail.this,
												ImagePagerActivity.class);
										intent.putExtra("image_urls", mris);
										intent.putExtra("image_index", 1);
										intent.putExtra("image_name", "");
										startActivity(intent);
									}
								});
								imageView3.setOnClickListener(new View.OnClickListener() {

									public void onClick(View view) {
										Intent intent = new Intent(
												HouseRepairDetail.this,
												ImagePagerActivity.class);
										intent.putExtra("image_urls", mris);
										intent.putExtra("image_index", 2);
										intent.putExtra("image_name", "");
										startActivity(intent);
									}
								});
							}
							// The first slot opens the pager at index 0 whenever at least one
							// photo exists.
							imageView1.setOnClickListener(new View.OnClickListener() {

								public void onClick(View view) {
									Intent intent = new Intent(
											HouseRepairDetail.this,
											ImagePagerActivity.class);
									intent.putExtra("image_urls", mris);
									intent.putExtra("image_index", 0);
									intent.putExtra("image_name", "");
									startActivity(intent);
								}
							});
						}
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// On any exception, the loading dialog is closed and ErrorMessageService is
				// started.
				progressDialog.dismiss();
				Intent intent = new Intent(HouseRepairDetail.this,
						ErrorMessageService.class);
				startService(intent);
			}

		}
	};
	/**
	 * Only the back button is given this listener, and it closes the screen.
	 */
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

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_detail, null);
	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			// OwnerID comes from MyApplication.user and OrderID from the launching Intent; if
			// either lookup throws, ErrorMessageService is started instead.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/O2OService/GetOneOrder",
					new String[] {"OwnerID=" + MyApplication.user.getOwnerId(), "OrderID=" + intent.getStringExtra("OrderID")});
		} catch (Exception e) {
			Intent intent = new Intent(HouseRepairDetail.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initUI() {
		try {
			title.setText("修理详情");
			// The loading dialog stays up until handler receives a reply.
			progressDialog = createLoadingDialog(HouseRepairDetail.this,
					"loading");
			progressDialog.show();
			back.setOnClickListener(listener);
		} catch (Exception e) {
			Intent intent = new Intent(HouseRepairDetail.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

}
