/*
 * Shows the signed-in owner's profile, lets them edit nickname, sex, job, hobby, address and
 * avatar, and posts the whole profile back. initData requests the current profile, and handler
 * fills the text views and keeps the returned bean in infoban, from which both submit paths copy
 * the fields the user cannot edit. The edit dialogs from createEditDialog write only into the text
 * views, so the submitted body is always read back from those views. On commit, if number holds
 * queued image paths, handler1 first receives image names (what 0), saves rotated copies under
 * those names and then posts the profile (what 1); otherwise the profile is posted at once. A
 * success reply opens a dialog whose confirm button sets RESULT_OK and finishes the activity.
 */
package com.telterel.jindun.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.setting.bean.GetUserInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
import util.common.Constants;

/**
 * 业主修改个人信息界面
 */
public class UpdateMyInfo extends MyBaseActivity {
	/**
	 * 打开相机
	 */
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	/**
	 * 进入相册
	 */
	public static final int RESULT_LOAD_IMAGE = 2;
	/**
	 * Request code for HeadImageActivity; its result carries an image string under "headImage"
	 * that becomes the avatar and is also appended to number.
	 */
	public static final int CHOOSE_IMAGE = 3;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	/**
	 * Looked up by hand in initUI rather than injected; clicking it opens the avatar chooser.
	 */
	private CircularImage myPhoto;

	@ViewInject(id = R.id.ll_nickname)
	private LinearLayout updateNickName;
	/**
	 * These are static, so each showPopupWindow call overwrites the window and button references
	 * shared by every instance of the activity.
	 */
	public static PopupWindow popWindow;
	private static View vPopWindow;
	private static Button btn_popup_photograph;
	private static Button btn_popup_photo;
	private static Button cencelLeft;
	private static LinearLayout btn_popup_cancel;
	@ViewInject(id = R.id.commit)
	private Button commit;
	@ViewInject(id = R.id.ll_sex)
	private LinearLayout updateSex;
	@ViewInject(id = R.id.ll_job)
	private LinearLayout updateJob;
	@ViewInject(id = R.id.ll_love)
	private LinearLayout updateLove;
	@ViewInject(id = R.id.ll_address)
	private LinearLayout updateAdress;
	public Dialog progressdialog;
	public Dialog msgdialog;
	/**
	 * Profile from the last successful profile reply; both commit paths read ID, mobile, password,
	 * rule and birth date from it, so a commit before it is set fails inside the listener's try
	 * and only starts ErrorMessageService.
	 */
	GetUserInfoBean infoban;
	@ViewInject(id = R.id.tv_nickname)
	public TextView tv_nickName;
	@ViewInject(id = R.id.tv_sex)
	public TextView tv_sexs;
	@ViewInject(id = R.id.tv_job)
	public TextView tv_job;
	@ViewInject(id = R.id.tv_love)
	public TextView tv_love;
	@ViewInject(id = R.id.tv_address)
	public TextView tv_address;
	private Dialog msgDialog;
	/**
	 * Flags passed to createEditDialog and compared with equals to decide which text view the
	 * dialog writes into.
	 */
	private static String NICKNAME = "1";
	private static String SEX = "2";
	private static String JOB = "3";
	private static String LOVE = "4";
	private static String ADDRESS = "5";
	private ProgressDialog dialog;
	/**
	 * Avatar reference sent as Image on commit; set from the profile reply and replaced by a
	 * CHOOSE_IMAGE result.
	 */
	private String image;

	/**
	 * Set to "0" in initData and to "1" once a camera or gallery picture replaces the avatar view.
	 */
	String avatarStatus;
	TabHostMainActivity tabHostMainActivity;
	UpdateMyInfo updateMyInfo;
	private Bitmap mBitmap;
	private final String TAG = "UpdateMyInfo";

