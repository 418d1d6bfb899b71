/*
 * Shows one community-shop product and lets the user add it to the cart or buy it right away.
 * initData requests the product, and a single Handler receives every network reply, dispatched on
 * msg.what: 0 is the product, then 5 is the seller's company, 1 is the cart template followed by 4
 * for the cart add, and 6 is bill creation followed by 7 for bill submission. Replies fill fields
 * such as price, CommunityID and companyList, and later actions read those fields. Cart and
 * buy-now therefore depend on the product and company replies having arrived. The click listener
 * drives the quantity stepper and starts these request chains.
 */
package com.telterel.jindun.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.homepage.bean.DistrictShopBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.homepage.griadview.MyAdGallery.MyOnItemClickListener;
import com.telterel.jindun.newdistrict.bean.CompanyBean;
import com.telterel.jindun.newdistrict.bean.DistrictGoodDetailBean;
import com.telterel.jindun.newdistrict.bean.OrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller whose state is filled in stages by the handler and read back by click handlers
 * and toPay.
 */
public class DistrictGoodsDetilActivity extends MyBaseActivity {

    /**
     * Used as the log tag and also sent as the "TAG" extra when the shopping cart is opened.
     */
    private String TAG = "DistrictGoodsDetilActivity";
    //店铺id
    private String CommunityID;
    //设置图片
    private int[] imageId = new int[]{R.drawable.cacheloading};
    // gallery集合
    private ArrayList<String> Adlist = new ArrayList<String>();

    //存储对应商家信息
    public List<CompanyBean> companyList = new ArrayList<CompanyBean>();

    /**
     * Dialog shown when a reply arrives flagged as a network failure.
     */
    private Dialog msgDialog;
    /**
     * Display options built from the shop logo drawable in initData and used only for the company
     * logo in case 5.
     */
    private DisplayImageOptions options;

    /**
     * Starts as an empty bean and is replaced by the parsed product in case 0; toPay reads id,
     * title and price from it.
     */
    private DistrictGoodDetailBean detailBean = new DistrictGoodDetailBean();

    /**
     * Created in initData and shown for each request; the handler branches dismiss it when their
     * reply arrives.
     */
    private Dialog progressDialog;

    /**
     * Set when the product reply fails with the not-found/off-shelf message; while true, the
     * add-to-cart button only shows a toast.
     */
    private boolean goodOutOfDate = false;

    /**
     * Badge showing how many units were added since the cart screen was last opened.
     */
    @ViewInject(id = R.id.tv_notice)
    private TextView addNumber;

