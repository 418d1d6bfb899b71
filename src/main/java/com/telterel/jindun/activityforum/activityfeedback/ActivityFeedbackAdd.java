/*
 * Lets the user write a forum post with a title, a body and up to three pictures, then publishes
 * it to a web service. initData fetches a template post into nfb. Picture slots are filled through
 * a popup that opens the camera or the gallery, and onActivityResult appends each chosen path to
 * number and shows it. Publishing with no pictures posts at once; with pictures it first asks the
 * server for image names, and handler1 rotates and saves each picture under its name into the
 * shared Bimp lists, starts ServiceAddImage and posts. handler2 handles the post reply by showing
 * a success dialog that reopens the forum list.
 */
package com.telterel.jindun.activityforum.activityfeedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

public class ActivityFeedbackAdd extends MyBaseActivity implements OnClickListener {
	/**
	 * The popup views are static, so each showPopupWindow call overwrites them and all instances
	 * of this screen share them.
	 */
	private static LinearLayout btn_popup_cancel;
	private static Button btn_popup_photo, btn_popup_photograph, cencelLeft;
	public static PopupWindow popWindow;
	private static View vPopWindow;

	// 请求码：拍照、相册
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	public static final int RESULT_LOAD_IMAGE = 2;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.lin_right)
	private TextView right;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.title)
	private EditText titles;

	@ViewInject(id = R.id.editText1)
	private EditText etext;

	@ViewInject(id = R.id.tijiao)
	private Button tijiao;

	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;

	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;

	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;

	private Dialog msgDialog;
	/**
	 * Only destoryBimap touches this field; getBitmap declares a local of the same name, so its
	 * result is not held here.
	 */
	private Bitmap mBitmap;

	/**
	 * Target file of the current camera capture; camera() sets it before launching the camera and
	 * onActivityResult reads it back.
	 */
	private File file;

	/**
	 * Slot (1 to 3) that the pending pick or delete applies to; onClick sets it, and
	 * onActivityResult and the delete dialog read it later, so it must keep its value while the
	 * external activity runs.
	 */
	int imageIndex = 0;

	// "0"表示该位置没有图片，否则为该位置的序号
	String[] imageFlags = new String[3];
	// 存储要图片路径
	ArrayList<String> number = new ArrayList<String>();
	// 返回图片的名称
	ArrayList<String> imgname = new ArrayList<String>();
	// 返回图片的完整路径
	ArrayList<String> imglist = new ArrayList<String>();
	/**
	 * Template post returned by GetNewForum; its id, date, user and community fields are copied
	 * into every post sent from here, so publishing needs handler to have filled it first.
	 */
	NewForumBean nfb;
	/**
	 * Receives the GetNewForum reply; only message code 0 is handled, and any parse error is
	 * dropped silently, leaving nfb as it was.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					Gson gson = new Gson();
					// The reply is JSON with a boolean Result and the post object under
					// ResultData; nfb is set only when Result is true.
					JSONObject jb = new JSONObject(msg.obj.toString());
					boolean b = jb.getBoolean("Result");
					if (b) {
						String to = new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("ResultData", to);
						nfb = gson.fromJson(to, new TypeToken<NewForumBean>() {
						}.getType());
					}
					break;

				}

			} catch (Exception e) {

			}
		}

	};

	/**
	 * Receives the GetImageNames reply and, once every selected picture has a name, saves the
	 * pictures and posts the forum entry.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject jb = new JSONObject(msg.obj.toString());
					boolean b = jb.getBoolean("Result");
					if (b) {
						JSONObject jb1 = new JSONObject(msg.obj.toString());
						String s = jb1.getString("ResultData");
						JSONArray array = jb1.getJSONArray("ResultData");
						Log.i("array", array.length() + "");
						// The lists and the static Bimp caches are emptied first, so a repeated
						// publish starts from the current selection only.
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();
						for (int i = 0; i < array.length(); i++) {
							String s2 = (String) array.get(i);
							// ResultData alternates entries: even positions go to imglist and odd
							// positions to imgname. For two pictures, [p0, n0, p1, n1] gives
							// imglist [p0, p1] and imgname [n0, n1]; entries past index 5 are
							// ignored, which matches the three-picture limit.
							boolean b2 = i == 0 | i == 2 | i == 4;
							if (b2) {
								imglist.add(s2);
							}
							boolean b1 = i == 1 | i == 3 | i == 5;
							if (b1) {
								imgname.add(s2);
							}
						}
						Log.i("pic", number.size() + "");
						Log.i("pic", Bimp.bmp.size() + "");

						// Nothing happens unless the server returned exactly one name per path in
						// number; names are paired with paths by position.
						if (imgname.size() == number.size()) {
							for (int j = 0; j < imgname.size(); j++) {
								// The degree field must be set before ondegree runs, because
								// ondegree reads the field rather than taking the angle as an
								// argument.
								degree = readPictureDegree(number.get(j));
								ondegree(number.get(j), imgname.get(j));
								Log.i("pic", number.get(j) + "");
								Log.i("name", imgname.get(j) + "");
							}
							// The post happens only when every selected picture has been added to
							// Bimp.bmp. Bimp.bmp is emptied above before the pictures are added.
							if (Bimp.bmp.size() == number.size()) {

								Intent intent = new Intent(ActivityFeedbackAdd.this, ServiceAddImage.class);
								startService(intent);
								String message = etext.getText().toString();
								NewForumBean nfb1 = new NewForumBean();
								nfb1.setId(nfb.getId());
								nfb1.setContent(message);
								nfb1.setCommentCount(nfb.getCommentCount());
								nfb1.setPublicDate(nfb.getPublicDate());
								nfb1.setPublicUserName(nfb.getPublicUserName());
								nfb1.setPublicUserImg(nfb.getPublicUserImg());
								// The server picture paths are copied in the order returned; the
								// first also becomes the small image.
								String[] img = new String[imglist.size()];
								for (int k = 0; k < imglist.size(); k++) {
									img[k] = imglist.get(k);
								}
								nfb1.setImages(img);
								nfb1.setCommunitID(nfb.getCommunitID());
								nfb1.setTypeId("0");
								nfb1.setPublicUserID(nfb.getPublicUserID());
								String titled = titles.getText().toString();
								nfb1.setTitle(titled);
								nfb1.setSmallImg(img[0]);
								String restring = gson.toJson(nfb1);
								Log.i("restring", restring);
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", restring);
								// The query carries the template's forum id and the user's house
								// id; the reply goes to handler2.
								finalUitl.postResponse(handler2, "http://203.0.113.10:8300/api/Suggest/PublicForum?ForumId=" + nfb.getId() + "&HouseID=" + MyApplication.user.getHouseID(),
										params);
							}

						}
					}
					break;

				}

			} catch (Exception e) {

			}
		}

	};

	/**
	 * Handles the publish reply: when Result is true it shows a confirmation dialog, and otherwise
	 * it shows nothing.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject jb1 = new JSONObject(msg.obj.toString());
					Log.i("save保存", msg.obj.toString());
					boolean b = jb1.getBoolean("Result");
					if (b) {
						msgDialog = createMsgDialog(ActivityFeedbackAdd.this, "温馨提示", "提交成功", "0", "返回", new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									switch (v.getId()) {
									case R.id.btn_yes:
										// Closes the list screen held in
										// Activityfeedback.forumPage, starts a new instance of it,
										// then closes this screen.
										Activityfeedback.forumPage.finish();
										Intent intent = new Intent(ActivityFeedbackAdd.this, Activityfeedback.class);
										startActivity(intent);
										finish();
										msgDialog.dismiss();
										break;
									}
								} catch (Exception e) {

								}
							}
						});
						msgDialog.show();
					}
					break;
				}
			} catch (Exception e) {

			}

		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_fourumpage_add, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("发帖");
			right.setText("发表");
			right.setOnClickListener(this);
			back.setOnClickListener(this);
			imageView1.setOnClickListener(this);
			imageView2.setOnClickListener(this);
			imageView3.setOnClickListener(this);
			tijiao.setOnClickListener(this);
		} catch (Exception e) {

		}
	}

	@Override
	public void initData() {
		try {
			// "0" marks an empty slot; a filled slot holds its own 1-based number as text, so slot
			// 2 holds "2", which is what onClick compares against.
			imageFlags[0] = "0";
			imageFlags[1] = "0";
			imageFlags[2] = "0";
			// Requests the template post for this user and house; the reply arrives on handler and
			// fills nfb.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Suggest/GetNewForum", new String[] { "UserID=" + MyApplication.user.getUserID(), "HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		try {
			Commons.hideInputMethod(this, v);
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.lin_right:// 发布
				String message = etext.getText().toString();
				String titled = titles.getText().toString();
				// The title is checked before the body, so when both are empty only the
				// missing-title dialog shows.
				if (titled.equals("")) {
					msgDialog = createMsgDialog(this, "提示", "未填写标题", "0", "确定", null);
					msgDialog.show();
				} else if (message.equals("")) {
					msgDialog = createMsgDialog(this, "提示", "未填写内容", "0", "确定", null);
					msgDialog.show();

				} else {
					// With pictures selected, the server is first asked for as many image names as
					// there are paths in number; the post itself is sent later from handler1.
					if (number.size() != 0) {
						finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Image/GetImageNames", new String[] { "TypeID=1", "ImageCount=" + number.size() });
					} else {
						// Without pictures the post is built here from the template nfb; if nfb is
						// still null, the calls on it throw and the catch below drops the click.
						NewForumBean nfb1 = new NewForumBean();
						nfb1.setId(nfb.getId());
						nfb1.setContent(message);
						nfb1.setCommentCount(nfb.getCommentCount());
						nfb1.setPublicDate(nfb.getPublicDate());
						nfb1.setPublicUserName(nfb.getPublicUserName());
						nfb1.setPublicUserImg(nfb.getPublicUserImg());
						// The image array holds three empty strings, and its first entry is also
						// used as the small image.
						String[] img = new String[] { "", "", "" };
						nfb1.setImages(img);
						nfb1.setCommunitID(nfb.getCommunitID());
						nfb1.setTypeId("0");
						nfb1.setPublicUserID(nfb.getPublicUserID());
						nfb1.setTitle(titled);
						nfb1.setSmallImg(img[0]);
						String restring = gson.toJson(nfb1);
						Log.i("restring", restring);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", restring);
						finalUitl.postResponse(handler2, "http://203.0.113.10:8300/api/Suggest/PublicForum?ForumId=" + nfb.getId() + "&HouseID=" + MyApplication.user.getHouseID(), params);
					}

				}
				break;
			case R.id.imageView1:

				// A filled slot asks whether to delete its picture, and an empty one opens the
				// source popup. imageIndex is set in both cases because the dialog or the later
				// activity result reads it.
				if (imageFlags[0].equals("1")) {
					imageIndex = 1;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1", "删除", new OnCancelDialogClick());
					msgDialog.show();
				} else {
					showPopupWindow();
					imageIndex = 1;
				}
				break;
			case R.id.imageView2:
				if (imageFlags[1].equals("2")) {
					imageIndex = 2;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1", "删除", new OnCancelDialogClick());
					msgDialog.show();
				} else {
					showPopupWindow();
					imageIndex = 2;
				}
				break;
			case R.id.imageView3:
				if (imageFlags[2].equals("3")) {
					imageIndex = 3;
					msgDialog = createMsgDialog(this, "删除图片", "是否删除此图片", "1", "删除", new OnCancelDialogClick());
					msgDialog.show();
				} else {
					showPopupWindow();
					imageIndex = 3;
				}
				break;
			}
		} catch (Exception e) {

		}
	}

	public void ondialog(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder.create().dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a new full-screen popup on each call and dims the activity to 0.6 alpha. Each of its
	 * four buttons restores full alpha and dismisses it, and only the camera and gallery buttons
	 * go on to launch a picker. If building the popup fails, ErrorMessageService is started
	 * instead.
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
		if (flagpop == false) {
			try {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(MResource.getIdByName(getApplication(), "layout", "fragment_upload_popup"), null, false);
				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom); // 设置加载动画
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				Commons.backgroundAlpha(0.6f, ActivityFeedbackAdd.this);

				btn_popup_photograph = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id", "btn_popup_camera"));
				btn_popup_photo = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id", "btn_popup_photo"));
				btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id", "btn_popup_cancel"));
				// 取消按钮
				cencelLeft = (Button) vPopWindow.findViewById(MResource.getIdByName(getApplication(), "id", "cencelLeft"));

				btn_popup_cancel.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityFeedbackAdd.this);
						popWindow.dismiss();

					}
				});

				btn_popup_photograph.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Commons.backgroundAlpha(1f, ActivityFeedbackAdd.this);
						popWindow.dismiss();
						camera();
					}
				});

				btn_popup_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Commons.backgroundAlpha(1f, ActivityFeedbackAdd.this);
						popWindow.dismiss();
						photo();
					}
				});
				cencelLeft.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Commons.backgroundAlpha(1f, ActivityFeedbackAdd.this);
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
	 * The chosen image comes back to onActivityResult with request code RESULT_LOAD_IMAGE.
	 */
	public void photo() {
		try {
			// 用于激活图片选择器
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Bimp.drr and Bimp.bmp are static, so they are cleared here so that pictures from
			// this screen do not carry over to the next one.
			Bimp.drr.clear();
			Bimp.bmp.clear();
		} catch (Exception e) {

		}
	}

	/**
	 * 释放空间
	 */
	private void destoryBimap() {
		// Recycling frees the pixel memory, and nulling the field makes a second call skip it.
		try {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				// 回收并且置为null
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {

		}
	}

	// 得到拍照图片的路径
	public void camera() {
		try {
			// Any bitmap still held in mBitmap is released before a new capture starts.
			destoryBimap();
			// 检查SD卡是否可用
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String saveDir = Constants.IMAGEPATH;
				File dir = new File(saveDir);
				if (!dir.exists()) {
					// mkdir creates only the last path level, so this succeeds only when the
					// parent of IMAGEPATH already exists.
					dir.mkdir(); // 创建目录
				}
				// The pattern has no hours or minutes; the name combines year, month, day, second
				// and millisecond.
				SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
				String filename = "MT" + (t.format(new Date())) + ".jpg";
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				file = new File(saveDir, filename);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				// EXTRA_OUTPUT makes the camera write the picture to file, so onActivityResult
				// reads that file rather than the returned intent.
				startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
				Log.i("state", file.getPath().toString());
			} else {
				Toast.makeText(this, R.string.no_or_error_sdcal, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Maps the file's EXIF orientation tag to a clockwise angle: ORIENTATION_ROTATE_90 gives 90,
	 * while normal, flipped or unknown orientations, or an unreadable file, give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {

			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case TAKE_PHOTO_WITH_DATA:
			// The capture is read from the file set by camera(), and this branch runs only when
			// that file is readable and writable.
			if (file != null && file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();
				try {
					Bitmap bm = Bimp.revitionImageSize(picturePath1);

					degree = readPictureDegree(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);
					// Each path is appended to number, so number keeps the pictures in the order
					// they were added, and filling a slot reveals the next one.
					number.add(picturePath1);
					if (imageIndex == 1) {
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(bm1);
						imageFlags[0] = "1";
					}
					if (imageIndex == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(bm1);
						imageFlags[1] = "2";
					}
					if (imageIndex == 3) {
						imageView3.setImageBitmap(bm1);
						imageFlags[2] = "3";
					}
				} catch (Exception e) {

				}
			}
			break;
		case RESULT_LOAD_IMAGE:
			// 相册
			if (data != null) {
				Uri selectedImage = data.getData();
				String picturePath = FileUtils.picturePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}
				try {
					// Unlike the camera branch, the gallery preview is not rotated by EXIF;
					// rotation is applied later in handler1 before upload.
					Bitmap bm = Bimp.revitionImageSize(picturePath);
					number.add(picturePath);
					if (imageIndex == 1) {
						imageView2.setVisibility(View.VISIBLE);
						imageView1.setImageBitmap(bm);
						imageFlags[0] = "1";
					}
					if (imageIndex == 2) {
						imageView3.setVisibility(View.VISIBLE);
						imageView2.setImageBitmap(bm);
						imageFlags[1] = "2";
					}
					if (imageIndex == 3) {
						imageView3.setImageBitmap(bm);
						imageFlags[2] = "3";
					}
				} catch (Exception e) {

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 旋转图片并保存为指定名称，加入待上传列表
	 */
	public void ondegree(String picturePath, String newStr) {
		try {
			// Rotates the resized picture by the degree field, keeps it in Bimp.bmp, saves it
			// under the server-given name and records the saved path in Bimp.drr. If resizing
			// throws IOException nothing is added, so Bimp.bmp stays shorter than number and
			// handler1 does not post.
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree, bm);
			Bimp.bmp.add(newbm);
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared angle in degrees, written from readPictureDegree results and read by ondegree; 0
	 * means no rotation.
	 */
	int degree = 0;

	/*
	 * 旋转图片
	 * 
	 * @param angle
	 * 
	 * @param bitmap
	 * 
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// createBitmap sizes the result to the rotated bounds, so turning a 400x300 picture by 90
		// degrees yields 300x400.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Confirms deletion of the picture in slot imageIndex. Pictures always fill slots from the
	 * left, so a removal shifts later paths down in number, redraws the remaining slots from their
	 * paths, resets the last filled slot to the add image and clears that slot's flag.
	 */
	private class OnCancelDialogClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			int size = number.size();
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				// Example: with three pictures, deleting slot 1 removes number[0], shows the
				// former second and third pictures in slots 1 and 2, and clears imageFlags[2];
				// with one picture, slot 1 reverts to the add image and slot 2 is hidden.
				if (imageIndex == 1) {
					if (size == 1) {
						imageFlags[0] = "0";
						number.remove(0);
						imageView2.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);
					} else if (size == 2) {
						imageFlags[1] = "0";
						number.remove(0);
						imageView3.setVisibility(View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageResource(R.drawable.upload_jia);

					} else if (size == 3) {
						imageFlags[2] = "0";
						number.remove(0);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (imageIndex == 2) {
					// Slot 2 is filled only when at least two pictures exist, so size is 2 or 3
					// here.
					if (size == 2) {
						imageFlags[1] = "0";
						number.remove(1);
						imageView3.setVisibility(View.GONE);
						imageView2.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {
						imageFlags[2] = "0";
						number.remove(1);
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}
				} else if (imageIndex == 3) {
					// A filled slot 3 means all three pictures are present, so index 2 is always
					// the last path.
					imageFlags[2] = "0";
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

	// gallery路径转化为bitmap的方法
	private Bitmap getBitmap(String url) {
		// Reloads a picture from its path with EXIF rotation applied and returns null if loading
		// fails; it also overwrites the shared degree field.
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

}
