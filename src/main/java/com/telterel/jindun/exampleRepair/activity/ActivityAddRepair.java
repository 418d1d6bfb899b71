/*
 * Collects a new repair request: contact fields, a title and message, up to three photos and an
 * appointment slot, then submits it. initData resets the photo slots and starts the load request.
 * It also builds the date and time lists and the current hour, which initUI and TimePopupWindow
 * read, so it must run before initUI. On submit with photos, handler1 first gets server names for
 * the photos and saves rotated copies into the static Bimp lists. It then starts ServiceAddImage
 * and posts the order, while handler2 reports the outcome. Slot state lives in number, imageStates
 * and imageIndex, which the click handlers, onActivityResult and OnCancelDialogClick share.
 */
package com.telterel.jindun.exampleRepair.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.telterel.jindun.exampleRepair.bean.RepairModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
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
 * @Description: 新增报修
 */
public class ActivityAddRepair extends MyBaseActivity {
	
	/**
	 * Order body parsed from the load response's ResultData.OrderBody; its description and item
	 * fields are copied into a fresh OrderBody at submit time, and a submit without photos does
	 * nothing while this is still null.
	 */
	OrderBody body;
	/**
	 * 拍照结果
	 */
	public final static int TAKE_PHOTO_WITH_DATA = 1; // 1:相机
	/**
	 * Request codes passed to startActivityForResult by camera() and photo() and matched in
	 * onActivityResult.
	 */
	public final static int RESULT_LOAD_IMAGE = 2; // 2：相册
	
	/**
	 * Photo slots fill left to right: imageView2 becomes visible once slot 1 holds a picture, and
	 * imageView3 once slot 2 does.
	 */
	ImageView imageView1,imageView2,imageView3;
	private Dialog msgDialog;
	private ProgressDialog dialog;
	public String[] imageid;
	int imageIndex=0;
	RepairModel	repairModel;
	@ViewInject(id=R.id.lin_left)private LinearLayout back;
	@ViewInject(id=R.id.title_title)private TextView titles;
	@ViewInject(id = R.id.lin_right)private TextView right;
	@ViewInject(id=R.id.tv_chooseTime)private TextView tv_chooseTime;

	/**
	 * Views of the camera/gallery chooser; they are replaced by a fresh inflation on every
	 * showPopupWindow call.
	 */
	private static View vPopWindow;
	private static Button btn_popup_photograph; // 照相按钮
	private static Button btn_popup_photo; // 相册按钮
	private static LinearLayout btn_popup_cancel; // 取消按钮
	private static Button cencelLeft;
	public static PopupWindow popWindow; // 自定义一个PopupWindow

	/**
	 * Per-slot state: "0" means empty; slot 1 holds "1", slot 2 "2" and slot 3 "3" when filled.
	 * Each slot's click handler compares the entry with its own digit to choose between picking
	 * and deleting.
	 */
	String[]imageStates=new String[3];
	/**
	 * Filled from the image-name response: imglist gets the server addresses, imgname the matching
	 * names, in photo order.
	 */
	ArrayList<String> imglist=new ArrayList<String>();
	ArrayList<String> imgname=new ArrayList<String>();
	/**
	 * Local file paths of the chosen photos in slot order; index 0 is slot 1. Its size is the
	 * photo count sent to the server.
	 */
	ArrayList<String> number=new ArrayList<String>();
	
	int start=0;
	/**
	 * Static handle to the current instance, assigned at the start of initUI.
	 */
	public static ActivityAddRepair addRepair = null;
	/**
	 * pupuwindow日历
	 */
	TimePopupWindow popupWindow;

