/*
 * Shows the detail of one forum post or message. initData reads the post id and name from the
 * launching Intent and sends a request through finalUitl, and the reply comes back to the Handler.
 * On a reply with what 0, the handler parses the JSON, fills the title, content, date, author and
 * avatar, and adds one ImageView per image URL to viewGroup. Those generated views and the three
 * fixed image views open ImagePagerActivity with the shared img array and an index. Exceptions in
 * initUI, initData, the handler and onClick start ErrorMessageService.
 */
package com.telterel.jindun.activityforum.information;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.adapter.ForumPagecontentAdapter;
import com.telterel.jindun.activityforum.bean.ForumCommentBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityInformationContent extends MyBaseActivity implements
		OnClickListener {

	@ViewInject(id = R.id.title_title)
	private TextView title;// 标题

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;// 返回键
	@ViewInject(id = R.id.suoyou)
	private LinearLayout suoyou; // 内容上面详细布局
	@ViewInject(id = R.id.suoyou2)
	private LinearLayout suoyou2; // 内容上面详细布局
	@ViewInject(id = R.id.load_more)
	private Button load_more; // 全部回复
	@ViewInject(id = R.id.data)
	private TextView data;// 日期

	@ViewInject(id = R.id.username)
	private TextView username;// 姓名
	@ViewInject(id = R.id.title)
	private TextView contentTitle; // 内容title

	@ViewInject(id = R.id.toux1)
	private ImageView fourtoux;// 评论人头像
	@ViewInject(id = R.id.content)
	private TextView contents; // 中间内容

	@ViewInject(id = R.id.scrollview)
	private static ScrollView scrollView;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.edforum)
	private EditText edforum;
	@ViewInject(id = R.id.comment)
	private LinearLayout comment;
	@ViewInject(id = R.id.collection)
	private LinearLayout collection;
	/**
	 * List given to ForumPagecontentAdapter as its data.
	 */
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
	ForumPagecontentAdapter adapter;
	ListView listview;
	private Dialog msgDialog;
	private Dialog progressDialog;
	/**
	 * img holds the image URLs from the reply, and imageviews holds one view per URL at the same
	 * index. Both stay null until a reply with a non-empty Images array is handled.
	 */
	private ImageView[] imageviews;
	String[] img;
	private ActivityInformation activityInformation;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;
	DisplayImageOptions options;
	String forumid, forumna;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_forumpage_content, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText(forumna);
			// Hides the two detail layouts and the comment bar.
			suoyou2.setVisibility(View.GONE);
			suoyou.setVisibility(View.GONE);
			comment.setVisibility(View.GONE);

			back.setOnClickListener(this);
			load_more.setOnClickListener(this);
			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);
			collection.setOnClickListener(this);
			listview = (ListView) findViewById(R.id.listViewc);
			adapter = new ForumPagecontentAdapter(this, page);
			// The loading dialog stays up until the handler dismisses it on a failure flag or a
			// parsed reply.
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			
			// Moves initial focus onto the back control rather than any other view.
			back.setFocusable(true);  
			back.setFocusableInTouchMode(true);  
			back.requestFocus(); 

		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

	}

	@Override
	public void initData() {
		try {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image)
					.showImageForEmptyUri(R.drawable.my_image)
					.showImageOnFail(R.drawable.my_image)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100).build();
			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			Log.i("forumid", forumid);

			// The static isoneMessage flag picks the endpoint. The message variant sends
			// MessageID, HouseID and UserID. The forum variant sends ForumId and HouseID. Both
			// replies go to handler.
			if (ActivityInformation.isoneMessage) {
				finalUitl.getResponse(
						handler,
						"http://203.0.113.10:8300/api/Message/GetForumInfoOnUserMessage",
						new String[] { "MessageID=" + forumid,
								"HouseID=" + MyApplication.user.getHouseID(),
								"UserID=" + MyApplication.user.getUserID() });
			} else {
				finalUitl.getResponse(handler,
						"http://203.0.113.10:8300/api/Message/GetForumInfo", new String[] {
								"ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID() });
			}
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 equal to 1 marks a failed request: the loading dialog is dismissed and a
				// hint dialog is shown. The switch on what still runs afterwards.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							ActivityInformationContent.this,
							getResources().getString(R.string.hints), "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
							"0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {

				case 0:
					Log.i("\u6d88\u606f\u8be6\u60c5", msg.obj.toString());
					// Result picks the branch. ErrorMessage is read up front so the failure branch
					// can use it. Each field is read from a fresh JSONObject parsed from msg.obj.
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					Log.i("hanler", result + "");
					if (result) {
						progressDialog.dismiss();
						JSONObject listrepa = new JSONObject(msg.obj.toString())
								.getJSONObject("ResultData");

						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");

						contentTitle.setText(listrepa.getString("Title"));// 标题
						String content = listrepa.getString("Content");// 内容

						String date = listrepa.getString("PublicDate");// 日期
						String userName = listrepa.getString("PublicUserName");// 用户名

						contents.setText(content);
						data.setText(date);
						username.setText(userName);
						String userImg = listrepa.getString("PublicUserImg");
						MyApplication.Imageload(userImg, fourtoux, options);

						// If Images is empty, no views are added and img stays as it was.
						JSONArray images = listrepa.getJSONArray("Images");
						if (images.length() != 0) {
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();

							}
							for (int i = 0; i < imageviews.length; i++) {
								ImageView imageView = new ImageView(
										ActivityInformationContent.this);

								LayoutParams params = new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);
								// Top margin of 20 px separates stacked images.
								params.setMargins(0, 20, 0, 0);

								// Width is getWidth less Commons.dp2px(40, ...). For example, if
								// these return 1080 and 120, each image is 960 px wide.
								params.width = getWidth(ActivityInformationContent.this)
										- Commons.dp2px(40, ActivityInformationContent.this);
								imageView.setLayoutParams(params);

								// 图片序号作为id，点击时据此定位
								imageView.setId(i);

								// With the width fixed, adjustViewBounds lets the height follow
								// the image's aspect ratio under WRAP_CONTENT.
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								// Loads without the options used for the avatar, so those
								// placeholder and cache settings do not apply here.
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}
						}
					} else {
						progressDialog.dismiss();
						// One specific error text gets a dialog whose button is wired to
						// onbackClickDialog, which closes the screen. Any other error is only
						// shown as a long toast.
						if (ErrorMessage.equals("\u7528\u6237\u6ca1\u6709\u6743\u9650\u9605\u8bfb\u8be5\u4fe1\u606f")) {
							msgDialog = createMsgDialog(
									ActivityInformationContent.this, "\u6e29\u99a8\u63d0\u793a",
									ErrorMessage, "0", "\u8fd4\u56de", onbackClickDialog);
							msgDialog.show();
						} else {

							showLongToast(ErrorMessage);
						}
					}
					break;

				default:
					break;
				}
			} catch (

			Exception e) {

				// Any parse or view failure in the handler ends here, after the views already
				// filled stay filled.
				Intent intent = new Intent(ActivityInformationContent.this, ErrorMessageService.class);
				startService(intent);

			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		try {
			// Dispatches on the clicked view's id. Back finishes the screen. Each fixed image view
			// opens the pager at its own position, 0, 1 or 2, in img.
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.imageView1:
				intent = new Intent(ActivityInformationContent.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;
			case R.id.imageView2:
				intent = new Intent(ActivityInformationContent.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;
			case R.id.imageView3:
				intent = new Intent(ActivityInformationContent.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", img);
				intent.putExtra("image_index", 2);
				intent.putExtra("image_name", "");
				startActivity(intent);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Intent intentservice = new Intent(this, ErrorMessageService.class);
			startService(intentservice);
		}
	}

	/**
	 * Handles the views built in the handler, whose ids were set to their index in imageviews.
	 */
	OnClickListener imgeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Scans indices 0 to length-1 for the one equal to the view id and opens the pager
				// there. For example, a click on the view with id 2 opens image_index 2.
				// Exceptions here are caught and dropped without starting the error service.
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == (i)) {
						Intent intent = new Intent(
								ActivityInformationContent.this,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", img);
						intent.putExtra("image_index", i);
						intent.putExtra("image_name", "");
						startActivity(intent);
					}
				}
			} catch (Exception e) {

			}
		}
	};
	OnClickListener onbackClickDialog = new OnClickListener() {
		public void onClick(View v) {
			// Only the yes button acts: the activity is finished and then the dialog is dismissed.
			if (v.getId() == R.id.btn_yes) {
				finish();
				msgDialog.dismiss();
			}
		}
	};
}
