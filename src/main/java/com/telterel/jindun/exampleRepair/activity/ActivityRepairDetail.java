/*
 * Shows one repair order, fetched by the OrderID passed in the Intent, and lets the owner confirm
 * completion or rate the repair. initUI looks up the views and builds the image options. initData
 * shows a loading dialog and sends the detail request. The shared handler parses each JSON reply
 * and branches on msg.what: 0 fills the fields and shows or hides the process, deal and wc
 * sections by State, 1 handles the rating reply, and 2 handles the completion reply. The click
 * listener sends the completion request or opens the rating dialog, whose radio choice, kept in
 * content, becomes the Type parameter. Any exception starts ErrorMessageService.
 */
package com.telterel.jindun.exampleRepair.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.MResource;

public class ActivityRepairDetail extends MyBaseActivity {
	/**
	 * Fields tagged with ViewInject are bound by view id through the afinal annotation. The
	 * untagged view fields below are looked up with findViewById in initUI and stay null until it
	 * runs.
	 */
	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.biaoti)
	private TextView biaoti;
	@ViewInject(id=R.id.contentd)
	private TextView contentd;
	@ViewInject(id = R.id.tv_feedback)
	private TextView tv_feedback;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_complete_time)
	private TextView tv_complete_time;
	@ViewInject(id = R.id.ll_feedback)
	private LinearLayout ll_feedback;
	@ViewInject(id = R.id.btn_complete)
	private Button btn_complete;
	@ViewInject(id =R.id.tv_deal_time )
	private TextView tv_deal_time;
	@ViewInject(id = R.id.tv_line)
	private TextView tv_line;
	/**
	 * 判断是否是否到尾部是否处理显示的状态
	 */
   LinearLayout process;
   /**
    * process, deal and wc are the order-progress sections. initUI hides all three. The handler
    * shows process for State 10 to 100, deal for 99 and 100, and wc for 90 and 100 or after a
    * successful completion reply.
    */
   LinearLayout deal;
   LinearLayout wc;
   /**
    * 创建进度条
    */
private Dialog progressDialog;
//提示对话框
private Dialog msgDialog;
/**
 * Used as the log tag for the completion reply in case 2.
 */
private String TAG = "ActivityRepairDetail";
   TextView re_time;
   TextView name;
   TextView tel;
   TextView orderno;
   /**
    * 评论状态默认是-1
    */
   private String content = "-1";
   /**
    * 增加一条横线
    */
   TextView hen2;
   /**
    * Holds the image URLs from OrderBody's Image array. The whole array goes to ImagePagerActivity
    * so it can page through every image, starting at the one tapped.
    */
   String[] mris;
  ImageView imageView1;
   ImageView imageView2;
   ImageView imageView3;
   Button assess;
   /**
    * Built once in initUI and shared by every Imageload call in the handler.
    */
   DisplayImageOptions options;
   @Override
public View setContentView() {
	  // The layout id is looked up by name at runtime through MResource instead of through R.
	  View view = LayoutInflater.from(this).inflate(MResource.getIdByName(getApplication(), "layout", "repair_details"), null);
	   return view;
}
	
   @Override