	ArrayList<Map<String, Integer>> maps;
	HashMap<String, Integer> map;
	/**
	 * dataString holds today plus the next 365 dates; dataString1 holds the start-time labels from
	 * the resource array, and dataString2 is a separate copy used for the end time.
	 */
	ArrayList<String> dataString,dataString1,dataString2;
	Spinner spinner1,spinner2,spinner3;
	/**
	 * 预约的时间
	 */
	String chooseDate;
	/**
	 * chooseDate, chooseTime1, chooseTime2 and chooseWeek stay null until the time picker's
	 * confirm button accepts a range.
	 */
	String chooseTime1;
	String chooseTime2 ;
	String chooseWeek;
	EditText message,title;
	/**
	 * 当前的时间
	 */
	int hour;
	EditText name ,tel ,xiaoqu;
	/**
	 * Inflates the layout looked up by name through MResource rather than by a generated id.
	 */
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(MResource.getIdByName(getApplication(), "layout", "activity_add_repair"),null);
	}
	/**
	 * Binds views and click handlers. It reads dataString and hour, and builds TimePopupWindow,
	 * which reads dataString1, so initData's lists must already exist.
	 */
	@Override
	public void initUI() {
		try {
			addRepair=this;
			spinner1 = (Spinner) findViewById(MResource.getIdByName(
					getApplication(), "id", "spinner1"));
			// The date spinner shares dataString with the time popup's date picker.
			ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, dataString);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner1.setAdapter(ad);
			spinner2 = (Spinner) findViewById(MResource.getIdByName(
					getApplication(), "id", "spinner2"));
			// Preselects position hour-1 using the hour captured in initData; at 14:xx this is
			// position 13.
			spinner2.setSelection(hour-1,true);
			spinner3 = (Spinner) findViewById(MResource.getIdByName(
					getApplication(), "id", "spinner3"));
			spinner3.setSelection(22, true);

			titles.setText("报修");
			title = (EditText)findViewById(MResource.getIdByName(
					getApplication(), "id", "title"));
			
			right.setText("提交");
			name = (EditText)findViewById(R.id.name);
			tel = (EditText)findViewById(R.id.tel);
			xiaoqu = (EditText)findViewById(R.id.xiaoqu);
			popupWindow = new TimePopupWindow(ActivityAddRepair.this);
			message = (EditText)findViewById(MResource.getIdByName(
					getApplication(), "id", "message"));
			imageView1 = (ImageView)findViewById(MResource.getIdByName(
					getApplication(), "id", "imageView1"));
			imageView2 = (ImageView)findViewById(MResource.getIdByName(
					getApplication(), "id", "imageView2"));
			imageView3 = (ImageView)findViewById(MResource.getIdByName(
					getApplication(), "id", "imageView3"));
			// Submit button: checks the account type and the form, then sends either the
			// image-name request or the order itself.
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Accounts whose user type equals Commons.PublicUserID cannot submit. They get
					// a dialog whose confirm button opens ChangeCommunityActivity with TAG
					// "ActivityService" and auto "1".
					if (MyApplication.user.getUserType().equals(
							Commons.PublicUserID)) {
						msgDialog = MyBaseActivity
								.createMsgDialog(
										ActivityAddRepair.this,
										"温馨提示",
										ActivityAddRepair.this.getResources().getString(
												R.string.public_tips), "1",
										"添加", new OnClickListener() {

											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.btn_yes:
													startActivity(new Intent(ActivityAddRepair.this,
															ChangeCommunityActivity.class)
															.putExtra("TAG",
																	"ActivityService")
															.putExtra("auto",
																	"1"));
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
					// A request needs at least one photo or a non-empty title; a message alone is
					// rejected.
					if(
							number.size()==0&&
							title.getText().toString().equals("")
							) {
			        msgDialog=MyBaseActivity.createMsgDialog(ActivityAddRepair.this, ActivityAddRepair.this.getResources().getString(R.string.hints), "请上传图片或者填写报修信息", "0", null, null);
			        msgDialog.show();
				
					}
					else if (tv_chooseTime.getText().equals("")) {
						// tv_chooseTime only gets text when the time popup's confirm succeeds, so
						// an empty label means no slot was chosen.
						msgDialog=MyBaseActivity.createMsgDialog(ActivityAddRepair.this, ActivityAddRepair.this.getResources().getString(R.string.hints), "请选择预约时间", "0", null, null);
				        msgDialog.show();
					}
					else {

							// With photos, the order is not posted here: the server is first asked
							// for one name per photo (TypeID=1), and handler1 continues the
							// submit.
							if(number.size()!=0){
								finalUitl.getResponse(
										handler1,
										"http://203.0.113.10:8300/"
												+ "api/Image/GetImageNames",
										new String[] { "TypeID=1",
												"ImageCount="+number.size() });
							}
							else {
								// Without the loaded model and body the order cannot be built, so
								// the tap is ignored without a message.
								if (body == null || repairModel == null) {
									return;
								}
								OrderBody orbody=new OrderBody();
								// No photos: the image array holds three empty strings, and
								// img[0], an empty string, goes into the model's single image
								// field.
								String[]img =  {"","","",
										};
								orbody.setImage(img );
								orbody.setDescription(body.getDescription());
								orbody.setItemID(body.getItemID());
								orbody.setItemIndex(body.getItemIndex());
								orbody.setItemName(body.getItemName());
								repairModel.setOrderBody(orbody);
								
								// Combines the order ID, number, state and bill user from the
								// loaded model with the chosen slot and the form's current text.
								RepairModel repa=new RepairModel( repairModel.getOrderID(),  repairModel.getOrderNO(), repairModel.getState(),chooseDate,chooseTime1, chooseTime2,
										title.getText().toString(), message.getText().toString(), img[0], repairModel.getBillUserName(), name.getText().toString(), 
										tel.getText().toString(), 
										xiaoqu.getText().toString(), 
										 repairModel.getOrderBody() );
								
								String reString = gson.toJson(repa);
								Log.i("reString", reString);
								// The JSON goes under an empty key alongside two header-like
								// entries; how finalUitl turns these into a request is decided in
								// that class.
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);

								// Posts with the logged-in user's HouseID and UserID as query
								// parameters; handler2 receives the reply.
								finalUitl
								.postResponse(
										handler2,
										"http://203.0.113.10:8300/"+
												"api/Repair/SaveRepairOrderByHouseID"
												+ "?HouseID="
												+ MyApplication.user
														.getHouseID()
												+ "&UserID="
												+ MyApplication.user
														.getUserID(), params);
								
							}
					
				}
					}
				}
			});
			
			imageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(ActivityAddRepair.this, v);
					// An empty slot opens the chooser. imageIndex is set after the popup call, but
					// the chooser result only arrives later in onActivityResult, so it is already
					// in place when read.
					if(!imageStates[0].equals("1")){
						showPopupWindow();
						imageIndex=1;
					}
					else{
						imageIndex=1;
						msgDialog = createMsgDialog(
								ActivityAddRepair.this, "删除图片", "是否删除此图片", "1",
								"删除", new OnCancelDialogClick());
						msgDialog.show();

					}
				}
			});
			imageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(ActivityAddRepair.this, v);
					// Same pattern as slot 1, with slot state "2" and index 2.
					if(!imageStates[1].equals("2")){
						showPopupWindow();
						imageIndex=2;
					}
						else{
						imageIndex=2;
						msgDialog = createMsgDialog(
								ActivityAddRepair.this, "删除图片", "是否删除此图片", "1",
								"删除", new OnCancelDialogClick());
						msgDialog.show();
					
					}
				}
			});
			imageView3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Commons.hideInputMethod(ActivityAddRepair.this, v);
					// Same pattern for slot 3, with state "3" and index 3.
					if(!imageStates[2].equals("3")){
						showPopupWindow();
						imageIndex=3;
					}
					else{
						imageIndex=3;
						msgDialog = createMsgDialog(
								ActivityAddRepair.this, "删除图片", "是否删除此图片", "1",
								"删除", new OnCancelDialogClick());
						msgDialog.show();
					
					}
				}
			});
			// The title-bar back area asks the same discard question as onBackPressed.
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					msgDialog = createMsgDialog(
							ActivityAddRepair.this, "提示", "是否放弃本次编辑", "1",
							null, new OnExitEditDialogChick());
					msgDialog.show();
					
				}
			});


			tv_chooseTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the time picker anchored at the bottom of setlayout and dims the
					// window to 0.6. The popup's confirm, back and outside-touch paths restore
					// alpha 1.
					popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
							Gravity.BOTTOM, 0, 0);
					backgroundAlpha(0.6f);
				}
			});
			
			
		} catch (Exception e) {
			// Any exception during setup starts ErrorMessageService instead of propagating; most
			// methods here follow the same pattern.
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			// Every slot starts empty. These must be set before any slot is tapped, because the
			// click handlers call equals on them.
			imageStates[0]="0";
			imageStates[1]="0";
			imageStates[2]="0";

			// Loads the repair model for this owner and user; handler parses the reply and
			// pre-fills the contact fields.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/"+"api/Repair/GetRepairModule",
					new String[] {
							"OwnerID=" + MyApplication.user.getOwnerId(),
							"UserID="+MyApplication.user.getUserID() });
			
			maps = new ArrayList<Map<String, Integer>>();
			dataString = new ArrayList<String>();
			// The pattern ends with a space, so every date label carries a trailing space. That
			// space is passed to Commons.getWeek and copied into chooseDate.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			dataString.add(str);
			
			// i runs from 1 to 365, so with today at index 0 the list has 366 entries.
			for (int i = 1; i < 366; i++) {
				Date date = new Date();
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				calendar.add(calendar.DATE, i);// 把日期往后增加i天
				date = calendar.getTime(); // 这个时间就是日期往后推i天的结果
				String str1 = formatter.format(date);
				dataString.add(str1);
			}
			dataString1 = new ArrayList<String>();
			dataString2 = new ArrayList<String>();
			// TimePopupWindow indexes this list with hour+1 and later parses the first two
			// characters of a chosen label as the hour.
			String[] timearray =ActivityAddRepair.this.getResources().getStringArray(R.array.deliverytime);
			for (int i = 0; i < timearray.length; i++) {
				dataString1.add(timearray[i]);
			}
			// A separate list with the same labels, so the end picker does not share its list
			// object with the start picker.
			dataString2.addAll(dataString1);

			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int hour = t.hour;
			// Stores the current hour (0–23) for the spinner and time-picker preselection; the
			// local variable shadows the field until this assignment.
			this.hour = hour;
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Shows msgsser in a one-button alert titled "提示"; the lambda builds a new dialog from the
	 * builder and dismisses that one.
	 */
	public void ondialog(String msgsser) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityAddRepair.this);
			builder.setTitle("提示");
			builder.setMessage(msgsser);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder.create().dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Bimp.drr and Bimp.bmp are static, so they are emptied here to stop this screen's bitmaps and
	 * saved paths outliving it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 Bimp.drr.clear();
		 Bimp.bmp.clear();
	}

	/**
	 * flagpop is a local set to false, so the block runs on every call and inflates a new
	 * full-screen chooser each time. All four buttons restore alpha 1 and dismiss it; two of them
	 * then start camera() or photo().
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
		if (!flagpop) {
			try {
				// 获取自定义布局文件的视图
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater
						.inflate(
								MResource
										.getIdByName(getApplication(), "layout",
												"fragment_upload_popup"), null,
								false);
				// 创建PopupWindow实例
				popWindow = new PopupWindow(vPopWindow,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				// 设置动画效果
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				// 设置显示位置
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				Commons.backgroundAlpha(0.6f, ActivityAddRepair.this);
				btn_popup_photograph = (Button) vPopWindow
						.findViewById(MResource
								.getIdByName(getApplication(), "id",
										"btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(MResource.getIdByName(
								getApplication(), "id", "btn_popup_cancel"));
				cencelLeft=(Button)vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "cencelLeft"));
				btn_popup_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
					}
				});
				btn_popup_photograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
						camera();
					}
				});
				btn_popup_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
						photo();
					}
				});
				cencelLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityAddRepair.this);
						popWindow.dismiss();
					}
				});
			} catch (Exception e) {
				Intent intent = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}

	}

	/**
	 * 从相册获取相片
	 */
	public void photo() {
		// The picked image comes back in onActivityResult under RESULT_LOAD_IMAGE as a content
		// Uri.
		try {
			// 获取图片
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}
	
	/**
	 * Recycles mBitmap only when it is set and not yet recycled, then drops the reference.
	 */
	private void destoryBimap() {
		try {
	        if (mBitmap != null && !mBitmap.isRecycled()) {
	        	mBitmap.recycle();
	        	mBitmap = null;
	        }
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
    }

	/**
	 * 拍照获取相片
	 */
	public void camera() {
		// Writes the capture into a file under Constants.IMAGEPATH. The path is kept in the file
		// field because the camera returns no data for it.
		try {
			destoryBimap();
			// 判断是否有SD卡
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String saveDir = Constants.IMAGEPATH;
				// 创建文件夹
				File dir = new File(saveDir);
				if (!dir.exists()) {
					// mkdir creates only the last directory level, so the parent of IMAGEPATH must
					// already exist.
					dir.mkdir();
				}
				// 创建文件名称
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				// The name is "MT" plus the date, seconds and milliseconds of the capture, with a
				// .jpg extension.
				String filename = "MT" + (t.format(new Date())) + ".jpg";

				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				file = new File(saveDir, filename);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
				
				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(ActivityAddRepair.this, R.string.no_or_error_sdcal,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}
	/**
	 * Bitmap released by destoryBimap; getBitmap declares its own local of the same name and never
	 * touches this field.
	 */
	private Bitmap mBitmap;
	
	/**
	 * Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270. Any other tag value
	 * and an unreadable file both give 0.
	 */
	public static  int readPictureDegree(String path){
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
	 * resultCode is not checked: the camera case relies on the target file's state, and the
	 * gallery case relies on data being null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case TAKE_PHOTO_WITH_DATA:
					try {
						// If the capture was cancelled and nothing was written, canRead is false
						// and no slot changes. Camera images are rotated here for the thumbnail.
						if (file.canRead() && file.canWrite()){
							String picturePath1 =file.getPath();
							Bitmap bm = Bimp.revitionImageSize(picturePath1);
							degree = readPictureDegree(picturePath1);
							bm = rotaingImageView(degree, bm);
							// Appending keeps number in slot order only because a slot is offered
							// only after the previous one is filled.
							number.add(picturePath1);
							
							
							// imageIndex chooses the slot: filling slot 1 or 2 reveals the next
							// slot, and slot 3 is the last.
							if(imageIndex==1){
								imageView2.setVisibility(android.view.View.VISIBLE);
								imageView1.setImageBitmap(bm);
								imageStates[0]="1";
							}
							if(imageIndex==2){
								imageView3.setVisibility(android.view.View.VISIBLE);
								imageView2.setImageBitmap(bm);
								imageStates[1]="2";
							}
							if(imageIndex==3){
								imageView3.setImageBitmap(bm);
								imageStates[2]="3";
							}
						}
					} catch (Exception e) {
						Intent intent = new Intent(ActivityAddRepair.this,
								ErrorMessageService.class);
						startService(intent);
					}

				
				break;
			case RESULT_LOAD_IMAGE:
				// data is null when the gallery was cancelled. A Uri that FileUtils.picturePath
				// cannot resolve to a path also leaves the slots untouched. Unlike camera shots,
				// the thumbnail is not rotated here.
				if (data != null) {
		            Uri selectedImage = data.getData();
		            String picturePath = FileUtils.picturePath(this, selectedImage);
		            if (picturePath == null) {
		            	break;
		            }
					try {
						Bitmap bm = Bimp.revitionImageSize(picturePath);
						number.add(picturePath);
						
						if(imageIndex==1){
							imageView2.setVisibility(android.view.View.VISIBLE);
							imageView1.setImageBitmap(bm);
							imageStates[0]="1";
						}
						if(imageIndex==2){
							imageView3.setVisibility(android.view.View.VISIBLE);
							imageView2.setImageBitmap(bm);
							imageStates[1]="2";
						}
						if(imageIndex==3){
							imageView3.setImageBitmap(bm);
							imageStates[2]="3";
						}
					} catch (Exception e) {
						Intent intent = new Intent(ActivityAddRepair.this,
								ErrorMessageService.class);
						startService(intent);
					}

		        }
			break;
		default:
			break;
		}
	}
	/**
	 * 将照相的图片写入到内存卡
	 */
	public void ondegree(String picturePath,String newStr) {
		// Rotates by the degree field rather than reading EXIF itself, so the caller must set
		// degree for this file first, as handler1 does. It saves the result under newStr and adds
		// the bitmap and saved path to the Bimp lists that handler1 counts.
		try {
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);
			
			Bimp.bmp.add(newbm);
			
			String path = FileUtils.saveBitmap(newbm, ""+newStr);
			Bimp.drr.add(path);
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
		
	}

	/**
	 * Angle from the last readPictureDegree call; handler1, getBitmap and the camera result each
	 * overwrite it.
	 */
	int degree=0;
	/**
	 * Returns a new bitmap rotated by angle with filtering on; for 90 or 270 the width and height
	 * swap, e.g. 800×600 becomes 600×800.
	 */
	static public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();;
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
		bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}
	
	
	/**
	 * Camera target set in camera() and read back in onActivityResult.
	 */
	private File file;
	/**
	 * super is never called, so back only closes the screen through the confirm dialog's yes
	 * button.
	 */
	@Override
	public void onBackPressed() {
		try {
			msgDialog = createMsgDialog(
					ActivityAddRepair.this, "提示", "是否放弃本次编辑", "1",
					null, new OnExitEditDialogChick());
			msgDialog.show();
		} catch (Exception e) {
			Intent intent = new Intent(ActivityAddRepair.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}


	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the window's alpha (0.0 to 1.0) with FLAG_DIM_BEHIND; the time picker passes 0.6
		// when opened and 1 when closed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
	/**
	 * Yes discards the form by finishing the activity; no only closes the dialog. Exceptions are
	 * swallowed.
	 */
	private class OnExitEditDialogChick implements OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_yes:
					msgDialog.dismiss();
					ActivityAddRepair.this.finish();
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
	 * Deleting a photo shifts later photos left so filled slots stay contiguous. With three photos
	 * and slot 1 tapped, path 0 is removed and slots 1 and 2 are redrawn from the former second
	 * and third paths. Slot 3 then returns to the placeholder and imageStates[2] becomes "0".
	 */
	private class OnCancelDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The size is read before removal and decides which slot becomes empty after the
			// shift.
			int size=number.size();
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				// With one photo, slot 1 resets and slot 2 hides again.
				if(imageIndex==1){
					if(size==1){
						imageStates[0]="0";
						number.remove(0);
						imageView2.setVisibility(android.view.View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);
					}
					else if(size==2){
						// After the shift, slot 2 is the one left empty, so its state clears while
						// slot 1 stays "1".
						imageStates[1]="0";
						
						number.remove(0);
						imageView3.setVisibility(android.view.View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageResource(R.drawable.upload_jia);
					}
					else if(size==3){
						// Thumbnails are rebuilt from disk by getBitmap, which applies the EXIF
						// rotation again.
						imageStates[2]="0";
						
						number.remove(0);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
					
						
					break;
				}
				// Slot 2 holds a photo only when size is 2 or 3; the photo at path index 1 is
				// removed and any third photo moves into slot 2.
				if(imageIndex==2){
					if(size==2){
						imageStates[1]="0";
						
						number.remove(1);
						imageView3.setVisibility(android.view.View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);
					}
					else if(size==3){
						imageStates[2]="0";
						
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				break;
				}
				// Slot 3 is filled only when all three photos exist, so index 2 is the last path.
				if(imageIndex==3){
					imageStates[2]="0";
					
					number.remove(2);
					imageView3.setImageResource(R.drawable.upload_jia);
				}
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}
	/**
	 * pupuwindow日历
	 * 
	 */
	public class TimePopupWindow extends PopupWindow {

		/**
		 * date uses dataString, time1 uses dataString1 for the start and time2 uses dataString2
		 * for the end. Each text label mirrors its picker's current choice until confirm copies
		 * them into the choose fields.
		 */
		PickerView date, time1, time2;
		private View vPopWindow;
		TextView tv_date, tv_week, tv_time1, tv_time2, tv_confirm, tv_back;

		/**
		 * Built once in initUI, so the default start time reflects the hour at that moment, not
		 * when the popup is opened. Any exception during construction is swallowed.
		 */
		@SuppressLint("InflateParams")
		public TimePopupWindow(final Activity context) {
			super(context);
			try {
						
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(R.layout.popup_time_picker, null);

			date = (PickerView) vPopWindow.findViewById(R.id.picker_date);
			time1 = (PickerView) vPopWindow.findViewById(R.id.picker_time1);
			time2 = (PickerView) vPopWindow.findViewById(R.id.picker_time2);
			
			tv_back = (TextView) vPopWindow.findViewById(R.id.tv_back);
			tv_date = (TextView) vPopWindow.findViewById(R.id.tv_date);
			tv_week = (TextView) vPopWindow.findViewById(R.id.tv_week);
			tv_time1 = (TextView) vPopWindow.findViewById(R.id.tv_time1);
			tv_time2 = (TextView) vPopWindow.findViewById(R.id.tv_time2);
			tv_confirm = (TextView) vPopWindow.findViewById(R.id.tv_confirm);
			// Defaults are today, its weekday from Commons.getWeek, the next hour's label as start
			// and 22:00 as end. At hour 14 the start is dataString1.get(15); at 23 it wraps to
			// index 0.
			tv_date.setText(dataString.get(0));
			tv_week.setText(Commons.getWeek(dataString.get(0)));
			if(hour==23)
			tv_time1.setText(dataString1.get(0));
			else
			tv_time1.setText(dataString1.get(hour+1));
			tv_time2.setText("22:00");
			
			date.setData(dataString);
			date.setSelected(0);
			time1.setData(dataString1);
			// The start picker gets the same preselection as its label, by text "00:00" at hour 23
			// and by index hour+1 otherwise.
			if(hour==23)
			time1.setSelected("00:00");
			else
			time1.setSelected(hour+1);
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

			// 设置PopupWindow View
			this.setContentView(vPopWindow);
			// 设置PopupWindow 窗口大小是调整大小
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow 窗口可获得焦点
			this.setFocusable(true);
			// 设置PopupWindow 窗口动画效果
			this.setAnimationStyle(R.style.AnimBottom);

			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
			this.setBackgroundDrawable(dw);

			// 设置软键盘不会覆盖PopupWindow窗口
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// What happens on dismiss is decided by the listener Commons.getDisminssListener
			// returns for this activity.
			this.setOnDismissListener(Commons.getDisminssListener(ActivityAddRepair.this));

			// The content view fills the width, and the touch handler consumes every event. A
			// press above the top of pop_layout, in the dimmed area, closes the popup and restores
			// alpha.
			vPopWindow.setOnTouchListener(new OnTouchListener() {
				@Override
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
			tv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					backgroundAlpha(1f);
				}
			});
			// Only the first two characters of each label are compared as hours, so minutes are
			// ignored. A start of 09:00 with an end of 09:00 is rejected because 9 <= 9, while
			// 09:00 to 22:00 is accepted.
			tv_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int endHour = Integer.parseInt(tv_time2.getText().toString().substring(0, 2));
					int beginHour = Integer.parseInt(tv_time1.getText().toString().substring(0, 2));
					if(endHour<=beginHour){
						msgDialog=MyBaseActivity.createMsgDialog(ActivityAddRepair.this, ActivityAddRepair.this.getResources().getString(R.string.hints), "结束时间小于开始时间", "0", null, null);
				        msgDialog.show();
					}
					else{
					// The choose fields are written only on an accepted range, which is what the
					// submit handler's empty-label check depends on.
					chooseDate=tv_date.getText().toString();
					chooseTime1=tv_time1.getText().toString();
					chooseWeek=tv_week.getText().toString();
					chooseTime2=tv_time2.getText().toString();
					// The label reads the date (with its trailing space), the weekday, and then
					// start-end such as 09:00-22:00.
					tv_chooseTime.setText(chooseDate+" "+chooseWeek+" "+chooseTime1+"-"+chooseTime2);
					popupWindow.dismiss();
					backgroundAlpha(1f);
					}
				}
			});
			} catch (Exception e) {
			}
		}
	}
	/**
	 * After a successful submit, this closes the existing repair list through its static instance,
	 * opens a new one and finishes this screen. ActivityRepair.activityRepair must be non-null at
	 * that point.
	 */
	private  class onDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				
			ActivityRepair.activityRepair.finish();
			startActivity(new Intent(ActivityAddRepair.this,  ActivityRepair.class));
			ActivityAddRepair.this.finish();
				
				break;

			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					if (result) {
						String to=new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("ResultData", to);
						
						repairModel = gson.fromJson(
								to, new TypeToken<RepairModel>() {
								}.getType());
						String linkUserName=repairModel.getLinkUserName();
						String linkTel=repairModel.getLinkTel();
						String address=repairModel.getAddress();
						name.setText(MyApplication.user.getName());
						tel.setText(MyApplication.user.getLoginTel());
						String houseName=MyApplication.user.getHouseName();
						String buildingName =MyApplication.user.getBuildingName();
						String communityName=MyApplication.user.getCommunityName();
						// The address is filled only when all three parts exist, as community, a
						// space, then building and house with no separator.
						if(houseName!=null&&buildingName!=null&&communityName!=null)
						xiaoqu.setText(communityName+" "+buildingName+houseName);
						
						String or = new JSONObject(msg.obj.toString())
						.getJSONObject("ResultData")
						.getString("OrderBody");

						body = gson.fromJson(
								or,
								new TypeToken<OrderBody>() {
								}.getType());

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent(ActivityAddRepair.this,
							ErrorMessageService.class);
					startService(intent);
				}

				break;
			}
		}
	};
	/**
	 * Continues a photo submit. It splits the name response, saves rotated copies of each photo,
	 * starts ServiceAddImage and posts the order.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			try {
			switch (msg.what) {
			case 0:
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
						
				if (result) {
					JSONObject o = new JSONObject(msg.obj.toString());
					String to = o.getString("ResultData");
					JSONArray array = o.getJSONArray("ResultData");
					Log.i("array", array.length()+"");
					// The static Bimp lists are emptied too, so bitmaps left from an earlier
					// attempt are not counted in the checks below.
					imglist.clear();
					imgname.clear();
					Bimp.bmp.clear();
					Bimp.drr.clear();
					// 偶数位是图片地址，奇数位是图片名
					for(int i=0;i<array.length();i++){
						String re =(String) array.get(i);
						// Only positions 0 to 5 are read, enough for three photos; further entries
						// are ignored.
						if(i==0 | i==2 |i==4){
							imglist.add(re);
						}
						if(i==1 | i==3 |i==5){
							imgname.add(re);
						}
						
						
					}

					Log.i("pic", number.size()+"");
					Log.i("pic", Bimp.bmp.size()+"");
					// The submit goes on only if the server returned exactly one name per local
					// photo; otherwise nothing happens and no message is shown.
					if(imgname.size()==number.size()){
					for(int i=0;i<imgname.size();i++){
						// degree must be set before ondegree, which rotates by the field.
						degree = readPictureDegree(number.get(i));
								ondegree(number.get(i),imgname.get(i));
							Log.i("pic", number.get(i)+"");
							Log.i("name", imgname.get(i)+"");
					}
							// Bimp.bmp is static and shared; it is cleared above before the images
							// are added, so this count matches only this screen's images.
							if(Bimp.bmp.size()==number.size()){
								
					// ondegree swallows its own failures, so a photo that could not be saved
					// leaves Bimp.bmp short and skips this block.
					Intent intent = new Intent(ActivityAddRepair.this, ServiceAddImage.class);
					startService(intent);	
					OrderBody orbody=new OrderBody();
					// Copies the server addresses in photo order; img[0] becomes the model's
					// single image field.
					String[]img = new String[imglist.size()]   ;
					for(int i=0;i<imglist.size();i++){
						img[i]=imglist.get(i);
					}
					orbody.setImage(img);
					orbody.setDescription(body.getDescription());
					orbody.setItemID(body.getItemID());
					orbody.setItemIndex(body.getItemIndex());
					orbody.setItemName(body.getItemName());
					repairModel.setOrderBody(orbody);

					
					Log.i("img", img[0]+"");
					
					RepairModel repa=new RepairModel( repairModel.getOrderID(),  repairModel.getOrderNO(), repairModel.getState(),chooseDate,chooseTime1, chooseTime2,
							title.getText().toString(), message.getText().toString(), img[0], repairModel.getBillUserName(),
							name.getText().toString(), 
							tel.getText().toString(), 
							xiaoqu.getText().toString(), 
							 repairModel.getOrderBody() );
					String reString = gson.toJson(repa);
					Log.i("reString", reString);
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString);

					finalUitl
					.postResponse(
							handler2,
							"http://203.0.113.10:8300/"+
									"api/Repair/SaveRepairOrderByHouseID"
									+ "?HouseID="
									+ MyApplication.user
											.getHouseID()
									+ "&UserID="
									+ MyApplication.user
											.getUserID(), params);
								}
					
					}
				}
				break;
			}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	/**
	 * Shows "提交成功" with onDialogClick on Result true, otherwise "提交失败"; a malformed reply goes to
	 * ErrorMessageService.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 0:
					JSONObject ro = new JSONObject(msg.obj.toString());
					Log.i("save保存", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");

					if (result) {
					msgDialog = createMsgDialog(ActivityAddRepair.this,
							ActivityAddRepair.this.getResources().getString(R.string.hints),
							"提交成功", "0", null, new onDialogClick());
					} else {
					msgDialog = createMsgDialog(ActivityAddRepair.this,
							ActivityAddRepair.this.getResources().getString(R.string.hints),
							"提交失败", "0", null, null);
					}
					msgDialog.show();

					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(ActivityAddRepair.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	/**
	 * Reloads a photo from its path and applies its EXIF rotation for redrawing a slot after a
	 * deletion. It returns null if loading or rotating throws.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap mBitmap = null;
		try {
			Bitmap bm = Bimp.revitionImageSize(url);
			degree = readPictureDegree(url);
			bm = rotaingImageView(degree, bm);
			mBitmap = bm;
		} catch (Exception e) {
		}
		return mBitmap;
	}

}
