/*
 * Builds a quick-repair order form and submits it to the server. On start it loads the user's
 * repair template, whose result fills repairModel and body. The user can attach up to three
 * photos, pick an appointment window and optionally a service worker. Submitting with photos goes
 * through handler1, which fetches server image names, rotates and saves each photo into the Bimp
 * lists, and then posts the order; without photos the button handler posts directly. handler2 then
 * takes the new order ID and assigns the worker, finishing on success. The photo slots share
 * state: `number` holds the chosen paths in slot order, `s` marks filled slots, and `i` records
 * the slot last tapped.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.exampleRepair.Service.ServiceAddImage;
import com.telterel.jindun.exampleRepair.bean.OrderBody;
import com.telterel.jindun.newdistrict.adapter.SeparateGridViewAdapter;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;
import com.telterel.jindun.otoservices.houserepair.bean.OtoRepairModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Bimp;
import util.ErrorMessageService;
import util.FileUtils;
import util.MResource;
import util.PickerView;
import util.PickerView.onSelectListener;
import util.common.Constants;

/**
 * Both the photo path and the photo-less path build the same OtoRepairModel from the form fields,
 * the loaded template and the intent extras, and both post it to the same endpoint with handler2
 * as receiver.
 */
public class HouseAddRepairActivity extends MyBaseActivity{
	@ViewInject(id=R.id.lin_left)private LinearLayout back;
	@ViewInject(id=R.id.title_title)private TextView titles;
	@ViewInject(id=R.id.lin_right)private TextView right;
	@ViewInject(id = R.id.ll_choose_master)private LinearLayout chooseMaster;
	@ViewInject(id = R.id.tv_chooseTime)private TextView tv_chooseTime; // 预约时间
	@ViewInject(id = R.id.tv_master_name)private TextView mastername; // 维修人员姓名
	@ViewInject(id = R.id.btn_repair)private Button btn_repair; // 提交
	@ViewInject(id = R.id.tv_select)private TextView tv_select;
	@ViewInject(id=R.id.tv_cancel)private TextView cancel;
	@ViewInject(id=R.id.ll_select)private LinearLayout ll_select;

	SeparateGridViewAdapter<MoreGoodSortBean> adapter;
	/**
	 * Set to the current instance in initUI and not cleared in onDestroy.
	 */
	public static HouseAddRepairActivity addRepair;

	/**
	 * Slot last tapped, 1 to 3; onActivityResult and OnCancelDialogClick read it to know which
	 * ImageView to fill or clear.
	 */
	int i = 0;// 判断是那张图片
	/**
	 * Slot k holds "0" while empty and the string of k once filled ("1", "2", "3"); each ImageView
	 * click handler compares against that value to choose between adding and deleting.
	 */
	String[] s = new String[3];// 存放添加图片的状态，判断图片增加减少的个数
	/**
	 * Filled by handler1 from the even positions of the GetImageNames result; imgname below takes
	 * the odd positions.
	 */
	ArrayList<String> imglist = new ArrayList<String>();
	ArrayList<String> imgname = new ArrayList<String>();
	/**
	 * Local file paths of the attached photos in display order; its size is the ImageCount
	 * requested, and handler1 only proceeds when the server returns exactly that many names.
	 */
	ArrayList<String> number = new ArrayList<String>();
	int start = 0;

	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;

	public String[] imageid; // 读取上传图片服务器需要返回的名字,相当于文件ID
	/**
	 * An empty value means no worker is chosen; handler2 sends "0" in that case.
	 */
	String masterID = ""; // 维修人员编号
	String companyID = ""; // 公司编号
	String sortTypeID = "";// 服务分类
	private Dialog msgDialog;
	private ProgressDialog dialog;
	EditText xiaoqu;
	EditText name;
	EditText tel;
	EditText message;
	Spinner spinner1;
	Spinner spinner2;
	Spinner spinner3;
	OrderBody body;
	OtoRepairModel repairModel;
	/**
	 * These four are written only by the time picker's confirm handler, after the start and end
	 * hours pass its check.
	 */
	String chooseDate;
	String chooseWeek;
	String chooseTime1;
	String chooseTime2;	
	HashMap<String, Integer> map;
	ArrayList<Map<String, Integer>> maps;
	ArrayList<String> dataString;
	ArrayList<String> dataString1;
	ArrayList<String> dataString2;
	private boolean isCancel=false;

	private File file;
	/**
	 * Hour of day (0 to 23) captured in initData; TimePopupWindow uses it to preselect the next
	 * hour as the start time.
	 */
	int hour;
	TimePopupWindow popupWindow;
	
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	public static final int RESULT_LOAD_IMAGE = 2;
	
