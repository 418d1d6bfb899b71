/*
 * Collects the install address, contact and appointment window for a broadband order and submits
 * it. On start it fetches the user's default delivery address. If none exists, it builds one from
 * the user profile, adds it, marks it default and shows it. A bottom time-picker popup fills
 * tv_time and the chosen date and hours, and the confirm button posts the order; a successful
 * reply opens BroadbandChoosePay with the returned order id. All replies arrive on one Handler and
 * are told apart by msg.what.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.delivery.activity.DeliveryAddressChooseActivity;
import com.telterel.jindun.newdistrict.delivery.bean.DeliveryAddressBean;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandOrderModel;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import util.PickerView;

public class BroadbandAddress extends MyBaseActivity{

	private final String TAG="BroadbandAddress";
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.title_title)
	private TextView  title;
	/**
	 * chooseDate, chooseTime1, chooseTime2 and chooseWeek are set only when the popup's confirm
	 * passes its hour check; they feed both tv_time and the order.
	 */
	private String chooseDate;
	private String chooseTime1;
	private String chooseTime2;
	private String chooseWeek;
	/**
	 * dataString holds the selectable dates and dataString1 the start hours; dataString2 is a
	 * separate copy of the same hours for the end picker.
	 */
	private ArrayList<String> dataString=new ArrayList<String>();
	private ArrayList<String> dataString1=new ArrayList<String>();
	private ArrayList<String> dataString2=new ArrayList<String>();
	@ViewInject(id=R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id=R.id.et_link_man)
	private EditText et_link_man;
	@ViewInject(id=R.id.et_link_tel)
	private EditText et_link_tel;
	@ViewInject(id=R.id.et_address)
	private EditText et_address;
	private String chooseName;
	private String chooseTel;
	private String chooseAddress;
	@ViewInject(id=R.id.btn_confirm)
	private Button btn_confirm;
	public Dialog progressDialog;
	/**
	 * Static handle to the running activity, set in initData; the Handler, popup and click
	 * listener use it as the Context for dialogs and background dimming.
	 */
	private static BroadbandAddress instants;
	private Dialog msgDialog;
	/**
	 * These extras come from the launching Intent and go unchanged into the order model.
	 */
	private String companyId;
	private String itemId;
	private String itemName;
	private String isBindModern;
	private String ATM;
	private String giveTel;
	/**
	 * Id of the address the order is tied to. It is set from the default-address reply or the
	 * newly added address, and stays null until one of them succeeds.
	 */
	private String defaultAddressId;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_address, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("报装地址");
			popupWindow=new TimePopupWindow(this);
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			tv_time.setOnClickListener(listener);
			
			et_link_man.setOnClickListener(listener);
			et_link_tel.setOnClickListener(listener);
			et_address.setOnClickListener(listener);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try{
			// Created once here and shown again before each later request; Handler cases 0 and 3
			// close it.
			progressDialog=createLoadingDialog(this, "loading");
			instants=this;
			Intent intent=getIntent();
			companyId=intent.getStringExtra("companyId");
			itemId=intent.getStringExtra("itemId");
			itemName=intent.getStringExtra("itemName");
			isBindModern=intent.getStringExtra("isBindModern");
			ATM=intent.getStringExtra("ATM");
			giveTel=intent.getStringExtra("giveTel");
			//获取时间数据
			dataString=Commons.getDate();
			dataString1=Commons.getHour(this);
			dataString2.addAll(dataString1);
			
			Time t=new Time();
			t.setToNow();
			// hour is the current hour, 0 to 23; the popup uses it to preselect the start time
			// that follows the current hour.
			hour=t.hour;
			//获取默认收货地址
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Shippingaddress/GetUserDefaultAddres", new String[]{"UserID="+MyApplication.user.getUserID()});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the chosen time window, the passed-through extras and defaultAddressId into a
	 * BroadbandOrderModel. It posts them with code 3, with the house and user ids in the query
	 * string, so the reply lands in case 3.
	 */
	private void confirmOrder(){
		progressDialog.show();
		BroadbandOrderModel order=new BroadbandOrderModel("",chooseDate, chooseTime1, 
				chooseTime2, companyId, "2", itemId, itemName, defaultAddressId, isBindModern, 
				ATM, giveTel);
		String reString=gson.toJson(order);
		Log.i("reString",reString);
		AjaxParams params=new AjaxParams();
		params.put("Content-Type", "application/json");
		params.put("User-Agent", "Fiddler");
		params.put("",reString);
		
		finalUitl.postResponse(handler, 3, "http://203.0.113.10:8300/api/BroadbandServices/SaveBroadbandOrder"+"?HouseID="+MyApplication.user.getHouseID()+"&UserID="+MyApplication.user.getUserID(), params);
	}
	
	/**
	 * Routes every network reply. msg.what picks the step (0 default address, 1 address added, 2
	 * default set, 3 order saved), and msg.obj holds the JSON text; its Result flag and
	 * ErrorMessage are read up front for all cases.
	 */
	private  Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				// arg1 of 1 marks a failed request: the loading dialog is closed and a
				// network-failure hint is shown.
				if(msg.arg1==1){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog=createMsgDialog(instants, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				boolean result=new JSONObject(msg.obj.toString()).getBoolean("Result");
				String errorMessage=new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch(msg.what){
				
					case 0:{
						Log.i(TAG,"默认收货地址："+msg.obj.toString());
						// With a default address, the three fields show its name, mobile and full
						// address (province, city, area and street joined with no separators). Its
						// autoid becomes the order's address id.
						if(result){
							DeliveryAddressBean deliverybean=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),new TypeToken<DeliveryAddressBean>(){}.getType());
							et_link_man.setText(deliverybean.getName());
							et_link_tel.setText(deliverybean.getMobile());
							et_address.setText(deliverybean.getProvincename()+deliverybean.getCityname()+deliverybean.getAreaname()+deliverybean.getAddress());
							defaultAddressId=deliverybean.getAutoid();
						}else{
							//设置默认收货址
							DeliveryAddressBean adddeliverybean=new DeliveryAddressBean();
							adddeliverybean.setAutoid("");
							adddeliverybean.setName(MyApplication.user.getName());
							adddeliverybean.setMobile(MyApplication.user.getLoginTel());
							adddeliverybean.setCode("000000");
							adddeliverybean.setProvinceid(MyApplication.user.getProvince());
							adddeliverybean.setProvincename(MyApplication.user.getProvinceName());
							adddeliverybean.setCityid(MyApplication.user.getCity());
							adddeliverybean.setCityname(MyApplication.user.getCityName());
							adddeliverybean.setAreaid(MyApplication.user.getAreaID());
							adddeliverybean.setAreaname(MyApplication.user.getAreaName());
							adddeliverybean.setIsdefault("");
							adddeliverybean.setUserid(MyApplication.user.getUserID());
							adddeliverybean.setState("1");
							adddeliverybean.setAddress(MyApplication.user.getCommunityName()+MyApplication.user.getBuildingName()+MyApplication.user.getHouseName());
							String reString=gson.toJson(adddeliverybean);
							Log.i("restring",reString);
							AjaxParams params=new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("",reString);
							
							finalUitl.postResponse(handler, 1, "http://203.0.113.10:8300/api/Shippingaddress/Add", params);
						
						}
						// The dialog closes here even while the add chain is still running,
						// because cases 1 and 2 never touch it.
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
						
						break;
					case 1:{
						Log.i(TAG,"新增收货地址:"+msg.obj.toString());
						if(result){
							// The add reply's ResultData is the new address id; it is stored, then
							// sent with code 2 to make that address the default.
							defaultAddressId=new JSONObject(msg.obj.toString()).getString("ResultData");
							finalUitl.getResponse(handler, 2, 
									"http://203.0.113.10:8300/api/Shippingaddress/UpdateDefaultAddress",
									new String[]{"autoid="+defaultAddressId,"userid="+MyApplication.user.getUserID()});
						}else{
							Log.w(TAG, "新增收货地址错误:"+errorMessage);
						}
					}
						break;
					case 2:{
						Log.i(TAG, "设置为默认收货地址"+msg.obj.toString());
						// On success the fields are filled from the same profile values used to
						// build the address in case 0, not from the server reply.
						if(result){
							et_link_man.setText(MyApplication.user.getName());
							et_link_tel.setText(MyApplication.user.getLoginTel());
							String addresss=MyApplication.user.getProvinceName()+
									MyApplication.user.getCityName()+
									MyApplication.user.getAreaName()+
									MyApplication.user.getCommunityName()+
									MyApplication.user.getBuildingName()+
									MyApplication.user.getHouseName();
							et_address.setText(addresss);
						}else{
							Log.w(TAG, "设置为默认收货地址错误:"+errorMessage);
						}
					}
					
						break;
					case 3:
						Log.i(TAG,"确认下单"+msg.obj.toString());
						if(result){
							showShortToast("下单成功");
							Intent intent=new Intent(BroadbandAddress.this, BroadbandChoosePay.class);
							
							// The save reply's ResultData is the order id that the payment screen
							// receives.
							String  orderId=new JSONObject(msg.obj.toString()).getString("ResultData");
							intent.putExtra("orderId", orderId);
							startActivity(intent);
						}else{	
							showShortToast("下单失败");
						}
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						break;
					default:break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Bottom popup with three PickerViews for date, start hour and end hour; each pick updates its
	 * preview label. Confirm copies the labels into the activity's choose fields and tv_time. The
	 * constructor reads dataString, dataString1, dataString2 and hour, so they must be filled
	 * before it is built; any exception during setup is swallowed.
	 */
	public class TimePopupWindow extends PopupWindow{
		PickerView date;
		PickerView time1;
		PickerView time2;
		private View vPopWindow;
		TextView tv_back;
		TextView tv_date;
		TextView tv_week;
		TextView tv_time1;
		TextView tv_time2;
		TextView tv_confirm;
		public TimePopupWindow(final Activity context) {
			super(context);
			try{
			 LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 vPopWindow=inflater.inflate(R.layout.popup_time_picker, null);
		     date=(PickerView)vPopWindow.findViewById(R.id.picker_date);
		     time1=(PickerView)vPopWindow.findViewById(R.id.picker_time1);
		     time2=(PickerView)vPopWindow.findViewById(R.id.picker_time2);
		     
		     tv_back=(TextView)vPopWindow.findViewById(R.id.tv_back);
		     tv_date=(TextView)vPopWindow.findViewById(R.id.tv_date);
		     tv_week=(TextView)vPopWindow.findViewById(R.id.tv_week);
		     tv_time1=(TextView)vPopWindow.findViewById(R.id.tv_time1);
		     tv_time2=(TextView)vPopWindow.findViewById(R.id.tv_time2);
		     tv_confirm=(TextView)vPopWindow.findViewById(R.id.tv_confirm);
		     
		     tv_date.setText(dataString.get(0));
		     tv_week.setText(Commons.getWeek(dataString.get(0)));
		     // The start time preselects the hour after now. At 14 it takes the entry at index 15
		     // of dataString1; at 23 it wraps to the first entry, which the picker selects by the
		     // text 00:00.
		     if(hour==23){
		    	 tv_time1.setText(dataString1.get(0));
		     }else{
		    	 tv_time1.setText(dataString1.get(hour+1));
		     }
		     
		     // The end time always starts at 22:00, in both the label and the picker.
		     tv_time2.setText("22:00");
			 date.setData(dataString);
			 date.setSelected(0);
			 time1.setData(dataString1);
			 if(hour==23){
				 time1.setSelected("00:00");
			     }else{
			    	 time1.setSelected(hour+1);
			     }
			 time2.setData(dataString2);
			 time2.setSelected("22:00");
			 date.setOnSelectListener(new PickerView.onSelectListener() {
			 public void onSelect(String text) {
				 tv_date.setText(text);
				 tv_week.setText(Commons.getWeek(text));
				 }
			 });
			 
			 time1.setOnSelectListener(new PickerView.onSelectListener() {
			 public void onSelect(String text) {
			        tv_time1.setText(text);
			 }
			 });
			 time2.setOnSelectListener(new PickerView.onSelectListener() {
			 public void onSelect(String text) {
				 tv_time2.setText(text);
			 }
			});
			 
			this.setContentView(vPopWindow);
			
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
  
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  
			this.setFocusable(true);
  
			this.setAnimationStyle(R.style.AnimBottom);
  
			// A fully transparent window background lets the dimmed activity show around the popup
			// content.
			ColorDrawable dw = new ColorDrawable(0x00000000);
  
			this.setBackgroundDrawable(dw);
			
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			// 点击弹窗内容区域以上的部分时关闭弹窗
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					  
					// Touches above the top of pop_layout fall on the popup's transparent upper
					// area, and a press there closes it and restores full activity opacity.
					// Returning true consumes every touch on the root view.
					int height = vPopWindow.findViewById(R.id.pop_layout).getTop();
	  
					int y=(int) event.getY();
	  
					if(event.getAction()==MotionEvent.ACTION_DOWN){
	  
						if(y<height){
		  
							popupWindow.dismiss();
							Commons.backgroundAlpha(1, instants);
						}				
					}				
					return true;
				}
			});
			tv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					Commons.backgroundAlpha(1, instants);
				}
			});
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the first two characters are compared, as hours. A start of 15:00 with
					// an end of 22:00 passes; an end hour equal to or before the start hour, such
					// as 22:00 to 22:00, is rejected with a hint and the popup stays open.
					if(Integer.parseInt(tv_time2.getText().toString().substring(0, 2))<=Integer.parseInt(tv_time1.getText().toString().substring(0, 2))){
						msgDialog=createMsgDialog(instants, getResources().getString(R.string.hints), "结束时间小于开始时间", "0", null, null);
						msgDialog.show();
					}else{
						chooseDate=tv_date.getText().toString();
						chooseTime1=tv_time1.getText().toString();
						chooseWeek=tv_week.getText().toString();
						chooseTime2=tv_time2.getText().toString();
						// tv_time then reads as date, weekday and range, such as the date, its
						// weekday and 15:00-22:00; the confirm button checks that this text is
						// non-empty.
						tv_time.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
						popupWindow.dismiss();
						Commons.backgroundAlpha(1, instants);			
					}
				}
			});
			}catch(Exception e){}
	}
	}
	private int hour;
	private TimePopupWindow popupWindow;
	/**
	 * Shared click handler for back, the time field, the three address fields and the confirm
	 * button. All three address fields open the same address chooser with request code 0.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent chooseAddress=new Intent(instants,DeliveryAddressChooseActivity.class);
			switch(v.getId()){
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_time:
					// Shows the popup at the bottom of setlayout and dims the activity to 0.6
					// alpha; every dismiss path sets the alpha back to 1.
					popupWindow.showAtLocation((View) instants.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
					Commons.backgroundAlpha(0.6f, instants);
					break;
				case R.id.et_link_man:
					startActivityForResult(chooseAddress, 0);
					break;
				case R.id.et_link_tel:
					startActivityForResult(chooseAddress, 0);
					break;
				case R.id.et_address:
					startActivityForResult(chooseAddress, 0);
					break;
				case R.id.btn_confirm:
					// An empty tv_time means the popup was never confirmed, so no order is sent.
					if(tv_time.getText().toString().equals("")){
						msgDialog=createMsgDialog(instants, getResources().getString(R.string.hints), "请选择预约时间", "0", null, null);
						msgDialog.show();
					}
					else{
						confirmOrder();
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the chooser with code 0 re-fetches the default address whatever the
		// result code, so the fields show the default the user left there.
		switch(requestCode){
			case 0:
				try{
					progressDialog.show();
					finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Shippingaddress/GetUserDefaultAddres", new String[]{"UserID="+MyApplication.user.getUserID()});
					
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
		}
	}
}