public void initData() {
	 try {
		 // The handler dismisses this dialog on a failed request (arg1 == 1) or when the detail
		 // reply in case 0 arrives.
		 progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
	  // Kept in a field because the completion request and the rating dialog reuse the same order
	  // id.
	  orderid = getIntent().getStringExtra("OrderID");
	  finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Repair/GetOneOrder_New",
				new String[] { "OwnerID=" + MyApplication.user.getOwnerId() ,"OrderID="+orderid});
} catch (Exception e) {
	// Every failure in setup or in the request goes to ErrorMessageService instead of crashing the
	// activity.
	Intent service = new Intent(this, ErrorMessageService.class);
	ActivityRepairDetail.this.startService(service);
}
}
private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
		try {
			// arg1 == 1 marks a failed request: the loading dialog is closed and a hint dialog is
			// shown, unless one is already showing.
			if (msg.arg1 == 1) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				msgDialog = createMsgDialog(ActivityRepairDetail.this, getResources()
						.getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
				if (!msgDialog.isShowing()) {
					msgDialog.show();
				}
			}

			// Result is parsed once, before the switch, and each case reads it to decide whether
			// to update the screen.
			JSONObject js = new JSONObject(msg.obj.toString());
			boolean result = js.getBoolean("Result");
			new JSONObject(msg.obj.toString())
					.getString("ErrorMessage");
			switch (msg.what) {
			case 0:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("onerede", msg.obj.toString());
				if(result){
					JSONObject msgo = new JSONObject(msg.obj.toString());
					
					// Order fields come from ResultData. Title, Contect, OrderNO and the booked
					// date plus start-end time fill the header text views.
					JSONObject resultdata = msgo.getJSONObject("ResultData");
					String OrderNO = resultdata.getString("OrderNO");
					String State = resultdata.getString("State"); // 判断业主，是否到什么状态。
					String OrderDate = resultdata.getString("OrderDate");
					String OrderBeginTime = resultdata.getString("OrderBeginTime");
					String OrderEndTime = resultdata.getString("OrderEndTime");
					String CompleteRepairTime = resultdata.getString("CompleteRepairTime");    
					resultdata.getString("LinkUserName");
					resultdata.getString("LinkTel");
					resultdata.getString("Address");
					String EvaluationType = resultdata.getString("EvaluationType");
					biaoti.setText(resultdata.getString("Title"));
					contentd.setText(resultdata.getString("Contect"));
					orderno.setText(OrderNO);
					re_time.setText(OrderDate+"  "+OrderBeginTime+"-"+OrderEndTime);
					JSONObject OrderBody = resultdata.getJSONObject("OrderBody");
					// ItemIndex and ItemName pack two values separated by ';'. For example,
					// "Wang;14:30" splits to ["Wang", "14:30"]: index 0 is the name and index 1 is
					// the time shown as the processing or feedback time.
					String[] repairman = OrderBody.getString("ItemIndex").split(";");
					String repairtel = OrderBody.getString("ItemID");
					String[] feedbackman = OrderBody.getString("ItemName").split(";");
					String feedback = OrderBody.getString("Description");
					// The int value is used only for the 10 to 99 range test. The exact states are
					// matched as strings.
					int state = Integer.parseInt(State);
					// State 1 leaves only the basic order shown, with the process and completed
					// sections and the line hen2 hidden.
					if(State.equals("1")){
						process.setVisibility(View.GONE);
						wc.setVisibility(View.GONE);
						hen2.setVisibility(View.GONE);
					}
					 // State 90 is the feedback state: it shows the feedback block with name, text
					 // and time, and the rating button, and skips the else branch below.
					 if(State.equals("90")){
					     ll_feedback.setVisibility(View.VISIBLE);
					     wc.setVisibility(View.VISIBLE);
					     hen2.setVisibility(View.VISIBLE);
						tv_name.setText(feedbackman[0]) ;
						tv_feedback.setText("反馈信息:  "+feedback);
						tv_complete_time.setText(feedbackman[1]);
						assess.setVisibility(View.VISIBLE); //如果是反馈状态，显示评论按钮。
					}else{
						//当状态在10到99之间的时候。
						if(state<100&&state>=10){
							process.setVisibility(View.VISIBLE);
							wc.setVisibility(View.GONE);
							hen2.setVisibility(View.VISIBLE);
						}
						//当为待确认的时候，显示确认按钮。
						if(State.equals("99")){
							process.setVisibility(View.VISIBLE);
							deal.setVisibility(View.VISIBLE);
							hen2.setVisibility(View.VISIBLE);
							tv_line.setVisibility(View.VISIBLE);
							tv_deal_time.setText(repairman[1]);
							btn_complete.setVisibility(View.VISIBLE);
						}
						if(State.equals("100")){
							process.setVisibility(View.VISIBLE);
						    deal.setVisibility(View.VISIBLE);
						    wc.setVisibility(View.VISIBLE);
						    hen2.setVisibility(View.VISIBLE);
						    tv_line.setVisibility(View.VISIBLE);
							tv_complete_time.setText(CompleteRepairTime);
							tv_deal_time.setText(repairman[1]);
							assess.setVisibility(View.VISIBLE);
							btn_complete.setVisibility(View.GONE);
						}
					}
					// The rating button is active only when EvaluationType is "10". Any other
					// value grays it out and labels it as already rated, which is the same state
					// case 1 sets after a rating succeeds.
					if(EvaluationType.equals("10")){
						assess.setBackgroundResource(R.drawable.bg_orange);
						assess.setEnabled(true);
					}else{
						assess.setBackgroundResource(R.drawable.popup_borad_gray);
						assess.setEnabled(false);
						assess.setText("已评价");
					}
					
					// Java's split drops trailing empty strings, so an ItemIndex of exactly ";"
					// gives an empty array. The name is set only when ItemIndex is not that value.
					if(!OrderBody.getString("ItemIndex").equals(";")){
						name.setText(repairman[0]);
					}
					  tel.setText(repairtel);
				   	JSONArray IMAGE = OrderBody.getJSONArray("Image");
						if(IMAGE.length()>0){
							Log.i("imgs", IMAGE.length()+"");
							 // The first image always goes into imageView1. imageView2 and
							 // imageView3 are hidden first and shown again only when the count is
							 // exactly 2 or exactly 3.
							 mris = new String[IMAGE.length()];
							for(int i = 0 ;i<IMAGE.length();i++){
								mris[i] = IMAGE.get(i).toString();
								Log.i("imgs", mris[0]);
							}
							Log.i("imgs", mris[0]);
					     	MyApplication.Imageload(mris[0], imageView1, options);
						 	imageView2.setVisibility(View.GONE);
						 	imageView3.setVisibility(View.GONE);
							if(mris.length==2){
							 	imageView2.setVisibility(View.VISIBLE);
							 	MyApplication.Imageload(mris[1], imageView2, options);
							    imageView2.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
								           // Each click opens the pager with the full URL array
								           // and the index of the image tapped: 0, 1 or 2.
								           Intent intent = new Intent(ActivityRepairDetail.this, ImagePagerActivity.class);
								           intent.putExtra("image_urls", mris);
								           intent.putExtra("image_index", 1);
								           intent.putExtra("image_name", "");
								           ActivityRepairDetail.this.startActivity(intent);
									}
								});
							  }
							 if(mris.length==3){
								 	imageView2.setVisibility(View.VISIBLE);
								 	imageView3.setVisibility(View.VISIBLE);
								 	MyApplication.Imageload(mris[1], imageView2, options);
								 	MyApplication.Imageload(mris[2], imageView3, options);
								    imageView2.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
										           Intent intent = new Intent(ActivityRepairDetail.this, ImagePagerActivity.class);
										           intent.putExtra("image_urls", mris);
										           intent.putExtra("image_index", 1);
										           intent.putExtra("image_name", "");
										           ActivityRepairDetail.this.startActivity(intent);
											}
										});
								     imageView3.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
									           Intent intent = new Intent(ActivityRepairDetail.this, ImagePagerActivity.class);
									           intent.putExtra("image_urls", mris);
									           intent.putExtra("image_index", 2);
									           intent.putExtra("image_name", "");
									           ActivityRepairDetail.this.startActivity(intent);
										}
									});
							 }
							 imageView1.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
								           Intent intent = new Intent(ActivityRepairDetail.this, ImagePagerActivity.class);
								           intent.putExtra("image_urls", mris);
								           intent.putExtra("image_index", 0);
								           intent.putExtra("image_name", "");
								           ActivityRepairDetail.this.startActivity(intent);
									}
								});

						}
						}
				break;
			// Case 1 is the rating reply. On success it shows a hint dialog and disables the
			// rating button so the order cannot be rated twice from this screen.
			case 1:
				Log.i("评价", msg.obj.toString());
				
				if (result) {
					msgDialog = createMsgDialog(ActivityRepairDetail.this, getResources()
							.getString(R.string.hints), "评价成功", "0", null, null);
					msgDialog.show();
					assess.setBackgroundResource(R.drawable.popup_borad_gray);
					assess.setEnabled(false);
					assess.setText("已评价");
					
				}
				break;
			/**
			 * 用户点击完成
			 */
			case 2:
				// Case 2 is the completion reply. ResultData carries the completion time, and the
				// views are switched to the same layout the detail reply uses for State 100.
				Log.i(TAG, "用户完成订单"+msg.obj.toString());
				if(result){
					JSONObject js1 = new JSONObject(msg.obj.toString());
					String completeTime = js1.getString("ResultData");
					showLongToast("已完成");
					process.setVisibility(View.VISIBLE);
					deal.setVisibility(View.VISIBLE);
					wc.setVisibility(View.VISIBLE);
					hen2.setVisibility(View.VISIBLE);
				    tv_line.setVisibility(View.VISIBLE);
					tv_complete_time.setText(completeTime);
					assess.setVisibility(View.VISIBLE);
					btn_complete.setVisibility(View.GONE);
				}
				break;
			}
		} catch (Exception e) {
			Intent service = new Intent(ActivityRepairDetail.this, ErrorMessageService.class);
			 ActivityRepairDetail.this.startService(service);
		}

	};
};

