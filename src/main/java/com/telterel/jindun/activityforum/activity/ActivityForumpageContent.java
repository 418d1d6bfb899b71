/*
 * Shows one forum post with its author, text, images, like count and comments, and lets the user
 * like it, toggle a collection mark, page through comments and post a reply. Startup fires several
 * requests through finalUitl, and each reply arrives at a Handler, which updates the views and
 * often starts the next request. The number passed with a request picks the switch case that
 * handles its reply, for example 2 with GetNewComment reaches case 2. Shared fields link the
 * steps: forumid comes from the intent, forumids and TypeID come from the post reply, commbean is
 * the template for replies, and page backs the comment list.
 */
package com.telterel.jindun.activityforum.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.adapter.ForumPagecontentAdapter;
import com.telterel.jindun.activityforum.adapter.ImageAdapter;
import com.telterel.jindun.activityforum.bean.ForumCommentBean;
import com.telterel.jindun.activityforum.bean.NewCommBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.SQLdb;

/**
 * Every clickable view on the screen routes to onClick here, except the dynamically added post
 * images and the list rows, which have their own listeners further down.
 */
public class ActivityForumpageContent extends MyBaseActivity implements
        OnClickListener {

    @ViewInject(id = R.id.scrollview)
    private static ScrollView scrollView;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;// 返回键
    @ViewInject(id = R.id.title_title)
    private TextView title;// 标题
    @ViewInject(id = R.id.toux1)
    private ImageView fourtoux;// 头像
    @ViewInject(id = R.id.ll_viewGroup)
    private ViewGroup viewGroup;// 动态加载图片

    @ViewInject(id = R.id.tv_read_num)
    private TextView tv_read_num;// 阅读数
    @ViewInject(id = R.id.tv_good_point)
    private TextView tv_good_point;// 点赞
    @ViewInject(id = R.id.title)
    private TextView contentTitle;// 内容标题
    @ViewInject(id = R.id.data)
    private TextView data;// 数据
    @ViewInject(id = R.id.content)
    private TextView contents;// 内容
    @ViewInject(id = R.id.username)
    private TextView username;// 用户名字
    @ViewInject(id = R.id.num)
    private TextView contentNum;// 点赞数
    @ViewInject(id = R.id.good_num)
    private TextView good_num;// 点赞数量

    @ViewInject(id = R.id.comment)
    private LinearLayout comment;// 评论
    @ViewInject(id = R.id.collection)
    private LinearLayout collection;// 收藏
    @ViewInject(id = R.id.ll_good_point)
    private LinearLayout ll_good_point;// 点赞
    @ViewInject(id = R.id.iv_good_point)
    private ImageView iv_goodpoint;// 图片点赞

    @ViewInject(id = R.id.edforum)
    private EditText edforum;// 底部评论框
    @ViewInject(id = R.id.lv_image)
    private ListView lv_image;// 图片list

    @ViewInject(id = R.id.imageView1)
    private ImageView ima1;// 图片
    @ViewInject(id = R.id.imageView2)
    private ImageView ima2;
    @ViewInject(id = R.id.imageView3)
    private ImageView ima3;
    @ViewInject(id = R.id.scsrc)
    private ImageView scsrc;

    /**
     * Shown at the start of initUI and dismissed when handler gets the post reply, in either
     * branch, or when a message reports a network failure.
     */
    private Dialog progressDialog;
    public Dialog msgdialog;
    /**
     * Holds the post's image URLs, filled by handler case 0 only when the Images array is
     * non-empty. Until then it is null, and that null is what the image click handlers pass to
     * ImagePagerActivity.
     */
    String[] img;
    String AllowNew;

    @Override
    public View setContentView() {
        // Read from the launching intent before the layout is inflated and returned to the base
        // activity.
        AllowNew = getIntent().getStringExtra("AllowNew");
        return View
                .inflate(this, R.layout.activity_forumpage_content_news, null);
    }

    // 主贴
    String forumids;
    /**
     * TypeID and forumids come from the server's post reply, not from the intent. Joined together
     * they form the local like key, so liking and collecting only work after that reply has been
     * handled.
     */
    String TypeID;
    String GoodPoint;
    String readNum;
    /**
     * All three are read from the intent in initData; forumid is the id sent when fetching the
     * post, comments and the newest comment.
     */
    String forumid, forumna, iscomment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initUI() {
        try {
            // Stays visible until a handler dismisses it, so a reply that never arrives leaves the
            // dialog showing.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            int width = getWidth(this);
            // 设置图片
            ViewGroup.LayoutParams link;
            ViewGroup.LayoutParams link1;
            ViewGroup.LayoutParams link3;
            // Only link3, taken from ima3, is changed and set on all three views. They therefore
            // share one LayoutParams object whose width is the screen width from getWidth.
            link = ima1.getLayoutParams();
            link1 = ima2.getLayoutParams();
            link3 = ima3.getLayoutParams();
            link3.width = width;
            ima1.setLayoutParams(link3);
            ima2.setLayoutParams(link3);
            ima3.setLayoutParams(link3);

            // forumna and iscomment are assigned in initData, so this text and the check below
            // need initData to have run before initUI.
            title.setText(forumna);

            ima1.setOnClickListener(this);
            ima2.setOnClickListener(this);
            ima3.setOnClickListener(this);
            back.setOnClickListener(this);
            // load_more is an injected field declared further down in the class.
            load_more.setOnClickListener(this);
            comment.setOnClickListener(this);
            collection.setOnClickListener(this);
            ll_good_point.setOnClickListener(this);
            lv_image.setOnItemClickListener(onItemClickListener);

            // The adapter wraps the page list itself, so anything later added to or removed from
            // page shows up once notifyDataSetChanged is called.
            listview = (ListView) findViewById(R.id.listViewc);
            adapter = new ForumPagecontentAdapter(this,
                    page);
            // Built once per activity. Its constructor assigns editText and button1, which
            // handler3 and handler2 later use, so those handlers need this line to have run.
            popupWindow = new CommentPopupWindow(this);
            // 捕获一次该activity的焦点

            back.setFocusable(true);
            // Moves the starting focus onto the back button rather than leaving it on an input
            // view.
            back.setFocusableInTouchMode(true);
            back.requestFocus();
            // 如果从通知过来进入的提交评论页面
            if (iscomment.toString().equals("1")) {
                // When opened with iscomment "1", waits 2000 ms and then runs runnable, whose
                // GetNewComment reply makes handler2 open the comment popup. A null iscomment
                // throws here, and the catch below absorbs it.
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used only when loading the author avatar; the post images go through the Imageload overload
     * that takes no options.
     */
    DisplayImageOptions options;
    ForumPagecontentAdapter adapter;
    /**
     * The comment list shared with the adapter. handler1 appends to it, handler3 clears it, and
     * its size is the StartId for paging, so it must only change on the main thread through these
     * handlers.
     */
    ArrayList<ForumCommentBean> page = new ArrayList<ForumCommentBean>();
    ImageAdapter<String> imageAdapter;
    ListView listview;
    /**
     * The last NewCommBean parsed from a GetNewComment reply by handler2 or handler case 2. The
     * Send button copies its fields into each posted reply, so it must be set before a reply is
     * sent.
     */
    public NewCommBean commbean;
    /**
     * Draft text. It is saved when the popup is dismissed by touch or when Send is pressed, and
     * cleared only after handler3 sees a successful post.
     */
    public String recordContent = "";
    CommentPopupWindow popupWindow;
    /**
     * Same length as img. Each view's id equals its index, which is how imgeClick finds which
     * image was tapped.
     */
    private ImageView[] imageviews;
    @ViewInject(id = R.id.load_more)
    private Button load_more;
    private EditText editText;
    private Button button1;

    @SuppressLint("Override")
    @Override
    public void initData() {
        // Any exception during setup is caught here, and the later requests are then not sent.
        try {
            // 图片配置
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.my_image) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.my_image) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.my_image) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
                    .delayBeforeLoading(100)// 下载前的延迟时间
                    .build();
            // 获取帖子信息
            Intent intent = getIntent();
            // forumid from the intent drives the post, comment and newest-comment requests; the
            // like and collection requests use forumids from the server reply instead.
            forumid = intent.getStringExtra("FORUMID");
            forumna = intent.getStringExtra("forumna");
            iscomment = intent.getStringExtra("iscomment");
            // The replies are paired by the number passed. GetForumInfo has none and reaches
            // handler case 0, CheckForumsHaveCollection passes 2 and reaches handler4 case 2, and
            // GetNewComment passes 2 and reaches handler case 2.
            finalUitl.getResponse(handler,
                    "http://203.0.113.10:8300/api/Forum/GetForumInfo", new String[] {
                    "ForumId=" + forumid,
                    "HouseID=" + MyApplication.user.getHouseID()});
            // 获取收藏状态
            finalUitl.getResponse(handler4,
                    2,
                    "http://203.0.113.10:8300/api/Forum/CheckForumsHaveCollection",
                    new String[] {
                            "UserID=" + MyApplication.user.getUserID(),
                            "ForumsID=" + forumid});
            // 跳转前检查有没留言
            finalUitl
                    .getResponse(handler,
                            2,
                            "http://203.0.113.10:8300/api/Forum/GetNewComment",
                            new String[] {"ForumId=" + forumid,
                                    "UserID=" + MyApplication.user.getUserID(),
                                    "HouseID=" + MyApplication.user.getHouseID()});
        } catch (Exception e) {
        }

    }

    /**
     * A bottom popup with one text field and a Send button. It is created once in initUI and shown
     * again each time handler2 gets a positive GetNewComment reply.
     */
    public class CommentPopupWindow extends PopupWindow {

        private View vPopWindow;
        private Button cencelLeft;
        private Button lxwg;
        private Button wgjs;
        private Button wgzx;

        public CommentPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vPopWindow = inflater.inflate(
                    R.layout.activity_forum_comment_popup, null);

            // These assign the activity's own editText and button1 fields, so other handlers act
            // on the views inside this popup.
            editText = (EditText) vPopWindow.findViewById(R.id.editText1);
            button1 = (Button) vPopWindow.findViewById(R.id.button1);
            // Runs only at construction; later drafts stay in the same EditText because the popup
            // is reused, not rebuilt.
            editText.setText(recordContent);

            button1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only an exactly empty string is refused, so text made of spaces is still
                    // posted.
                    if (editText.getText().toString().equals("")) {
                        showShortToast("评论不能为空");
                    } else {
                        // Blocks double sending until handler3 handles the next message, which
                        // re-enables it whatever the outcome.
                        button1.setClickable(false);
                        Log.i("sss", editText.getText().toString());

                        // The draft is stored before posting, so a failed post keeps the text;
                        // handler3 clears it only on success.
                        recordContent = editText.getText().toString();

                        // Every field except Content is copied from commbean. This needs commbean
                        // to be non-null, which holds when the popup was opened by handler2 after
                        // a successful parse.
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

                        // The JSON body travels as a value under an empty key next to two
                        // header-like entries; the reply goes to handler3.
                        AjaxParams params = new AjaxParams();
                        params.put("Content-Type", "application/json");
                        params.put("User-Agent", "Fiddler");
                        params.put("", reString);
                        finalUitl
                                .postResponse(
                                        handler3,
                                        "http://203.0.113.10:8300/api/Forum/PublicComment?ForumId="
                                                + forumid
                                                + "&HouseID="
                                                + MyApplication.user
                                                        .getHouseID(), params);
                        // The popup closes as soon as the request is sent, without waiting for the
                        // server's answer.
                        dismiss();
                    }

                }
            });
            // 设置弹出窗体的View
            this.setContentView(vPopWindow);
            // 设置弹出窗体的宽
            this.setWidth(LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个ColorDrawable颜色为全透明
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 软键盘弹出时调整布局
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 点击弹出内容以上的区域时保存输入并关闭
            vPopWindow.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // pop_layout's top edge, in the popup root's coordinates, marks where the
                    // visible panel starts. With a top of 400, a tap at y=150 saves the draft and
                    // dismisses, while a tap at y=500 does nothing.
                    int height = vPopWindow.findViewById(R.id.pop_layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (y < height) {
                            recordContent = editText.getText().toString();
                            popupWindow.dismiss();
                        }
                    }
                    // Returning true consumes every touch on the root view, including those inside
                    // the panel area.
                    return true;
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // 返回键
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.imageView1:
                    // The three fixed image views open the pager at indexes 0, 1 and 2 whatever
                    // the length of img, and img is null before the post reply.
                    Intent intent = new Intent(this,
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", img);
                    // 当前点击的是第几张图片，从开始为0，结束为urls的长度
                    intent.putExtra("image_index", 0);
                    intent.putExtra("image_name", "");
                    startActivity(intent);

                    break;
                case R.id.imageView2:
                    Intent intent1 = new Intent(this,
                            ImagePagerActivity.class);
                    intent1.putExtra("image_urls", img);
                    // 当前点击的是第几张图片，从开始为0，结束为urls的长度
                    intent1.putExtra("image_index", 1);
                    intent1.putExtra("image_name", "");
                    startActivity(intent1);
                    break;
                case R.id.imageView3:
                    Intent intent2 = new Intent(this,
                            ImagePagerActivity.class);
                    intent2.putExtra("image_urls", img);
                    // 当前点击的是第几张图片，从开始为0，结束为urls的长度
                    intent2.putExtra("image_index", 2);
                    intent2.putExtra("image_name", "");
                    startActivity(intent2);
                    break;
                case R.id.ll_good_point:
                    // The key is TypeID joined with forumids, so TypeID "3" and forumids "57" give
                    // "357". When that key is already stored locally, only a log line is written
                    // and no request is sent.
                    if (SQLdb.GoodPointExist(this, TypeID + forumids)) {
                        Log.i("已点赞", "已点赞");
                    } else {
                        // Passing 1 sends the reply to handler case 1, which updates the count and
                        // stores the local key.
                        finalUitl
                                .getResponse(
                                        handler,
                                        1,
                                        "http://203.0.113.10:8300/api/Forum/ClickALike",
                                        new String[] {
                                                "TypeID=" + TypeID,
                                                "ForumId=" + forumids,
                                                "UserID="
                                                        + MyApplication.user
                                                                .getUserID(),
                                                "IsAccept=1"});
                    }

                    break;
                // Asks for the newest comment through handler2, whose positive reply opens the
                // comment popup.
                case R.id.collection:// 评论
                    finalUitl
                            .getResponse(
                                    handler2,
                                    "http://203.0.113.10:8300/api/Forum/GetNewComment",
                                    new String[] {
                                            "ForumId=" + forumid,
                                            "UserID="
                                                    + MyApplication.user
                                                            .getUserID(),
                                            "HouseID="
                                                    + MyApplication.user
                                                            .getHouseID()});
                    break;
                // Checks the collection state through handler4 case 0, which flips it: it updates
                // the icon and sends CollectionForums with the opposite TypeID.
                case R.id.comment:// 收藏
                    finalUitl
                            .getResponse(
                                    handler4,
                                    "http://203.0.113.10:8300/api/Forum/CheckForumsHaveCollection",
                                    new String[] {
                                            "UserID="
                                                    + MyApplication.user
                                                            .getUserID(),
                                            "ForumsID=" + forumids});
                    break;
                case R.id.load_more:// 更多回复
                    // StartId is the number of comments already loaded, so with 10 in page the
                    // next request asks from 10 and the reply is appended.
                    finalUitl.getResponse(handler1,
                            "http://203.0.113.10:8300/api/Forum/GetComments",
                            new String[]{"ForumId=" + forumid,
                                    "StartId=" + page.size(), "HouseID=" + MyApplication.user.getHouseID()});
                    break;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles the post, like and newest-comment replies, chosen by msg.what. Any parsing or view
     * exception ends the message silently through the outer catch.
     */
    private Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            try {
                // A network-failure message shows the hint dialog, and the switch below still runs
                // on the same message.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    String msgg = "网络请求失败，请检查网络";
                    msgdialog = createMsgDialog(ActivityForumpageContent.this,
                            getResources().getString(R.string.hints), msgg, "0",
                            null, null);
                    msgdialog.show();
                }
                switch (msg.what) {
                    // 获取主贴信息
                    case 0:
                        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // 得到大jiaso前部分
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        Log.i("hanler", result + "");
                        if (result) {
                            progressDialog.dismiss();
                            JSONObject listrepa = new JSONObject(msg.obj.toString())
                                    .getJSONObject("ResultData");
                            String so = new JSONObject(msg.obj.toString()).getString("ResultData");
                            Log.i("hanler",so);

                            JSONArray img2;
                            // forumids and TypeID are set here, and they are needed before liking
                            // or collecting.
                            forumids = listrepa.getString("Id");
                            TypeID = listrepa.getString("TypeId");
                            GoodPoint = listrepa.getString("ClickALike");
                            readNum = listrepa.getString("CommentCount");
                            contentTitle.setText(listrepa.getString("Title"));
                            contentNum.setText(GoodPoint);
                            tv_good_point.setText("点赞(" + GoodPoint + ")");
                            good_num.setText(GoodPoint);
                            String content1 = listrepa.getString("Content");
                            String date1 = listrepa.getString("PublicDate");
                            String userName1 = listrepa.getString("PublicUserName");
                            contents.setText(content1);
                            data.setText(date1);
                            username.setText(userName1);
                            // The text shows CommentCount plus one, so "12" gives "阅读 13". A
                            // non-numeric value throws here, and then no images are added.
                            int readnum = Integer.parseInt(readNum) + 1;
                            tv_read_num.setText("阅读 " + readnum);
                            String userImg = listrepa.getString("PublicUserImg");

                            MyApplication.Imageload(userImg, fourtoux, options);// 头像

                            img2 = listrepa.getJSONArray("Images");
                            // 判断是否点赞，点过添加点赞图标
                            if (SQLdb.GoodPointExist(ActivityForumpageContent.this,
                                    TypeID + forumids)) {
                                iv_goodpoint
                                        .setImageResource(R.drawable.good_point_click);
                            }

                            // With an empty Images array, img and imageviews stay null, and taps
                            // on the fixed image views then pass a null URL array.
                            if (img2.length() != 0) {

                                img = new String[img2.length()];
                                imageviews = new ImageView[img2.length()];// 用于记录图片数量
                                for (int i = 0; i < img2.length(); i++) {
                                    img[i] = img2.get(i).toString();
                                }
                                for (int i = 0; i < imageviews.length; i++) {
                                    ImageView imageView = new ImageView(ActivityForumpageContent.this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0, 20, 0, 0);
                                    // Each image spans the screen width minus 40 dp, with a 20 px
                                    // top margin, and grows in height because of adjustViewBounds.
                                    params.width = getWidth(ActivityForumpageContent.this)
                                            - Commons.dp2px(40, ActivityForumpageContent.this);
                                    imageView.setLayoutParams(params);
                                    // The id equals the image's index in img, which imgeClick
                                    // relies on; the views are appended to viewGroup in order.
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
                            showShortToast(errorMessage);
                        }

                        break;

                    // On success ResultData holds the new like count, shown in two places. The key
                    // TypeID+forumids is stored with "1" so later taps skip the request.
                    case 1:// 点赞
                        Log.i("点赞", msg.obj.toString());
                        boolean result1 = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        String errorMessage1 = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        if (result1) {
                            String number = new JSONObject(msg.obj.toString())
                                    .getString("ResultData");
                            iv_goodpoint.setImageResource(R.drawable.good_point_click);
                            good_num.setText(number);
                            tv_good_point.setText("点赞(" + number + ")");
                            SQLdb.InsertGoodPoint(ActivityForumpageContent.this, TypeID
                                    + forumids, "1");
                        } else {
                            showLongToast(errorMessage1);
                        }
                        break;
                    // When the server returns a newest comment, a reply copying its fields with
                    // empty Content is posted at once through handler3. When Result is false,
                    // nothing happens.
                    case 2:// 跳转前判断，该贴有没评论
                        boolean result2 = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        Log.i("hanler2", result2 + "");
                        if (result2) {
                            String to = new JSONObject(msg.obj.toString())
                                    .getString("ResultData");
                            Log.i("ResultData", to);
                            commbean = gson.fromJson(
                                    to,
                                    new TypeToken<NewCommBean>() {
                                    }.getType());
                            NewCommBean newBean = new NewCommBean();
                            newBean.setId(commbean.getId());
                            newBean.setContent("");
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

                            finalUitl
                                    .postResponse(
                                            handler3,
                                            "http://203.0.113.10:8300/api/Forum/PublicComment?ForumId="
                                                    + forumid
                                                    + "&HouseID="
                                                    + MyApplication.user
                                                            .getHouseID(), params);

                        }

                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Handles GetComments replies from both paging and the reload after posting. It turns each
     * ResultData item into a ForumCommentBean and appends it to page.
     */
    private Handler handler1 = new Handler() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // 获取评论列表
                    case 0:
                        // 得到大jiaso前部分
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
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
                            // setAdapter is called again on every page. MyApplication then resizes
                            // the list's height to fit all its child rows.
                            page.addAll(arrayList);
                            // 数据
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            MyApplication.setListViewHeightBasedOnChildren(listview);
                        } else {
                            // Any false Result is shown as "no more replies", whatever
                            // ErrorMessage says.
                            showShortToast("没有更多回复");
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    };
    // 判断有没有评论
    private Handler handler2 = new Handler() {

        // Handles GetNewComment replies from the collection click and from runnable. Only a true
        // Result opens the popup, and anything else is ignored.
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Gson gson = new Gson();
                    try {
                        // 得到大jiaso前部分
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        Log.i("hanler2", result + "");
                        if (result) {
                            // The popup is shown and the keyboard raised before commbean is
                            // parsed. Both happen within the same message, so commbean is set
                            // before Send can be tapped.
                            popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
                                    Gravity.BOTTOM, 0, 0);
                            popupInputMethodWindow(editText);
                            String to = new JSONObject(msg.obj.toString())
                                    .getString("ResultData");
                            Log.i("ResultData", to);
                            commbean = gson.fromJson(to,
                                    new TypeToken<NewCommBean>() {
                                    }.getType());

                        }
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    };
    // 评论
    private Handler handler3 = new Handler() {
        // Handles the PublicComment reply, whether it was posted from the popup or by handler case
        // 2.
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            // Runs before any check, so the Send button is re-enabled after both success and
            // failure.
            button1.setClickable(true);
            switch (msg.what) {
                // 评论
                case 0:
                    Gson gson = new Gson();
                    try {
                        // 得到大json前部分
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        Log.i("hanler3", msg.obj.toString() + "");
                        if (result) {
                            String to = new JSONObject(msg.obj.toString())
                                    .getString("ResultData");
                            // After a successful post the list is emptied and reloaded from
                            // StartId 0, so the new reply appears in a fresh first page rather
                            // than being appended.
                            page.clear();
                            adapter.notifyDataSetChanged();
                            // 回复的集合
                            finalUitl
                                    .getResponse(
                                            handler1,
                                            "http://203.0.113.10:8300/api/Forum/GetComments",
                                            new String[] {
                                                    "ForumId=" + forumid,
                                                    "StartId=0",
                                                    "HouseID="
                                                            + MyApplication.user
                                                                    .getHouseID()});
                            // The draft is cleared here, but the popup's EditText keeps its text
                            // until the user edits it.
                            recordContent = "";
                            Log.i("ResultData", to);
                        } else {
                            showShortToast(errorMessage);
                        }

                    } catch (Exception e) {
                    }

                    break;
            }
        }
    };
    // 收藏
    private Handler handler4 = new Handler() {
        // Handles collection replies. Case 2 sets the initial icon, case 0 toggles on a click, and
        // case 1 receives the toggle result. An empty ErrorMessage counts as already collected.
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    // 收藏动作
                    case 0:
                        try {
                            // 得到大jiaso前部分
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");
                            Log.i("hanler3", msg.obj.toString() + "");
                            String errorMessage = new JSONObject(msg.obj.toString())
                                    .getString("ErrorMessage");
                            // An empty ErrorMessage here shows the cancel toast, switches to
                            // love_small_orange and sends TypeID=0. Any message text shows the
                            // collect toast, switches to love2_small_orange and sends TypeID=1.
                            if (errorMessage.equals("")) {
                                Toast.makeText(ActivityForumpageContent.this, "取消收藏", 3).show();
                                scsrc.setImageResource(R.drawable.love_small_orange);
                                finalUitl
                                        .getResponse(
                                                handler4,
                                                1,
                                                "http://203.0.113.10:8300/api/Forum/CollectionForums",
                                                new String[] {
                                                        "UserID="
                                                                + MyApplication.user
                                                                .getUserID(),
                                                        "ForumsID=" + forumids,
                                                        "TypeID=0"});
                            } else {
                                Toast.makeText(ActivityForumpageContent.this, "收藏", 3).show();
                                scsrc.setImageResource(R.drawable.love2_small_orange);
                                finalUitl
                                        .getResponse(
                                                handler4,
                                                1,
                                                "http://203.0.113.10:8300/api/Forum/CollectionForums",
                                                new String[] {
                                                        "UserID="
                                                                + MyApplication.user
                                                                .getUserID(),
                                                        "ForumsID=" + forumids,
                                                        "TypeID=1"});
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 收藏动作
                    case 1:
                        // The toggle result is only logged; the icon was already changed before
                        // the request, so a failed toggle leaves it as set.
                        try {
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");
                            Log.i("shouc", msg.obj.toString() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Uses the same empty-ErrorMessage rule as case 0: empty shows
                    // love2_small_orange, otherwise love_small_orange.
                    case 2: // 是否已经收藏
                        try {
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");

                            Log.i("hanler3", msg.obj.toString() + "");

                            String errorMessage = new JSONObject(msg.obj.toString())
                                    .getString("ErrorMessage");
                            if (errorMessage.equals("")) {
                                scsrc.setImageResource(R.drawable.love2_small_orange);
                            } else {
                                scsrc.setImageResource(R.drawable.love_small_orange);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    // 图片点击事件
    OnClickListener imgeClick = new OnClickListener() {
        // Shared by all dynamically added post images; the tapped view's id picks the index.
        public void onClick(View v) {
            try {
                // Compares the view id with each index, so tapping the view with id 2 of three
                // images opens the pager at index 2.
                for (int i = 0; i < imageviews.length; i++) {
                    //当点击的view的id 等于ImageView的序号 即为点击了第几个图片，这样便可以利用一个监听器来控制图片的点击
                    if (v.getId() == i) {
                        Intent intent = new Intent(ActivityForumpageContent.this,
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", img);
                        // 当前点击的是第几张图片，从开始为0，结束为urls的长度
                        intent.putExtra("image_index", i);
                        intent.putExtra("image_name", "");
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    int scrollY = 0;
    // 跳转前判断评论
    private Runnable runnable = new Runnable() {
        // Posted by initUI with a 2000 ms delay when opened with iscomment "1". It reads forumid,
        // which initData has set by then.
        @Override
        public void run() {
            finalUitl
                    .getResponse(handler2,
                            "http://203.0.113.10:8300/api/Forum/GetNewComment",
                            new String[] {

                                    "ForumId=" + forumid,
                                    "UserID="
                                            + MyApplication.user.getUserID(),
                                    "HouseID="
                                            + MyApplication.user
                                            .getHouseID()});

        }
    };
    //listview点击图片
    OnItemClickListener onItemClickListener = new OnItemClickListener() {

        // The row position is used directly as the pager index into img, so this list's rows must
        // follow the same order as img.
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int i, long arg) {
            try {
                Intent intent = new Intent(ActivityForumpageContent.this,
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", img);
                // 当前点击的是第几张图片，从开始为0，结束为urls的长度
                intent.putExtra("image_index", i);
                intent.putExtra("image_name", "");
                startActivity(intent);
            } catch (Exception e) {
            }

        }
    };
}
