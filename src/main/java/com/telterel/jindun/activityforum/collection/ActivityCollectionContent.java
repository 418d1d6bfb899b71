/*
 * Shows one forum post with its comments, and lets the user like it, comment on it and toggle a
 * collection flag for it. The forum id comes from the launching intent. initData requests the post
 * details and the first page of comments, and each reply is parsed in a Handler that fills the
 * views. Clicks send further requests whose replies land in separate handlers: handler for likes,
 * handler1 for comment pages, handler2 for opening the comment popup, handler3 for after a comment
 * is posted and handler4 for the collection toggle. The handlers rely on progressDialog, adapter
 * and popupWindow, which initUI creates.
 */
package com.telterel.jindun.activityforum.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * Every handler, click path and initializer wraps its work in try/catch, and any exception, such
 * as a JSON key missing from a reply, starts ErrorMessageService instead of crashing the screen.
 */
public class ActivityCollectionContent extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.edforum)
	private EditText edforum;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.load_more)
	private Button load_more;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id = R.id.scsrc)
	private ImageView iv_image_collection;
	ForumPagecontentAdapter adapter;
	ListView listview;
	String[] img;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.toux1)
	private ImageView fourtoux;
	@ViewInject(id = R.id.num)
	private TextView contentNum;
	@ViewInject(id = R.id.tv_good_point)
	private TextView tv_good_point;
	@ViewInject(id = R.id.scrollview)
	private static ScrollView scrollView;
	public Dialog msgdialog;
	private Dialog progressDialog;
	@ViewInject(id = R.id.ll_good_point)
	private LinearLayout ll_good_point;
	@ViewInject(id = R.id.iv_good_point)
	private ImageView iv_goodpoint;

	/**
	 * These values are filled from the post-details reply, not from the intent. TypeID
	 * concatenated with forumids is the key for the local like record, and forumids is the id sent
	 * with like and collection requests.
	 */
	String GoodPoint;
	String TypeID;
	String forumids;
	@ViewInject(id = R.id.good_num)
	private TextView good_num;
	DisplayImageOptions options;
	CommentPopupWindow popupWindow;
	private EditText editText;
	private Button button1;
	@ViewInject(id = R.id.tv_read_num)
	private TextView tv_read_num;
	/**
	 * Holds the CommentCount string from the post details; it is parsed as an int for the read
	 * counter.
	 */
	String readNum;
	String forumna;
	/**
	 * Post id taken from the intent extra FORUMID; it drives the details, comment-list and
	 * comment-post requests.
	 */
	String forumid;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;
	/* 设置一个ImageView数组 */
	private ImageView[] imageviews;
	/**
	 * Backing list shared with the adapter. handler1 appends to it, load-more uses its size as the
	 * next StartId, and handler3 clears it before reloading.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
	/**
	 * Template comment returned by GetNewComment. Its fields, except the content, are copied into
	 * each comment the popup posts.
	 */
	NewCommBean commbean;
	/**
	 * Keeps the unsent comment text when the popup is dismissed by tapping outside it or after a
	 * send.
	 */
	public String recordContent = "";

	/**
	 * Handles the post-details reply in case 0 and the like reply in case 1.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try {
				// When arg1 is 1, the loading dialog is closed and a network-failure dialog is
				// shown. The switch still runs afterwards, so a bad reply body may also end in the
				// catch block.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();

					}
					msgdialog = createMsgDialog(
							ActivityCollectionContent.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					ArrayList<ForumCommentBean> arrayList = new ArrayList<ForumCommentBean>();
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", result + "");
					// The loading dialog is dismissed on both the true and the false branch, so it
					// never stays up after a parsed reply.
					if (result) {
						progressDialog.dismiss();

						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");

						Log.i("hanler", so + "");

						forumids = listrepa.getString("Id");
						TypeID = listrepa.getString("TypeId");
						GoodPoint = listrepa.getString("ClickALike");
						readNum = listrepa.getString("CommentCount");
						contentTitle.setText(listrepa.getString("Title"));
						contentNum.setText(GoodPoint);
						tv_good_point.setText("点赞(" + GoodPoint + ")");
						good_num.setText(GoodPoint);
						String content = listrepa.getString("Content");
						String date = listrepa.getString("PublicDate");
						String userName = listrepa.getString("PublicUserName");
						contents.setText(content);
						data.setText(date);
						username.setText(userName);
						// The read counter shows CommentCount plus one. For example, a
						// CommentCount of "4" is shown as "阅读 5", and a non-numeric value throws
						// and goes to the catch block.
						int readnum = Integer.parseInt(readNum) + 1;
						tv_read_num.setText("阅读 " + readnum);
						String userImg = listrepa.getString("PublicUserImg");
						MyApplication.Imageload(userImg, fourtoux, options);

						final JSONArray images = listrepa.getJSONArray("Images");
						// The like icon starts in the clicked state when a local record exists for
						// this key. For example, TypeID "2" and id "35" give the key "235".
						if (SQLdb.GoodPointExist(ActivityCollectionContent.this,
								TypeID + forumids)) {
							iv_goodpoint
									.setImageResource(R.drawable.good_point_click);
						}
						// Image views are built only when the post has images, so img and
						// imageviews stay null for an imageless post.
						if (images.length() != 0) {

							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();
							}
							for (int i = 0; i < imageviews.length; i++) {
								ImageView imageView = new ImageView(
										ActivityCollectionContent.this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// Each image gets a 20 px top margin and a width of the screen
								// width minus 40 dp, which keeps it inside the page padding.
								params.setMargins(0, 20, 0, 0);
								params.width = MyBaseActivity
										.getWidth(ActivityCollectionContent.this)
										- Commons
												.dp2px(
														40,
														ActivityCollectionContent.this);
								imageView.setLayoutParams(params);
								// The view id is set to the image's index so that imgeClick can
								// map a tap back to a position in img.
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}
						}

					} else {

						progressDialog.dismiss();
					}
					break;
				// A successful like reply carries the new count in ResultData; a failed one has
				// its ErrorMessage shown as a toast.
				case 1:

					Log.i("点赞", msg.obj.toString());
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result1) {

						String number = new JSONObject(msg.obj.toString())
								.getString("ResultData");

						iv_goodpoint
								.setImageResource(R.drawable.good_point_click);

						good_num.setText(number);
						tv_good_point.setText("点赞(" + number + ")");
						// The local like record is written only after the server accepts the like,
						// and it is what later blocks a second like for the same key.
						SQLdb.InsertGoodPoint(ActivityCollectionContent.this,
								TypeID + forumids, "1");
					} else {

						showLongToast(ErrorMessage);
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {
				// Any parse or view failure in this handler starts the error service.
				Intent intent = new Intent(
						ActivityCollectionContent.this,
						ErrorMessageService.class);
				startService(intent);
			}

		};

	};
	/**
	 * Parses a page of comments into beans and appends them to page. Because the list sits inside
	 * a ScrollView, its height is recomputed from its children after every update.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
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

						ArrayList<ForumCommentBean> arrayList = new ArrayList<ForumCommentBean>();
						for (int i = 0; i < listrepa.length(); i++) {

							JSONObject object = listrepa.getJSONObject(i);
							String id = object.getString("Id");
							String com = object.getString("Content");
							String da = object.getString("PublicDate");
							String un = object.getString("PublicUserName");
							String ui = object.getString("PublicUserImg");
							ForumCommentBean bean = new ForumCommentBean();
							bean.setId(id);
							bean.setContent(com);
							bean.setPublicDate(da);
							bean.setPublicUserName(un);
							bean.setPublicUserImg(ui);
							arrayList.add(bean);
						}
						// Appending rather than replacing is what lets load-more grow the list; a
						// full reload relies on handler3 clearing page first.
						page.addAll(arrayList);

						// The adapter is set again on every page, then refreshed, before the
						// height is recalculated.
						listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						MyApplication.setListViewHeightBasedOnChildren(listview);
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(
						ActivityCollectionContent.this,
						ErrorMessageService.class);
				startService(intent);
			}

		};

	};
	/**
	 * Handles the GetNewComment reply. On success it opens the comment popup at the bottom of the
	 * screen and stores the template bean that the popup's send button copies from.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result + "");
					if (result) {

						// The popup is shown and the keyboard raised before commbean is assigned.
						// Both happen in this same call, so commbean is set before the user can
						// press send.
						popupWindow.showAtLocation(
								(View) findViewById(R.id.setlayout), Gravity.BOTTOM,
								0, 0);
						popupInputMethodWindow(editText);
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);
						commbean = gson.fromJson(to,
								new TypeToken<NewCommBean>() {
								}.getType());

					}
				} catch (Exception e) {
					Intent intent = new Intent(
							ActivityCollectionContent.this,
							ErrorMessageService.class);
					startService(intent);
				}

				break;

			default:
				break;
			}
		};
	};
	/**
	 * Runs after a comment is posted and reloads the comment list from the start.
	 */
	private Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			// Re-enables the send button, which the popup disables while its post is in flight.
			// This runs before the switch, so it happens for every message.
			button1.setClickable(true);
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					String to = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					// Clearing first and requesting StartId 0 replaces the list instead of
					// appending duplicates to it. The Result value is read but does not gate the
					// reload.
					page.clear();
					finalUitl.getResponse(handler1,
							"http://203.0.113.1:8300/api/Forum/GetComments",
							new String[] {
									"ForumId=" + forumid,
									"StartId=" + 0,
									"HouseID=" + MyApplication.user.getHouseID() });

					Log.i("ResultData", to);
				} catch (Exception e) {
					Intent intent = new Intent(
							ActivityCollectionContent.this,
							ErrorMessageService.class);
					startService(intent);
				}

				break;

			default:
				break;
			}
		};
	};
	/**
	 * Case 0 receives the check of whether the post is already collected, then sends the opposite
	 * change; case 1 only logs the reply to that change.
	 */
	private Handler handler4 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					// A true result means the post is already collected, so TypeID=-1 is sent to
					// remove it. A false result sends TypeID=1 to add it, and the icon and toast
					// switch to match.
					if (result) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);
						showLongToast("取消收藏");
						iv_image_collection
								.setImageResource(R.drawable.love_small_orange);
						finalUitl.getResponse(
								handler4,
								1,
								"http://203.0.113.1:8300/api/Forum/CollectionForums",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"ForumsID=" + forumids, "TypeID=-1" });
					} else {
						showLongToast("收藏");
						iv_image_collection
								.setImageResource(R.drawable.love2_small_orange);
						finalUitl.getResponse(
								handler4,
								1,
								"http://203.0.113.1:8300/api/Forum/CollectionForums",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"ForumsID=" + forumids, "TypeID=1" });
					}
				} catch (Exception e) {
					Intent intent = new Intent(
							ActivityCollectionContent.this,
							ErrorMessageService.class);
					startService(intent);
				}

				break;
			// The Result value parsed here is not used beyond logging the reply.
			case 1:
				try {

					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("shouc", msg.obj.toString() + "");
				} catch (Exception e) {
					Intent intent = new Intent(
							ActivityCollectionContent.this,
							ErrorMessageService.class);
					startService(intent);
				}
			default:
				break;
			}
		};
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_content_news, null);
	}

	/**
	 * Binds click listeners, creates the comment adapter over page, the loading dialog and the
	 * popup, and moves focus to the back button.
	 */
	@Override
	public void initUI() {
		try {
			title.setText(forumna);
			back.setOnClickListener(this);
			load_more.setOnClickListener(this);
			comment.setOnClickListener(this);
			collection.setOnClickListener(this);
			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);
			ll_good_point.setOnClickListener(this);
			listview = (ListView) findViewById(R.id.listViewc);
			adapter = new ForumPagecontentAdapter(
					ActivityCollectionContent.this, page);
			// The loading dialog is shown here and dismissed only by handler, once the
			// post-details reply has been parsed.
			progressDialog = createLoadingDialog(
					ActivityCollectionContent.this, "loading");
			progressDialog.show();
			popupWindow = new CommentPopupWindow(
					ActivityCollectionContent.this);
			iv_image_collection
					.setImageResource(R.drawable.love2_small_orange);
			back.setFocusable(true);
			back.setFocusableInTouchMode(true);
			back.requestFocus();
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollectionContent.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Builds the avatar image options, reads the post id and name from the intent, and requests
	 * the post details and the first page of comments at the same time.
	 */
	@Override
	public void initData() {
		try {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image)
					.showImageForEmptyUri(R.drawable.my_image)
					.showImageOnFail(R.drawable.my_image).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100).build();
			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			finalUitl.getResponse(handler,
					"http://203.0.113.1:8300/api/Forum/GetForumInfo", new String[] {
							"ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID() });

			// StartId 0 asks for the first page of comments; later pages use page.size().
			finalUitl.getResponse(handler1,
					"http://203.0.113.1:8300/api/Forum/GetComments",
					new String[] { "ForumId=" + forumid, "StartId=" + 0,
							"HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollectionContent.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Routes taps to back, the three fixed image slots, like, the comment popup, the collection
	 * toggle and load-more.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;

			// The three fixed image slots open the pager at indexes 0 to 2 of img, which is null
			// until the post details have arrived with images.
			case R.id.imageView1:
				Intent intents = new Intent(ActivityCollectionContent.this,
						ImagePagerActivity.class);
				intents.putExtra("image_urls", img); // 图片的数据源
				intents.putExtra("image_index", 0); // 第一张图片
				intents.putExtra("image_name", ""); // 图片名称
				startActivity(intents);
				break;
			case R.id.imageView2:
				Intent inteent = new Intent(ActivityCollectionContent.this,
						ImagePagerActivity.class);
				inteent.putExtra("image_urls", img); // 图片的数据源
				inteent.putExtra("image_index", 1); // 第二张图片
				inteent.putExtra("image_name", ""); // 图片名称
				startActivity(inteent);
				break;
			case R.id.imageView3:
				Intent inte = new Intent(ActivityCollectionContent.this,
						ImagePagerActivity.class);
				inte.putExtra("image_urls", img); // 图片的数据源
				inte.putExtra("image_index", 2); // 第三张图片
				inte.putExtra("image_name", ""); // 图片名称
				startActivity(inte);
				break;
			// A like is sent only when no local record exists; otherwise only the "已点赞" toast is
			// shown, so the server is not asked twice from this device.
			case R.id.ll_good_point:
				if (SQLdb.GoodPointExist(ActivityCollectionContent.this,
						TypeID + forumids)) {
					showLongToast("已点赞");
				} else {
					finalUitl.getResponse(handler,
							1,
							"http://203.0.113.1:8300/api/Forum/ClickALike",
							new String[] { "TypeID=" + TypeID,
									"ForumId=" + forumids,
									"UserID=" + MyApplication.user.getUserID(),
									"IsAccept=1" });
				}

				break;
			// Tapping the collection view fetches a comment template, and handler2 then opens the
			// comment popup.
			case R.id.collection:
				finalUitl.getResponse(handler2,
						"http://203.0.113.1:8300/api/Forum/GetNewComment",
						new String[] { "ForumId=" + forumid,
								"UserID=" + MyApplication.user.getUserID(),
								"HouseID=" + MyApplication.user.getHouseID() });
				break;
			// Tapping the comment view starts the collection toggle by first asking whether the
			// post is already collected.
			case R.id.comment:

				finalUitl
						.getResponse(
								handler4,
								"http://203.0.113.1:8300/api/Forum/CheckForumsHaveCollection",
								new String[] {
										"UserID="
												+ MyApplication.user.getUserID(),
										"ForumsID=" + forumids });
				break;
			// Uses the number of comments already loaded as the start offset. For example, with 10
			// comments shown, StartId=10 fetches the comments that follow them.
			case R.id.load_more:
				finalUitl.getResponse(handler1,
						"http://203.0.113.1:8300/api/Forum/GetComments", new String[] {
						"ForumId=" + forumid, "StartId=" + page.size(),
						"HouseID=" + MyApplication.user.getHouseID() });

				break;
			default:
				break;
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityCollectionContent.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Bottom sheet with a text field and a send button. Its constructor assigns the activity's
	 * editText and button1 fields, so those stay null until the popup has been created in initUI.
	 */
	public class CommentPopupWindow extends PopupWindow {
		private Button wgjs;
		private Button wgzx;
		private Button lxwg;
		private Button cencelLeft;

		private View vPopWindow;

		public CommentPopupWindow(Activity context) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(
					R.layout.activity_forum_comment_popup, null, false);

			editText = (EditText) vPopWindow.findViewById(R.id.editText1);
			button1 = (Button) vPopWindow.findViewById(R.id.button1);
			// The draft text is restored only when the popup is constructed, not each time it is
			// shown.
			editText.setText(recordContent);
			button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Empty text is rejected with a toast, and no request is made.
					if (editText.getText().toString().equals("")) {
						showShortToast("评论不能为空");
					} else {
						// The button stays disabled until handler3 receives the reply, which
						// blocks repeated posts.
						button1.setClickable(false);
						Log.i("sss", editText.getText().toString());
						recordContent = editText.getText().toString();
						// The body is the template bean with the typed text swapped in, serialized
						// to JSON.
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

						// Forum and house ids go in the query string, and the JSON body goes in
						// the form parameters; the reply goes to handler3.
						finalUitl.postResponse(
								handler3,
								"http://203.0.113.1:8300/api/Forum/PublicComment?ForumId="
										+ forumid + "&HouseID="
										+ MyApplication.user.getHouseID(),
								params);
						// The popup closes as soon as the request is sent, without waiting for the
						// reply.
						dismiss();
					}
				}
			});
			this.setContentView(vPopWindow);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Making the popup focusable lets its EditText take keyboard input, and
			// SOFT_INPUT_ADJUST_RESIZE resizes the window to fit the keyboard.
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0000000000);
			this.setBackgroundDrawable(dw);

			// vPopWindow添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Every touch is consumed. A touch that starts above the top of pop_layout saves the
			// draft and closes the popup.
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// pop_layout's top is in the popup's own coordinates, the same frame as
						// event.getY(), so y below it means the touch landed in the area above the
						// input panel.
						if (y < height) {
							recordContent = editText.getText().toString();
							popupWindow.dismiss();
						}
					}
					return true;
				}
			});
		}
	}

	/**
	 * Opens the image pager at the tapped image's position.
	 */
	View.OnClickListener imgeClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// The loop matches the view id against each index. For example, a tap on the third
				// image matches i = 2 and opens the pager with image_index 2. Any exception here
				// is silently ignored.
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {
						Intent intent = new Intent(
								ActivityCollectionContent.this,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", img);
						intent.putExtra("image_index", i);
						intent.putExtra("image_name", "");
						startActivity(intent);
					}
				}
			} catch (Exception e) {

			}
		};
	};


}
