/*
 * Lets the user write a forum post with a title, body text and up to three pictures, and submits
 * it through several chained HTTP requests. On start, the screen asks the server for a new forum
 * record, which `handler` stores in `nfb`. Taking a photo or picking from the gallery adds the
 * file path to `number`, and slot flags in `s` plus the tapped slot `i` decide which ImageView
 * shows it. Submitting first asks for one server image name per picture (`handler1`), then rotates
 * and saves each picture under that name, then posts the JSON post (`handler2`). The shared
 * `degree` field must be set before each `ondegree` call.
 */
package com.telterel.jindun.activityforum.activity;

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
import com.telterel.jindun.activityforum.circleneighborhood.CircleneighborhoodActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

import util.Bimp;
import util.ErrorMessageService;
import util.FileUtils;
import util.MResource;
import util.common.Constants;

public class ActivityForumPageAdd extends MyBaseActivity implements OnClickListener {

	// 相机拍照保存的文件
	private File file;
	/**
	 * Holds the most recently shown dialog; the click listeners dismiss it through this field, so
	 * each new dialog must be assigned here before it is shown.
	 */
	private Dialog msgDialog;
	/**
	 * Forum name from the launching intent, passed back to the listing screen after a successful
	 * post.
	 */
	String forumna;
	/**
	 * Record returned by GetNewForum; `handler1` copies its id, user and community fields into the
	 * submitted post, so it must have arrived before submitting.
	 */
	NewForumBean nfb;
	// 选择图片的弹出菜单
	private static View vPopWindow;
	/**
	 * Popup views are static and are reassigned on every `showPopupWindow` call.
	 */
	private static Button btn_popup_photograph;
	private static Button btn_popup_photo;
	private static LinearLayout btn_popup_cancel;
	private static Button cencelLeft;
	public static PopupWindow popWindow;
	@ViewInject(id = R.id.title)
	private EditText titles;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.editText1)
	private EditText etext;

	/**
	 * Forum category from the intent, sent both as the ForumId query value and as the post's
	 * TypeId.
	 */
	String typeid;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;

	/**
	 * Launch flag from the intent, defaulted to "0"; unless it is "1", the existing listing
	 * activity is finished after posting.
	 */
	String start;
	/**
	 * Slot (1 to 3) last tapped; `onActivityResult` and the delete dialog both read it to know
	 * which ImageView to change.
	 */
	int i = 0;
	/**
	 * Slot flags: a filled slot k stores the string of k (s[0]="1", s[1]="2", s[2]="3"), an empty
	 * one stores "0".
	 */
	String s[] = new String[3];
	// 存放已选图片的路径
	ArrayList<String> number = new ArrayList<String>();
	// 存放图片名字
	ArrayList<String> imgname = new ArrayList<String>();
	// 存放上传图片url
	ArrayList<String> imglist = new ArrayList<String>();
	/**
	 * Request codes passed to `startActivityForResult` and matched in `onActivityResult`.
	 */
	public static final int TAKE_PHOTO_WITH_DATA = 1;
	public static final int RESULT_LOAD_IMAGE = 2;
	/**
	 * Receives the GetNewForum reply; only `what` 0 is handled, and `nfb` stays null if Result is
	 * false.
	 */
	private android.os.Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				JSONObject jb;
				try {
					jb = new JSONObject(msg.obj.toString());
					boolean result = jb.getBoolean("Result");
					if (result) {
						String to = new JSONObject(msg.obj.toString()).getString("ResultData");
						Log.i("ResultData",to);
						nfb = gson.fromJson(to, new TypeToken<NewForumBean>() {

						}.getType());

					}
				} catch (JSONException e) {
					// A malformed reply starts the error service instead of crashing.
					e.printStackTrace();
					Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
					startService(intent);
				}
				break;
			}
		}
	};
	/**
	 * Receives the GetImageNames reply, turns the selected pictures into server-named files, and
	 * then sends the post.
	 */
	private android.os.Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject jb;
					jb = new JSONObject(msg.obj.toString());
					boolean result = jb.getBoolean("Result");
					if (result) {
						JSONObject data = new JSONObject(msg.obj.toString());
						data.getString("ResultData");
						JSONArray array = data.getJSONArray("ResultData");
						Log.i("array", array.length() + "");
						// Lists are cleared so a repeated submit does not add to the results of an
						// earlier attempt.
						imglist.clear();
						imgname.clear();
						Bimp.bmp.clear();
						Bimp.drr.clear();
						// 返回结果中偶数位为图片url，奇数位为图片名字
						for (int i = 0; i < array.length(); i++) {
							String re = (String) array.get(i);
							// The reply array alternates URL and name, for example [url0, name0,
							// url1, name1] for two pictures, which gives two entries in each list;
							// entries past index 5 are ignored.
							if (i == 0 | i == 2 | i == 4) {
								imglist.add(re);

							}
							if (i == 1 | i == 3 | i == 5) {
								imgname.add(re);
							}

						}
						Log.i("pic", number.size() + "");
						Log.i("pic", Bimp.bmp.size() + "");
						// Processing goes on only when the server returned exactly one name per
						// selected picture.
						if (imgname.size() == number.size()) {
							for (int j = 0; j < imgname.size(); j++) {
								// `ondegree` reads the shared `degree` field, so it must be
								// refreshed for each picture first.
								degree = readPictureDegree(number.get(j));
								ondegree(number.get(j), imgname.get(j));
								Log.i("pic", number.get(j) + "");
								Log.i("name", imgname.get(j) + "");
							}
							// `ondegree` adds nothing when it gets an IOException, so any failed
							// picture leaves `Bimp.bmp` short and the post is not sent.
							if (Bimp.bmp.size() == number.size()) {
								showmess();
								Intent intent=new Intent(ActivityForumPageAdd.this,ServiceAddImage.class);
								startService(intent);
								// 当图片路径与名字返回后进行请求 添加帖子接口
								String message = etext.getText().toString();
								NewForumBean aa = new NewForumBean();
								// If `nfb` is still null here, the exception falls to the outer
								// catch and only the error service runs.
								aa.setId(nfb.getId());
								aa.setContent(message);
								aa.setCommentCount(nfb.getCommentCount());
								aa.setPublicDate(nfb.getPublicDate());
								aa.setPublicUserName(nfb.getPublicUserName());
								aa.setPublicUserImg(nfb.getPublicUserImg());
								String aaa[] = new String[imglist.size()];
								for (int i = 0; i < imglist.size(); i++) {
									aaa[i] = imglist.get(i);
								}
								aa.setImages(aaa);
								aa.setCommunitID(nfb.getCommunitID());
								// 帖子所属类别
								aa.setTypeId(typeid);
								aa.setPublicUserID(nfb.getPublicUserID());
								String t = titles.getText().toString();
								aa.setTitle(t);
								// The first uploaded image URL becomes the post's thumbnail.
								aa.setSmallImg(aaa[0]);
								String restring = gson.toJson(aa);
								Log.i("restring", restring);
								// The JSON body is put under an empty key, next to the header-like
								// entries.
								AjaxParams params = new AjaxParams();
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Fiddler");
								params.put("", restring);
								// The post URL carries the category and the current user's house
								// id; `handler2` receives the reply.
								finalUitl
										.postResponse(
												handler2,
												"http://203.0.113.10:8300/api/"
														+ "Forum/PublicForum?ForumId="
														+ typeid + "&HouseID="
														+ MyApplication.user.getHouseID(),
												params);

							}

						}
					}

					else {
						Toast t = Toast
								.makeText(
										ActivityForumPageAdd.this,
										new JSONObject(msg.obj.toString())
												.getString("ErrorMessage"), 3);
						t.show();
					}
					break;
				}
			} catch (Exception e) {
				Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
				startService(intent);
			}
		}

	};
	// 发帖子
	private android.os.Handler handler2 = new android.os.Handler() {
		// Receives the PublicForum reply, and on success shows a confirmation dialog whose button
		// returns to the forum listing.
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:

					new JSONObject(msg.obj.toString());
					Log.i("save保存", msg.obj.toString());
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (result) {
						msgDialog = createMsgDialog(
								ActivityForumPageAdd.this, "温馨提示", "提交成功",
								"0", "返回", new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											switch (v.getId()) {
											case R.id.btn_yes:
												msgDialog.dismiss();
												// Closes the listing instance held in
												// `CircleneighborhoodActivity.forumPage`, then opens
												// a fresh listing for the same category and finishes
												// this screen; exceptions in this listener are
												// ignored.
												if (!start.equals("1")) {
													CircleneighborhoodActivity.forumPage
															.finish();
												}
												Intent intent = new Intent(
														ActivityForumPageAdd.this,
														CircleneighborhoodActivity.class);
												intent.putExtra("title", typeid);
												intent.putExtra("forumna",
														forumna);
												intent.putExtra("AllowNew", "1");
												startActivity(intent);

												finish();
												break;
											}
										} catch (Exception e) {

										}
									}
								});
						msgDialog.show();
						break;
					} else {
						Toast t = Toast.makeText(ActivityForumPageAdd.this,
								new JSONObject(msg.obj.toString())
										.getString("ErrorMessage"), 3);
						t.show();
					}

				}
			} catch (Exception e) {
				Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
				startService(intent);
			}

		}
	};

	/**
	 * Rotation in degrees shared between `readPictureDegree` callers and `ondegree`; `getBitmap`
	 * also overwrites it.
	 */
	int degree = 0;

	@Override
	public void initData() {
		try {
			typeid = getIntent().getStringExtra("typeid");
			forumna = getIntent().getStringExtra("forumna");
			start = getIntent().getStringExtra("start");
			if (start == null) {
				start = "0";
			}
			s[0] = "0";
			s[1] = "0";
			s[2] = "0";
			// The reply arrives asynchronously in `handler`, so `nfb` may still be null right
			// after this returns.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/"
					+ "Forum/GetNewForum", new String[] {
					"UserID=" + MyApplication.user.getUserID(),
					"HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
			startService(intent);
		}

	}

	@Override
	public void initUI() {
		try {
			title.setText("发帖");
			back.setOnClickListener(this);
			imageView1.setOnClickListener(this);
			imageView2.setOnClickListener(this);
			imageView3.setOnClickListener(this);
			right.setOnClickListener(this);
			right.setText("发表");
		} catch (Exception e) {
			
			Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_fourumpage_add, null);
	}

	@Override
	public void onClick(View v) {
		try {
			Commons.hideInputMethod(this, v);
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.lin_right:
				String message = etext.getText().toString();
				String t = titles.getText().toString();
				if (number.size() == 0) {
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "提示", "有图才有真相哦", "1", "确定",
							null);
					msgDialog.show();
				} else if (t.equals("")) {
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "提示", "未填写标题", "1", "确定",
							null);
					msgDialog.show();
				} else if (message.equals("")) {
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "提示", "未填写内容", "1", "确定",
							null);
					msgDialog.show();
				} else {
					// 请求上传图片的名字
					finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/"
							+ "Image/GetImageNames", new String[] { "TypeID=1",
							"ImageCount=" + number.size() });

				}
				break;
			case R.id.imageView1:
				// An empty slot opens the picture source popup, and a filled slot asks whether to
				// delete; `i` records the slot in both cases, for the later result.
				if (!s[0].equals("1")) {
					showPopupWindow();
					i = 1;
				} else {
					i = 1;
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}
				break;
			case R.id.imageView2:
				if (!s[1].equals("2")) {
					showPopupWindow();
					i = 2;
				} else {
					i = 2;
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}
				break;
			case R.id.imageView3:
				if (!s[2].equals("3")) {
					showPopupWindow();
					i = 3;
				} else {
					i = 3;
					msgDialog = createMsgDialog(
							ActivityForumPageAdd.this, "删除图片", "是否删除此图片", "1",
							"删除", new OnCancelDialogClick());
					msgDialog.show();
				}
				break;
			}
		} catch (Exception e) {
			Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Dialog监听事件
	 */
	private class OnCancelDialogClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Deleting removes the path from `number` and shifts the remaining pictures left,
			// always resetting the last filled slot. For example, with three pictures and slot 1
			// deleted, paths 2 and 3 move into slots 1 and 2, slot 3 gets the add icon, and s[2]
			// becomes "0".
			int size = number.size();
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				if (i == 1) {
					if (size == 1) {
						s[0] = "0";
						number.remove(0);
						// With the only picture removed, slot 1 turns back into the add button and
						// slot 2 is hidden again.
						imageView2.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.upload_jia);
					} else if (size == 2) {
						s[1] = "0";
						number.remove(0);
						imageView3.setVisibility(View.GONE);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageResource(R.drawable.upload_jia);
					} else if (size == 3) {
						s[2] = "0";
						number.remove(0);
						imageView1.setImageBitmap(getBitmap(number.get(0)));
						imageView2.setImageBitmap(getBitmap(number.get(1)));
						imageView3.setImageResource(R.drawable.upload_jia);
					}

				} else if (i == 2) {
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

	/**
	 * Shows a simple alert with the given message and a single confirm button.
	 */
	public void ondialog(String msgsser) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					ActivityForumPageAdd.this);
			builder.setTitle("提示");
			builder.setMessage(msgsser);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
						}
					});
			builder.create().show();
		} catch (Exception e) {
			Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Builds a full-screen popup from a layout found by name, dims the activity behind it, and
	 * wires the camera, gallery and two cancel buttons.
	 */
	public void showPopupWindow() {
		boolean flagpop = false;
	if( !flagpop){
		try {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		vPopWindow = inflater.inflate((MResource.getIdByName(getApplication(), 
				"layout","fragment_upload_popup")), null, false);
		popWindow = new PopupWindow(vPopWindow,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popWindow.setFocusable(true);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
		vPopWindow.setFocusable(true);
		// Each button handler sets the alpha back to 1.0 before dismissing, so the screen does not
		// stay dimmed.
		Commons.backgroundAlpha(0.6f, ActivityForumPageAdd.this);

		btn_popup_photograph = (Button) vPopWindow
				.findViewById(MResource.getIdByName(getApplication(), 
						"id","btn_popup_camera"));
		btn_popup_photo = (Button) vPopWindow
				.findViewById(MResource.getIdByName(getApplication(), 
						"id","btn_popup_photo"));
		btn_popup_cancel = (LinearLayout) vPopWindow
				.findViewById(MResource.getIdByName(getApplication(), 
						"id","btn_popup_cancel"));
		cencelLeft = (Button) vPopWindow
				.findViewById(MResource.getIdByName(getApplication(), 
						"id","cencelLeft"));
		btn_popup_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Commons.backgroundAlpha(1.0f, ActivityForumPageAdd.this);// 设置屏幕透明度
				popWindow.dismiss();
			}
		});
		btn_popup_photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commons.backgroundAlpha(1.0f, ActivityForumPageAdd.this);
				popWindow.dismiss();
				camera();
			}
		});
		btn_popup_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commons.backgroundAlpha(1.0f, ActivityForumPageAdd.this);
				popWindow.dismiss();
				photo();
			}
		});
		cencelLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commons.backgroundAlpha(1.0f, ActivityForumPageAdd.this);
				popWindow.dismiss();
			}
		});
		} catch (Exception e) {
			Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
			startService(intent);
		}
		
	}
	}

	/*
	 * 从相册选择图片
	 */
	public void photo() {
		// Opens the gallery picker; the chosen Uri comes back in `onActivityResult` under
		// RESULT_LOAD_IMAGE.
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onDestroy() {
		// `Bimp.bmp` and `Bimp.drr` are static, so they are emptied here to keep leftovers from
		// reaching the next use.
		super.onDestroy();
		Bimp.drr.clear();
		Bimp.bmp.clear();
	}

	private Bitmap mBitmap;

	/**
	 * Free the data used.
	 */
	private void destoryBimap() {
		// Recycles the cached bitmap only once, then clears the reference so a second call does
		// nothing.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * 打开相机
	 */
	public void camera() {
		destoryBimap();
		// This local boolean hides the slot-flag array `s` for the rest of the method.
		boolean s = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (s) {
			String saveDir = Constants.IMAGEPATH;
			// 创建文件夹
			File dir = new File(saveDir);
			if (!dir.exists()) {
				// `mkdir` creates only the last directory level, so the parent path must already
				// exist.
				dir.mkdir();
			}
			// The file name is "MT" plus a timestamp plus ".jpg", giving each capture its own
			// file.
			SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
			String filename = "MT" + t.format(new Date()) + ".jpg";
			// 拍照启动系统照相机
			// 指定调用相机拍照后照片的储存路径
			Intent getImageByCamera = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The target file is kept in a field because `onActivityResult` reads the photo back
			// from this path.
			file = new File(saveDir, filename);
			getImageByCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			startActivityForResult(getImageByCamera, TAKE_PHOTO_WITH_DATA);
			Log.i("state", file.getPath());
		} else {
			Toast.makeText(this, R.string.no_or_error_sdcal, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to a clockwise angle of 90, 180 or 270; any other value,
		// or an unreadable file, gives 0.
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
			default:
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
		Bitmap bm;
		switch (requestCode) {
		case TAKE_PHOTO_WITH_DATA:
			// A camera result counts only when the expected file exists and can be read and
			// written.
			if (file != null && file.canRead() && file.canWrite()) {
				String picturePath1 = file.getPath();
				degree = readPictureDegree(picturePath1);
				Log.i("degree", degree + "");
				try {
					bm = Bimp.revitionImageSize(picturePath1);
					Bitmap bm1 = rotaingImageView(degree, bm);
					// Paths are appended, so `number` order matches slot order; this holds because
					// only the next empty slot is ever visible.
					number.add(picturePath1);
					if (i == 1) {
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
					e.printStackTrace();
					Intent intent=new Intent(ActivityForumPageAdd.this,ErrorMessageService.class);
					startService(intent);
				}
			}
			break;

		// 从相册选择的图片
		case RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage = data.getData();
				// If the Uri cannot be resolved to a file path, nothing is added.
				String picturePath = FileUtils.picturePath(this, selectedImage);
				if (picturePath == null) {
					break;
				}
				try {
					// Gallery pictures are shown without EXIF rotation; rotation is applied only
					// at submit time in `ondegree`.
					bm = Bimp.revitionImageSize(picturePath);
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
					e.printStackTrace();
				}

			}
			break;
		}
	}

	/**
	 * Loads the picture, rotates it by the current `degree`, keeps the bitmap in `Bimp.bmp`, and
	 * saves it under the server-given name, recording the saved path in `Bimp.drr`.
	 */
	public void ondegree(String picturePath, String newStr) {
		try {
			Bitmap bm = Bimp.revitionImageSize(picturePath);
			Bitmap newbm = rotaingImageView(degree,bm);
			Bimp.bmp.add(newbm); 
			String path = FileUtils.saveBitmap(newbm, "" + newStr);
			Bimp.drr.add(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// For 90 or 270 degrees, `createBitmap` with this matrix swaps width and height, so a
		// 400x300 input comes back as 300x400.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The result is a new filtered bitmap; the input bitmap is left as it is.
		return resizedBitmap;
	}

	/**
	 * Loads a path with its EXIF rotation applied, for redisplay after a delete; it overwrites the
	 * shared `degree` field and returns null on any exception.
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
}