@Override
public void initUI() {
	try {
		// One listener handles the back area, the rating button and the confirm button, and tells
		// them apart by view id.
		back.setOnClickListener(listener);
		title.setText("报修详情");
		assess = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "assess"));
		assess.setOnClickListener(listener);
		btn_complete.setOnClickListener(listener);
		re_time = (TextView)findViewById(R.id.re_time);
		name = (TextView)findViewById(R.id.name);
		tel = (TextView)findViewById(R.id.tel);
		orderno = (TextView)findViewById(R.id.orderno);
		hen2 = (TextView)findViewById(R.id.hen2);
		 process = (LinearLayout)findViewById(R.id.process);
		 deal = (LinearLayout)findViewById(R.id.ll_isdeal);
		 wc = (LinearLayout)findViewById(R.id.wc);
		 process.setVisibility(View.GONE);
		 deal.setVisibility(View.GONE);
		 wc.setVisibility(View.GONE);
		 imageView1 = (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "imageView1"));
		  imageView2 = (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "imageView2"));
		  imageView3 = (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "imageView3"));
		  // While loading, the image shows chat_image_normal. For an empty URI or a failed load it
		  // shows zw. Images are cached in memory and on disk, scaled with EXACTLY_STRETCHED, and
		  // loading starts after a 100 ms delay.
		  options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chat_image_normal) // resource
				// or
				// drawable
				.showImageForEmptyUri(R.drawable.zw) // resource or drawable
				.showImageOnFail(R.drawable.zw) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100)
				.build();
	} catch (Exception e) {
		Intent service = new Intent(ActivityRepairDetail.this, ErrorMessageService.class);
		 ActivityRepairDetail.this.startService(service);
	}
}
/**
 * 点击监听器
 */
