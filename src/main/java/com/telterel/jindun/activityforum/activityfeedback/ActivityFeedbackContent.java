/*
 * Shows one forum post with its images and a paged list of replies, and lets the user post a reply
 * from a bottom popup. initData sends two GET requests. Their JSON replies arrive on handler,
 * which fills in the post details, and on handler1, which appends a batch of replies to the page
 * list that the adapter was built on, so the adapter and both handlers share that list. Tapping
 * the collection view asks for a reply template through handler2, which opens CommentPopupWindow.
 * The popup's send button posts the reply, and handler3 then clears page and reloads the replies
 * from the start. Text typed but not sent is kept in recordContent between popup openings.
 */
package com.telterel.jindun.activityforum.activityfeedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityFeedbackContent extends MyBaseActivity implements
		OnClickListener {
	@ViewInject(id = R.id.ll_good_point)
	private LinearLayout ll_good_point;
	@ViewInject(id = R.id.suoyou2)
	private LinearLayout ll_feedback_bg;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.comment1)
	private TextView tv_comment1;
	@ViewInject(id = R.id.scrollview)
	private static ScrollView scrollView;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.toux1)
	private CircularImage fourtoux;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;
	@ViewInject(id = R.id.edforum)
	private EditText edforum;
	@ViewInject(id = R.id.suoyou)
	private LinearLayout ll_comment;
	@ViewInject(id = R.id.load_more)
	private Button load_more;

	/**
	 * One view per image in the post, created in handler; its length also bounds the id lookup in
	 * imgeClick.
	 */
	private ImageView[] imageviews;
	/**
	 * The popup's send button, assigned by the CommentPopupWindow constructor; it stays
	 * unclickable while a post is waiting for handler3.
	 */
	private Button button1;
	ForumPagecontentAdapter adapter;
	/**
	 * The popup's input field, assigned by the CommentPopupWindow constructor, so it exists only
	 * once initUI has built the popup.
	 */
	private EditText editText;

	@Override
	public View setContentView() {
		View view = View.inflate(this, R.layout.activity_forumpage_content,
				null);
		return view;
	}

	@Override
	public void initUI() {
		// Any exception while wiring the views starts ErrorMessageService instead of letting the
		// activity crash.
		try {
			title.setText(forumna);
			tv_comment1.setText("回复");
			ll_good_point.setVisibility(View.GONE);
			collection.setVisibility(View.VISIBLE);
			comment.setVisibility(View.GONE);
			ll_feedback_bg.setVisibility(View.VISIBLE);

			// The loading dialog stays up until handler gets the post-details reply (what 0) or a
			// failed request (arg1 1).
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			back.setOnClickListener(this);
			load_more.setOnClickListener(this);
			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);
			collection.setOnClickListener(this);
			listview = (ListView) this.findViewById(R.id.listViewc);
			// The adapter is given the page list itself, so handler1 and handler3 change what it
			// shows by editing page and notifying.
			adapter = new ForumPagecontentAdapter(this, page);
			// The popup is built once and reused; its constructor also sets the editText and
			// button1 fields of this activity.
			popupWindow = new CommentPopupWindow(this);
			// Focus is requested on the back bar, so the screen opens with that bar focused.
			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}

	}

	DisplayImageOptions options;

	@Override
	public void initData() {
		try {
			// These options are used only for the poster's avatar; the post images use the
			// Imageload call that takes no options.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.my_image)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.my_image) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					// 设置图片以如何的编码方式显示
					.delayBeforeLoading(100)// 下载前的延迟时间
					.build();// 构建完成

			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			// The two requests are independent and may answer in either order: post details go to
			// handler, and the first reply batch (StartId 0) goes to handler1.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/Suggest/GetForumInfo", new String[] {
							"ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID() });
			finalUitl.getResponse(handler1,
					"http://203.0.113.10:8300/api/Suggest/GetComments", new String[] {
					"ForumId=" + forumid, "StartId=" + 0,
					"HouseID=" + MyApplication.user.getHouseID() });

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 1 marks a failed request; the dialog is still shown, and the switch below
				// still runs on msg.what.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							ActivityFeedbackContent.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();

				}

				switch (msg.what) {
				case 0:
					progressDialog.dismiss();

					// The body is parsed again for each field read; when Result is false the post
					// views keep their layout defaults.
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", result + "");

					if (result) {
						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");

						forumids = listrepa.getString("Id");
						contentTitle.setText(listrepa.getString("Title"));
						String content1 = listrepa.getString("Content");
						String date1 = listrepa.getString("PublicDate");
						String userName1 = listrepa
								.getString("PublicUserName");
						// state is read here but tested after the if block, so the check uses
						// whatever value was last stored.
						state = listrepa.getString("State");
						contents.setText(content1);
						data.setText(date1);
						username.setText(userName1);

						String userImg = listrepa.getString("PublicUserImg");
						MyApplication.Imageload(userImg, fourtoux, options);

						JSONArray images = listrepa.getJSONArray("Images");

						if (images.length() == 0) {

						} else {
							// The URLs are kept as strings because the whole array is passed to
							// ImagePagerActivity, which is told which index to open.
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];

							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();
							}

							for (int i = 0; i < imageviews.length; i++) {

								ImageView imageView = new ImageView(
										ActivityFeedbackContent.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 20, 0, 0);
								// Each image is the screen width minus 40 dp; for example, if
								// getWidth gives 1080 and dp2px gives 120, the width is 960 px.
								params.width = MyBaseActivity
										.getWidth(ActivityFeedbackContent.this)
										- Commons.dp2px(40, ActivityFeedbackContent.this);
								imageView.setLayoutParams(params);
								// 以序号作为id，点击时据此找到对应图片
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}

						}
					}
					// A state of "100" hides the ll_comment section.
					if (state.equals("100")) {
						ll_comment.setVisibility(View.GONE);
					}
					break;
				}

			} catch (Exception e) {
				Intent intent = new Intent(ActivityFeedbackContent.this,
						ErrorMessageService.class);
				ActivityFeedbackContent.this.startService(intent);
			}

		}
	};
	String state;

	View.OnClickListener imgeClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Ids were set to indexes in handler, so tapping the image with id 2 sends
				// image_index 2 and the pager opens on the third URL; any exception here is
				// ignored.
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {
						Intent intent = new Intent(
								ActivityFeedbackContent.this,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", img);
						intent.putExtra("image_index", i);
						intent.putExtra("image_name", "");
						ActivityFeedbackContent.this.startActivity(intent);
					}

				}
			} catch (Exception e) {

			}
		}
	};
	/**
	 * Replies already loaded, in the order the server sent them; the Id of the last one is the
	 * cursor that load_more sends.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();

	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {

				switch (msg.what) {
				case 0:
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler1", result + "");
					Log.i("handler1", msg.obj.toString());
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						// The batch is built first and appended only when complete, so a parse
						// exception partway through leaves page unchanged.
						ArrayList<ForumCommentBean> arrayList = new ArrayList<ForumCommentBean>();
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject object = listrepa.getJSONObject(i);
							String id = object.getString("Id");
							String com1 = object.getString("Content");
							String da = object.getString("PublicDate");
							String un = object.getString("PublicUserName");
							String ui = object.getString("PublicUserImg");

							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);

							bean.setContent(com1);
							bean.setPublicDate(da);
							bean.setPublicUserName(un);
							bean.setPublicUserImg(ui);
							arrayList.add(bean);

						}

						page.addAll(arrayList);
						// The adapter is set again for every batch, then the helper is called so
						// it works on the rows as they are now.
						listview.setAdapter(adapter);
						MyApplication.setListViewHeightBasedOnChildren(listview);
						adapter.notifyDataSetChanged();

					}
					break;
				}

			} catch (Exception e) {
				Intent intent = new Intent(ActivityFeedbackContent.this,
						ErrorMessageService.class);
				ActivityFeedbackContent.this.startService(intent);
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
			case R.id.imageView1:
				// The three fixed image views map to indexes 0, 1 and 2 of img.
				Intent intent = new Intent(this, ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;
			case R.id.imageView2:
				Intent intent1 = new Intent(this, ImagePagerActivity.class);
				intent1.putExtra("image_urls", img);
				intent1.putExtra("image_index", 1);
				intent1.putExtra("image_name", "");
				startActivity(intent1);
				break;
			case R.id.imageView3:
				Intent intent2 = new Intent(this, ImagePagerActivity.class);
				intent2.putExtra("image_urls", img);
				intent2.putExtra("image_index", 2);
				intent2.putExtra("image_name", "");
				startActivity(intent2);
				break;
			case R.id.collection:
				// Asks for a reply template for this post and user; the answer goes to handler2,
				// which opens the popup.
				finalUitl.getResponse(handler2,
						"http://203.0.113.10:8300/api/Suggest/GetNewComment",
						new String[] { "ForumId=" + forumid,
								"UserID=" + MyApplication.user.getUserID(),
								"HouseID=" + MyApplication.user.getHouseID() });
				break;
			case R.id.load_more:

				// Paging uses the last loaded reply's Id, for example StartId=57 when that Id is
				// "57"; with page empty, get(-1) throws and the catch below starts
				// ErrorMessageService.
				finalUitl.getResponse(
						handler1,
						"http://203.0.113.10:8300/api/Suggest/GetComments",
						new String[] {
								"ForumId=" + forumid,
								"StartId="
										+ page.get(page.size() - 1)
												.getId(),
								"HouseID=" + MyApplication.user.getHouseID() });

				break;
			}

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			this.startService(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result + "");
					if (result) {
						// Restores the draft saved by the popup's touch listener; after a
						// successful post, handler3 has set it back to empty.
						editText.setText(recordContent);
						popupWindow.showAtLocation(
								(View) findViewById(R.id.setlayout), Gravity.BOTTOM,
								0, 0);
						popupInputMethodWindow(editText);

						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to + "");

						// commbean is set in the same message that shows the popup, so it is
						// filled before the user can tap send, which reads it.
						commbean = gson.fromJson(to,
								new TypeToken<NewCommBean>() {
								}.getType());

					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityFeedbackContent.this,
							ErrorMessageService.class);
					ActivityFeedbackContent.this.startService(intent);
				}

				break;
			}

		}
	};
	/**
	 * A template from GetNewComment whose fields, except the content, are copied into each posted
	 * reply.
	 */
	NewCommBean commbean;
	ListView listview;
	private Dialog progressDialog;
	private Dialog msgDialog;
	String forumid;
	String forumids;
	String forumna;
	CommentPopupWindow popupWindow;
	/**
	 * Draft text saved when the popup is dismissed by a touch above its panel.
	 */
	public String recordContent = "";
	String img[];

	// 讨论弹窗
	public class CommentPopupWindow extends PopupWindow {

		private View vPopWindow;
		private Button cencelLeft;
		private Button lxwg;
		private Button wgjs;
		private Button wgzx;

		/**
		 * Inflates the popup layout and sets the outer editText and button1 fields. It sets up the
		 * send button and a touch listener that dismisses the popup for touches above the panel,
		 * and it configures the window with full width, a transparent background and
		 * resize-on-keyboard.
		 */
		public CommentPopupWindow(Activity context) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(
					R.layout.activity_forum_comment_popup, null, false);
			editText = ((EditText) vPopWindow.findViewById(R.id.editText1));
			button1 = (Button) vPopWindow.findViewById(R.id.button1);
			Log.v("adfas", recordContent);
			button1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (editText.getText().toString().equals("")) {
						showShortToast("评论不能为空");
					} else {
						// Disabled so that a second tap can't post twice; handler3 makes it
						// clickable again when the reply arrives.
						button1.setClickable(false);
						Log.i("sss", editText.getText().toString());
						NewCommBean newBean = new NewCommBean();

						// Everything except the content comes from commbean, the template returned
						// by GetNewComment.
						newBean.setId(commbean.getId());
						newBean.setContent(editText.getText().toString());
						newBean.setPublicDate(commbean.getPublicDate());
						newBean.setPublicUserName(commbean.getPublicUserName());
						newBean.setPublicUserID(commbean.getPublicUserID());
						newBean.setPublicUserImg(commbean.getPublicUserImg());
						newBean.setImage(commbean.getImage());

						String reString = gson.toJson(newBean);
						Log.i("reString", reString + "");
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);

						// ForumId and HouseID go in the query string, and the JSON reply travels
						// in params; the server's answer goes to handler3.
						finalUitl.postResponse(handler3,
								"http://203.0.113.10:8300/api/Forum/PublicComment?ForumId=" + forumid
								+ "&HouseID="
								+ MyApplication.user.getHouseID(), params);

						// The popup closes at once without waiting for the result; the text stays
						// in editText.
						popupWindow.dismiss();

					}

				}
			});
			// 设置弹出窗体的View
			this.setContentView(vPopWindow);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为全透明

			ColorDrawable dw = new ColorDrawable(0);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);

			// vPopWindow添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			vPopWindow.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// The top of pop_layout, in the popup view's coordinates, marks the edge of
					// the visible panel; a press at y 120 with a top of 300 counts as outside.
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();

					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							recordContent = editText.getText().toString();
							popupWindow.dismiss();
						}
					}
					// Every touch is consumed, including those inside the panel area.
					return true;
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The send button is re-enabled for every reply from the post request, successful or
			// not.
			button1.setClickable(true);
			switch (msg.what) {
			case 0:

				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					if (result) {
						showLongToast("回复成功");
						button1.setClickable(true);
						recordContent = "";
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						// The list is emptied and reloaded from StartId 0, so the new reply
						// appears in a fresh list and already loaded replies aren't appended a
						// second time.
						page.clear();
						finalUitl.getResponse(
								handler1,
								"http://203.0.113.10:8300/api/Suggest/GetComments",
								new String[] {
										"ForumId=" + forumid,
										"StartId=" + 0,
										"HouseID="
												+ MyApplication.user
														.getHouseID() });
						// Notifying right after the clear shows an empty list until handler1
						// refills page.
						adapter.notifyDataSetChanged();
						Log.i("ResultData", to + "");

					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityFeedbackContent.this,
							ErrorMessageService.class);
					ActivityFeedbackContent.this.startService(intent);
				}

				break;
			}

		}
	};
}
