/*
 * Feedback screen where the user attaches one to three photos from the camera or gallery, types
 * text and posts both as a forum entry. initData fetches a forum template into nfb. Each image
 * slot fills through showPopupWindow, camera or photo, and then onActivityResult; i names the slot
 * being filled, and s and number record which slots hold which local paths. Submitting asks the
 * server for one image name per path, handler1 saves each rotated bitmap under its name into the
 * shared Bimp lists, starts ServiceAddImage and posts the JSON bean, and handler2 confirms
 * success. Failures in most methods are caught and reported by starting ErrorMessageService.
 */
package com.telterel.jindun.setting.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.NewForumBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.Service.ServiceAddImage;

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
 * 意见反馈
 *
 */
public class SuggestionActivity extends MyBaseActivity implements
		OnClickListener {

	private static Button btn_popup_photo;
	private static Button btn_popup_photograph;
	private static LinearLayout btn_popup_cancel;
	private static View vPopWindow;
	public static PopupWindow popWindow;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for a
	 * camera capture, 2 for a gallery pick.
	 */
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	public static final int RESULT_LOAD_IMAGE = 2;
	/**
	 * Target file of the current camera capture; set in camera() before the intent starts and read
	 * back in onActivityResult.
	 */
	private File file;
	private Bitmap mBitmap;
	private Dialog msgDialog;
	private static Button cencelLeft;
	/**
	 * Slot (1, 2 or 3) the user last tapped; set in onClick and read when a picked image returns
	 * or a delete is confirmed.
	 */
	int i = 0;
	/**
	 * Per-slot fill markers: "0" means empty, and a filled slot holds its own number ("1", "2",
	 * "3"), which onClick compares to choose between delete and add.
	 */
	String[] s = new String[3];
	/**
	 * Local paths of attached images in slot order; its size is the image count sent to the server
	 * and must match the number of returned names for submission to continue.
	 */
	ArrayList<String> number = new ArrayList<String>();
	/**
	 * Server-assigned names, one per image, taken from the odd positions of the image-name reply.
	 */
	ArrayList<String> imgname = new ArrayList<String>();
	/**
	 * Image addresses from the even positions of the same reply; they become the posted bean's
	 * image list.
	 */
	ArrayList<String> imglist = new ArrayList<String>();
	/**
	 * Rotation angle shared by the readPictureDegree callers and ondegree, which reads this field
	 * instead of taking a parameter, so it must be assigned just before each ondegree call.
	 */
	int degree = 0;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 左面空间

	@ViewInject(id = R.id.title_title)
	private TextView title;// 顶部标题头

	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;// 第一张图片

	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;// 第二张图片

	@ViewInject(id = R.id.title)
	private EditText titles;// 建议标题

	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;// 第三张图片

	@ViewInject(id = R.id.lin_right)
	private TextView right;// 右侧空间

	/**
	 * Template filled by handler from the initData request; handler1 copies its id, user and type
	 * fields into the posted bean, so a failure there caused by a missing template lands in the
	 * catch.
	 */
	NewForumBean nfb;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_suggestion,
				null);
	}

	/**
	 * Routes all five clickable views to this activity's onClick and labels the right-hand title
	 * view as the submit button.
	 */
	@Override
	public void initUI() {
		try {
			
		
		title.setText("软件修改意见");
		back.setOnClickListener(this);
		// 拍照图片按钮
		imageView1.setOnClickListener(this);
		// 第二个张拍照图片按钮
		imageView2.setOnClickListener(this);
		// 第三张拍照图片按钮
		imageView3.setOnClickListener(this);
		// 右侧空间，提交
		right.setOnClickListener(this);

		right.setText("提交");}
		catch(Exception e){
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";
		  // Requests the template entry for this user and house; the reply goes to handler, which
		  // stores it in nfb.
		  finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/SystemReport/GetNewForum",
				new String[]{"UserID=" + MyApplication.user.getUserID(),
						"HouseID=" + MyApplication.user.getHouseID()});
		}catch (Exception e) {
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		try {
			// 关闭软件盘
			Commons.hideInputMethod(SuggestionActivity.this, v);
			switch (v.getId()) {

			// 返回
			case R.id.lin_left:

				SuggestionActivity.this.finish();
				break;
			// 提交
			case R.id.lin_right:
				// 接收数据，
				String message = titles.getText().toString();

				// 如果图片数量为0带许照片
				if (number.size() == 0) {

					ondialog("有图才有真相哦");
				} else
				// 判断内容不能为空
				if (message.equals("")) {

					ondialog("未填写内容");

				} else {
					    
						// Asks for one server name per attached image with type 1; handler1
						// continues the submission when the reply arrives.
						finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Image/GetImageNames",
						          new String[]{
										"TypeID=" +1,
										"ImageCount=" + number.size() });

				}
				break;
			// 调用相机拍摄图片上传图片
			case R.id.imageView1:

				// 如果有图删除图片
				if (s[0].equals("1")) {
					i = 1;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}

				else {

					// i is assigned after the popup is shown, which is still before any choice can
					// return, since showing the popup does not block.
					showPopupWindow();
					i = 1;
				}
				break;
			// 第二张拍照
			case R.id.imageView2:

				// 如果有图删除图片
				if (s[1].equals("2")) {
					i = 2;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}

				else {

					showPopupWindow();
					i = 2;

				}

				break;
			// 第三张拍照
			case R.id.imageView3:
				// 如果有图删除图片
				if (s[2].equals("3")) {
					i = 3;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}

				else {

					showPopupWindow();
					i = 3;

				}

				break;
			default:
				break;
			}
		} 
		catch(Exception e){
			
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 
	 * 用于点击提交未填写或有图
	 * 
	 * @param msgsser
	 *            需要提示的内容
	 * 
	 */
	public void ondialog(String msgsser) {

		// Shows a one-button alert with the given message; used by the two submission checks.
		AlertDialog.Builder builder = new AlertDialog.Builder(SuggestionActivity.this);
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

	}
	/**
	 * 用于启动拍照框
	 */
	public void showPopupWindow() {

		boolean flagpop = false;

		if (flagpop == false) {
			try{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout and button ids are looked up by name at run time through MResource rather
			// than through R.
			vPopWindow = inflater.inflate(MResource.getIdByName(getApplication(), "layout",
					"fragment_upload_popup"), null, false);

			// The popup covers the whole window; the background is dimmed to 0.6 and each of the
			// four handlers below restores it to 1.0 before dismissing.
			popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popWindow.setFocusable(true);
			popWindow.setAnimationStyle(R.style.AnimBottom);
			popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
			vPopWindow.setFocusable(true);
			// 设置按钮的点击事件
			Commons.backgroundAlpha(0.6f, SuggestionActivity.this);

			btn_popup_photograph = (Button) vPopWindow
					.findViewById(MResource.getIdByName(getApplication(), "id",
							"btn_popup_camera"));
			btn_popup_photo = (Button) vPopWindow
					.findViewById(MResource.getIdByName(getApplication(), "id",
							"btn_popup_photo"));
			btn_popup_cancel = (LinearLayout) vPopWindow
					.findViewById(MResource.getIdByName(getApplication(), "id",
							"btn_popup_cancel"));
			cencelLeft = (Button) vPopWindow
					.findViewById(MResource.getIdByName(getApplication(), "id",
							"cencelLeft"));// 取消提定义的按钮
			

			btn_popup_cancel.setOnClickListener(new OnClickListener() { // 取消

						@Override
						public void onClick(View arg0) {
							Commons.backgroundAlpha(1.0f,
									SuggestionActivity.this);
							popWindow.dismiss();
						}
					});
			btn_popup_photograph.setOnClickListener(new OnClickListener() { // 相机

						@Override
						public void onClick(View v) {
							Commons.backgroundAlpha(1.0f,
									SuggestionActivity.this);
							popWindow.dismiss();
							// 启动相机
							camera();

						}
					});
			btn_popup_photo.setOnClickListener(new OnClickListener() { // 相册

						@Override
						public void onClick(View v) {
							Commons.backgroundAlpha(1.0f,
									SuggestionActivity.this);
							popWindow.dismiss();

							// 打开相册
							photo();

						}
					});
			// 取消框
			cencelLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Commons.backgroundAlpha(1.0f, SuggestionActivity.this);
					popWindow.dismiss();
				}
			});
			}
			catch(Exception e){
				
				Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	
	}

	// 打开相册
	public void photo() {
		try{
		// Opens the system picker for external images; the chosen URI returns to onActivityResult
		// under RESULT_LOAD_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);}
		catch(Exception e){
			
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp's lists are static, so they are emptied here to keep this screen's saved bitmaps
		// and paths out of later screens.
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	private void destoryBimap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// 回收并且置为null
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private class OnCancelDialogClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// 得到当前number的个数
			int size = number.size();
			// Deletion keeps images packed to the left: the remaining paths shift down and are
			// redrawn, and the last filled slot turns back into the add placeholder. Example: with
			// three images, deleting slot 1 removes path 0, redraws slots 1 and 2 from the former
			// paths 1 and 2, clears s[2] and resets slot 3.
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				if (i == 1) {
					// With one image only slot 1 is filled, so it returns to the placeholder and
					// slot 2 is hidden again.
					if (size == 1) {
						s[0] = "0";
						number.remove(0);

						imageView2.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);

					}
					else if (size == 2) {
						// With two images, the second path moves into slot 1, slot 2 becomes the
						// placeholder and slot 3 is hidden.
						s[1] = "0";
						number.remove(0);

						imageView3.setVisibility(View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));// 第2张的
						imageView2.setImageResource(R.drawable.upload_jia);

					} else if (size == 3) {
						s[2] = "0";
						number.remove(0);

						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);

					}
				} else if (i == 2) {
					// With two images, slot 2 becomes the placeholder and slot 3 hides; with
					// three, slot 3's image moves into slot 2.
					if (size == 2) {
						s[1] = "0";
						number.remove(1);

						imageView3.setVisibility(View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);

					} else if (size == 3) {
						s[2] = "0";
						number.remove(1);

						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);

					}
				} else if (i == 3) {
					// Slot 3 is the last slot, so nothing shifts; only its path and marker are
					// cleared.
					s[2] = "0";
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

	public void camera() {
		try{
		destoryBimap();
		// Without mounted external storage no capture starts and a toast is shown instead.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String saveDir = Constants.IMAGEPATH;
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// File names are "MT" plus year, month, day, seconds and milliseconds with a .jpg
			// suffix, placed in Constants.IMAGEPATH, whose last directory level is created by
			// mkdir if missing.
			SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
			String filename = "MT" + (t.format(new Date())) + ".jpg";

			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE"); // 照相
			file = new File(saveDir, filename);
			// EXTRA_OUTPUT makes the camera write the full image to this file rather than into the
			// result intent, which is why onActivityResult reads file and not data.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
					file));
			startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
			Log.i("state", file.getPath());

		} else {
			Toast.makeText(SuggestionActivity.this, R.string.no_or_error_sdcal,
					Toast.LENGTH_LONG).show();
		}}
		catch(Exception e){
			
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Returns 0 on every path: the switch has only a default branch, which can only assign 0, and
	 * an IOException while reading EXIF data is printed and also leaves 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			
			 int len = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
			 int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
			 
			 
			switch (orientation) {
			default:
				if (width > len) {
                degree = 0;
               
            }
				break;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not consulted; the camera case proceeds only when the target file is
		// readable and writable, and the gallery case only when data and a resolvable path are
		// present.
		switch (requestCode) {

		case TAKE_PHOTO_WITH_DATA: // 照像

			if (file != null && file.canRead() && file.canWrite()) {

				String picturePath1 = file.getPath();
				try {
					
	  					// Camera images are downscaled by Bimp, rotated by the readPictureDegree
	  					// angle and shown in the tapped slot; each path is appended to number, so
	  					// number follows fill order.
	  					Bitmap bm = Bimp.revitionImageSize(picturePath1);
	  					 degree = readPictureDegree(picturePath1);
						Bitmap bm1 = rotaingImageView(degree, bm);
	  					
				
				number.add(picturePath1);
				// 判断i=1的情况，第一张图片显示在第一张

				if (i == 1) {

					// Filling slot 1 makes slot 2 visible; filling slot 2 makes slot 3 visible.
					imageView2.setVisibility(View.VISIBLE);
					// 显示第一张拍照图片
					imageView1.setImageBitmap(bm1);
					s[0] = "1";

				}
				// i=2的情况第二张图片显示第二张图片显示在第二张
				if (i == 2) {

					imageView3.setVisibility(View.VISIBLE);

					imageView2.setImageBitmap(bm1);
					s[1] = "2";

				}
				// i=3的情况，第三张图片显示在第三张
				if (i == 3) {

					imageView3.setImageBitmap(bm1);
					s[2] = "3";

				}
			} 
				catch(Exception e){
					
					Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
					startService(intent);
				}}
			break;

		// 调用相册返回的
		case RESULT_LOAD_IMAGE:

			if (data != null) {

				Uri selectedImage = data.getData();
				// Turns the content URI into a file path; if that fails the pick is ignored and
				// nothing is recorded.
				String picturePath = FileUtils.picturePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}
				String picturePath1 = picturePath;

		try {
						
			// Gallery images are downscaled for display but not rotated.
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			number.add(picturePath1);
			// 判断i=1的情况，第一张图片显示在第一张

			if (i == 1) {

				imageView2.setVisibility(View.VISIBLE);
				// 显示第一张拍照图片
				imageView1.setImageBitmap(bm);
				s[0] = "1";

			}
			// i=2的情况第二张图片显示第二张图片显示在第二张
			if (i == 2) {

				imageView3.setVisibility(View.VISIBLE);

				imageView2.setImageBitmap(bm);
				s[1] = "2";

			}
			// i=3的情况，第三张图片显示在第三张
			if (i == 3) {

				imageView3.setImageBitmap(bm);
				s[2] = "3";

			}


		}
		catch(Exception e){
			
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}}
			break;
		}
	}
	
	/**
	 * Downscales the image at picturePath, rotates it by the degree field, saves it under newStr
	 * (the server-assigned name), and appends the bitmap to Bimp.bmp and the saved path to
	 * Bimp.drr. On failure nothing is appended, which handler1 detects through the size of
	 * Bimp.bmp.
	 */
	public void ondegree(String picturePath,String newStr){
		try {
			
		Bitmap bm = Bimp.revitionImageSize(picturePath);
		

		Bitmap newbm = rotaingImageView(degree, bm);
		Bimp.bmp.add(newbm);
		String path = FileUtils.saveBitmap(newbm, "" + newStr); 
		Bimp.drr.add(path);}
		catch(Exception e){
			
			Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
			startService(intent);
		}
	}
	
	/**
	 * Returns a bitmap rotated by angle degrees with filtering enabled; for 90 or 270 the width
	 * and height swap.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 根据图片的url路径获得Bitmap对象
	 */
	private Bitmap getBitmap(String url) {
		Bitmap mBitmap = null;
		try {
			Bitmap bm = Bimp.revitionImageSize(url);
			 degree = readPictureDegree(url);
		Bitmap bm1 = rotaingImageView(degree, bm);
			mBitmap = bm1;
		} catch (Exception e) {

		}

		return mBitmap;

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Only what == 0 is handled: when Result is true, ResultData is parsed with Gson into nfb;
		// otherwise nfb keeps its previous value.
		public void handleMessage(android.os.Message msg) {
			try{
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						// 需要解析的数据
						Log.i("ResultData", to);
						nfb = gson.fromJson(to,
								new TypeToken< NewForumBean>() {
								}.getType());
					}

				} catch (Exception e) {
					Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
					startService(intent);
				}

			}}
			catch(Exception e){
				Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
				startService(intent);
			}

		};

	};
	// 获取图片名称，
	private Handler handler1 = new Handler() {

		public void handleMessage(android.os.Message msg) {

			try{
			switch (msg.what) {
			case 0:
				try {
					boolean ok = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (ok) {
						JSONObject object3 = new JSONObject(msg.obj.toString());
						String str = object3.getString("ResultData");
						JSONArray array = object3.getJSONArray("ResultData");
						Log.i("array", array.length() + "");
						// The previous round's lists are emptied so a repeated submit starts from
						// empty state.
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();

						// 返回数组按 图片地址、图片名称 交替排列
						for (int i = 0; i < array.length(); i++) {

							String re = (String) array.get(i);

							// Example: a four-element reply [a0, n0, a1, n1] gives imglist [a0,
							// a1] and imgname [n0, n1]; positions past 5 are ignored, which caps
							// the result at three images.
							if (i == 0 | i == 2 | i == 4) {

								imglist.add(re);

							}
							if (i == 1 | i == 3 | i == 5) {

								imgname.add(re);

							}
						}
						Log.i("pic", number.size() + "");
						Log.i("pic", Bimp.bmp.size() + "");

						// Continues only when the server returned exactly one name per attached
						// path; otherwise the submission ends here without a message.
						if (imgname.size() == number.size()) {

							for (int i = 0; i < imgname.size(); i++) {
								// degree is set just before ondegree because ondegree reads the
								// field rather than a parameter.
								degree = readPictureDegree(number.get(i));
								// 调用ondegree()方法生成图片
								ondegree(number.get(i), imgname.get(i));

								Log.i("pic", number.get(i) + "");
								Log.i("name", imgname.get(i) + "");

							}
							// Posts only if every picture was saved. Bimp.bmp is a static list,
							// cleared above before each round, so its size counts only this round's saves.
							if (Bimp.bmp.size() == number.size()) {

								
								Intent intent = new Intent(SuggestionActivity.this,ServiceAddImage.class);
								
								startService(intent);
								
								String message = titles.getText().toString();
								// The posted bean takes the typed text and this reply's image
								// addresses, and every other field from the nfb template.
								NewForumBean forumBean = new NewForumBean();
								forumBean.setId(nfb.getId());
								forumBean.setContent(message);// 内容
								forumBean.setCommentCount(nfb.getCommentCount());// 评论量
								forumBean.setPublicDate(nfb.getPublicDate());// 时间
								forumBean.setPublicUserName(nfb.getPublicUserName()); // 用户名称

								forumBean.setPublicUserImg(nfb.getPublicUserImg()); // 用户头像

								String[] img = new String[imglist.size()];
								for (int i = 0; i < imglist.size(); i++) {
									img[i] = imglist.get(i);

								}
								forumBean.setImages(img);// 图片列表
								forumBean.setCommunitID(nfb.getCommunitID());// 小区ID
								forumBean.setTypeId(nfb.getTypeId());// 类型ID
								forumBean.setPublicUserID(nfb.getPublicUserID());// 用户ID
								forumBean.setTitle(nfb.getTitle());// 标题
								// The first image address doubles as the thumbnail; imglist is not
								// empty here, because imgname matched a non-empty number and each
								// name is preceded by an address.
								forumBean.setSmallImg(img[0]);// 缩略图
								String reString = gson.toJson(forumBean);
								Log.i("restring", reString);

								// The JSON body is passed under an empty key, with the content
								// type and user agent given as parameters of the same request.
								AjaxParams params = new AjaxParams();

								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", reString);
								// Posts to forum 0 for the current house; handler2 receives the
								// reply.
								finalUitl
								.postResponse(
										handler2,
										"http://203.0.113.10:8300/api/SystemReport/PublicForum?ForumId=0&HouseID="
												+ MyApplication.user.getHouseID(),
										params);

							}
						}

					}
				} catch (Exception e) {
					Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
					startService(intent);
				}

				break;

			}}
			catch(Exception e){
				Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
				startService(intent);
			}

		};
	};
	
	private Handler handler2 = new Handler() {
        
		// When Result is true a success dialog is shown whose button closes the screen; a false
		// Result shows nothing.
		public void handleMessage(android.os.Message msg) {
			try{
			switch (msg.what) {
			case 0:
				
				JSONObject object = new JSONObject(msg.obj.toString());
				Log.i("save保存",msg.obj.toString());
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				if (result) {
					
					msgDialog = createMsgDialog(SuggestionActivity.this,"温馨提示", "提交成功", "0",
							"返回", new OnClickListener() {
								@Override
								public void onClick(View v) {
									try{
									switch (v.getId()) {

									case R.id.btn_yes:
										finish();
										
										msgDialog.dismiss();
										break;
									}}
									catch(Exception e){
										
									}
								}
							});
					msgDialog.show();
				}
				break;
			}
			}
			catch(Exception e){
				Intent intent = new Intent(SuggestionActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		};
	};
}
