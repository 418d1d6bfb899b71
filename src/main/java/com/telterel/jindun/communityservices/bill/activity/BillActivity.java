/*
 * Shows the signed-in owner's property bills on two swipeable pages, all bills and unpaid bills,
 * and opens DetailInfo for the bill that is tapped. initData inflates both pages, assigns their
 * list views and reads menuName, then starts four asynchronous requests. The replies arrive in the
 * single handler and are told apart by msg.what. A successful "can pay" reply (case 4) is the only
 * thing that triggers the late-fee request (case 3). initUI dereferences the list views and
 * menuName that initData sets, so initData must run first. Detail rows, the upload list and
 * several flags are static so the detail screen can read them after launch.
 */
package com.telterel.jindun.communityservices.bill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.communityservices.bill.adapter.BillAdapter;
import com.telterel.jindun.communityservices.bill.bean.BillBean;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.homepage.homepageActivity.ActivityHomePage;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 物业服务-账单
 */
public class BillActivity extends MyBaseActivity {
    /**
     * 返回按钮
     */
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    /**
     * 顶部标题
     */
    @ViewInject(id = R.id.title_title)
    private TextView title;
    /**
     * 所有账单按钮
     */
    @ViewInject(id = R.id.allbill)
    private Button allBill;
    /**
     * 未缴账单按钮
     */
    @ViewInject(id = R.id.unpaid)
    private Button unpaid;
    /**
     * 提醒：应缴账单
     */
    @ViewInject(id = R.id.shouldpay)
    private TextView shouldPay;
    /**
     * 页卡标志，随页卡切换位移
     */
    @ViewInject(id = R.id.iv_line)
    private ImageView sign;
    /**
     * 标志位移图片宽度
     */
    private int bmpW;
    /**
     * ViewPager 里面装有 两个 listview（分别为全部账单和未交账单）
     */
    @ViewInject(id = R.id.vPager)
    private ViewPager vPager;
    /**
     * Both lists live inside the pager pages rather than the activity layout, so initData assigns
     * them with findViewById on view1 and view2, not by injection.
     */
    private MSListView lv_allBill, lv_payBill; // 全部账单ListView,未交账单ListView
    /**
     * Created only when the all-bills reply holds at least one bill; until then it is null, which
     * the pull-to-refresh handler checks before calling refresh.
     */
    private BillAdapter<BillBean> adapter; // 全部账单适配器
    /**
     * Created only when the unpaid-bills reply (case 2) holds at least one bill, and replaced by a
     * new adapter on every such reply.
     */
    private BillAdapter<BillBean> adapter1; // 未交账单适配器
    /**
     * Each is the ll_no_data view inside its own inflated page; they are shown or hidden from the
     * Result flag and again when the tab buttons are pressed.
     */
    private LinearLayout no_data1, no_data2; // 全部账单空数据布局,未交账单空数据布局
    private final String TAG = "BillActivity";
    /***  加载图片 */
    ImageLoader imageLoader= ImageLoader.getInstance();
    /**  图片设置 */
    DisplayImageOptions options;
    /**  头像 */
    private CircularImage myImage;
    /**  静态上下文 */
    public static BillActivity instance;
    /**
     * 全部账单
     */
    private List<BillBean> allList = new ArrayList<BillBean>();
    /**
     * 未交账单
     */
    private List<BillBean> disPaid = new ArrayList<BillBean>();
    /**
     * 正在请求数据Dialog
     */
    private Dialog progressDialog;
    /**
     * 账单明细
     */
    public static List<DetailInfoBean> detail = new ArrayList<DetailInfoBean>();
    /**
     * 上传列表
     */
    public static List<BillBean> uploadList = new ArrayList<BillBean>();
    private ActivityHomePage activityHomePage;
    /**
     * 业主地址（社区）
     */
    public static String address;
    /**
     * 地址显示：文本控件
     */
    @ViewInject(id = R.id.community)
    private TextView community;
    /**
     * 滞纳金布局
     */
    @ViewInject(id = R.id.ll_demurrage)
    private LinearLayout ll_deumurrage;
    /**
     * 滞纳金文本布局
     */
    @ViewInject(id = R.id.tv_demurrage)
    private TextView tv_demurrage;
    /**
     * 滞纳金账单列表
     */
    private List<BillBean> demurrageList = new ArrayList<BillBean>();
    /**
     * Copied from element 0 of demurrageList when a late-fee reply succeeds; the click handlers
     * read the list directly instead of these copies.
     */
    private String demurrageATM;
    private String demurrageDate;
    private String demurrageBillID;
    /**
     * boolean 值  是否存在滞纳金
     */
    public static boolean isexistdemurrage = false;
    private Boolean isPaid = true;
    /**
     * Replaced with a new dialog on each failed response; it is shown only when that new dialog is
     * not already showing.
     */
    private Dialog msgDialog;
    /**
     * 判断是否可以缴费
     */
    public static boolean isCanCharge = false;
    /**
     * 提醒语句
     */
    @ViewInject(id = R.id.tv_tips)
    private TextView tv_tips;
    /**
     * true 表示 未缴账单（或滞纳金） false 表示 全部账单
     */
    public static boolean whichlist = false;
    /**
     * 菜单名称，用作页面标题
     */
    private String menuName;
    /**
     * Set to true after the late-fee button opens the detail screen and to false after a bill row
     * opens it.
     */
    public static boolean demurrageOrNormal = false;
    private Integer allPaid;
    private BillBean billbean;
    private DetailInfoBean detailbean;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill, null);
    }

    /**
     * Positions the page marker, sizes the avatar and wires the listeners; all the injected views
     * and the list views from initData must already be set.
     */
    @Override
    public void initUI() {
        try{
            title.setText(menuName); // 显示页面标题
            // The sign drawable is decoded only to learn its width; the same width is used by
            // lineChange.
            bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sign)
                    .getWidth(); // 标志图片宽度
            // 获取分辨率宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // Centers the marker within half the screen, e.g. screenW 1080 and bmpW 100 give (540
            // - 100) / 2 = 220 pixels on each side.
            offset = (screenW / 2 - bmpW) / 2; // 计算偏移量
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);
            sign.setImageMatrix(matrix); // 设置动画初始位置，与偏移量一样
            // Published through the static field so other classes can reach the running screen.
            instance = this;
            myImage = (CircularImage) findViewById(R.id.myimage);
            ViewGroup.LayoutParams para;
            para = myImage.getLayoutParams();
            // The avatar is a square one ninth of the screen height, e.g. 1920 / 9 = 213 pixels a
            // side.
            para.width = MyApplication.systeminfo.getScreenHeight() / 9;
            para.height = MyApplication.systeminfo.getScreenHeight() / 9;
            myImage.setLayoutParams(para);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.anim.loading)
                    .showImageForEmptyUri(R.drawable.my_image)
                    .showImageOnFail(R.drawable.my_image).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .delayBeforeLoading(100).build();
            // The avatar source is the static image field of ActivityHomePage, so it shows
            // whatever that screen last stored there.
            MyApplication.Imageload(ActivityHomePage.myImage, myImage, options);
            // Needs lv_allBill and lv_payBill, which only initData assigns; a null here lands in
            // the catch below.
            listviewRefresh(); // 设置刷新
            lv_allBill.setOnItemClickListener(allBillItemClick);  // 点击全部账单  跳转
            lv_payBill.setOnItemClickListener(unpayBillItemClick); // 点击 欠费账单 跳转
            back.setOnClickListener(listener);
            allBill.setOnClickListener(listener);
            unpaid.setOnClickListener(listener);
            ll_deumurrage.setOnClickListener(listener);
        }catch (Exception e){
            Intent intent=new Intent(BillActivity.this, ErrorMessageService.class);
            BillActivity.this.startService(intent);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {
        // Any exception from here on, including one from the request calls, starts
        // ErrorMessageService and skips the remaining requests.
        try{
            //menuName获取传过来的值，以便区分从哪个菜单进来及显示页面标题
            menuName=getIntent().getStringExtra("menuName");
            // 每次进入重新判断本房屋能否缴费、是否有滞纳金
            isCanCharge = false;
            // The flags are static and outlive earlier instances, so they are cleared before the
            // replies can set them again.
            isexistdemurrage = false;
            // Dismissed only by the handler, either when the all-bills reply arrives or when any
            // reply reports failure.
            progressDialog = createLoadingDialog(BillActivity.this, "loading");
            progressDialog.show();
            LayoutInflater inflater = getLayoutInflater();
            view1 = inflater.inflate(R.layout.page_bill_list, null); // 全部账单
            // The same layout is inflated twice so each page has its own list view and its own
            // empty-data view.
            view2 = inflater.inflate(R.layout.page_bill_list, null); // 未交账单
            no_data1 = (LinearLayout) (view1.findViewById(R.id.ll_no_data));  // 全部账单空布局
            no_data2 = (LinearLayout) (view2.findViewById(R.id.ll_no_data)); // 未交账单空布局
            /* 页卡填充 */
            views.add(view1);
            views.add(view2);
            // The pager adapter keeps the views list itself, so page 0 is all bills and page 1 is
            // unpaid bills.
            vPager.setAdapter(new MyViewPagerAdapter(views));
            vPager.setCurrentItem(0);
            vPager.setOnPageChangeListener(new MyOnPageChangeListener());
            lv_allBill = (MSListView) view1.findViewById(R.id.lv_bill);
            lv_payBill = (MSListView) view2.findViewById(R.id.lv_bill);
                /*开始加载数据*/
            finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/Charges/GetOwnerCharge",new String[] { "OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
            finalUitl.getResponse(handler,2,"http://203.0.113.10:8300/api/Charges/GetOwnerChargeNotFinish",new String[] { "OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
            finalUitl.getResponse(handler,1,"http://203.0.113.10:8300/api/House/GetHouseAddressByHouseID",new String[] { "HouseID="+MyApplication.user.getHouseID()});
            /**    判断是否可以缴费  异步实现 */
            finalUitl.getResponse(handler,4,"http://203.0.113.10:8300/api/Charges/HouseCanPlay",new String[] { "HouseID="+MyApplication.user.getHouseID(),"OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID()});
        }catch (Exception e){
            Intent intent=new Intent(BillActivity.this, ErrorMessageService.class);
            BillActivity.this.startService(intent);
        }
    }
    private int offset = 0; // 动画图片偏移量
    private int currIndex = 0;  // 当前页卡编号
    /**
     * The page the marker should move to; set by onPageSelected or by the tab buttons just before
     * lineChange runs.
     */
    private int argx = 0;
    private List<View> views = new ArrayList<View>();
    private View view1;
    private View view2;
    /**
     * Every request reports here; arg1 == 1 marks a failed request and msg.what selects how the
     * JSON in msg.obj is read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // On failure the dialogs are handled here, yet the switch below still runs with
                // the same message.
                if (msg.arg1 == 1) {  // 数据加载失败
                    progressDialog.dismiss();
                    msgDialog = createMsgDialog(BillActivity.this,
                            getResources().getString(R.string.hints),"网络请求失败，请检查网络", "0", null, null);
                    if (!msgDialog.isShowing()) {
                        msgDialog.show();
                    }
                }
                // Replies share one JSON shape: Result is a boolean, ErrorMessage is text and
                // ResultData holds the payload as a string that Gson parses.
                gson = new Gson();
                switch (msg.what) {
                    case 0:
                        Log.i("全部账单",msg.obj.toString());
                        progressDialog.dismiss();
                        try {

                            boolean result= new JSONObject(msg.obj.toString()).getBoolean("Result");
                            String Errormessage= new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                            if(result){
                                no_data1.setVisibility(View.GONE);
                                List<BillBean> temp=new ArrayList<BillBean>();
                                String   ResultData= new JSONObject(msg.obj.toString()).getString("ResultData");
                                 temp=gson.fromJson(ResultData,new TypeToken<List<BillBean>>(){}.getType());
                                // Clearing before addAll makes each reply replace the list instead
                                // of appending to it; an empty reply leaves the list empty.
                                allList.clear();
                                if(temp.size()!=0){
                                    DecimalFormat df = new DecimalFormat("#####0.00");
                                    double allPaid=0;
                                    allList.addAll(temp);
                                    // The tip line shows the address of the first bill only.
                                    tv_tips.setText(allList.get(0).getAddrtess());
                                    // A new adapter is built on each non-empty reply and bound to
                                    // the list view, replacing the one from any earlier reply.
                                    adapter = new BillAdapter<BillBean>(BillActivity.this,allList);  // 全部账单适配器
                                    lv_allBill.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    //当前应缴费总额，即未交账单总额
                                    for(int i=0;i<allList.size();i++){
                                        // Only bills whose state is not "100" add to the total,
                                        // e.g. states 100, 1 and 2 with dispay 30, 20.5 and 10
                                        // give 30.5, shown as "30.50".
                                        String state=allList.get(i).getState().toString();
                                        if(!state.equals("100")){
                                          allPaid+=Double.parseDouble(allList.get(i).getDispay().toString());
                                        }
                                    }
                                    // The "#####0.00" pattern always prints two decimals and at
                                    // least one integer digit, so a zero total reads "0.00".
                                    shouldPay.setText("未交费金额合计："+df.format(allPaid)+"元");
                                }else{
                                    Log.i("error","没有数据");
                                }
                            }else{
                                no_data1.setVisibility(View.VISIBLE);
                                Log.i("BillActivity", Errormessage);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Intent intent=new Intent(BillActivity.this, ErrorMessageService.class);
                            BillActivity.this.startService(intent);
                        }
                        break;
                    case 1:
                        try {
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");
                            if (result) {
                                String data = new JSONObject(msg.obj.toString())
                                        .getString("ResultData");
                                // Kept in a static field so other classes can read the address
                                // after this reply.
                                address = data;
                                community.setText("房屋:" + address);
                            }
                        } catch (Exception e) {
                            Intent intent=new Intent(BillActivity.this, ErrorMessageService.class);
                            BillActivity.this.startService(intent);
                        }
                        break;
                    case 2:
                        Log.i("未缴账单",msg.obj.toString());
                        // Unlike cases 0 and 1, this case has no inner try, so a parse failure is
                        // caught by the outer catch around the switch.
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String Errormessage= new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if(result){
                            no_data2.setVisibility(View.GONE); // 不显示 没有数据
                             List<BillBean> temp=new ArrayList<BillBean>();
                              String   ResultData= new JSONObject(msg.obj.toString()).getString("ResultData");
                                temp=gson.fromJson(ResultData,new TypeToken<List<BillBean>>(){}.getType());
                                // The cleared list is refilled only when the reply has bills; a
                                // new adapter1 is then bound to the unpaid list.
                                disPaid.clear();
                                if(temp.size()!=0){
                                    disPaid.addAll(temp);
                                    adapter1 = new BillAdapter<BillBean>(BillActivity.this,
                                            disPaid);
                                    lv_payBill.setAdapter(adapter1);
                                }
                        }else{
                            no_data2.setVisibility(View.VISIBLE);// 显示 没有数据
                            Log.i("error","没有数据");
                        }
                        adapter1.notifyDataSetChanged(); // 数据同步提醒
                        break;
                    case 3:
                        Log.i("滞纳金",msg.obj.toString());
                        // Here ResultData is a single object, not an array; it is appended to
                        // demurrageList, while the shown amount and every click read element 0.
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String Errormessage1= new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if(result1){
                            BillBean temp=new BillBean();
                            String data = new JSONObject(msg.obj.toString()).getString("ResultData");
                                temp=gson.fromJson(data,new TypeToken<BillBean>(){}.getType());
                                demurrageList.add(temp);
                                // The late-fee row stays hidden unless a fee reply succeeds, so
                                // the late-fee click always finds at least one entry.
                                ll_deumurrage.setVisibility(View.VISIBLE);
                                demurrageBillID = demurrageList.get(0).getId();
                                demurrageATM = demurrageList.get(0).getATM();
                                demurrageDate = demurrageList.get(0).getDate();
                                tv_demurrage.setText(demurrageATM + "元");
                                 // Makes later taps on unpaid bills add the late fee to the shown
                                 // total and to the upload list.
                                 isexistdemurrage = true; // 判断是否存在滞纳金
                        }
                        break;
                    case 4:
                        Log.i("是否可以缴费", msg.obj.toString());
                        boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String Errormessage2= new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result2) {
                            // Only a positive payable reply asks for the late fee, so the late-fee
                            // row and flag never appear for a house that cannot pay.
                            isCanCharge = true;
                            finalUitl.getResponse(handler,3,"http://203.0.113.10:8300/api/Charges/GetHouseLateFeeCharge",new String[] { "HouseID="+MyApplication.user.getHouseID(),"OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID()});
                        } else {
                            // When the house cannot pay, the server's ErrorMessage is shown as a
                            // toast and isCanCharge stays false.
                            showLongToast(Errormessage2);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Intent intent=new Intent(BillActivity.this, ErrorMessageService.class);
                BillActivity.this.startService(intent);
            }
        }
    };
    /**
     * Moves the marker from page currIndex to page argx, one page being offset * 2 + bmpW wide,
     * e.g. 220 * 2 + 100 = 540 pixels, so 0 to 1 slides from 0 to 540.
     */
    private void lineChange() {
        int one = offset * 2 + bmpW; // 页卡1 -> 页卡2 偏移量
        int two = one * 2; // 页卡1 -> 页卡3 偏移量
        // The animation is built before currIndex is updated so it starts at the old page and ends
        // at the new one.
        Animation animation = new TranslateAnimation(currIndex * one, argx * one, 0, 0);
        currIndex = argx;
        // Fill-after keeps the marker at the end position, since the image matrix still holds only
        // the initial offset.
        animation.setFillAfter(true);
        animation.setDuration(300);
        sign.startAnimation(animation);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW; // 页卡1 -> 页卡2 偏移量
        int two = one * 2; // 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes and tab buttons both go through argx and lineChange, so the marker follows
            // either kind of page change.
            argx = arg0;
            lineChange();
        }
    }

    /**
     * Serves a fixed list of page views; each view object is also its page key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view from the layout; the view stays in mListViews and is added
            // again when the page returns.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at child index 0, and the same view is returned as the key that
            // isViewFromObject later matches.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.allbill:
                        // The empty-data view follows the current list size, so a tab shows "no
                        // data" when its list is empty even if the last reply succeeded.
                        if (allList.size() == 0) {
                            no_data1.setVisibility(View.VISIBLE);
                        } else {
                            no_data1.setVisibility(View.GONE);
                        }
                        argx = 0;
                        vPager.setCurrentItem(argx);
                        // Called directly as well, because changing to the page already shown does
                        // not send a page-selected callback.
                        lineChange();
                        break;
                    case R.id.unpaid:
                        if (disPaid.size() == 0) {
                            no_data2.setVisibility(View.VISIBLE);
                        } else {
                            no_data2.setVisibility(View.GONE);
                        }
                        argx = 1;
                        vPager.setCurrentItem(argx);
                        lineChange();
                        break;
                    case R.id.ll_demurrage:  // （　跳转　）　点击滞纳金按钮
                        // The late fee is opened as a bill of its own: one "违约金" detail row with
                        // quantity 1 and one upload entry, both using the fee amount.
                        detail.clear();
                        DetailInfoBean bean = new DetailInfoBean();
                        bean.setATM(demurrageList.get(0).getATM());
                        bean.setChargeName("违约金");
                        bean.setPrice(demurrageList.get(0).getATM());
                        bean.setQuantity("1");
                        detail.add(bean);
                        uploadList.clear();
                        BillBean lateFee = new BillBean();
                        lateFee.setATM(demurrageList.get(0).getATM());
                        lateFee.setId(demurrageList.get(0).getId());
                        // Late-fee entries carry the late-fee upload path; ordinary bill entries
                        // get the charge path instead.
                        lateFee.setUploadaddress("api/Charges/UpLoadPayInfo_HouseLateFeeCharge");
                        uploadList.add(lateFee);
                        whichlist = true;
                        Intent intent = new Intent(BillActivity.this,
                                DetailInfo.class);
                        // Reads characters 0-3, 5-6 and 8-9 of the date, so a value shaped like
                        // yyyy-MM-dd becomes year年month月day日; a shorter string throws and lands in
                        // the catch.
                        intent.putExtra("date", demurrageList.get(0).getDate().substring(0, 4) + "年"
                                + demurrageList.get(0).getDate().substring(5, 7)
                                + "月" + demurrageList.get(0).getDate().substring(8, 10) + "日");
                        intent.putExtra("unpaid", demurrageList.get(0).getATM()); // 未交费总额
                        intent.putExtra("price", demurrageList.get(0).getATM()); // 实际缴费金额
                        intent.putExtra("billID", demurrageList.get(0).getId()); // 账单ID
                        BillActivity.this.startActivity(intent);
                        // Set after startActivity returns, which still comes before the detail
                        // screen is shown.
                        demurrageOrNormal=true;
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(BillActivity.this,
                        ErrorMessageService.class);
                BillActivity.this.startService(intent);
            }
        }
    };
    AdapterView.OnItemClickListener allBillItemClick = new AdapterView.OnItemClickListener() {

        // Opens the detail screen for one bill from the all-bills page; uploadList is left as it
        // was, since whichlist is false here.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                whichlist = false;
                detail.clear();
                // List positions are one ahead of allList indexes, so position 1 opens
                // allList.get(0) and position 0 throws into the catch.
                detail.addAll(allList.get(position - 1).getDetailInfo());
                Intent intent = new Intent(BillActivity.this, DetailInfo.class);
                // Only the year and month are shown, from characters 0-3 and 5-6 of the date.
                intent.putExtra("date", allList.get(position - 1).getDate()
                        .substring(0, 4)
                        + "年"
                        + allList.get(position - 1).getDate().substring(5, 7)
                        + "月");
                intent.putExtra("unpaid", allList.get(position - 1).getDispay());
                intent.putExtra("price", allList.get(position - 1).getATM());
                intent.putExtra("billID", allList.get(position - 1).getId());
                BillActivity.this.startActivity(intent);
                demurrageOrNormal=false;
            } catch (Exception e) {
                Intent intent = new Intent(BillActivity.this,
                        ErrorMessageService.class);
                BillActivity.this.startService(intent);
            }
        }
    };
    AdapterView.OnItemClickListener unpayBillItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                DecimalFormat df = new DecimalFormat("#####0.00");
                whichlist = true;
                detail.clear();
                uploadList.clear();
                // The same one-position shift as the all-bills list applies to disPaid.
                detail.addAll(disPaid.get(position - 1).getDetailInfo());
                double price = 0;
                // When a late fee exists it goes first in both detail and uploadList, and its
                // amount starts the total, e.g. fee 5 plus dispay 20 sends "25.00" as unpaid.
                if (isexistdemurrage) {
                    // 加入滞纳金信息
                    DetailInfoBean bean = new DetailInfoBean();
                    bean.setATM(demurrageList.get(0).getATM());
                    bean.setChargeName("违约金");
                    bean.setPrice(demurrageList.get(0).getATM());
                    bean.setQuantity("1");
                    detail.add(bean);
                    price += Double.parseDouble(demurrageList.get(0).getATM());
                    // 加入滞纳金账单信息
                    BillBean uploadBean = new BillBean();
                    uploadBean.setATM(demurrageList.get(0).getATM());
                    uploadBean.setId(demurrageList.get(0).getId());
                    uploadBean.setUploadaddress("api/Charges/UpLoadPayInfo_HouseLateFeeCharge");
                    uploadList.add(uploadBean);
                }
                // 未交账单信息
                price += Double.parseDouble(disPaid.get(position - 1).getDispay());
                Intent intent = new Intent(BillActivity.this, DetailInfo.class);
                intent.putExtra("date", disPaid.get(position - 1).getDate()
                        .substring(0, 4)
                        + "年"
                        + disPaid.get(position - 1).getDate().substring(5, 7)
                        + "月");
                // unpaid carries the combined total, while price below carries this bill's own
                // ATM, without the fee.
                intent.putExtra("unpaid", df.format(price));
                intent.putExtra("price", disPaid.get(position - 1).getATM());
                intent.putExtra("billID", disPaid.get(position - 1).getId());
                // The bill entry is added after any late-fee entry, with the unpaid amount
                // (dispay) rather than ATM as its amount.
                BillBean uploadBean = new BillBean();
                uploadBean.setATM(disPaid.get(position - 1).getDispay());
                uploadBean.setId(disPaid.get(position - 1).getId());
                uploadBean.setUploadaddress("api/Charges/UpLoadPayInfo_Charge");
                uploadList.add(uploadBean);
                Log.i("BillActivity", uploadList.size() + "");
                BillActivity.this.startActivity(intent);
                demurrageOrNormal=false;
            } catch (Exception e) {
                Intent intent = new Intent(BillActivity.this,
                        ErrorMessageService.class);
                BillActivity.this.startService(intent);
            }
        }
    };
    /**  设置刷新 监听 */
    private void listviewRefresh() {
        lv_allBill.setPullLoadEnable(false);  // 没有加载更多
        lv_allBill.setOnRefreshListener(new MSRefreshListener() {

            @Override
            public void onRefresh() {
                // The list is cleared and the request is sent, but the reply arrives later, so
                // refresh here runs on the emptied list.
                allList.clear();
                finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/Charges/GetOwnerCharge",new String[] { "OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
                // Ends the pull animation as soon as the request is issued, not when the reply
                // arrives.
                lv_allBill.stopRefreshData();
                if (adapter != null) {
                    adapter.refresh();
                }
            }
            @Override
            public void onLoadMore() {
                initData1();
                lv_allBill.stopRefreshData();
                int count = allList.size();
                adapter.refresh();
                // Scrolls to the old size, which is the first row after the previous items.
                lv_allBill.setSelection(count);
            }

            private void initData1() {
            }
        });
        lv_payBill.setPullLoadEnable(false);
        lv_payBill.setOnRefreshListener(new MSRefreshListener() {

            @Override
            public void onRefresh() {
                disPaid.clear();
                // Sends the same code-2 request as initData, so the reply refills disPaid and
                // rebuilds adapter1.
                finalUitl.getResponse(handler,2,"http://203.0.113.10:8300/api/Charges/GetOwnerChargeNotFinish",new String[] { "OwnerID="+ MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
                lv_payBill.stopRefreshData();
                if (adapter1 != null) {
                    adapter1.refresh();
                }
            }

            @Override
            public void onLoadMore() {
                initData1();
                lv_payBill.stopRefreshData();
                int count = disPaid.size();
                adapter1.refresh();
                lv_payBill.setSelection(count);
            }

            private void initData1() {
                // Any load-more on the unpaid list only reports that there is no more data.
                showShortToast("没有更多数据");
            }
        });
    }
}