	@Override
	public View setContentView() {
		return View.inflate(this, R.layout.activity_updatemayinfo, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("修改个人信息");
			myPhoto = (CircularImage) findViewById(R.id.updatephoto);
			// Stays visible until handler dismisses it on a profile reply (what 0) or a network
			// failure (arg1 1).
			progressdialog = createLoadingDialog(this, "loading");
			progressdialog.show();
			back.setOnClickListener(onClickListener);
			myPhoto.setOnClickListener(onClickListener);
			commit.setOnClickListener(onClickListener);
			updateNickName.setOnClickListener(onClickListener);
			updateSex.setOnClickListener(onClickListener);
			updateJob.setOnClickListener(onClickListener);
			updateLove.setOnClickListener(onClickListener);
			updateAdress.setOnClickListener(onClickListener);
		} catch (Exception e) {
			Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			avatarStatus = "0";
			// Profile request for the current house and user; the reply reaches handler with what
			// 0.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/GetuserInfo", new String[] {
					"HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID(), });
		} catch (Exception e) {
			Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
			startService(intent);
		}
		// Avatar display options: a loading placeholder, the default image for an empty or failed
		// URI, and caching in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.anim.loading)
				.showImageForEmptyUri(R.drawable.my_image).showImageOnFail(R.drawable.my_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).delayBeforeLoading(100).build();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 1 marks a failed request: the loading dialog closes and a network message
			// shows, but the switch on what still runs afterward.
			if (msg.arg1 == 1) {
				if (progressdialog.isShowing())
					progressdialog.dismiss();
				msgdialog = createMsgDialog(UpdateMyInfo.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络",
						"0", null, null);
				msgdialog.show();
			}
			Gson gson = new Gson();
			switch (msg.what) {
			case 0:
				progressdialog.dismiss();
				try {
					// The reply is parsed twice: once for the Result flag and once for ResultData,
					// a string holding the profile JSON that Gson turns into the bean.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						String to = new JSONObject(msg.obj.toString()).getString("ResultData");
						infoban = gson.fromJson(to, new TypeToken<GetUserInfoBean>() {
						}.getType());
						Log.i("UpdateMyInfo", infoban.getName());

						nickName = infoban.getName();
						image = infoban.getImage();
						sex = infoban.getSex();
						job = infoban.getZhiYe();
						love = infoban.getAiHao();
						MyApplication.Imageload(image, myPhoto, options);
						tv_nickName.setText(nickName);
						// Sex "1" shows 男 and any other non-null value shows 女; null leaves the
						// view as laid out.
						if (sex != null) {
							if (sex.equals("1")) {
								tv_sexs.setText("男");
							} else {
								tv_sexs.setText("女");
							}

						}
						if (job != null) {
							tv_job.setText(job);
						}
						if (love != null) {
							tv_love.setText(love);
						}
						String houseName = MyApplication.user.getHouseName();
						String buildingName = MyApplication.user.getBuildingName();
						String communityName = MyApplication.user.getCommunityName();
						// The address shows only when all three names exist, joined as community,
						// a space, then building and house, e.g. "A 3栋101"; commit strips the
						// space again.
						if (houseName != null && buildingName != null && communityName != null) {
							tv_address.setText(communityName + " " + buildingName + houseName);
						}
					}
				} catch (Exception e) {
					Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
					startService(intent);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * msdialog 对话框的按钮监听器
	 */
	private class onDialogClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the yes button reacts; confirming the success dialog hands RESULT_OK to the
			// caller and closes this screen.
			if (v.getId() == R.id.btn_yes) {
				msgDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				try {
					// what 0 is the image-name reply; here ResultData is a JSON array, not a
					// string.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						JSONObject resultData = new JSONObject(msg.obj.toString());
						resultData.getString("ResultData");
						JSONArray array = resultData.getJSONArray("ResultData");
						Log.i("array", array.length() + "");
						// 偶数位是图片地址，奇数位是图片名
						imglist.clear();
						imgname.clear();
						// Only indexes 0 to 5 are kept, so at most three pairs; e.g.
						// ["u0","n0","u1","n1"] gives imglist [u0,u1] and imgname [n0,n1].
						for (int i = 0; i < array.length(); i++) {
							String re = (String) array.get(i);
							if (i == 0 | i == 2 | i == 4) {
								imglist.add(re);
							}
							if (i == 1 | i == 3 | i == 5) {
								imgname.add(re);
							}
						}
						Log.i("pic", number.size() + "");
						Log.i("pic", Bimp.bmp.size() + "");
						// Continues only when the number of names equals the number of queued
						// paths; otherwise nothing is posted and no message appears.
						if (imgname.size() == number.size()) {

							for (int j = 0; j < imgname.size(); j++) {

								// The degree field must be set before ondegree, which reads it to
								// rotate; the jth queued path is saved under the jth returned
								// name.
								degree = readPictureDegree(number.get(j));
								ondegree(number.get(j), imgname.get(j));
								Log.i("pic", number.get(j) + "");
								Log.i("name", imgname.get(j) + "");
							}
							GetUserInfoBean orbody = new GetUserInfoBean();
							String[] img = new String[imglist.size()];

							for (int i = 0; i < imglist.size(); i++) {

								img[i] = imglist.get(i);
							}

							// Maps the shown sex back to the wire form: 男 to "1", 女 to "0",
							// anything else to an empty string.
							if (tv_sexs.getText().toString().equals("男")) {
								orbody.setSex("1");
							} else if (tv_sexs.getText().toString().equals("女")) {
								orbody.setSex("0");
							} else {
								orbody.setSex("");
							}
							orbody.setID(infoban.getID());
							// Image is the image field as last set by the profile reply or a
							// CHOOSE_IMAGE result.
							orbody.setImage(image);
							orbody.setMobile(infoban.getMobile());
							orbody.setName(tv_nickName.getText().toString());
							orbody.setPassword(infoban.getPassword());
							orbody.setRule(infoban.getRule());
							orbody.setZhiYe(tv_job.getText().toString()); // 职业
							orbody.setAiHao(tv_love.getText().toString()); // 爱好
							orbody.setBirthDate(infoban.getBirthDate());
							// All spaces are removed, so "A 3栋101" posts as "A3栋101".
							orbody.setCONTENCT(tv_address.getText().toString().replaceAll(" ", ""));

							// The JSON body goes under an empty parameter name next to two
							// header-named entries; the reply returns to handler1 with what 1.
							String reString = gson.toJson(orbody);
							AjaxParams params = new AjaxParams();
							params.put("Content-Type", "application/json");
							params.put("User-Agent", "Fiddler");
							params.put("", reString);

							finalUitl.postResponse(handler1, 1,
									"http://203.0.113.10:8300/api/User/UpdateUserInfo?UserID="
											+ MyApplication.user.getUserID(), params);
						}
					}
				} catch (Exception e) {
					Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
					startService(intent);
				}
				break;
			case 1:
				try {

					new JSONObject(msg.obj.toString());
					// what 1 is the update reply; it must contain ErrorMessage, since a missing
					// key throws into the catch, and a false Result shows nothing at all.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					Log.i("afd", errorMessage);
					if (result) {

						// onDialogClick closes this dialog and finishes the activity with
						// RESULT_OK.
						msgDialog = createMsgDialog(UpdateMyInfo.this, getResources().getString(R.string.hints), "提交成功",
								"0", null, new onDialogClick());
						msgDialog.show();

					}
				} catch (Exception e) {
					Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
					startService(intent);
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Filled from the profile reply for display only; the edit dialogs change the text views, not
	 * these fields.
	 */
	private String nickName = "";
	private String sex = "";
	private String job = "";
	private String love = "";
	private String address = "";

	/**
	 * 界面各按钮的点击监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.commit:
					// 有新图片时先申请图片名，否则直接提交
					if (number.size() != 0) {
						// Asks for as many names as there are queued paths; the reply is handled
						// in handler1 under what 0.
						finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Image/GetImageNames", new String[] {
								"TypeID=1",
								"ImageCount=" + number.size(),
						});
					} else {
						GetUserInfoBean orbody = new GetUserInfoBean();
						if (tv_sexs.getText().toString().equals("男")) {
							orbody.setSex("1");
						} else if (tv_sexs.getText().toString().equals("女")) {
							orbody.setSex("0");
						} else {
							orbody.setSex("");
						}
						orbody.setID(infoban.getID());
						if (image.equals("")) {
							orbody.setImage("");
						} else {
							orbody.setImage(image);
						}
						orbody.setMobile(infoban.getMobile());
						orbody.setName(tv_nickName.getText().toString());
						orbody.setPassword(infoban.getPassword());
						orbody.setRule(infoban.getRule());
						orbody.setZhiYe(tv_job.getText().toString()); // 职业
						orbody.setAiHao(tv_love.getText().toString()); // 爱好
						orbody.setBirthDate(infoban.getBirthDate());
						orbody.setCONTENCT(tv_address.getText().toString().replaceAll(" ", ""));

						String reString = gson.toJson(orbody);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);

						finalUitl.postResponse(handler1, 1,
								"http://203.0.113.10:8300/api/User/UpdateUserInfo?UserID="
										+ MyApplication.user.getUserID(), params);

					}
					break;
				case R.id.updatephoto:
					// Marks that later camera or gallery results should also replace the avatar
					// view.
					changingAvatar = 1;
					Intent intent = new Intent(UpdateMyInfo.this, HeadImageActivity.class);
					startActivityForResult(intent, CHOOSE_IMAGE);
					break;
				case R.id.ll_nickname:
					createEditDialog(UpdateMyInfo.this, "昵称", NICKNAME).show();
					break;
				case R.id.ll_sex:
					createEditDialog(UpdateMyInfo.this, "性别", SEX).show();
					break;
				case R.id.ll_job:
					createEditDialog(UpdateMyInfo.this, "职业", JOB).show();
					break;
				case R.id.ll_love:
					createEditDialog(UpdateMyInfo.this, "爱好", LOVE).show();
					break;
				case R.id.ll_address:
					createEditDialog(UpdateMyInfo.this, "地址", ADDRESS).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	private File file;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation so onActivityResult can still read it;
		// onRestoreInstanceState rebuilds file from it.
		if (file != null) {
			outState.putString("cameraFile", file.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("cameraFile");
		if (path != null) {
			file = new File(path);
		}
	}

	public void ondialog(String msgsser) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msgsser);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Full-screen popup offering camera, gallery or cancel; it dims the window to 0.6 alpha, and
	 * every button restores alpha 1 before dismissing.
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
		if (!flagpop) {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(
						MResource.getIdByName(getApplication(), "layout", "fragment_upload_popup"), null, false);
				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);

				Commons.backgroundAlpha(0.6f, UpdateMyInfo.this);

				btn_popup_photograph = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id",
						"btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id",
						"btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id",
						"btn_popup_cancel"));
				cencelLeft = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id",
						"cencelLeft"));

				btn_popup_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Commons.backgroundAlpha(1f, UpdateMyInfo.this);
						popWindow.dismiss();
					}
				});

				btn_popup_photograph.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Commons.backgroundAlpha(1f, UpdateMyInfo.this);
						popWindow.dismiss();
						camera();
					}
				});

				btn_popup_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, UpdateMyInfo.this);
						popWindow.dismiss();
						photo();
					}
				});
				cencelLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Commons.backgroundAlpha(1f, UpdateMyInfo.this);
						popWindow.dismiss();
					}
				});

			} catch (Exception e) {
				Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
				startService(intent);
			}

		}
	}

	public void photo() {
		// 图片浏览
		try {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intentFromGallery, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the static Bimp lists that ondegree fills, so they do not carry bitmaps and
		// paths into the next screen.
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	private void destoryBimap() {
		// Recycles the previous bitmap, if any, before a new capture and drops the reference.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;

		}
	}

	// procedure for taking pictures
	public void camera() {

		try {
			destoryBimap();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String saveDir = Constants.IMAGEPATH;

				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdir();

				}

				// The name is "MT", then year, month, day, seconds and milliseconds, then ".jpg".
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				String filename = "MT" + (t.format(new Date())) + ".jpg";

				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

				file = new File(saveDir, filename);
				// The camera writes the full-size image to file, which onActivityResult reads back
				// by path.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath());
			} else {
				Toast.makeText(this, R.string.no_or_error_sdcal, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
			startService(intent);
		}
	}


	/**
	 * 读取图片的EXIF属性，返回旋转的角度（目前始终为0）
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			int len = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
			int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
			switch (orientation) {
			default:
				if(width>len){
					degree=0;
				} else
					degree=0;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		return degree;
	}

	int degree = 0;
	int changingAvatar = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA:
			// Success is judged by whether the file can be read and written, not by resultCode;
			// file must come from camera() or restored state.
			if (file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();
				try {
					Bitmap bm = Bimp.revitionImageSize(picturePath1);
					degree = readPictureDegree(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);
					// number is cleared only when it holds exactly one path, so a single earlier
					// pick is replaced, while with two or more the new path is appended.
					if (number.size() == 1) {
						number.clear();
					}
					number.add(picturePath1);
					if (changingAvatar == 1) {
						myPhoto.setImageBitmap(bm1);
						avatarStatus = "1";
					}
				} catch (Exception e) {
					Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
					startService(intent);
				}
			}
			break;

		case RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage = data.getData();
				// Resolves the content URI to a file path; a null path ends handling with no
				// change.
				String picturePath = FileUtils.picturePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}

				try {
					Bitmap bm = Bimp.revitionImageSize(picturePath);
					if (number.size() == 1) {
						number.clear();
					}
					number.add(picturePath);
					if (changingAvatar == 1) {
						myPhoto.setImageBitmap(bm);
						avatarStatus = "1";
					}
				} catch (Exception e) {
					Intent intent = new Intent(UpdateMyInfo.this, ErrorMessageService.class);
					startService(intent);
				}
			}
			break;
		case CHOOSE_IMAGE:

			if (data != null) {
				// The chosen image is also appended to number, so the next commit asks for a name
				// for it too.
				image = data.getStringExtra("headImage");
				number.add(image);
				MyApplication.Imageload(image, myPhoto, options);
			}

		}
	}

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public void ondegree(String picturePath, String newStr)// 处理旋转后的图片
	{
		try {
			// Downscales through Bimp, rotates by the degree field, keeps the bitmap in Bimp.bmp,
			// saves it under the server-given name and records the saved path in Bimp.drr.
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// For angle 90, a 400x300 bitmap comes back as 300x400, since the output is sized to the
		// rotated bounds; filtering is on.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	ArrayList<String> imglist = new ArrayList<String>();
	ArrayList<String> imgname = new ArrayList<String>();
	ArrayList<String> number = new ArrayList<String>();

	/**
	 * Static, so it keeps the last radio choice across dialogs and instances; pressing yes without
	 * choosing writes whatever it last held.
	 */
	private static String sexchoose;

	/**
	 * 一堆dialog 都是根据传入的标志 判断显示的内容是什么
	 */
	public Dialog createEditDialog(Context context, String title, final String updatewhat) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v;
		final Dialog editDialog;
		// SEX gets the radio layout; every other flag shares the text-input layout.
		if (updatewhat.equals(SEX)) {
			v = inflater.inflate(R.layout.dialog_choose_sex, null);// 得到加载view
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 获取整个布局
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
			LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
			RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rg_choose_sex);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton radiobutton = (RadioButton) v.findViewById(checkedId);

					// radiobutton1 maps to 男; any other checked button maps to 女.
					if (radiobutton.getId() == R.id.radiobutton1) {
						sexchoose = "男";

					} else {
						sexchoose = "女";
					}

				}
			});

