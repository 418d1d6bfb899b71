/*
 * Shows one forum post with its pictures and a paged list of comments, and lets the user add a
 * comment through a popup. initData sends two requests: the post details go to handler, which
 * fills the header views and the img array, and the first comment page goes to handler1, which
 * appends to page, the list the adapter reads. Tapping collection asks for a comment template
 * through handler2, which keeps it in commbean and opens the popup. The popup's button posts the
 * new comment, and handler3 then clears page and reloads comments from StartId=0. Every callback
 * catches its exceptions and starts ErrorMessageService instead of letting them propagate.
 */
package com.telterel.jindun.activityforum.myforum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.adapter.ForumPagecontentAdapter;
import com.telterel.jindun.activityforum.bean.ForumCommentBean;
import com.telterel.jindun.activityforum.bean.NewCommBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityMyForumContent extends MyBaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 返回左侧的LinearLayout

	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;

	@ViewInject(id = R.id.collection)
	private LinearLayout collection;// 收藏左侧的LinearLayout

	@ViewInject(id = R.id.comment)
	private LinearLayout comment;

	@ViewInject(id = R.id.toux1)
	private ImageView fourtoux;

	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;// 图片

	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;// 图片

	@ViewInject(id = R.id.title_title)
	private TextView title;// 标题

	@ViewInject(id = R.id.username)
	private TextView username;// 用户名

	@ViewInject(id = R.id.title)
	private TextView contentTitle;// 小标题

	@ViewInject(id = R.id.content)
	private TextView contents;// 正文

	@ViewInject(id = R.id.edforum)
	private EditText edforum;// 回复框
	@ViewInject(id = R.id.data)
	private TextView data;

	@ViewInject(id = R.id.scrollview)
	private static ScrollView scrollView;

	@ViewInject(id = R.id.load_more)
	private Button load_more;// 加载更多

	ListView listview;
	ForumPagecontentAdapter adapter;
	/**
	 * The list backing adapter. handler1 appends to it, handler3 clears it, and load_more sends
	 * its size as StartId so the server skips rows already shown.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
	String forumid;
	String forumna;
	/**
	 * Set by handler2 from the GetNewComment reply. The popup's send button copies every field
	 * from it except Content, so it must arrive before that button is pressed.
	 */
	NewCommBean commbean;
	/**
	 * Image URLs copied from the post's Images array by handler. It stays null until a post with
	 * at least one image arrives, and the three image clicks pass the whole array to the pager.
	 */
	String[] img;
	/**
	 * Replaced by a new window on every showPopupWindow call. The back-key listener sets it to
	 * null after dismissing it.
	 */
	public static PopupWindow popWindow;

	private static View vPopWindow;

	private static Button lxwg;// 联系物管

	private static Button cencelLeft;

	private static LinearLayout btn_popup_cancel;

	private static Button wgzx;
	private static Button wgjs;
	private Dialog progressDialog;

	public Dialog msgdialog;

	/**
	 * Receives comment pages from GetComments, both the first page and load_more pages. Only what
	 * == 0 is handled, and a false Result leaves page untouched.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					JSONObject logintime = new JSONObject(msg.obj.toString());
					boolean b1 = logintime.getBoolean("Result");
					Log.i("hanler1", b1 + "");
					Log.i("handler1", msg.obj.toString());
					if (b1) {
						JSONObject jsob = new JSONObject(msg.obj.toString());

						JSONArray listrepa = jsob.getJSONArray("ResultData");

						ArrayList<ForumCommentBean> listdata = new ArrayList<ForumCommentBean>();
						// Each entry must contain all five keys, or getString throws. Because
						// addAll runs only after the loop, a bad entry drops the whole batch and
						// starts the error service.
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject dataObj = listrepa.getJSONObject(i);
							String id = dataObj.getString("Id");
							String com1 = dataObj.getString("Content");
							String da = dataObj.getString("PublicDate");
							String un = dataObj.getString("PublicUserName");
							String ui = dataObj.getString("PublicUserImg");
							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);
							bean.setContent(com1);
							bean.setPublicDate(da);
							bean.setPublicUserName(un);
							bean.setPublicUserImg(ui);
							listdata.add(bean);
						}
						// Pages accumulate rather than replace. For example, 10 comments already
						// loaded plus 10 new ones give page.size() 20, so the next load_more sends
						// StartId=20.
						page.addAll(listdata);
						// The adapter is attached again on every page. The list height is then
						// recomputed from its children before the change is announced.
						listview.setAdapter(adapter);
						MyApplication.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();

					}
					break;
				}
			} catch (Exception e) {
				Intent error = new Intent(ActivityMyForumContent.this,
						ErrorMessageService.class);
				startService(error);
			}
		}

	};

	@Override
	public View setContentView() {

		// Inflated with no parent. The base activity is given the returned view as its content.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_content, null);
	}

	@Override
	public void initUI() {
		try {

			// forumna is the title extra read from the intent in initData.
			title.setText(forumna);

			// The comment bar stays hidden. Writing a comment starts from the collection view
			// instead.
			comment.setVisibility(View.GONE);

			back.setOnClickListener(this);

			load_more.setOnClickListener(this);

			collection.setOnClickListener(this);

			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);

			listview = (ListView) findViewById(R.id.listViewc);

			adapter = new ForumPagecontentAdapter(this, page);

			// The dialog stays up until handler gets the post details. Either branch of its Result
			// check dismisses it, and so does a failed request.
			progressDialog = createLoadingDialog(this, "loading");

			progressDialog.show();

			// Gives initial focus to the back view rather than to an editable field such as
			// edforum.
			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();
		} catch (Exception e) {
			Intent error = new Intent(this, ErrorMessageService.class);
			startService(error);
		}
	}

	DisplayImageOptions options;

	@Override
	public void initData() {
		try {
			// These options are used only for the poster's avatar in handler. Post images are
			// loaded without them.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.my_image)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.my_image) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中

					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中

					.considerExifParams(true)
					// 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
					.delayBeforeLoading(100)// 下载前的延迟时间
					.build();
			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			// The two requests run independently, so the post details and the first comment page
			// may arrive in either order. Both use the forumid taken from the intent.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/Suggest/GetForumInfo",
					new String[] { "ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID() });
			finalUitl.getResponse(
					handler1,
					"http://203.0.113.10:8300/api/Suggest/GetComments",
					new String[] { "ForumId=" + forumid, "StartId=0",
							"HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			Intent error = new Intent(this, ErrorMessageService.class);
			startService(error);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 == 1 is treated as a failed request: the loading dialog closes and a
				// network-error dialog is shown. The switch below still runs on msg.what.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(
							ActivityMyForumContent.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();
				}

				switch (msg.what) {
				case 0:
					ArrayList<ForumCommentBean> list = new ArrayList<ForumCommentBean>();

					JSONObject logintime = new JSONObject(msg.obj.toString());
					boolean b = logintime.getBoolean("Result");
					Log.i("hanler", b + "");
					// When Result is false, the dialog is only dismissed and the header views keep
					// their layout defaults.
					if (b) {
						progressDialog.dismiss();
						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");

						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");
						contentTitle.setText(listrepa.getString("Title"));
						String content1 = listrepa.getString("Content");

						String date1 = listrepa.getString("PublicDate");

						String userName1 = listrepa
								.getString("PublicUserName");

						contents.setText(content1);

						data.setText(date1);

						username.setText(userName1);

						// The avatar goes into fourtoux using the placeholder options built in
						// initData.
						String userImg=listrepa.getString("PublicUserImg");
						com.telterel.jindun.base.MyApplication.
						Imageload(userImg, fourtoux, options);
						JSONArray images = listrepa.getJSONArray("Images");
						// With no images, the image views keep their layout visibility and img is
						// not reassigned.
						if (images.length() != 0) {

							img = new String[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();

							}

							ima1.setVisibility(View.VISIBLE);
							com.telterel.jindun.base.MyApplication.
							Imageload(img[0], ima1);
							// The count decides which views are filled. One URL fills ima1, two
							// fill ima1 and ima2, and three fill all three. Four or more fill only
							// ima1, because neither equality test matches, though img keeps every
							// URL.
							if (images.length() == 2) {

								ima2.setVisibility(View.VISIBLE);
								com.telterel.jindun.base.MyApplication.
								Imageload(img[1], ima2);
							}
							if (images.length() == 3) {
								ima2.setVisibility(View.VISIBLE);
								ima3.setVisibility(View.VISIBLE);
								com.telterel.jindun.base.MyApplication.
								Imageload(img[1], ima2);
								com.telterel.jindun.base.MyApplication.
								Imageload(img[2], ima3);

							}
						}

					} else {
						progressDialog.dismiss();
					}

				}
			} catch (Exception e) {
				Intent error = new Intent(ActivityMyForumContent.this,
						ErrorMessageService.class);
				startService(error);
			}
		}

	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.lin_left:
				finish();
				break;
			// Each image view opens the pager at its own index (0, 1 or 2) within the full img
			// array.
			case R.id.imageView1:
				Intent intent = new Intent(ActivityMyForumContent.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;
			case R.id.imageView2:
				Intent intent1 = new Intent(ActivityMyForumContent.this,
						ImagePagerActivity.class);
				intent1.putExtra("image_urls", img);
				intent1.putExtra("image_index", 1);
				intent1.putExtra("image_name", "");
				startActivity(intent1);
				break;
			case R.id.imageView3:
				Intent intent3 = new Intent(ActivityMyForumContent.this,
						ImagePagerActivity.class);
				intent3.putExtra("image_urls", img);
				intent3.putExtra("image_index", 2);
				intent3.putExtra("image_name", "");
				startActivity(intent3);
				break;
			case R.id.collection:

				// Asks for a comment template for this post and user. handler2 opens the popup
				// only if the reply's Result is true.
				finalUitl
						.getResponse(
								handler2,
								"http://203.0.113.10:8300/api/Suggest/GetNewComment",
								new String[] {
										"ForumId=" + forumid,
										"UserID="
												+ MyApplication.user.getUserID(),
										"HouseID="
												+ MyApplication.user
														.getHouseID() });

				break;
			case R.id.load_more:

				// Requests the next page, offset by the number of comments already held. handler1
				// appends the reply.
				finalUitl
						.getResponse(
								handler1,
								"http://203.0.113.10:8300/api/Suggest/GetComments",
								new String[] {
										"ForumId=" + forumid,
										"StartId=" + page.size(),
										"HouseID="
												+ MyApplication.user
														.getHouseID() });
				break;
			}

		} catch (Exception e) {
			Intent error = new Intent(this, ErrorMessageService.class);
			startService(error);
		}

	}

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The popup is shown before commbean is parsed from ResultData. If parsing throws, the
			// popup stays open with commbean unchanged.
			Gson gson = new Gson();
			switch (msg.what) {
			case 0:
				JSONObject logintime;
				try {
					logintime = new JSONObject(msg.obj.toString());
					boolean b = logintime.getBoolean("Result");
					Log.i("hanler2", b + "");
					if (b) {
						showPopupWindow();// 进来填评论
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", so);
						commbean = gson.fromJson(so,
								new TypeToken<NewCommBean>() {
								}.getType());
					}

				} catch (Exception e) {
					Intent error = new Intent(ActivityMyForumContent.this,
							ErrorMessageService.class);
					startService(error);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a full-screen popup for typing a comment. Its button posts the comment and closes the
	 * window, and the back key closes it without posting.
	 */
	public void showPopupWindow() {
		try {
			final LayoutInflater mInflater = (LayoutInflater) ActivityMyForumContent.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = mInflater.inflate(R.layout.activity_forum_comment_popup,
					null, false);
			popWindow = new PopupWindow(vPopWindow,
					MyApplication.systeminfo.getScreenWidth(),
					MyApplication.systeminfo.getScreenHeight());

			popWindow.setFocusable(true);
			// A non-null background is set on the PopupWindow, which it needs to react to outside
			// touches and the back key.
			popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
					Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8)));
			// Shown with gravity 0, offset 280 pixels down from the top.
			popWindow.showAtLocation(vPopWindow, 0, 0, 280);
			popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			final EditText editText = (EditText) vPopWindow
					.findViewById(R.id.editText1);
			Button button = (Button) vPopWindow.findViewById(R.id.button1);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 填评论
					Log.i("sss", editText.getText().toString());
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd ");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					formatter.format(curDate);

					// The new comment reuses the template's Id, date, user fields and image, and
					// only Content comes from the text box.
					NewCommBean newBean = new NewCommBean();

					newBean.setId(commbean.getId());
					newBean.setContent(editText.getText().toString());
					newBean.setPublicDate(commbean.getPublicDate());
					newBean.setPublicUserName(commbean.getPublicUserName());
					newBean.setPublicUserID(commbean.getPublicUserID());
					newBean.setPublicUserImg(commbean.getPublicUserImg());
					newBean.setImage(commbean.getImage());

					String reString = gson.toJson(newBean);

					Log.i("reString", reString);

					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString);
					// ForumId and HouseID travel in the query string, and the serialized bean
					// travels in params. handler3 receives the reply.
					finalUitl.postResponse(
							handler3,
							"http://203.0.113.10:8300/api/Suggest/PublicComment?ForumId="
									+ forumid + "&HouseID="
									+ MyApplication.user.getHouseID(),
							params);

					// The popup closes as soon as the post is sent, without waiting for the
					// server's answer.
					popWindow.dismiss();
				}
			});

			vPopWindow.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// The back key closes the popup and clears popWindow. Any other key is passed
					// on by returning false.
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						popWindow.dismiss();
						popWindow = null;
						return true;
					}
					return false;
				}

			});
		} catch (Exception e) {
			Intent error = new Intent(ActivityMyForumContent.this,
					ErrorMessageService.class);
			startService(error);
		}

	}

	/**
	 * Handles the reply to posting a comment. Result is read but not tested, so any reply with
	 * both Result and ResultData triggers a full reload of the comment list.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			switch (msg.what) {
			case 0:
				JSONObject logintime;
				try {
					logintime = new JSONObject(msg.obj.toString());
					boolean b = logintime.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString());
					String so = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					// Clearing first lets the reload start again from StartId=0 without
					// duplicating comments. notifyDataSetChanged below shows an empty list until
					// handler1 refills page.
					page.clear();
					finalUitl.getResponse(handler1,
							"http://203.0.113.10:8300/api/Suggest/GetComments",new String[] {
							"ForumId=" + forumid, "StartId="+ 0,
							"HouseID="+MyApplication.user.getHouseID() });

					adapter.notifyDataSetChanged();

					Log.i("ResultData", so);

				} catch (Exception e) {
					Intent error = new Intent(ActivityMyForumContent.this,
							ErrorMessageService.class);
					startService(error);
				}

				break;
			default:
				break;
			}
		}
	};

}