	@Override
	public View setContentView() {
		
		return LayoutInflater.from(this).inflate(R.layout.activity_house_add_repair, null);
	}

	@Override
	public void initData() {
		try {
			
		// All three photo slots start empty.
		s[0] = "0";
		s[1] = "0";
		s[2] = "0";
		
		// The reply arrives asynchronously in handler, case 0, which is the only place repairModel
		// and body are set.
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/O2OService/GetRepairModule", new String[]{"OwnerID="+MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID()});
		
		maps = new ArrayList<Map<String, Integer>>();
		dataString = new ArrayList<String>();
		// The pattern ends with a space, so every date string carries a trailing space; these
		// strings go to the date picker and to Commons.getWeek.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String today = formatter.format(curDate);
		
		// Index 0 is today, which TimePopupWindow preselects.
		dataString.add(today);
		
		// Adds 365 more days, so the list holds 366 entries from today through today plus 365;
		// each pass starts a fresh calendar from the current time and moves it forward i days.
		for (int i = 1; i < 366; i++) {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, i);// 把日期往后推 i 天
			date = calendar.getTime();
			String dateText = formatter.format(date);
			dataString.add(dateText);
		}

		dataString1 = new ArrayList<String>();
		dataString2 = new ArrayList<String>();
		// TimePopupWindow indexes this list by hour+1, and its confirm handler parses the first
		// two characters of a chosen entry as an hour, so the entries are expected to start with a
		// two-digit hour.
		String[] timearray = getResources().getStringArray(R.array.deliverytime);
		for (int i = 0; i < timearray.length; i++) {
			dataString1.add(timearray[i]);
		}
		// A separate list with the same entries feeds the end-time picker, so the two pickers
		// don't share one list object.
		dataString2.addAll(dataString1);

		Time t = new Time();
		t.setToNow();
		hour = t.hour;
		
		//接收分类菜单传的值
		Intent intent = getIntent();
		// Values from the category menu; itemId, itemName, itemPrice and the company ID go into
		// every order built at submit, and the company ID and typeid also go to the worker picker.
		sortTypeID = intent.getStringExtra("typeid");
		tv_select.setText(intent.getStringExtra("sort"));
		itemId = intent.getStringExtra("itemId");
		itemName = intent.getStringExtra("itemName");
		itemPrice = intent.getStringExtra("itemPrice");
		goodCompanyId = intent.getStringExtra("CompanyId");
		
		} catch (Exception e) {
			// Any failure during setup starts ErrorMessageService; the activity keeps whatever
			// state was set before the exception.
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initUI() {
		try {
			addRepair = this;
			
			titles.setText("编辑快修单");
		   
			name = (EditText) findViewById(R.id.name);
			tel = (EditText) findViewById(R.id.tel);
			xiaoqu = (EditText) findViewById(R.id.xiaoqu);
			
			// MResource.getIdByName resolves the view ID from its resource name at runtime instead
			// of using a generated R constant.
			message = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "message"));

			imageView1 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "imageView1"));

			imageView2 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "imageView2"));

			imageView3 = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "imageView3"));

			// Built once; its constructor reads dataString, dataString1 and hour, so it relies on
			// initData having filled them before this line runs.
			popupWindow = new TimePopupWindow(HouseAddRepairActivity.this);// 时间

			
			btn_repair.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Public users are asked to add a community instead of submitting; the "yes"
					// button opens ChangeCommunityActivity.
					if(MyApplication.user.getUserType().equals(Commons.PublicUserID))
					{
						msgDialog = createMsgDialog(HouseAddRepairActivity.this, "温馨提示",
								getResources().getString(R.string.public_tips), "1", "添加", new OnClickListener() {

									@Override
									public void onClick(View v) {

										switch (v.getId()) {
										case R.id.btn_yes:
											//添加小区
											startActivity(new Intent(
													HouseAddRepairActivity.this,
													ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto", "1"));
											msgDialog.dismiss();
											break;
										case R.id.btn_no:
											msgDialog.dismiss();
											break;
										}
									}
								});
						msgDialog.show();
					}else{
					// Validation runs in order: description first, then appointment time; the
					// first missing one shows a dialog and stops the submit.
					if (message.getText().toString().equals("")) {
						msgDialog = createMsgDialog(HouseAddRepairActivity.this,
								getResources().getString(R.string.hints), "请填写修理内容", "0",
								null, null);
						msgDialog.show();
					}
					
					else if (tv_chooseTime.getText().equals("")) {
						msgDialog = createMsgDialog(HouseAddRepairActivity.this,
								getResources().getString(R.string.hints), "请选择预约时间", "0",
								null, null);
						msgDialog.show();
					} else {
						
						// With photos attached, the submit continues in handler1 once the server
						// has returned one path and name per photo; TypeID=1 is sent as is.
						if (number.size() != 0) {
							finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Image/GetImageNames", new String[]{"TypeID=1","ImageCount="+number.size()});
						}
						else {
							// If the template reply has not arrived yet, the tap does nothing.
							if (body == null || repairModel == null) {
								return;
							}
							OrderBody orbody = new OrderBody();
							// Without photos the order body still carries a three-element image
							// array, each element empty.
							String[] img=new String[3];
							img[0]="";
							img[1]="";
							img[2]="";
							orbody.setImage(img);
							orbody.setDescription(body.getDescription());
							orbody.setItemID(body.getItemID());
							orbody.setItemIndex(body.getItemIndex());
							orbody.setItemName(body.getItemName());
							repairModel.setOrderBody(orbody);
							
							// Positional constructor arguments: item price, name and ID from the
							// intent, then the template's order fields, the chosen time window,
							// category, description, first image, form contact fields, the address
							// with all spaces removed, the rebuilt order body, the worker ID and
							// the company ID.
							OtoRepairModel repa = new OtoRepairModel(itemPrice,itemName,itemId,
									repairModel.getOrderID(), repairModel.getOrderNO(), 
									repairModel.getState(), chooseDate, chooseTime1, chooseTime2, tv_select.getText().toString(),
									message.getText().toString(), img[0], repairModel.getBillUserName(), name.getText().toString(),
									tel.getText().toString(), xiaoqu.getText().toString().replaceAll(" ", ""), 
									repairModel.getOrderBody(), masterID,goodCompanyId);
							String reString = gson.toJson(repa);
							Log.i("reString",reString);
							AjaxParams params = new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("", reString);
							// The server's reply goes to handler2, case 0, which reads the new
							// order ID from it.
							finalUitl.postResponse(handler2, "http://203.0.113.10:8300/api/O2OService/SaveRepairOrderByHouseID?HouseID="+MyApplication.user.getHouseID()+"&UserID="+MyApplication.user.getUserID(), params);
						}
					}
				   }
				}
			});
			

			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(HouseAddRepairActivity.this, v);

					// An empty slot opens the photo-source popup; a filled slot asks to delete its
					// photo.
					if (!s[0].equals("1")) {

						showPopupWindow();
						// i is set right after showing the popup, which is still before any photo
						// result can come back through onActivityResult.
						i = 1;
					} else {
						i = 1;
						msgDialog = createMsgDialog(HouseAddRepairActivity.this, "删除图片",
								"是否删除此图片", "1", "删除",	new OnCancelDialogClick());
						msgDialog.show();
					}
				}
			});

			imageView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(HouseAddRepairActivity.this, v);

					// Slot 2 counts as filled only when s[1] is "2", the value onActivityResult
					// writes for it.
					if (!s[1].equals("2")) {
						showPopupWindow();
						i = 2;
					} else {
						i = 2;
						msgDialog = createMsgDialog(HouseAddRepairActivity.this, "删除图片",
								"是否删除此图片", "1", "删除",	new OnCancelDialogClick());
						msgDialog.show();
					}
				}
			});

			imageView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(HouseAddRepairActivity.this, v);

					// Slot 3 counts as filled only when s[2] is "3".
					if (!s[2].equals("3")) {
						showPopupWindow();
						i = 3;
					} else {
						i = 3;
						msgDialog = createMsgDialog(HouseAddRepairActivity.this, "删除图片",
								"是否删除此图片", "1", "删除",	new OnCancelDialogClick());
						msgDialog.show();
					}
				}
			});

			// back, time, worker and cancel-worker clicks all go through the shared listener,
			// which switches on the view ID.
			back.setOnClickListener(listener);
			tv_chooseTime.setOnClickListener(listener);
			chooseMaster.setOnClickListener(listener);
			cancel.setOnClickListener(listener);

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	// 提示服务器状态
	public void ondialog(final String msgsser) {
		try {
			// Shows a one-button alert with the given server message.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(msgsser);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
						}
					});
			builder.create().show();
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Receives the GetRepairModule reply and only acts when its Result flag is true.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Gson gson = new Gson();
					
					try 
					{
						
						
						boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
						if(result)
						{
							// ResultData is read here as a string, so it has to be a JSON object
							// for the OtoRepairModel parse below.
							String resultData =  new JSONObject(msg.obj.toString()).getString("ResultData");
							
							Log.i("ResultData", resultData);
							
							repairModel = gson.fromJson(resultData, new TypeToken<OtoRepairModel>(){}.getType());
							
							String linkName = repairModel.getLinkUserName();
							String linkTel = repairModel.getLinkTel();
							String address = repairModel.getAddress();
							
							String houseName = MyApplication.user.getHouseName();
							String buildingName = MyApplication.user.getBuildingName();
							String communityName = MyApplication.user.getCommunityName();
							
							// The address is prefilled only when all three parts are present.
							// Example: community "A", building "B", house "101" gives "A B101",
							// which the submit turns into "AB101" by removing spaces.
							if (houseName!=null&&buildingName!=null&&communityName!=null) 
							{
								xiaoqu.setText(communityName+" "+buildingName+houseName);
							}
							name.setText(MyApplication.user.getName());
							tel.setText(MyApplication.user.getLoginTel());
							
							
							// OrderBody is parsed separately from the raw JSON; its description
							// and item fields are copied into the body of every submitted order.
							String orderJson = new JSONObject(msg.obj.toString()).getJSONObject("ResultData").getString("OrderBody");
							
							
							body = gson.fromJson(orderJson,  new TypeToken<OrderBody>(){}.getType());
						}
						} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						Intent intent = new Intent(HouseAddRepairActivity.this, ErrorMessageService.class);
						startService(intent);
					} 
				break;
			}
		}
	};

	/**
	 * Static popup fields are shared by all instances and reassigned on each showPopupWindow()
	 * call.
	 */
	public static PopupWindow popWindow;
	private static Button btn_popup_photograph;
	private static Button btn_popup_photo, cencelLeft;
	private static LinearLayout btn_popup_cancel;
	private static View vPopWindow;
	private Bitmap mBitmap;
	
	/**
	 * Set from the "CompanyId" extra; passed to the worker picker and into the submitted order.
	 */
	String goodCompanyId;
	private String itemId;
	private String itemName;
	private String itemPrice;

	/**
	 * Receives the GetImageNames reply, prepares the photos, and then posts the order.
	 */
	private Handler handler1 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			

			try {
				switch (msg.what) {
				case 0:
					
					
					boolean result = new JSONObject(msg.obj.toString()).getBoolean(
							"Result");
					if(result)
					{  
						JSONObject resultJson = new JSONObject(msg.obj.toString());
						String resultData = resultJson.getString("ResultData");
						// The array alternates path and name: positions 0, 2 and 4 go to imglist
						// and positions 1, 3 and 5 go to imgname. Example: two photos give [p0,
						// n0, p1, n1], so imglist is [p0, p1] and imgname is [n0, n1].
						JSONArray array = resultJson.getJSONArray("ResultData");
						Log.i("array", array.length()+"");
						// Clearing these first keeps a repeated submit from adding to the results
						// of an earlier attempt.
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();
						for (int i = 0; i < array.length(); i++) {
							String item = (String) array.get(i);
							//图片路径
							if (i==0|i==2|i==4) {
								imglist.add(item)	;
							}
							//图片名字
							if (i==1|i==3|i==5) {
								imgname.add(item);
								
							}
						}
						
						Log.i("pic", number.size()+"");
						Log.i("pic", Bimp.bmp.size()+"");
						// Continues only when the server returned one name per attached photo.
						if (imgname.size()==number.size()) {
							for (int j = 0; j < imgname.size(); j++) {
								// ondegree reads the degree field instead of taking the angle as
								// an argument, so it has to be set for each photo before that
								// call.
								degree = readPictureDegree(number.get(j));
								ondegree(number.get(j), imgname.get(j));
								 Log.i("pic", number.get(j)+"");
								 Log.i("name", imgname.get(j)+"");
							}
							
							// ondegree adds a bitmap only on success, so a single failed photo
							// leaves the counts unequal and nothing is posted.
							if (Bimp.bmp.size()==number.size()) {
								
								// ServiceAddImage is started before the order post, while the Bimp
								// lists filled above are still populated.
								Intent intent = new Intent(HouseAddRepairActivity.this,
										ServiceAddImage.class);
								startService(intent);
								
								OrderBody orbody = new OrderBody();
								// The image array has one server path per photo; the first one is
								// also passed on its own to the OtoRepairModel constructor.
								String[] img=new String[imglist.size()];
								for (int j = 0; j < imglist.size(); j++) {
									img[j]=imglist.get(j);
								}
								orbody.setImage(img);
								orbody.setDescription(body.getDescription());
								orbody.setItemID(body.getItemID());
								orbody.setItemIndex(body.getItemIndex());
								orbody.setItemName(body.getItemName());
								repairModel.setOrderBody(orbody);
								Log.i("img", img[0]+"");
								OtoRepairModel repa = new OtoRepairModel(itemPrice,itemName,itemId,
										repairModel.getOrderID(), repairModel.getOrderNO(), 
										repairModel.getState(), chooseDate, chooseTime1,
										chooseTime2, tv_select.getText().toString(),
										message.getText().toString(), img[0], repairModel.getBillUserName(), 
										name.getText().toString(), tel.getText().toString(), 
										xiaoqu.getText().toString().replaceAll(" ", ""), 
										repairModel.getOrderBody(), masterID,goodCompanyId);
								String reString = gson.toJson(repa);
								Log.i("reString",reString);
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								finalUitl.postResponse(handler2, "http://203.0.113.10:8300/api/O2OService/SaveRepairOrderByHouseID?HouseID="+MyApplication.user.getHouseID()+"&UserID="+MyApplication.user.getUserID(), params);
							
							}
						
						}
					}

					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(HouseAddRepairActivity.this, ErrorMessageService.class);
				startService(intent);
			
			}
			
			
		};
	};
	
	/**
	 * Two stages on one handler: what 0 is the save reply carrying the new order ID, and what 1 is
	 * the reply to the worker assignment.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					
					JSONObject json = new JSONObject(msg.obj.toString());
					
					Log.i("save保存", msg.obj.toString());
					
					boolean result = new JSONObject(msg.obj.toString()).getBoolean(
							"Result");
					if (result) {

						// On success ResultData is the new order's ID, which the worker update
						// needs.
						String orderID = new JSONObject(msg.obj.toString()).getString("ResultData");
						
						Log.i("dasf", orderID);
						if (masterID.equals("")) {
							masterID="0";
						}
						// The worker update reuses this handler with what 1, so its reply comes
						// back to case 1 below.
						finalUitl.getResponse(handler2, 1,
								"http://203.0.113.10:8300/api/O2OService/UpdateServiceMan",
								new String[] { "UserID=" + MyApplication.user.getUserID(),
										"OrderID=" + orderID,"ServiceManID="+masterID});
					}
					
				break;
				case 1:
					Log.i("更改人员信息", msg.obj.toString());
					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean(
							"Result");
					if (result1) {

						// Only after both requests succeed does the form open the repair list,
						// close itself and show the success toast.
						startActivity(new Intent(HouseAddRepairActivity.this,HouseRepairActivity.class));
						finish();
						showLongToast("添加成功");
					}
					
					
				break;
					
				}
			} catch (Exception e) {
				Intent intent = new Intent(HouseAddRepairActivity.this, ErrorMessageService.class);
				startService(intent);
			}
			
		};
	};

	@Override
	protected void onDestroy() {
		// The Bimp lists are static and outlive this activity, so they are emptied here.
		super.onDestroy();
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	// 删除图片dialog
	private class OnCancelDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Deleting shifts later photos forward and resets the last filled slot. Example: with
			// three photos, deleting slot 1 removes number[0], slots 1 and 2 redisplay the former
			// second and third photos, slot 3 shows the add icon, and s[2] goes back to "0".
			int size = number.size();
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				if (i == 1) {
					if (size == 1) {
						s[0] = "0";
						number.remove(0);
						// With only one photo there is no second photo to move, so slot 1 becomes
						// the add button again and slot 2, which was the next add button, is
						// hidden.
						imageView2.setVisibility(View.GONE);
						imageView1
								.setImageResource(R.drawable.upload_jia);
					} else if (size == 2) {
						s[1] = "0";
						number.remove(0);
						imageView3.setVisibility(View.GONE);
						// getBitmap reloads the photo from its path and rotates it by its EXIF
						// orientation for display.
						imageView1.setImageBitmap(getBitmap(number
								.get(0)));
						imageView2
								.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {
						s[2] = "0";
						number.remove(0);

						imageView1.setImageBitmap(getBitmap(number
								.get(0)));
						imageView2.setImageBitmap(getBitmap(number
								.get(1)));
						imageView3
								.setImageResource(R.drawable.upload_jia);
					}

				} else if (i == 2) {
					if (size == 2) {
						s[1] = "0";
						number.remove(1);
						imageView3.setVisibility(View.GONE);
						imageView2
								.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {
						s[2] = "0";
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number
								.get(1)));
						imageView3
								.setImageResource(R.drawable.upload_jia);
					}
				} else if (i == 3) {
					// Slot 3 is only in delete mode when three photos exist, so index 2 is always
					// the one removed.
					s[2] = "0";
					number.remove(2);
					imageView3
							.setImageResource(R.drawable.upload_jia);
				}

				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}
	
	
	/**
	 * 页面点击事件
	 * 
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			try {
				switch (v.getId()) {
					// Leaving goes through a confirm dialog rather than closing the form at once.
					case R.id.lin_left://返回
						msgDialog = createMsgDialog(
								HouseAddRepairActivity.this, "提示", "是否放弃本次编辑", "1", null,
								new OnExitEditDialogChick());
						msgDialog.show();
						break;
					case R.id.tv_chooseTime://选择时间
						// The time picker slides up from the bottom of the form and the window is
						// dimmed until it closes.
						popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
								Gravity.BOTTOM, 0, 0);
						backgroundAlpha(0.6f);
						break;
					case R.id.ll_choose_master://选择维修人员
						// Request code 3 matches the case in onActivityResult that reads the
						// chosen worker.
						startActivityForResult(new Intent(HouseAddRepairActivity.this,HouseRepairMasterActivity.class).putExtra("order", "1").putExtra("typeid", sortTypeID).putExtra("CompanyId", goodCompanyId), 3);
	
						break;
					case R.id.tv_cancel://取消选择维修人员
						// isCancel is true only after a worker was picked, so this clears the
						// choice once and resets the button.
						if (isCancel) {
							masterID = "";
							companyID = "";
							mastername.setText("");		
							cancel.setBackgroundResource(R.drawable.skip);
							isCancel=false;
						}
						
						break;
				}
				
			} catch (Exception e) {
				
			}
			
		}
	};
	
	/**
	 * 展示添加图片布局
	 * 
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
		if (!flagpop) {
			try {
				LayoutInflater inflater = (LayoutInflater) HouseAddRepairActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(
						MResource.getIdByName(getApplication(), "layout",
								"fragment_upload_popup"), null, false);
				// A full-screen, focusable popup offers camera, gallery or cancel; every button
				// restores the window alpha before dismissing.
				popWindow = new PopupWindow(vPopWindow,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY,
						1, 0);
				vPopWindow.setFocusable(true);
				Commons.backgroundAlpha(0.6f, HouseAddRepairActivity.this);
				btn_popup_photograph = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "btn_popup_cancel"));
				
				cencelLeft = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id", "cencelLeft"));
				
				btn_popup_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Commons.backgroundAlpha(1f, HouseAddRepairActivity.this);
						popWindow.dismiss();
					}
				});

				btn_popup_photograph.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, HouseAddRepairActivity.this);
						popWindow.dismiss();
						camera();

					}

				});
				btn_popup_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, HouseAddRepairActivity.this);
						popWindow.dismiss();
						photo();
					}
				});
				
				cencelLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, HouseAddRepairActivity.this);
						popWindow.dismiss();
					}
				});

			} catch (Exception e) {
				Intent intent = new Intent(this, ErrorMessageService.class);
				startService(intent);
			}
		}
	}

	/**
	 * Opens the gallery picker; the chosen image comes back to onActivityResult under
	 * RESULT_LOAD_IMAGE.
	 */
	public void photo() {
		try {
			Intent i = new Intent(
			Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);

		}

	}

	/** 释放bitmap */
	private void destoryBimap() {
		try {
			if (mBitmap != null && (!mBitmap.isRecycled())) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	public void camera() {
		try {
			destoryBimap();
			// The camera is launched only when external storage is mounted; otherwise a toast is
			// shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String saveDir = Constants.IMAGEPATH;
				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdirs(); // 直接创建一个不存在的路径
				}
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				// The file name is "MT" plus the formatted timestamp, ending in ".jpg".
				String filename = "MT" + (t.format(new Date())) + ".jpg";
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// The file field keeps the target path because the camera writes to EXTRA_OUTPUT;
				// onActivityResult reads the photo back from that file.
				file = new File(saveDir, filename);
				getImageByCamera.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));

				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(this, R.string.no_or_error_sdcal,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, and any read
	 * failure, gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Shared rotation angle: readPictureDegree callers store it here and ondegree reads whatever
	 * was stored last.
	 */
	int degree = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA:
			// The camera branch does not read the intent; it relies on the file the camera was
			// told to write.
			if (file != null && file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();

				try {
					Bitmap bm = Bimp.revitionImageSize(picturePath1);
					degree = readPictureDegree(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);
					// The path is added to number before the slot is updated, keeping number in
					// slot order.
					number.add(picturePath1);
					if (i == 1) {
						// Filling slot k reveals slot k+1 as the next add button.
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(bm1);
						s[0] = "1";
					}
					
					if (i == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(bm1);
						s[1] = "2";
					}
					if (i == 3) {
						imageView3.setImageBitmap(bm1);
						s[2] = "3";
					}
					

				} catch (Exception e) {
					Intent intent = new Intent(this, ErrorMessageService.class);
					startService(intent);

				}

			}
			break;
		case RESULT_LOAD_IMAGE:// 从相册选取图片
			// The gallery branch shows the scaled bitmap without an EXIF rotation; rotation is
			// applied later in ondegree at submit.
			if (null != data) {
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.picturePath(this, selectedImage);
				// If the URI cannot be resolved to a file path, nothing changes.
				if (picturePath == null) {
					break;
				}
				try {
					Bitmap bm = Bimp.revitionImageSize(picturePath);
					number.add(picturePath);
					if (i == 1) {
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(bm);
						s[0] = "1";
					}
					if (i == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(bm);
						s[1] = "2";
					}
					if (i == 3) {
						imageView3.setImageBitmap(bm);
						s[2] = "3";
					}

				} catch (Exception e) {
					Intent intent = new Intent(this, ErrorMessageService.class);
					startService(intent);
				}
			}
			break;
		case 3:
			if(data != null) {
				// The worker picker returns masterID, companyID and masterName as extras.
				masterID = data.getExtras().getString("masterID");
				companyID = data.getExtras().getString("companyID");
				mastername.setText(data.getExtras().getString("masterName"));
				// A non-empty worker ID turns on the cancel button that clears the choice.
				if (!masterID.equals("")) {
					cancel.setBackgroundResource(R.drawable.o2ocancel);
					isCancel=true;
				}
				
			}
			break;
		default:
			break;

		}
	}

	public void ondegree(String picturePath, String newStr) {
		try {
			// The server-supplied name becomes a file name, so one with a path separator, a NUL,
			// or equal to "." or ".." is rejected. The exception is caught below, nothing is added
			// to Bimp, and handler1's size check then stops the post.
			if (!isPlainFileName(newStr)) {
				throw new IllegalArgumentException("invalid image name: " + newStr);
			}
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);

			// The rotated bitmap is saved under the server name; adding its path to Bimp.drr right
			// after Bimp.bmp keeps the two lists index-aligned.
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);

		}
	}

	private static boolean isPlainFileName(String name) {
		// Example: "a.jpg" passes, while "../x" and "x\y" fail on their separator characters.
		return name != null && name.length() > 0
				&& !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotating by 90 or 270 swaps the width and height of the resulting bitmap.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * Returns null on any failure; the delete dialog uses it to redisplay the photos that move to
	 * earlier slots.
	 */
	private Bitmap getBitmap(String url) {
		try {
			Bitmap bm = Bimp.revitionImageSize(url);
			degree = readPictureDegree(url);
			Bitmap bm1 = rotaingImageView(degree, bm);
			return bm1;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 商品分类布局
	 * 
	 */
	private String[] sort = { "水电", "家具", "地板", "墙体", "其他" };

	List<MoreGoodSortBean> List = new ArrayList<MoreGoodSortBean>();
	GridView gridView;

	/**
	 * Category grid popup anchored below ll_select; tapping an item writes its name into
	 * tv_select.
	 */
	public void showPopupWindow(View v) {
		final View popView = LayoutInflater.from(this).inflate(
				R.layout.activity_district_shop_popupwindow, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		List.clear();
		for (int i = 0; i < sort.length; i++) {
			MoreGoodSortBean bean = new MoreGoodSortBean();
			bean.setName(sort[i]);
			List.add(bean);
		}

		gridView = (GridView) popView.findViewById(R.id.gridView1);
		adapter = new SeparateGridViewAdapter<MoreGoodSortBean>(this, List);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_select.setText(List.get(position).getName());
				popupWindow.dismiss();
			}
		});

		// 点击外部消失
		popView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch-down above the top of pop_layout, in the clear area of the popup, closes
				// it.
				int height = popView.findViewById(R.id.pop_layout).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		popupWindow.showAsDropDown(ll_select);
	}
	
	/**
	 * 时间选择布局
	 *
	 */
	public class TimePopupWindow extends PopupWindow {

		private View vPopWindow;
		PickerView date,time1,time2;
		TextView tv_date, tv_week, tv_time1, tv_time2, tv_confirm, tv_back;

		/**
		 * Three pickers (date, start, end) mirror their current values into text views; confirm
		 * checks the hours and copies the values into the activity's choose fields and
		 * tv_chooseTime.
		 */
		@SuppressWarnings("deprecation")
		public TimePopupWindow(Activity context) {
			super(context);
			try {
				
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater
						.inflate(R.layout.popup_time_picker, null);
				date = (PickerView) vPopWindow.findViewById(R.id.picker_date);
				time1 = (PickerView) vPopWindow.findViewById(R.id.picker_time1);
				time2 = (PickerView) vPopWindow.findViewById(R.id.picker_time2);
				
				tv_back = (TextView) vPopWindow.findViewById(R.id.tv_back);
				tv_date = (TextView) vPopWindow.findViewById(R.id.tv_date);
				tv_week = (TextView) vPopWindow.findViewById(R.id.tv_week);
				tv_time1 = (TextView) vPopWindow.findViewById(R.id.tv_time1);
				tv_time2 = (TextView) vPopWindow.findViewById(R.id.tv_time2);
				tv_confirm = (TextView) vPopWindow.findViewById(R.id.tv_confirm);
			
				// 滚动参照
				tv_date.setText(dataString.get(0));
				tv_week.setText(Commons.getWeek(dataString.get(0)));
				
				// The start time defaults to the next hour; at 23 it wraps to the first entry.
				// Example: at hour 14 the start is dataString1.get(15).
				if (hour==23) {
					tv_time1.setText(dataString1.get(0));
				}else{
					tv_time1.setText(dataString1.get(hour+1));
				}
				// End time defaults to "22:00" both in the label and in the picker.
				tv_time2.setText("22:00");

				date.setData(dataString);
				date.setSelected(0);
				time1.setData(dataString1);
				if (hour==23) {
					time1.setSelected("00:00");
				}else{
					// The int overload selects by index, and the String overload used for "00:00"
					// and "22:00" selects by entry text.
					time1.setSelected(hour+1);
				}
				
				time2.setData(dataString2);
				time2.setSelected("22:00");

				date.setOnSelectListener(new onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						tv_date.setText(text);
						tv_week.setText(Commons.getWeek(text));
					}
				});
				time1.setOnSelectListener(new onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						tv_time1.setText(text);
					}
				});
				time2.setOnSelectListener(new onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						tv_time2.setText(text);
						
					}
				});
				
				this.setContentView(vPopWindow);
				this.setWidth(LayoutParams.MATCH_PARENT);
				this.setHeight(LayoutParams.WRAP_CONTENT);
				this.setFocusable(true);
				this.setAnimationStyle(R.style.AnimBottom);
				ColorDrawable dw = new ColorDrawable(0000000000);
				this.setBackgroundDrawable(dw);
				this
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

				// The same outside-tap rule as the category popup; popupWindow here is the
				// activity field holding this instance, and the window alpha is restored.
				vPopWindow.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {

						int height = vPopWindow.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {
								popupWindow.dismiss();
								backgroundAlpha(1f);
							}
						}
						return true;
					}
				});

				//返回
				tv_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						backgroundAlpha(1f);
						
					}
				});
				
				// 确定
				tv_confirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the hour parts are compared. Example: a start of "09:30" and an end
						// of "09:45" both give 9, so 9 <= 9 rejects the range.
						int endTime = Integer.parseInt(tv_time2.getText().toString().substring(0,2));
						int startTime = Integer.parseInt(tv_time1.getText().toString().substring(0,2));
						
						
						
						
						if (endTime<=startTime) {
							msgDialog = createMsgDialog(HouseAddRepairActivity.this,
									getResources().getString(R.string.hints), "结束时间小于开始时间", "0",
									null, null);
							msgDialog.show();
							
						}
						else{
							
						// These fields are read at submit; the text set on tv_chooseTime is what
						// the submit's time check looks at.
						chooseDate = tv_date.getText().toString();
						chooseTime1 = tv_time1.getText().toString();
						
						chooseWeek = tv_week.getText().toString();
						chooseTime2 = tv_time2.getText().toString();
						tv_chooseTime.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
						popupWindow.dismiss();
						backgroundAlpha(1f);
						}
					}
				});
				// The dismiss listener comes from Commons and is attached after the rest of the
				// setup.
				this.setOnDismissListener(Commons.getDisminssListener(HouseAddRepairActivity.this));
			} catch (Exception e) {
				
			}
		}
	}

	//输入框点击跳转
	private class onDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				startActivity(new Intent(HouseAddRepairActivity.this,HouseRepairMasterActivity.class).putExtra("order", "1"));
				finish();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				finish();
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			// Back asks for confirmation instead of closing the form directly.
			msgDialog = createMsgDialog(HouseAddRepairActivity.this, "提示", "是否放弃本次编辑", "1",
					null, new OnExitEditDialogChick());
			msgDialog.show();
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 放弃编辑对话框监听类
	 * 
	 * 
	 */
	private class OnExitEditDialogChick implements OnClickListener {

		/**
		 * "Yes" discards the form and finishes; "no" keeps editing.
		 */
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:
					msgDialog.dismiss();
					finish();
					break;
				case R.id.btn_no:
					msgDialog.dismiss();
					break;
				}
			} catch (Exception e) {

			}

		}
	}
	
	/**
	 * Changes the alpha of the activity's whole window and turns on FLAG_DIM_BEHIND; callers pass
	 * 0.6f while a popup is open and 1f after it closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

}