			tv_title.setText(title);
			// Custom-styled dialog whose content fills the screen in both branches.
			editDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
			editDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					editDialog.dismiss();
					tv_sexs.setText(sexchoose);
				}
			});
			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					editDialog.dismiss();

				}

			});

		} else {
			v = inflater.inflate(R.layout.public_edit_dialog, null);// 得到加载view
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 获取整个布局
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			final TextView et_content = (TextView) v.findViewById(R.id.et_content);
			LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
			LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);

			tv_title.setText(title);

			editDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
			editDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			btn_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					editDialog.dismiss();
					// Newlines and spaces are stripped first, e.g. "a b\n" becomes "ab"; a flag
					// matching none of the branches writes nothing.
					if (updatewhat.equals(NICKNAME)) {
						tv_nickName.setText(et_content.getText().toString().replaceAll("\n", "").replaceAll(" ", ""));
					} else if (updatewhat.equals(JOB)) {
						tv_job.setText(et_content.getText().toString().replaceAll("\n", "").replaceAll(" ", ""));
					} else if (updatewhat.equals(LOVE)) {
						tv_love.setText(et_content.getText().toString().replaceAll("\n", "").replaceAll(" ", ""));
					} else if (updatewhat.equals(ADDRESS)) {
						tv_address.setText(et_content.getText().toString().replaceAll("\n", "").replaceAll(" ", ""));
					}
				}
			});
			btn_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					editDialog.dismiss();

				}

			});

		}

		return editDialog;

	}
}
