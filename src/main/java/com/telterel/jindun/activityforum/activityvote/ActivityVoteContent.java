/*
 * Shows one forum vote post and lets a property owner cast a single vote on it. initData reads the
 * forum id from the launching intent and sends two requests: the post details and the current vote
 * counts. Both replies arrive on handler, which fills the text, builds one image view per returned
 * image URL, and greys out the vote button when the reply says the user already voted. Tapping the
 * vote button makes the owner check, then loads comment data into commbean through handler2 and
 * opens a popup. That popup posts the chosen option, and handler3 confirms the vote, asks for the
 * counts again and disables voting.
 */
package com.telterel.jindun.activityforum.activityvote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.ForumCommentBean;
import com.telterel.jindun.activityforum.votebean.NewVoteCommBean;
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

/**
 * Every click in the fixed layout goes to the activity's own onClick; the generated post images
 * use imgeClick instead.
 */
public class ActivityVoteContent extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.title)
	private TextView contentTitle;
	@ViewInject(id = R.id.content)
	private TextView contents;
	@ViewInject(id = R.id.tv_agree_number)
	private TextView tv_agree;
	@ViewInject(id = R.id.tv_notagree_number)
	private TextView tv_disagree;
	@ViewInject(id = R.id.tv_giveup_number)
	private TextView tv_giveup;
	@ViewInject(id = R.id.data)
	private TextView data;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.imageView1)
	private ImageView ima1;
	@ViewInject(id = R.id.imageView2)
	private ImageView ima2;
	@ViewInject(id = R.id.imageView3)
	private ImageView ima3;
	@ViewInject(id = R.id.ll_vote)
	private LinearLayout ll_vote;
	@ViewInject(id = R.id.scrollview)
	private ScrollView scrollview;
	@ViewInject(id = R.id.ll_viewGroup)
	private ViewGroup viewGroup;
	@ViewInject(id = R.id.ll_vote_result)
	private LinearLayout ll_vote_result;
	@ViewInject(id = R.id.lv_image)
	private ListView lv_image;

	/**
	 * Taken from the post's IsComment field; "1" marks that this user has already voted.
	 */
	private String isComment;
	private Dialog msgDialog;
	private Dialog progressDialog;
	private ImageView[] imageviews;
	/**
	 * Both popup fields are static, so they are shared by all instances of this activity and
	 * replaced on each showPopupWindow call.
	 */
	private static View vPopWindow;
	public static PopupWindow popWindow;
	/**
	 * Image URLs from the post reply, passed whole to ImagePagerActivity. It stays null when the
	 * reply has no images.
	 */
	String[] img;
	String forumid;
	String forumna;
	ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
	/**
	 * Comment record from the GetNewComment reply; confirm copies its fields into the vote it
	 * posts.
	 */
	NewVoteCommBean commbean;

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_vote_content, null);
		return view;
	}

	/**
	 * Handles both startup replies. msg.what 0 is the post detail reply and 1 is the vote count
	 * reply. Any parse or view error starts ErrorMessageService.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 is treated as a failed request: the loading dialog is closed and a
				// network-failure message is shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							ActivityVoteContent.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				JSONObject js = new JSONObject(msg.obj.toString());
				// Result is read once here so both cases can use it.
				boolean result = js.getBoolean("Result");
				switch (msg.what) {
				case 0:
					// Only the detail reply closes the loading dialog, so the dialog stays up
					// until the post itself has arrived.
					progressDialog.dismiss();
					ArrayList<ForumCommentBean> noticecont = new ArrayList<ForumCommentBean>();
					Log.i("hanler", result + "");
					if (result) {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						JSONObject listrepa = jsonObj
								.getJSONObject("ResultData");
						String so = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("hanler", so + "");
						contentTitle.setText(listrepa.getString("Title"));
						String content = listrepa.getString("Content");
						String date = listrepa.getString("PublicDate");

						String userName = listrepa.getString("PublicUserName");
						isComment = listrepa.getString("IsComment");
						contents.setText("　　" + content);
						data.setText(date);
						username.setText(userName);
						// Only "1" locks voting. In that case the result panel is shown and the
						// vote button is disabled and greyed out, the same as after a successful
						// vote in handler3.
						if (isComment.equals("1")) {
							ll_vote_result.setVisibility(View.VISIBLE);
							ll_vote.setEnabled(false);
							ll_vote.setBackgroundResource(R.drawable.bg_grey);
						}

						JSONArray images = listrepa.getJSONArray("Images");
						// With an empty Images array no views are added, and img and imageviews
						// keep their earlier values.
						if (images.length() != 0) {
							img = new String[images.length()];
							imageviews = new ImageView[images.length()];
							for (int i = 0; i < images.length(); i++) {
								img[i] = images.get(i).toString();
							}

							for (int i = 0; i < imageviews.length; i++) {

								ImageView imageView = new ImageView(
										ActivityVoteContent.this);
								// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The width is then
								// replaced by a fixed pixel value just below.
								LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(-1, -2);
								para2.setMargins(0, 20, 0, 0);
								// Example: if getWidth returns 1080 and Commons.dp2px(40, ...)
								// returns 120, each image is 960 px wide. Adjusted view bounds
								// then let the height follow the image's aspect ratio.
								para2.width = getWidth(ActivityVoteContent.this)
										- Commons.dp2px(40, ActivityVoteContent.this);
								imageView.setLayoutParams(para2);
								// the view id is the image index used by imgeClick
								imageView.setId(i);
								imageView.setAdjustViewBounds(true);
								imageView.setOnClickListener(imgeClick);
								imageviews[i] = imageView;
								MyApplication.Imageload(img[i], imageviews[i]);
								viewGroup.addView(imageView);
							}
						}
					}
					break;
				// Vote count reply. The three counts are shown in parentheses, for example "(12)".
				// This case also runs again after a vote, because handler3 repeats the request.
				case 1:
					Log.i("投票结果", msg.obj.toString());
					if (result) {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						JSONObject data = jsonObj.getJSONObject("ResultData");
						String agree = data.getString("Agree");
						String disagree = data.getString("Disagree");
						String waiver = data.getString("Waiver");

						tv_agree.setText("(" + agree + ")");
						tv_disagree.setText("(" + disagree + ")");
						tv_giveup.setText("(" + waiver + ")");
					}
				default:
					break;
				}

			} catch (Exception e) {
				Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
    			startService(intent);
			}
		}
	};

	@Override
	public void initUI() {
		try {

			// forumna is read from the intent in initData. The title shows it only if initData has
			// already run.
			title.setText(forumna);
			back.setOnClickListener(this);
			ima1.setOnClickListener(this);
			ima2.setOnClickListener(this);
			ima3.setOnClickListener(this);
			ll_vote.setOnClickListener(this);
			// Scrolls the post back to the top when the UI is set up.
			scrollview.smoothScrollTo(0, 0);
		} catch (Exception e) {
			Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	DisplayImageOptions options;

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();
			// 为图片加载器设置显示图片的属性
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.my_image)
					// 下载时图片的默认图片
					.showImageForEmptyUri(R.drawable.my_image)
					// url 为空或者 url 错误时图片默认图片
					.showImageOnFail(R.drawable.my_image)
					// 下载失败时的图片
					.cacheInMemory(true)
					// 存储缓存(内存缓存)
					.cacheOnDisc(true)
					// 启用外存缓存(SD卡缓存)
					.considerExifParams(true)
					// 考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					// 设置图片的显示比例
					.delayBeforeLoading(100)
					// 加载延迟
					.build();
			// FORUMID identifies the post in every request below and in the vote URL. forumna is
			// only used as the screen title.
			Intent intent = getIntent();
			forumid = intent.getStringExtra("FORUMID");
			forumna = intent.getStringExtra("forumna");
			Log.i("forumid", forumid);

			// No what value is given here, and handler treats this reply as case 0, the post
			// detail.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/Notice/GetNewForumInfo",
					new String[] { "ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID(),
							"UserID=" + MyApplication.user.getUserID() });
			// what 1 sends this reply to the vote count case of handler.
			finalUitl.getResponse(handler, 1,
					"http://203.0.113.10:8300/api/Notice/GetNoticeCount", new String[] {
					"ForumId=" + forumid,
					"StartId=" + 0,
					"HouseID=" + MyApplication.user.getHouseID(),
					"UserID=" + MyApplication.user.getUserID() });// 投票结果
		} catch (Exception e) {
			Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			// The three fixed image views open the pager at index 0, 1 or 2 of img, whatever
			// number of images the post actually has.
			case R.id.imageView1:
				Intent intent2 = new Intent(ActivityVoteContent.this,
						ImagePagerActivity.class);
				intent2.putExtra("image_urls", img);
				intent2.putExtra("image_index", 0);
				intent2.putExtra("image_name", "");
				startActivity(intent2);
				break;
			case R.id.imageView2:
				Intent intent3 = new Intent(ActivityVoteContent.this,
						ImagePagerActivity.class);
				intent3.putExtra("image_urls", img);
				intent3.putExtra("image_index", 1);
				intent3.putExtra("image_name", "");
				startActivity(intent3);
				break;
			case R.id.imageView3:
				Intent intent4 = new Intent(ActivityVoteContent.this,
						ImagePagerActivity.class);
				intent4.putExtra("image_urls", img);
				intent4.putExtra("image_index", 2);
				intent4.putExtra("image_name", "");
				startActivity(intent4);
				break;
			case R.id.ll_vote:
				// 判断是否为业主
				if (MyApplication.user.getUserType().equals(Commons.OwnerUserID)) {
					// The comment data must load before the popup opens: handler2 fills commbean
					// and only then calls showPopupWindow.
					finalUitl.getResponse(handler2,
							"http://203.0.113.10:8300/api/Notice/GetNewComment",
							new String[] { "ForumId=" + forumid,
									"UserID=" + MyApplication.user.getUserID(),
									"HouseID=" + MyApplication.user.getHouseID() });
				} else {
					msgDialog = createMsgDialog(ActivityVoteContent.this,
							"温馨提示", "您不是小区业主,无投票权", "0", null, null);
					msgDialog.show();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * Generated image views carry their index as their view id, so the loop finds the index that
	 * matches the clicked id and opens the pager there. Failures are silently ignored.
	 */
	View.OnClickListener imgeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				for (int i = 0; i < imageviews.length; i++) {
					if (v.getId() == i) {
						Intent mIntent = new Intent(ActivityVoteContent.this,
								ImagePagerActivity.class);
						mIntent.putExtra("image_urls", img);
						mIntent.putExtra("image_index", i);
						mIntent.putExtra("image_name", "");
						startActivity(mIntent);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Handles the GetNewComment reply. It decodes ResultData into commbean with Gson and opens the
	 * vote popup only when Result is true; otherwise nothing happens.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler2", result + "");
					if (result) {
						String to = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						Log.i("ResultData", to);
						commbean = gson.fromJson(to,
								new TypeToken<NewVoteCommBean>() {
								}.getType());
						showPopupWindow();
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds a full-screen popup that lets the user pick agree, disagree or abstain. It dims the
	 * activity window while the popup is open. The choice is held in temp until confirm posts it.
	 */
	public void showPopupWindow() {
		try {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = mLayoutInflater.inflate(R.layout.popup_vote, null,
					false);
			// The popup is sized to the screen width and height reported by
			// MyApplication.systeminfo. Because it is focusable, it takes key and touch input
			// while it is shown.
			popWindow = new PopupWindow(vPopWindow,
					MyApplication.systeminfo.getScreenWidth(),
					MyApplication.systeminfo.getScreenHeight());
			popWindow.setFocusable(true);
			popWindow.showAtLocation(vPopWindow, 0, 0, 280);
			vPopWindow.setFocusable(true);
			final RadioGroup sex = (RadioGroup) vPopWindow
					.findViewById(R.id.sex);
			final RadioButton male = (RadioButton) vPopWindow
					.findViewById(R.id.male);
			final RadioButton female = (RadioButton) vPopWindow
					.findViewById(R.id.female);
			final RadioButton giveup = (RadioButton) vPopWindow
					.findViewById(R.id.giveup);
			TextView cancel = (TextView) vPopWindow
					.findViewById(R.id.tv_cancel);
			TextView confirm = (TextView) vPopWindow
					.findViewById(R.id.tv_confirm);

			// The window is dimmed to 0.6 here. Cancel and handler3 set it back to 1.
			backgroundAlpha(0.6f);
			// Maps the checked radio button to the vote value sent to the server: male gives "1"
			// (agree), female gives "-1" (disagree) and giveup gives "0" (abstain).
			sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group,
						int checkedId) {
					if (male.getId() == checkedId) {
						temp = "1";
					} else if (female.getId() == checkedId) {
						temp = "-1";
					} else if (giveup.getId() == checkedId) {
						temp = "0";
					}
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// temp keeps its value from any earlier popup on this activity, so only a
					// first popup with nothing checked gets the not-voted toast.
					if (temp.equals("")) {
						Toast.makeText(ActivityVoteContent.this, "未投票", 3)
								.show();
					} else {
						// The vote is sent as a copy of commbean with empty Content. The chosen
						// value travels in the Title field.
						NewVoteCommBean newBean = new NewVoteCommBean();
						newBean.setId(commbean.getId());
						newBean.setContent("");
						newBean.setPublicDate(commbean.getPublicDate());
						newBean.setPublicUserName(commbean.getPublicUserName());
						newBean.setPublicUserID(commbean.getPublicUserID());
						newBean.setPublicUserImg(commbean.getPublicUserImg());
						newBean.setImage(commbean.getImage());
						newBean.setTitle(temp);
						String reString = gson.toJson(newBean);
						Log.i("reString", reString);
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						// ForumId and UserID go in the query string, and the serialized bean goes
						// in the request params.
						finalUitl.postResponse(handler3,
								"http://203.0.113.10:8300/api/"
										+ "Notice/"
										+ "PublicComment?ForumId="
										+ forumid
										+ "&UserID="
										+ MyApplication.user.getUserID(),
								params);
						// Confirm closes the popup but leaves the window dimmed; handler3 sets the
						// alpha back to 1 when the reply arrives.
						popWindow.dismiss();
					}

				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
					backgroundAlpha(1f);
				}
			});
		} catch (Exception e) {
			Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha 1 restores full opacity. Lower values such as 0.6 fade the activity window behind
		// the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}

	/**
	 * Handles the vote post reply. On success it shows a thank-you dialog and locks voting; on
	 * failure it shows the server's ErrorMessage in a toast.
	 */
	private Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Gson gson = new Gson();
				try {
					// The window alpha is reset before parsing, so it comes back even when the
					// reply cannot be read.
					backgroundAlpha(1f);
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString());
					if (result) {
						msgDialog = createMsgDialog(ActivityVoteContent.this,"温馨提示","投票成功，感谢您的参与","0",null,null);
						msgDialog.show();
						//重新获取消息数量
						 finalUitl.getResponse(
                                 handler, 1,
                                 "http://203.0.113.10:8300/api/Notice/GetNoticeCount", new String[] {
                         "ForumId=" + forumid,
                         "StartId=" + 0,
                         "HouseID=" + MyApplication.user.getHouseID(),
                         "UserID=" + MyApplication.user.getUserID() });// 投票结果
						// Locks voting the same way the detail reply does when IsComment is "1",
						// so a second vote cannot be started from this screen.
						ll_vote_result.setVisibility(View.VISIBLE);
						ll_vote.setEnabled(false);
						ll_vote.setBackgroundResource(R.drawable.bg_grey);
					}else {
						JSONObject data = new JSONObject(msg.obj.toString());
						Toast.makeText(ActivityVoteContent.this, data.getString("ErrorMessage"), 3).show();
					}
				} catch (Exception e) {
					Intent intent = new Intent(ActivityVoteContent.this, ErrorMessageService.class);
					startService(intent);
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Holds the vote value picked in the popup, either "1", "-1" or "0". Before any pick it is
	 * empty, which confirm reads as no vote.
	 */
	String temp = "";
}