    @ViewInject(id = R.id.shop_img)
    private ImageView shop_img;
    @ViewInject(id = R.id.shop_name)
    private TextView shop_name;
    @ViewInject(id = R.id.ovalLayout)
    private LinearLayout ovalLayout;
    @ViewInject(id = R.id.adgallery)
    private MyAdGallery gallery;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.shop_content)
    private TextView shop_content;
    @ViewInject(id=R.id.tv_toshop)
    private LinearLayout toshop;
    @ViewInject(id=R.id.btn_add_shoppingcart)
    private Button btn_add_shoppingcart;
    @ViewInject(id = R.id.f_shoppingcar)
    private FrameLayout f_shoppingcar;
    @ViewInject(id = R.id.btn_to_pay)
    private Button btn_to_pay;
    @ViewInject(id=R.id.ll_good_show)
    private LinearLayout ll_good_show;

    /**
     * Gallery image URLs from getImages(); the gallery shows them and the gallery click passes
     * them to the image viewer.
     */
    private String [] mris;
    /**
     * Detail image URLs from getImages2(), indexed by the id of each generated ImageView.
     */
    private String [] mris2;
    private String shopName;
    @ViewInject(id=R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(id=R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(id=R.id.tv_now_price)
    private TextView tv_now_price;
    @ViewInject(id=R.id.tv_orign_price)
    private TextView tv_orign_price;
    @ViewInject(id=R.id.tv_nosatisfy_freight)
    private TextView tv_nosatisfy_freight;
    @ViewInject(id=R.id.tv_satisfy_freight)
    private TextView tv_satisfy_freight;
    @ViewInject(id=R.id.tv_nocondition_price)
    private TextView tv_nocondition_price;
    @ViewInject(id=R.id.tv_condition_price)
    private TextView tv_condition_price;
    @ViewInject(id=R.id.tv_detail)
    private TextView tv_detail;
    @ViewInject(id=R.id.tv_unit)
    private TextView good_unit;

    @ViewInject(id=R.id.add)
    private LinearLayout add;
    @ViewInject(id=R.id.dis_nums)
    private EditText nums;
    @ViewInject(id=R.id.minus)
    private LinearLayout minus;
    /**
     * Product price as a string, parsed to float for totals; it stays null until case 0 succeeds,
     * which case 1 checks.
     */
    private String price;
    private String goodName;
    private String areaID;
    private String areaName;
    private String tip;
    private String content;

    /**
     * Screen width, used to make the gallery square.
     */
    private int width;

    /**
     * Product id from the "FORUMID" extra; sent in the product request and used as ItemID in the
     * cart bean.
     */
    private String forumid;
    /**
     * Set in initUI and used as the Context for the payment intent in case 7.
     */
    public static DistrictGoodsDetilActivity instance;
    /**
     * Static, so a value taken from an "itemType" extra persists for later instances that start
     * without that extra.
     */
    public static String itemType = Commons.GOODSTYPE;
    /**
     * Filled with the created bill IDs in case 6 and handed to the payment screen in case 7.
     */
    public static String[] billID = null;

    /**
     * Returns the inflated layout; the ViewInject ids above all refer to views in this layout.
     */
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_goods_detail, null);
    }

    /**
     * Wires every clickable view to the shared listener and the gallery to onGuanggaoClick.
     */
    @Override
    public void initUI() {
        try {
            title.setText("商品详情");
            instance = this;
            width = getWidth(this);
            // Gives the gallery the screen width for both sides, so it is square.
            gallery.setLayoutParams(Commons.getParams(width, width, gallery));
            back.setOnClickListener(listener);
            f_shoppingcar.setOnClickListener(listener);
            btn_add_shoppingcart.setOnClickListener(listener);
            toshop.setOnClickListener(listener);
            btn_to_pay.setOnClickListener(listener);
            minus.setOnClickListener(listener);
            add.setOnClickListener(listener);
            gallery.setMyOnItemClickListener(onGuanggaoClick);
            // Gives initial focus to the title rather than to the quantity field.
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows the loading dialog, reads the product id and optional item type, then requests the
     * product.
     */
    @Override
    public void initData() {
        try {
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            Intent intent = getIntent();
            forumid = intent.getStringExtra("FORUMID");
            if(intent.getStringExtra("itemType") != null){
                itemType = intent.getStringExtra("itemType");
            }

            // The product reply is handled in case 0; the request carries the product id and the
            // user's house id.
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/NearTheShop/GetForumInfo", new String[]{"ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID()});
            // Built after the request is sent, but it is needed only in case 5, which runs after
            // case 0.
            options = Commons.getOptions(R.drawable.shop_logo, R.drawable.shop_logo, R.drawable.shop_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each reply body is expected to be a JSON object with Result and ErrorMessage, which are read
     * before the switch; a body that isn't such JSON raises JSONException, caught at the end, so
     * no branch runs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            try {
                // arg1 == 1 marks a failed request: the loading dialog is closed and a network
                // error dialog is shown.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(DistrictGoodsDetilActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");

                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "商品信息" + msg.obj.toString());
                        // On success, ResultData is parsed by Gson into the product bean, and its
                        // fields are copied into the activity for the later cart and order steps.
                        if(result){
                            DistrictGoodDetailBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<DistrictGoodDetailBean>() {
                            }.getType());
                            detailBean = temp;
                            price=detailBean.getPrice();
                            shopName=detailBean.getPublicUserName();
                            CommunityID=detailBean.getCommunitID();
                            goodName=detailBean.getTitle();
                            areaID=detailBean.getAreaID();
                            areaName=detailBean.getAreaName();
                            tip=detailBean.getRem();
                            content=detailBean.getContent();
                            tv_tips.setText(tip);
                            // The tips line is hidden when the server sends an empty remark.
                            if(tip.equals("")){
                                tv_tips.setVisibility(View.GONE);
                            }
                            // An empty or missing unit falls back to the default unit text.
                            if(detailBean.getUnit()!=null&&!detailBean.getUnit().equals(""))
                            good_unit.setText("单位:"+detailBean.getUnit());
                            else
                                good_unit.setText("单位:个");

                            // Only the first freight rule is shown; its four string amounts are
                            // parsed as doubles and formatted by Commons.getPriceSum.
                            if(detailBean.getFreight().size()>0){
                                double condition_price=Double.parseDouble(detailBean.getFreight().get(0).getCondition_price());
                                double nocondition_price=Double.parseDouble(detailBean.getFreight().get(0).getNocondition_price());
                                double satisfy_freight=Double.parseDouble(detailBean.getFreight().get(0).getSatisfy_freight());
                                double nosatisfy_freight=Double.parseDouble(detailBean.getFreight().get(0).getNosatisfy_freight());
                                tv_condition_price.setText(Commons.getPriceSum(condition_price));
                                tv_nocondition_price.setText(Commons.getPriceSum(nocondition_price));
                                tv_satisfy_freight.setText(Commons.getPriceSum(satisfy_freight));
                                tv_nosatisfy_freight.setText(Commons.getPriceSum(nosatisfy_freight));
                            }

                            tv_goods_name.setText(goodName);
                            tv_now_price.setText(Commons.getPrice(DistrictGoodsDetilActivity.this, price), BufferType.SPANNABLE);
                            // The original price is styled with a strike-through but kept
                            // invisible, so only the current price shows.
                            tv_orign_price.getPaint().setFlags(
                                    Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_orign_price.setVisibility(View.INVISIBLE);
                            tv_detail.setText(content);

                            //判断是否有广告
                            if(msg.obj.toString().contains("[")){
                                // The image lists are read only when the raw reply contains "["
                                // somewhere.
                                List<String> image1=detailBean.getImages();
                                List<String> image2=detailBean.getImages2();
                                // Gallery URLs go into both Adlist and mris at the same positions.
                                if( image1!=null && image1.size()>0){
                                    mris=new String[image1.size()];
                                    for(int i=0;i<image1.size();i++){
                                        Adlist.add(image1.get(i).toString());
                                        Log.i("sss",image1.get(i).toString());
                                        mris[i]=image1.get(i).toString();
                                    }
                                }
                                // Detail URLs are copied into mris2, so a view's index matches its
                                // URL for the image viewer.
                                if( image2!=null && image2.size()>0){
                                    mris2=new String[image2.size()];
                                    for(int i =0;i<image2.size();i++){
                                        mris2[i] =image2.get(i).toString();
                                    }
                                }

                                // Adds one ImageView per detail image; setId(m) stores its index
                                // for imageListener. Width is the screen width minus 20dp, for
                                // example 1080px at density 3 gives 1080 - 60 = 1020px, and
                                // adjustViewBounds lets the height follow the image.
                                if (image2 != null && image2.size() > 0) {
                                    int margin = Commons.dp2px(5,DistrictGoodsDetilActivity.this);
                                    for (int m = 0; m < image2.size(); m++) {

                                        ImageView imageView = new ImageView(
                                                DistrictGoodsDetilActivity.this);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, margin, 0, margin);
                                        params.width = MyBaseActivity.getWidth(DistrictGoodsDetilActivity.this) - Commons.dp2px(20,DistrictGoodsDetilActivity.this);
                                        imageView.setLayoutParams(params);
                                        imageView.setId(m);
                                        imageView.setAdjustViewBounds(true);
                                        imageView.setOnClickListener(imageListener);
                                        MyApplication.Imageload(image2.get(m), imageView);
                                        ll_good_show.addView(imageView);

                                    }
                                }

                            }


                        }else{
                            // On failure the server message is shown, and the off-shelf text also
                            // sets goodOutOfDate.
                            DistrictGoodsDetilActivity.this.showLongToast(ErrorMessage);
                            if(ErrorMessage.equals("不存在该商品，或商品已经下架")){
                                goodOutOfDate = true;
                            }
                        }

                        // Runs after either outcome, so the gallery starts and the company request
                        // with code 5 is sent even when the product failed.
                        gallery.start(DistrictGoodsDetilActivity.this, mris, imageId, 3000, ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                        // CommunityID comes from the product reply; if that failed, it still holds
                        // its previous value.
                        finalUitl.getResponse(handler, 5, "http://203.0.113.10:8300/api/MallManager/GetCompanyModel", new String[]{"CompanyID=" + CommunityID});
                        break;
                    // Cart template reply: a DistrictShopBean is built from the loaded product,
                    // with ItemCode "0" and the typed quantity.
                    case 1:
                        String listrepa = new JSONObject(msg.obj.toString()).getString("ResultData");
                        Log.i("listrepa", listrepa);
                        DistrictShopBean bean = gson.fromJson(listrepa, new TypeToken<DistrictShopBean>() {
                        }.getType());
                        DistrictShopBean shopforumBean = new DistrictShopBean();
                        shopforumBean.setItemID(forumid);
                        shopforumBean.setItemCode("0");
                        shopforumBean.setItemName(goodName);
                        shopforumBean.setPrice(price);
                        shopforumBean.setQuity(nums.getText().toString());
                        // Stops before Float.parseFloat, which throws NullPointerException on
                        // null, when the product never loaded.
                        if (price == null) {
                            progressDialog.dismiss();
                            DistrictGoodsDetilActivity.this.showShortToast("商品信息加载失败，请稍后重试");
                            break;
                        }
                        // Total is price times quantity, for example "12.5" and "3" give 37.5; the
                        // same value is sent as ATM and ResultATM with a zero discount.
                        float s= Float.parseFloat(price);
                        float c=Float.parseFloat(nums.getText().toString());
                        float count = s*c;
                        shopforumBean.setATM(count + "");
                        shopforumBean.setDiscount("0");
                        shopforumBean.setResultATM(count + "");
                        shopforumBean.setCompanyID(CommunityID);
                        shopforumBean.setCompanyName(shopName);
                        String reString = gson.toJson(shopforumBean);
                        Log.i("restring", reString);
                        AjaxParams params = new AjaxParams();
                        params.put("Content-Type", "application/json");
                        params.put("User-Agent", "Fiddler");
                        // The JSON is sent as a single entry with an empty key; the reply returns
                        // with code 4.
                        params.put("", reString);
                        finalUitl.postResponse(handler, 4, "http://203.0.113.10:8300/api/Mall/UserAddItemDataToMalLCar?UserID=" + MyApplication.user.getUserID(), params);
                        break;
                // 添加购物车
                case 4:
                    // Cart add reply; on success the typed quantity is added to addnumber, so
                    // adding 2 and then 3 shows a badge of 5.
                    progressDialog.dismiss();
                    if (result) {
                        DistrictGoodsDetilActivity.this.showShortToast("添加成功");
                        addnumber = addnumber + Integer.parseInt(nums.getText().toString());
                        if (addnumber > 0) {
                            addNumber.setText(addnumber + "");
                            addNumber.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DistrictGoodsDetilActivity.this.showShortToast(ErrorMessage);
                    }

                    boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");

                    Log.i("shouc", msg.obj.toString()+"");
                    break;
                // Company reply: companyList is cleared and refilled so it holds only this company
                // at index 0, which toPay later reads.
                case 5:
                    Log.i(TAG, "获取商家信息" + msg.obj.toString());
                    Log.i("s数据", msg.obj.toString());
                    progressDialog.dismiss();
                    if(result){
                        CompanyBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<CompanyBean>() {
                        }.getType());
                        companyList.clear();
                        companyList.add(temp);
                        shop_name.setText(companyList.get(0).getCompanyName());
                        shop_content.setText(companyList.get(0).getCompanyContent());
                        MyApplication.Imageload(companyList.get(0).getLogImageUrl(), shop_img, options);
                    }

                    break;
                // Bill creation reply: ResultData is an array of bill IDs, all stored in billID.
                // Each ID gets its own submit request with code 7, so case 7 runs once per bill.
                case 6:
                    Log.i(TAG, "创建订单"+msg.obj.toString());
                    if(result){
                        JSONArray resudata=new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                        billID = new String[resudata.length()];
                        for(int i=0;i<resudata.length();i++){
                            String redata=resudata.getString(i);
                            billID[i] = redata;
                            finalUitl.getResponse(handler, 7, "http://203.0.113.10:8300/api/Mall/UserSubmitBillNew", new String[]{"UserID=" + MyApplication.user.getUserID(),"BillID="+redata});
                        }


                    }else{
                        showLongToast(ErrorMessage);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;

                // Bill submit reply: on success the payment chooser opens with the whole billID
                // array. The pay button is re-enabled in both outcomes.
                case 7:
                    Log.i(TAG, "订单提交成功"+msg.obj.toString());
                    if(result){
                        DistrictGoodsDetilActivity.this.showLongToast("订单提交成功");
                        //跳转支付方式
                        Intent intent = new Intent(instance, ActivityDistrictChoosePay.class);
                        Bundle b = new Bundle();
                        b.putStringArray("billID", billID);
                        intent.putExtras(b);
                        startActivity(intent);
                        btn_to_pay.setEnabled(true);
                    }else{
                        DistrictGoodsDetilActivity.this.showLongToast("订单提交失败");
                        btn_to_pay.setEnabled(true);
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                    break;


                default:
                    break;
            }
            } catch(JSONException e){
                e.printStackTrace();
            }
        };


    };


    /**
     * An empty quantity is reset to "1" before any click is handled, so parseInt here and in toPay
     * receives a number.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (nums.getText().toString().length() == 0) {
                nums.setText("1");
            }
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                // The quantity never goes below 1.
                case R.id.minus:
                    i = Integer.parseInt(nums.getText().toString());
                    if(i > 1){
                        i--;
                        nums.setText(i+"");
                    }
                    break;
                // The quantity wraps at 100, so 99 plus one becomes 1 and the range stays 1 to 99.
                case R.id.add:
                    i = Integer.parseInt(nums.getText().toString());
                    i++;
                    if(i == 100){
                        nums.setText("1");
                    }else{
                        nums.setText(i+"");
                    }

                    break;
                // Opens the shop screen for the product's company id.
                case R.id.tv_toshop:
                    Intent intent = new Intent(DistrictGoodsDetilActivity.this, DistrictShopDetail.class);
                    intent.putExtra("company", CommunityID);
                    startActivity(intent);
                    break;

                // Unless the product is off-shelf, fetches the cart template (code 1); case 1 then
                // builds and posts the cart item.
                case R.id.btn_add_shoppingcart:
                    if(goodOutOfDate){
                        DistrictGoodsDetilActivity.this.showLongToast("该商品已下架，请选择其它商品购买");
                    }else{
                        finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/GetMallCarModule", new String[0]);
                        progressDialog.show();
                    }
                    break;
                // Buy-now skips the cart and creates a bill directly.
                case R.id.btn_to_pay:
                    toPay();
                    break;
                // Opening the cart resets and hides the added-count badge.
                case R.id.f_shoppingcar:
                    addnumber = 0;
                    addNumber.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(DistrictGoodsDetilActivity.this, DistrictShoppingCart.class).putExtra("TAG", TAG));
                    break;
            }
        }
    };
    /**
     * Running count of units added since the cart was last opened; updated in case 4.
     */
    private int addnumber = 0;

    /**
     * The clicked view's id is its index into mris2, so the viewer opens at that detail image.
     */
    View.OnClickListener imageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 图片查看器
            Intent intent = new Intent(DistrictGoodsDetilActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", mris2);
            intent.putExtra("image_index", v.getId());
            intent.putExtra("image_name", "");
            startActivity(intent);
        }
    };
    /**
     * The gallery reports the shown index, which the viewer uses as a position into mris.
     */
    MyOnItemClickListener onGuanggaoClick = new MyOnItemClickListener() {

        @Override
        public void onItemClick(int curIndex) {
            try {
                // 图片查看器
                Intent intent = new Intent(DistrictGoodsDetilActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", mris);
                intent.putExtra("image_index", curIndex);
                intent.putExtra("image_name", "");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scratch counter shared by the minus and add branches.
     */
    public int i = 1;

    /**
     * Disables the pay button until the submit reply in case 7, then posts a one-item order list.
     * ATM is price times quantity as a float string, for example "8.8" and "2" give "17.6";
     * discount, result amount, image, type and freight are sent empty.
     */
    private void toPay() {
        btn_to_pay.setEnabled(false);
        progressDialog.show();
        List<OrderBean> orderList = new ArrayList<OrderBean>();
        OrderBean bean = new OrderBean();
        bean.setItemID(detailBean.getId());
        bean.setItemCode("");
        bean.setItemName(detailBean.getTitle());
        bean.setPrice(detailBean.getPrice());
        bean.setQuity(nums.getText().toString());
        bean.setATM(Float.parseFloat(detailBean.getPrice()) * Float.parseFloat(nums.getText().toString()) + "");
        bean.setDiscount("");
        bean.setResultATM("");
        bean.setCompanyID(CommunityID);
        // Requires case 5 to have filled companyList; with an empty list get(0) throws
        // IndexOutOfBoundsException.
        bean.setCompanyName(companyList.get(0).getCompanyName());
        bean.setsMallImage("");
        bean.setItemType("");
        bean.setFreight("");
        orderList.add(bean);
        String reString1 = gson.toJson(orderList);
        Log.i("dindan", reString1 + "");
        AjaxParams params1 = new AjaxParams();
        params1.put("Content-Type", "application/json");
        params1.put("User-Agent", "Fiddler");
        params1.put("", reString1);
        // The user and house ids go in the query string, and the reply is handled in case 6.
        finalUitl.postResponse(handler, 6, "http://203.0.113.10:8300/api/Mall/UserCreateBillNew?UserID=" + MyApplication.user.getUserID() + "&HouseID=" + MyApplication.user.getHouseID(), params1);
    }




}
