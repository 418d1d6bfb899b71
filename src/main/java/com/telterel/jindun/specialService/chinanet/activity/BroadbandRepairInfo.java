/*
 * Collects a broadband fault report and submits it as JSON. The report holds a description, an
 * appointment window, contact details and up to three photos. initData asks the server whether the
 * account exists and, if it does, fills the contact fields from the reply. The time picker popup
 * sets chooseDate, chooseTime1 and chooseTime2, and the three image slots append file paths to
 * number. On confirm, with no photos the order is posted at once (what 2). With photos the server
 * first issues image names (what 1); each photo is then resized, rotated and saved under its name
 * into the shared Bimp lists, and the order is posted. All network replies come back through one
 * Handler keyed by msg.what.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.Service.ServiceAddImage;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandRepairModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Bimp;
import util.ErrorMessageService;
import util.FileUtils;
import util.MResource;
import util.PickerView;
import util.PickerView.onSelectListener;
import util.common.Constants;

public class BroadbandRepairInfo extends MyBaseActivity {

	private String TAG = "BroadbandRepairInfo";
	private File file;
	/**
	 * Records which image slot (1 to 3) was tapped last; onActivityResult and OnCancelDialogClick
	 * read it to decide which views to update.
	 */
	int i = 0;

	/**
	 * Photo-source chooser popup and its buttons; showPopupWindow builds them again on each call.
	 */
	public static PopupWindow popWindow;
	private static View vPopWindow;
	private static Button btn_popup_photo, btn_popup_photograph;
	private static LinearLayout btn_popup_cancel;
	private static Button cencelLeft;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.btn_confirm)
	private Button btn_confirm;

	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;

	@ViewInject(id = R.id.tv_end_date)
	private TextView tv_end_date;

	@ViewInject(id = R.id.et_info)
	private EditText et_info;

	@ViewInject(id = R.id.et_name)
	private EditText et_name;

	@ViewInject(id = R.id.et_tel)
	private EditText et_tel;

	@ViewInject(id = R.id.et_address)
	private EditText et_address;

	@ViewInject(id = R.id.tv_number)
	private TextView tv_number;

	@ViewInject(id = R.id.imageView1)
	private ImageView iv_1;

	@ViewInject(id = R.id.imageView2)
	private ImageView iv_2;

	@ViewInject(id = R.id.imageView3)
	private ImageView iv_3;

	/**
	 * Date and hour picker; its constructor reads hour, dataString and dataString1, so those must
	 * already be filled when it is built.
	 */
	private TimePopupWindow popupWindow;
	private String chooseDate;
	private String chooseTime1, chooseTime2;
	private String chooseWeek;
	/**
	 * Per-slot fill flags: "0" means empty, and slot k counts as filled when it holds the string k
	 * ("1", "2" or "3"); the click handler uses them to choose between the delete dialog and the
	 * chooser.
	 */
	String[] s = new String[3];

	private Dialog msgDialog;

	/**
	 * Local paths of the chosen photos in slot order; its size is the image count asked of the
	 * server and must match the number of names returned before anything is uploaded.
	 */
	ArrayList<String> number = new ArrayList<String>();

	private ArrayList<String> dataString = new ArrayList<String>();
	/**
	 * Hour list for the start picker; dataString2 gets its own copy of these hours so the end
	 * picker holds a separate list.
	 */
	private ArrayList<String> dataString1 = new ArrayList<String>();
	private ArrayList<String> dataString2 = new ArrayList<String>();

	private Dialog progressDialog;
	/**
	 * Static reference to the current activity, set in initUI; inner listeners and popups use it
	 * as the context for dialogs and alpha changes.
	 */
	private static BroadbandRepairInfo instants;

	public static final int TAKE_PHOTO_WITH_DATA = 1;
	public static final int RESULT_LOAD_IMAGE = 2;

	/**
	 * imglist receives the server's image ids and is sent with the order; imgname receives the
	 * matching names used as saved file names.
	 */
	ArrayList<String> imglist = new ArrayList<String>();
	ArrayList<String> imgname = new ArrayList<String>();

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_repair_info, null);
	}

	private String type;

	@Override
	public void initUI() {
		try {
			title.setText("宽带报障");

			tv_number.setText("宽带账号：" + telecom_number);

			et_name.setText(MyApplication.user.getName());
			et_tel.setText(MyApplication.user.getLoginTel());

			String houseName = MyApplication.user.getHouseName();
			String buildingName = MyApplication.user.getBuildingName();
			String communityName = MyApplication.user.getCommunityName();
			// The address is filled only when all three parts are known; otherwise it is left for
			// the user to type.
			if (houseName != null && buildingName != null
					&& communityName != null) {
				et_address.setText(communityName + " " + buildingName
						+ houseName);
			}

			popupWindow = new TimePopupWindow(this);
			popupWindow.setOnDismissListener(Commons
					.getDisminssListener(BroadbandRepairInfo.this));

			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			tv_time.setOnClickListener(listener);

			iv_1.setOnClickListener(listener);
			iv_2.setOnClickListener(listener);
			iv_3.setOnClickListener(listener);

			instants = this;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			// All three image slots start empty.
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";

			dataString = Commons.getDate();
			dataString1 = Commons.getHour(this);
			// The end picker gets a copy of the hours so selecting in one list does not touch the
			// other.
			dataString2.addAll(dataString1);

			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			// The current hour lets the time popup preselect the next full hour as the start time.
			hour = t.hour;

			Intent intent = getIntent();
			telecom_number = intent.getStringExtra("number");
			type = intent.getStringExtra("type");

			// Request what 0 checks the account for the given type; the reply is handled in case 0
			// of the handler.
			finalUitl
					.getResponse(handler, 0, "http://203.0.113.10:8300/api/BroadbandServices/Is_Existence",
							new String[] { "Existence=" + telecom_number,
									"Type=" + type });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request; any progress dialog is closed and the user is
				// told to check the network.
				if (msg.arg1 == 1) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}

				// Each reply is expected as JSON carrying Result and ErrorMessage; both are read
				// before the switch so every case can test result.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String error = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");

				switch (msg.what) {
				case 0:

					Log.i(TAG, "判断输入帐号是否存在" + msg.obj.toString());

					// On success the server's name, mobile, address and account overwrite the
					// prefilled values, and telecom_number takes the server's Number for the later
					// order.
					if (result) {
						jsonObject = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String Number = jsonObject.getString("Number");
						String UserName = jsonObject.getString("UserName");
						String Mobile = jsonObject.getString("Mobile");
						String Address = jsonObject.getString("Address");

						et_name.setText(UserName);
						et_tel.setText(Mobile);
						et_address.setText(Address);
						tv_number.setText(Number);
						telecom_number = Number;
					}

					break;
				case 1:

					Log.i(TAG, "获取图片名字" + msg.obj.toString());

					if (result) {
						JSONObject o = new JSONObject(msg.obj.toString());
						String Nameinfo = o.getString("ResultData");

						JSONArray array = o.getJSONArray("ResultData");

						Log.i("array", array.length() + "");
						// The lists are cleared first so that a repeated submit does not add to
						// entries from an earlier attempt.
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();
						// even entries are image ids, odd entries are image names
						for (int index = 0; index < array.length(); index++) {
							String re = (String) array.get(index);
							// Only the first six entries are used, one id and one name per slot;
							// for example [id1, name1, id2, name2] gives imglist [id1, id2] and
							// imgname [name1, name2].
							if (index == 0 | index == 2 | index == 4) {
								imglist.add(re);
							}

							if (index == 1 | index == 3 | index == 5) {
								imgname.add(re);
							}
						}

						Log.i("pic", number.size() + "");
						Log.i("pic", Bimp.bmp.size() + "");
						// Continues only when the server issued one name per chosen photo;
						// otherwise nothing is posted.
						if (imgname.size() == number.size()) {

							for (int j = 0; j < imgname.size(); j++) {
								// degree must be set before ondegree runs, because ondegree
								// rotates by this field rather than by a parameter.
								degree = BroadbandRepairInfo
										.readPictureDegree(number.get(j));
								ondegree(number.get(j), imgname.get(j));
								Log.i("pic", number.get(j) + "");
								Log.i("name", imgname.get(j) + "");
							}
							// ondegree adds to Bimp.bmp only when it succeeds, so a failure on any
							// photo leaves the counts unequal and the order is not posted.
							if (Bimp.bmp.size() == number.size()) {

								// Starts ServiceAddImage once every photo is saved under its
								// issued name, then posts the order carrying the image ids.
								Intent intent = new Intent(instants,
										ServiceAddImage.class);
								startService(intent);

								BroadbandRepairModel broadbandRepairModel = new BroadbandRepairModel(
										et_info.getText().toString(), chooseDate,
										chooseTime1, chooseTime2, et_name.getText()
												.toString(), et_tel.getText()
												.toString(), et_address.getText()
												.toString(), "3", telecom_number,
												imglist);

								String reString = gson
										.toJson(broadbandRepairModel);
								Log.i("reString", reString);

								// The JSON model travels as a single parameter with an empty key,
								// and HouseID and UserID go in the query string; the reply arrives
								// as what 2.
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								finalUitl
										.postResponse(
												handler,
												2,
												"http://203.0.113.10:8300/api/BroadbandServices/SaveBroadbandRepairOrder"
														+ "?HouseID="
														+ MyApplication.user.getHouseID()
														+ "&UserID="
														+ MyApplication.user.getUserID(),
												params);
							}
						}
					}

					break;

				case 2:

					Log.i(TAG, "报障" + msg.obj.toString());
					jsonObject = new JSONObject(msg.obj.toString());

					// On success the dialog's yes button opens the repair history screen and
					// closes this one.
					if (result) {
						msgDialog = createMsgDialog(
								instants,
								getResources().getString(R.string.hints),
								"提交成功",
								"0",
								null,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_yes:
											msgDialog.dismiss();
											startActivity(new Intent(instants,
													BroadbandHisory.class));
											finish();
											break;
										}
									}
								});
						msgDialog.show();
					} else {
						showShortToast("提交失败");
					}
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				// Shows the time picker at the bottom of setlayout and dims the screen to 0.6; the
				// popup's own buttons restore full alpha.
				case R.id.tv_time:

					// 显示窗口
					popupWindow.showAtLocation(
							(View) instants.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

					Commons.backgroundAlpha(0.6f, instants);

					break;
				case R.id.lin_left:

					// The back link asks for confirmation, the same as onBackPressed.
					msgDialog = createMsgDialog(instants, "提示", "是否放弃本次编辑", "1",
							null, new OnExitEditDialogChick());
					msgDialog.show();
					break;

				case R.id.imageView1:
					Commons.hideInputMethod(instants, v);

					// A filled slot offers deletion, and an empty one opens the photo chooser; i
					// is set in both cases so later callbacks know the slot.
					if (s[0].equals("1")) {
						i = 1;
						msgDialog = createMsgDialog(instants, "删除图片",
								"是否删除此图片", "1", "删除",
								new OnCancelDialogClick());

						msgDialog.show();

					} else {
						showPopupWindow();
						i = 1;

					}

					break;

				case R.id.imageView2:
					Commons.hideInputMethod(instants, v);

					if (s[1].equals("2")) {
						i = 2;
						msgDialog = createMsgDialog(instants, "删除图片",
								"是否删除此图片", "1", "删除",
								new OnCancelDialogClick());

						msgDialog.show();
					} else {
						showPopupWindow();
						i = 2;
					}

					break;

				case R.id.imageView3:

					Commons.hideInputMethod(instants, v);
					if (s[2].equals("3")) {
						i = 3;
						msgDialog = createMsgDialog(instants, "删除图片",
								"是否删除此图片", "1", "删除",
								new OnCancelDialogClick());

						msgDialog.show();
					} else {
						showPopupWindow();

						i = 3;
					}

					break;

				case R.id.btn_confirm:

					confirm();

					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private String telecom_number;

	private int hour;

	private void confirm() {

		try {
			// Checks the description first, then the time; tv_time stays empty until the popup's
			// confirm button writes the chosen window.
			if (et_info.getText().toString().equals("")) {

				msgDialog = createMsgDialog(instants, getResources()
						.getString(R.string.hints), "请填写报障信息", "0", null, null);
				msgDialog.show();
			} else if (tv_time.getText().equals("")) {
				msgDialog = createMsgDialog(instants, getResources()
						.getString(R.string.hints), "请选择预约时间", "0", null, null);
				msgDialog.show();
			}

			else {

				// Without photos the order is posted straight away with the current imglist.
				if (number.size() == 0) {

					BroadbandRepairModel broadbandRepairModel = new BroadbandRepairModel(
							et_info.getText().toString(), chooseDate,
							chooseTime1, chooseTime2,
							Commons.replaceBlank(et_name.getText().toString()),
							Commons.replaceBlank(et_tel.getText().toString()),
							Commons.replaceBlank(et_address.getText().toString()), "3",
							telecom_number, imglist);

					String reString = gson.toJson(broadbandRepairModel);
					Log.i("reString", reString);

					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString);

					finalUitl
							.postResponse(
									handler,
									2,
									"http://203.0.113.10:8300/api/BroadbandServices/SaveBroadbandRepairOrder"
											+ "?HouseID="
											+ MyApplication.user.getHouseID()
											+ "&UserID="
											+ MyApplication.user.getUserID(),
									params);

				} else {
					// With photos the server is first asked for as many names as there are photos;
					// case 1 of the handler continues the submission.
					finalUitl
							.getResponse(
									handler,
									1,
									"http://203.0.113.10:8300/api/Image/GetImageNames",
									new String[] { "TypeID=" + 1,
											"ImageCount=" + number.size() });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showPopupWindow() {
		// flagpop is a local false, so the body runs on every call.
		boolean flagpop = false;
		if (!flagpop) {
			try {
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The layout and button ids are looked up by name through MResource.
				vPopWindow = inflater.inflate(MResource.getIdByName(
						getApplication(), "layout", "fragment_upload_popup"),
						null, false);
				popWindow = new PopupWindow(vPopWindow,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				popWindow.setFocusable(true); // 使能够获得事件 !!

				popWindow.setAnimationStyle(R.style.AnimBottom);
				// The popup fills the screen and takes focus; each button restores alpha to 1
				// before dismissing it.
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);

				vPopWindow.setFocusable(true);

				Commons.backgroundAlpha(0.6f, BroadbandRepairInfo.this);

				btn_popup_photograph = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id",
								"btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow
						.findViewById(MResource.getIdByName(getApplication(),
								"id", "btn_popup_cancel"));
				cencelLeft = (Button) vPopWindow.findViewById(MResource
						.getIdByName(getApplication(), "id", "cencelLeft"));

				btn_popup_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, BroadbandRepairInfo.this);
						popWindow.dismiss();
					}
				});
				btn_popup_photograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, BroadbandRepairInfo.this);
						popWindow.dismiss();
						camera();
					}

				});
				btn_popup_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, BroadbandRepairInfo.this);
						popWindow.dismiss();
						photo();

					}
				});
				cencelLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, BroadbandRepairInfo.this);
						popWindow.dismiss();
					}
				});

			} catch (Exception e1) {
				// Failures start ErrorMessageService rather than propagating; the other photo
				// methods follow the same pattern.
				Intent intent = new Intent(this, ErrorMessageService.class);
				startService(intent);
			}
		}
	}

	public void photo() {
		try {
			// Opens the gallery; the picked image comes back under RESULT_LOAD_IMAGE.
			Intent i = new Intent(Intent.ACTION_PICK,

			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

	}

	private Bitmap mBitmap;

	private void destoryBimap() {
		try {
			// Recycles the held bitmap only once, then clears the reference so a second call does
			// nothing.
			if (mBitmap != null && !mBitmap.isRecycled()) {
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

			// The photo is written to external storage, so capture is attempted only when it is
			// mounted; otherwise a toast is shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 判断SD卡存在，并且能够写入

				/** 保存文件路径 **/
				String saveDir = Constants.IMAGEPATH;

				/** 实例化文件保存目录 **/

				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdir();// 不存在则新建
				}

				/** 自定义拍摄图片的文件名 **/
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");

				// The pattern holds the date, seconds and milliseconds but no hours or minutes,
				// and the name gets an "MT" prefix and a .jpg suffix.
				String filename = "MT" + t.format(new Date()) + ".jpg";

				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// Kept in a field because onActivityResult reads the captured photo back from it;
				// the camera writes to it via EXTRA_OUTPUT.
				file = new File(saveDir, filename);

				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
				startActivityForResult(getImageByCamera,
						TAKE_PHOTO_WITH_DATA);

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
	 * 获取图片旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the tag is missing, is not one of the three rotations, or the file cannot
		// be read (IOException is caught).
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Maps EXIF orientation to clockwise degrees; mirrored orientations fall through to 0.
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
	 * Shared by the callers of readPictureDegree and by ondegree, which rotates by whatever value
	 * was stored last.
	 */
	int degree = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA: // 照相
			try {
				// The capture is judged by the file itself: if the camera wrote nothing, canRead
				// is false and no slot changes.
				if (file.canRead() && file.canWrite()) {

					String picturePath1 = file.getPath();
					Bitmap bm = Bimp.revitionImageSize(picturePath1);

					degree = BroadbandRepairInfo.readPictureDegree(picturePath1);

					Bitmap bm1 = BroadbandRepairInfo.rotaingImageView(degree,
							bm);

					// Paths are appended in slot order, because a slot becomes visible only after
					// the one before it is filled.
					number.add(picturePath1);

					// Filling slot k shows its image and reveals slot k + 1.
					if (i == 1) {
						iv_2.setVisibility(View.VISIBLE);
						iv_1.setImageBitmap(bm1);
						s[0] = "1";
					}

					if (i == 2) {
						iv_3.setVisibility(View.VISIBLE);
						iv_2.setImageBitmap(bm1);
						s[1] = "2";
					}

					if (i == 3) {
						iv_3.setImageBitmap(bm1);
						s[2] = "3";
					}

				}
			} catch (Exception e) {
				Intent intent = new Intent(this, ErrorMessageService.class);
				startService(intent);
			}

			break;

		case RESULT_LOAD_IMAGE: // 图库相册选取
			if (data != null) {
				Uri selectedImage = data.getData();
				// Unlike the camera path, the preview here is not rotated; rotation is applied at
				// submit time in ondegree.
				String picturePath = FileUtils.picturePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}
				try {

					Bitmap bm = Bimp.revitionImageSize(picturePath);
					number.add(picturePath);

					if (i == 1) {
						iv_2.setVisibility(View.VISIBLE);
						iv_1.setImageBitmap(bm);
						s[0] = "1";
					}

					if (i == 2) {
						iv_3.setVisibility(View.VISIBLE);
						iv_2.setImageBitmap(bm);
						s[1] = "2";
					}

					if (i == 3) {
						iv_3.setImageBitmap(bm);
						s[2] = "3";
					}
				} catch (Exception e) {
					Intent intent = new Intent(this, ErrorMessageService.class);
					startService(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resizes the photo, rotates it by the degree field, appends it to Bimp.bmp, saves it under
	 * the server-issued name and appends the saved path to Bimp.drr; on failure neither list
	 * grows.
	 */
	public void ondegree(String picturePath, String newStr) {
		try {
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// createBitmap with this matrix returns a rotated copy; at 90 or 270 degrees the width and
		// height swap.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns the photo resized and rotated by its EXIF tag, or null on any failure; it also
	 * overwrites the degree field.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap mBitmap = null;

		try {
			Bitmap bm = Bimp.revitionImageSize(url);

			degree = BroadbandRepairInfo.readPictureDegree(url);

			Bitmap bm1 = BroadbandRepairInfo.rotaingImageView(degree, bm);

			mBitmap = bm1;

		} catch (Exception e) {

		}

		return mBitmap;
	}

	/**
	 * Date and start/end hour chooser; on confirm it writes the chosen values into the activity's
	 * fields and into tv_time.
	 */
	public class TimePopupWindow extends PopupWindow {

		private View vPopWindow;

		TextView tv_back, tv_week;
		TextView tv_date, tv_time1, tv_time2, tv_confirm;

		PickerView date, time1, time2;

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

				tv_confirm = (TextView) vPopWindow
						.findViewById(R.id.tv_confirm);
				// setView
				tv_date.setText(dataString.get(0));
				tv_week.setText(Commons.getWeek(dataString.get(0)));
				// The start time defaults to the next hour, at index hour + 1 (for example, hour
				// 14 selects index 15); at 23 it wraps to the first entry.
				if (hour == 23) {
					tv_time1.setText(dataString1.get(0));
				} else {
					tv_time1.setText(dataString1.get(hour + 1));
				}

				// The end time defaults to 22:00 in both the label and the picker.
				tv_time2.setText("22:00");

				date.setData(dataString);
				date.setSelected(0);

				time1.setData(dataString1);

				if (hour == 23) {
					time1.setSelected("00:00");
				} else {
					time1.setSelected(hour + 1);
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

				// 导入布局
				this.setContentView(vPopWindow);
				this.setWidth(LayoutParams.MATCH_PARENT);
				this.setHeight(LayoutParams.WRAP_CONTENT);
				this.setFocusable(true);
				this.setAnimationStyle(R.style.AnimBottom);
				ColorDrawable dw = new ColorDrawable(0x00000000);
				this.setBackgroundDrawable(dw);
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// 关闭事件
				vPopWindow.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// A touch-down above the top of pop_layout, in the transparent area,
						// dismisses the popup; returning true consumes every touch.
						int height = vPopWindow.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {
								popupWindow.dismiss();

								Commons.backgroundAlpha(1f, instants);
							}
						}
						return true;

					}
				});

				tv_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						Commons.backgroundAlpha(1f, instants);
					}

				});

				tv_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the first two characters are compared as hours, and the end must be
						// strictly later: 09:00 to 09:30 is rejected because 9 <= 9, while 10:00
						// to 22:00 is accepted.
						if ((Integer.parseInt(tv_time2.getText().toString()
								.substring(0, 2))) <= (Integer
								.parseInt(tv_time1.getText().toString()
										.substring(0, 2)))) {

							msgDialog = createMsgDialog(instants,
									getResources()
											.getString(R.string.hints),
									"结束时间小于开始时间", "0", null, null);
							msgDialog.show();

						} else {
							// These values feed the order model, and the summary in tv_time is
							// what confirm checks for emptiness.
							chooseDate = tv_date.getText().toString();
							chooseTime1 = tv_time1.getText().toString();
							chooseWeek = tv_week.getText().toString();
							chooseTime2 = tv_time2.getText().toString();

							tv_time.setText(chooseDate + " " + chooseWeek
									+ " " + chooseTime1 + "-" + chooseTime2);

							popupWindow.dismiss();
							Commons.backgroundAlpha(1f, instants);
						}

					}

				});
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Hardware back asks before leaving, so typed input is not dropped by accident.
			msgDialog = createMsgDialog(this, "提示", "是否放弃本次编辑", "1", null,
					new OnExitEditDialogChick());
			msgDialog.show();
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Yes closes the dialog and finishes the activity; no only closes the dialog.
	 */
	private class OnExitEditDialogChick implements OnClickListener {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp's lists are static, so they are cleared here to keep photos from carrying over to
		// another screen.
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	/**
	 * Deletes a photo and shifts later photos forward so filled slots stay contiguous; the flag
	 * cleared is the last filled slot's, since that slot becomes empty after the shift.
	 */
	private class OnCancelDialogClick implements OnClickListener {
		@Override
		public void onClick(View v) {

			int size = number.size();

			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();

				if (i == 1) {

					if (size == 1) {

						// With one photo, slot 1 becomes the add icon again and slot 2 is hidden.
						s[0] = "0";
						number.remove(0);
						iv_2.setVisibility(View.GONE);
						iv_1.setImageResource(R.drawable.upload_jia);

					} else if (size == 2) {

						s[1] = "0";

						number.remove(0);

						iv_3.setVisibility(View.GONE);

						iv_1.setImageBitmap(getBitmap(number.get(0)));
						iv_2.setImageResource(R.drawable.upload_jia);

					} else if (size == 3) {

						// With three photos, deleting the first reloads slots 1 and 2 from the
						// remaining paths via getBitmap and resets slot 3 to the add icon.
						s[2] = "0";
						number.remove(0);
						iv_1.setImageBitmap(getBitmap(number.get(0)));
						iv_2.setImageBitmap(getBitmap(number.get(1)));
						iv_3.setImageResource(R.drawable.upload_jia);

					}

				}

				if (i == 2) {

					// Slot 2 is deleted either as the last photo, or as the middle one, in which
					// case the third photo moves up.
					if (size == 2) {

						s[1] = "0";
						number.remove(1);
						iv_3.setVisibility(View.GONE);
						iv_2.setImageResource(R.drawable.upload_jia);

					} else if (size == 3) {

						s[2] = "0";
						number.remove(1);
						iv_2.setImageBitmap(getBitmap(number.get(1)));
						iv_3.setImageResource(R.drawable.upload_jia);
					}

				}

				if (i == 3) {
					// Slot 3 holds a photo only when all three are filled, so its path is always
					// at index 2.
					s[2] = "0";
					number.remove(2);
					iv_3.setImageResource(R.drawable.upload_jia);
				}

				break;
			case R.id.btn_no:
				// Declining only closes the dialog and leaves the photos unchanged.
				msgDialog.dismiss();

				break;
			}

		}
	}

}