OnClickListener listener =  new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.lin_left:
				onBackPressed();
				break;
			case R.id.btn_complete:
				// Sent with code 2, so the reply is handled by case 2 of the handler, which
				// reveals the completed section.
				finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/Repair/UpdateRepairOrder", new String[]{ "OwnerID=" + MyApplication.user.getOwnerId() ,"OrderID=" + orderid});
				break;
			case R.id.assess:
				// A new rating dialog is built on each click. content is not reset, so a choice
				// from an earlier dialog still counts.
				creContentDialog(orderid).show();
				break;
			}
		} catch (Exception e) {
			
		}
	}
	
};
/**
 * Set in initData before any request can be sent, and read by the listener and by
 * creContentDialog.
 */
private String orderid;
/**
 * Builds the rating dialog. The radio choice writes "9", "5" or "1" into the activity field
 * content, and "-1" means no choice yet. Confirming sends that value as Type.
 */
private Dialog creContentDialog(final String orderid) {
	LinearLayout layout = null;
	LayoutInflater inflater = LayoutInflater.from(ActivityRepairDetail.this);
	final View v = inflater.inflate(R.layout.dialog_houseservice_content, null);
	layout = (LinearLayout) v.findViewById(R.id.dialog_view);
	LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
	LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
	RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
	TextView tv_good = (TextView) v.findViewById(R.id.tv_good);
	TextView tv_normal = (TextView) v.findViewById(R.id.tv_normal);
	TextView tv_bad = (TextView) v.findViewById(R.id.tv_bad);
	tv_good.setText("非常好");
	tv_normal.setText("好");
	tv_bad.setText("一般");
	// This local dialog hides the msgDialog field. It is not cancelable, so only the yes or no
	// button closes it.
	final Dialog msgDialog = new Dialog(ActivityRepairDetail.this, R.style.loading_dialog);
	msgDialog.setCancelable(false);
	msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	// 监听RadioGroup的变化
    radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 // 获取变更后的选中项
            RadioButton radiobutton = (RadioButton)v.findViewById(checkedId);  
            // The mapping is rb_perfect to "9", rb_commont to "5" and rb_bad to "1". Any other
            // checked id leaves content unchanged.
            if(radiobutton.getId() == R.id.rb_perfect){
            	content ="9";
            }else if(radiobutton.getId() == R.id.rb_commont){
            	content = "5";
            }else if(radiobutton.getId() == R.id.rb_bad){
            	content = "1";
            }
		}
	
	});
	    	
	btn_yes.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// While content is still "-1", confirming only shows a toast, the request is not sent
			// and the dialog stays open.
			if(content.equals("-1")){
				showShortToast("请选择评论");
			}else{
				// Sent with code 1, so the handler's case 1 updates the rating button on success.
				// The dialog closes right away, without waiting for the reply.
				finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Repair/PL",
					new String[] { "OwnerID=" + MyApplication.user.getUserID() ,"OrderID=" + orderid, "Type=" + content});
				msgDialog.dismiss();
			}
		}
	});

	btn_no.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			msgDialog.dismiss();
		}
	});
	return msgDialog;
}
/**
 * Sets result code 1 for the calling activity before closing this screen.
 */
@Override
public void onBackPressed() {
	super.onBackPressed();
	setResult(1);
	finish();
}
}
