/*
 * Builds the home tab as a support Fragment. When its view is created, it reloads the signed-in
 * user from persistent storage, sends a batch of HTTP requests through FinalUitl and shows a
 * loading dialog. Each reply arrives as a Message whose what code selects a branch in one of two
 * Handlers. Those branches fill the menu grid, the two ad carousels, the forum list and the
 * activity card, or update the shared user record. A BroadcastReceiver registered in initUI turns
 * unread counts into menu badges and system notifications, and a title-bar QR scan returns through
 * onActivityResult into a discount popup. Much state is static or lives in MyApplication.user, so
 * other screens share it and it outlives one fragment instance.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityforum.activity.ActivityMainActivity;
import com.telterel.jindun.activityforum.activityvote.ActivityVote;
import com.telterel.jindun.activityforum.choiceness.ChoicenessActivity;
import com.telterel.jindun.activityforum.circleneighborhood.CircleneighborhoodActivity;
import com.telterel.jindun.activityforum.information.ActivityInformation;
import com.telterel.jindun.activityforum.newsheadlines.NewsHeadlinesActivity;
import com.telterel.jindun.activityforum.warmmoment.WarmMomentActivity;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.IsNetwork;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.view.MyGridView;
import com.telterel.jindun.base.view.MyScrollView;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.jindun.homepage.adapte.HomePageadapter;
import com.telterel.jindun.homepage.adapte.MenuAdapter;
import com.telterel.jindun.homepage.bean.AppMenuBean;
import com.telterel.jindun.homepage.bean.ForumBean;
import com.telterel.jindun.homepage.bean.GuGaoBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.login.activity.LoginActivity;
import com.telterel.jindun.monitor.activity.HouseMonitorMainActivity;
import com.telterel.jindun.newdistrict.bean.DistrictMainList;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;
import com.telterel.jindun.setting.activity.UpdatePassword;
import com.telterel.jindun.setting.bean.GetUserInfoBean;
import com.telterel.jindun.youngandoldservice.service.LocationService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;
import util.SQLdb;
import util.SendNotificationService;
import util.titlecolor.SystemStatusManager;

/**
 * 首页
 *
 */

public class ActivityHomePage extends Fragment {

    /**
     * Grid of home menu entries. Its adapter is replaced each time the code 7 reply arrives, and
     * homepagemenuClick reads positions from homepagelist, so the grid and that list must stay in
     * step.
     */
    private MyGridView gv_homepagemenus;
    /**
     * System notification service, fetched in onCreateView after initUI and initData have run.
     * Only sendNotification uses it.
     */
    private NotificationManager notiManager;
    /**
     * 左标题菜单
     **/
    private static LinearLayout btn_popup_cancel, btn_popup_cancel2,
            btn_popup_cancel3;
    /**
     * Buttons of the left popup menu. They are looked up again each time showPopupWindow(1)
     * inflates a fresh layout. Being static, they always point at the most recent popup built by
     * any instance; only wgjs, wgzx, lxwg and cencelLeft are assigned in this class.
     */
    private static Button wgjs, wgzx, lxwg, tchd, wqyk, li, liq, ft, sys,
            cencelLeft;
    private static ListView listView1;
    /**
     * Forum rows parsed from the cache by readCache, then copied as a whole into forumlist.
     */
    static ArrayList<ForumBean> msforumlist = new ArrayList<ForumBean>();
    /**
     * Rows shown by the forum ListView. The adapter holds this same list object, so it is cleared
     * and refilled in place and then refreshed, and item clicks index it by position. It is
     * static, so every instance shares it; onDestroy clears it.
     */
    static ArrayList<ForumBean> forumlist = new ArrayList<ForumBean>();
    /**
     * Subset of forum rows whose AllowNew field is "1". Both readCache and the code 0 branch of
     * handler1 append to it.
     */
    static ArrayList<ForumBean> mforumlist = new ArrayList<ForumBean>();
    TabHostMainActivity tabHostMainActivity;
    /**
     * Root of the inflated layout. Every findViewById here goes through it, including those in
     * readCache and setTranslucentStatus, so it must be set before initUI runs.
     */
    View view;
    LinearLayout left;
    ImageView select;
    TextView center;
    String g;
    /**
     * Loading dialog shown in onCreateView. It closes only when the code 7 menu reply arrives or
     * when a message carries arg1 == 1.
     */
    private Dialog progressDialog;
    ListView listView;
    /**
     * Two ad carousels. gallery takes its images from the code 0 reply and gallery_new from the
     * code 9 reply; initUI sets both heights from the screen width.
     */
    MyAdGallery gallery, gallery_new;
    /**
     * Indicator dot containers, each passed to the start call of the matching gallery.
     */
    LinearLayout ovalLayout, ovalLayout_new;
    /**
     * Drawables passed with the URL array to every gallery start call.
     */
    private int[] imageId = {R.drawable.cacheloading,
            R.drawable.cacheloading};
    /**
     * Image URLs for the two carousels, rebuilt in full by each reply. onDestroy resets mris to an
     * empty array.
     */
    String mris[], mris_new[];
    FinalUitl finalUitl;
    /**
     * Ad beans collected from the code 0 reply. Each reply appends to this list without clearing
     * it first.
     */
    ArrayList<GuGaoBean> guGaoBeans = new ArrayList<GuGaoBean>();
    /**
     * The popup shown last by showPopupWindow. Every button inside a popup dismisses through this
     * static field when clicked, so opening a newer popup redirects those dismissals to it.
     */
    public static PopupWindow popWindow;
    /**
     * Values shared through static fields. myImage and nickName come from the code 3 reply, info
     * and notic hold unread counts from broadcasts, travel comes from the travel broadcast, and
     * the two managementCompany fields come from the code 1 reply. For info and notic, "0" or the
     * text "null" means no badge.
     */
    public static String myImage, nickName, notic, info,travel, managementCompanyTel,
            managementCompanyIntro, dfa;
    /**
     * User profile parsed from the code 3 reply.
     */
    GetUserInfoBean infoban;
    /**
     * 广播
     **/
    MyBroadcast mybroadcast;
    /**
     * Message dialog reused by every prompt in this class. Each click listener dismisses whatever
     * dialog this field holds at the moment it runs.
     */
    private Dialog msgDialog;
    /**
     * Root view of the current popup layout; the popup's child views are looked up from it right
     * after inflation.
     */
    private static View vPopWindow;
    /**
     * Popup selector set by the left title button. showPopupWindow acts on 1 (left menu) and 4
     * (discount popup).
     */
    int vpop;
    private TextView tv_noti;
    private static ImageView cancel;
    /**
     * 首页缓存
     */
    private ACache mCache;
    /**
     * Receives replies to requests sent with this handler: msg.what is the code given to
     * getResponse and msg.obj is the response text. Result and ErrorMessage are parsed before the
     * switch. A reply that is not a JSON object with those keys therefore never reaches the switch
     * and goes straight to the outer catch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 marks a failed request. The loading dialog closes and a short "network
                // request failed" toast appears, then parsing of the same message carries on
                // below.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
                            .show();
                }
                // Result decides each branch. ErrorMessage is only read by code 8 for logging and
                // by code 5 for its exact-text match.
                boolean result = new JSONObject(msg.obj.toString())
                        .getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString())
                        .getString("ErrorMessage");
                Gson gson = new Gson();
                switch (msg.what) {
                    // Code 7 is the home menu, and only the first top-level entry's NextLevel
                    // items are shown. The loading dialog closes here whatever the result, since
                    // this is the reply onCreateView waits for.
                    case 7:
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.i("TAG", msg.obj.toString());
                        if (result) {
                            List<AppMenuBean> temp;
                            temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString())
                                            .getString("ResultData"),
                                    new TypeToken<List<AppMenuBean>>() {
                                    }.getType());

                            // The list is cleared before refilling. With zero entries, nothing
                            // else happens in this branch.
                            homepagelist.clear();
                            if (temp.size() > 0) {
                                homepagelist.addAll(temp.get(0).getNextLevel());
                                // A broadcast may have stored an unread message count in the
                                // static info before this reply arrived, so the count is copied
                                // onto the message item here. For example, info "3" gives that
                                // item a badge of "3", while "0" or "null" leaves it without one.
                                for (int i = 0; i < homepagelist.size(); i++) {
                                    String code = homepagelist.get(i).getCode();
                                    if (code.equals(Commons.MESSAGE) && ActivityHomePage.info != null && !ActivityHomePage.info.toString().equals("0")
                                            && !ActivityHomePage.info.toString().equals("null")) {
                                        homepagelist.get(i).setNotic(ActivityHomePage.info.toString());
                                    }

                                }
                                // A new adapter is built on the refreshed list on every reply, set
                                // on the grid, and then refreshed.
                                homeAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(
                                        getActivity(), homepagelist, 0);

                                gv_homepagemenus.setAdapter(homeAdapter);
                                homeAdapter.refresh();
                            }
                        }
                        break;
                    // Code 0 is the ad list. The raw reply goes to MyApplication.setGuangao before
                    // the result is checked, so it is stored even on failure.
                    case 0:
                        MyApplication.app.setGuangao(getActivity(), msg.obj.toString());
                        if (result) {
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            // ImageUrl and LinkUrl fill two parallel arrays at the same index.
                            // This lets the carousel's click index look up the link that belongs
                            // to the image shown.
                            mris = new String[listrepa.length()];
                            final String[] links = new String[listrepa.length()];
                            Log.i("广告条数", new StringBuilder(String.valueOf(listrepa.length())).toString());
                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa.getJSONObject(i);
                                GuGaoBean bean = new GuGaoBean();
                                String linkUrl = jsonObject.getString("LinkUrl");
                                String imageUrl = jsonObject.getString("ImageUrl");
                                bean.setLinkUrl(linkUrl);
                                bean.setImageUrl(imageUrl);
                                mris[i] = imageUrl;
                                links[i] = linkUrl;
                                guGaoBeans.add(bean);
                            }
                            // Starts the carousel with the URL array, the placeholder drawables,
                            // the dot container and the two dot drawables.
                            gallery.start(getActivity().getApplicationContext(), mris, imageId, 3000, ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
                            // The listener captures the links array of this reply. An exception
                            // inside it starts ErrorMessageService instead of propagating.
                            gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                                @Override
                                public void onItemClick(int curIndex) {
                                    try {
                                        String s = links[curIndex];

                                    } catch (Exception e) {
                                        Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                                        getActivity().startService(intent);
                                    }
                                }
                            });
                            Log.i("links", new StringBuilder(links[0]).toString());
                            Log.i("ssss", new StringBuilder(mris[0]).toString());
                            Log.i("ssss", new StringBuilder(mris[1]).toString());
                        }
                        break;
                    // Code 8 answers the device-info upload, which sends user ID, phone type 1 and
                    // the OS release; the outcome is only logged.
                    case 8:
                        if (result) {
                            Log.i("上传本机信息", "成功");
                        } else {
                            Log.i("上传本机信息", ErrorMessage);
                        }
                        break;
                    // Code 6 lists the houses bound to the user and checks whether the cached
                    // house is still among them.
                    case 6:
                        Log.i("判断用户是否被移除", msg.obj.toString());
                        if (result) {
                            List<ChangeCommunityBean> temp;
                            temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString())
                                            .getString("ResultData"),
                                    new TypeToken<List<ChangeCommunityBean>>() {

                                    }.getType());

                            // A returned house counts as a match when indexOf finds its ID inside
                            // the cached house ID string; count holds the number of matches. Every
                            // returned ID also goes to SQLdb.InsertOrUpdate, and to
                            // InsetrNoticHouse when that returns false.
                            if (temp.size() > 0) {
                                int count = 0;
                                for (int i = 0; i < temp.size(); i++) {
                                    String houseID = temp.get(i).getHouseID();
                                    Log.i("上次缓存的houseid", MyApplication.user.getHouseID());
                                    int index = MyApplication.user.getHouseID().indexOf(houseID);
                                    if (index >= 0) {
                                        Log.i("有", new StringBuilder(String.valueOf(index)).toString());
                                        count++;
                                    }

                                    if (!SQLdb.InsertOrUpdate(getActivity(), houseID)) {
                                        SQLdb.InsetrNoticHouse(getActivity(), houseID);
                                    }

                                }
                                // No returned house matches. With several houses, the user is sent
                                // to ChangeCommunityActivity to choose one. With exactly one, that
                                // house becomes the current house without asking.
                                if (count == 0) {
                                    if (temp.size() > 1) {
                                        Intent intent = new Intent(getActivity(),
                                                ChangeCommunityActivity.class);
                                        intent.putExtra("TAG", "ActivityHomePage");
                                        startActivity(intent);
                                        Toast.makeText(getActivity(), "请重新选择其他物业", Toast.LENGTH_LONG).show();
                                    } else {
                                        // All location and house fields are taken from the single
                                        // returned entry.
                                        String nowhouseID = temp.get(0).getHouseID();
                                        temp.get(0).getUserTypeCode();
                                        String nowuserTypeName = temp.get(0).getUserTypeName();
                                        String nowcommunityName = temp.get(0).getCommunityName();
                                        String nowbuildingName = temp.get(0).getBuilddingName();
                                        String nowhouseName = temp.get(0).getHouseName();
                                        String nowcommunityID = temp.get(0).getCommunityID();
                                        String nowareaID = temp.get(0).getAreaID();
                                        String nowareaName = temp.get(0).getAreaName();
                                        String provinceId = temp.get(0).getProvince();
                                        String provinceName = temp.get(0).getProvinceName();
                                        String cityId = temp.get(0).getCity();
                                        String cityName = temp.get(0).getCityName();
                                        // The user type is chosen in order: community ID "2" gives
                                        // "1045", otherwise a user type name of "业主" (owner) gives
                                        // "1043", and anything else gives "1100". The first test
                                        // wins, so an owner in community "2" still gets "1045".
                                        String nowuserType = null;
                                        if (nowcommunityID.equals("2")) {
                                            nowuserType = "1045";
                                        } else if (nowuserTypeName.equals("业主")) {
                                            nowuserType = "1043";
                                        } else {
                                            nowuserType = "1100";
                                        }
                                        // The chosen house is written to the in-memory user first
                                        // and then persisted through MyApplication's setters,
                                        // which initData reads back on the next start. The persist
                                        // calls read from MyApplication.user, so this order is
                                        // required.
                                        MyApplication.user.setUserType(nowuserType);
                                        MyApplication.user.setHouseID(nowhouseID);
                                        MyApplication.user.setHouseName(nowhouseName);
                                        MyApplication.user.setBuildingName(nowbuildingName);
                                        MyApplication.user.setCommunityName(nowcommunityName);
                                        MyApplication.user.setCommunityID(nowcommunityID);
                                        MyApplication.user.setAreaID(nowareaID);
                                        MyApplication.user.setAreaName(nowareaName);
                                        MyApplication.user.setCity(cityId);
                                        MyApplication.user.setCityName(cityName);
                                        MyApplication.user.setProvince(provinceId);
                                        MyApplication.user.setProvinceName(provinceName);
                                        MyApplication.systeminfo.setStartHomepage(true);
                                        ((MyApplication) getActivity().getApplication()).setUserID(getActivity(), MyApplication.user.getUserID());
                                        ((MyApplication) getActivity().getApplication()).setUserType(getActivity(), MyApplication.user.getUserType());
                                        ((MyApplication) getActivity().getApplication()).setOwnerID(getActivity(), MyApplication.user.getOwnerId());
                                        ((MyApplication) getActivity().getApplication()).setHouseId(getActivity(), MyApplication.user.getHouseID());
                                        ((MyApplication) getActivity().getApplication()).setHouseName(getActivity(), MyApplication.user.getHouseName());
                                        ((MyApplication) getActivity().getApplication()).setBuildingName(getActivity(), MyApplication.user.getBuildingName());
                                        ((MyApplication) getActivity().getApplication()).setCommunityName(getActivity(), MyApplication.user.getCommunityName());
                                        ((MyApplication) getActivity().getApplication()).setCommunityID(getActivity(), MyApplication.user.getCommunityID());
                                        ((MyApplication) getActivity().getApplication()).setCityID(getActivity(), cityId);
                                        ((MyApplication) getActivity().getApplication()).setCityName(getActivity(), cityName);
                                        ((MyApplication) getActivity().getApplication()).setProvinceID(getActivity(), provinceId);
                                        ((MyApplication) getActivity().getApplication()).setProvinceName(getActivity(), provinceName);
                                        ((MyApplication) getActivity().getApplication()).setLoginTel(getActivity(), MyApplication.user.getLoginTel());
                                        ((MyApplication) getActivity().getApplication()).setPAW(getActivity(), MyApplication.user.getPaw());
                                        ((MyApplication) getActivity().getApplication()).setAreaID(getActivity(), MyApplication.user.getAreaID());
                                        ((MyApplication) getActivity().getApplication()).setAreaName(getActivity(), MyApplication.user.getAreaName());
                                        // The title switches to the new community name when there
                                        // is one.
                                        if (MyApplication.user.getCommunityName() != null) {
                                            center.setText(MyApplication.user.getCommunityName());
                                        }
                                        if (!SQLdb.InsertOrUpdate(getActivity(), nowhouseID)) {
                                            SQLdb.InsetrNoticHouse(getActivity(), nowhouseID);
                                        }
                                        // Only the "1045" type gets a prompt to complete the
                                        // property details under My → My community.
                                        if(nowuserType.equals("1045")){
                                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
                                                    "温馨提示", "请前往 “我的”→“我的小区”完善物业资料", "0",
                                                    null, null);
                                            msgDialog.show();
                                        }
                                    }

                                }
                            }
                        }
                        break;
                    // Code 5 is a sign-in check with the stored phone number and password. Only a
                    // failed result whose ErrorMessage exactly matches the wrong-credentials text
                    // ends the session; any other failure is ignored.
                    case 5:
                        Log.i("判断密码是否修改", msg.obj.toString());
                        if (!result && ErrorMessage.equals("用户名或密码错误！")) {
                            // Removes the saved user keys from the "ehomeUserInfo" preferences, so
                            // the next start finds no stored session.
                            SharedPreferences.Editor editor = getActivity()
                                    .getSharedPreferences("ehomeUserInfo",
                                            Context.MODE_PRIVATE).edit();
                            editor.remove("userId");
                            editor.remove("houseId");
                            editor.remove("userType");
                            editor.remove("ownerId");
                            editor.remove("houseName");
                            editor.remove("buildingName");
                            editor.remove("communityName");
                            editor.remove("communityID");
                            editor.remove("loginTel");
                            editor.remove("paw");
                            editor.remove("isChildOrElder");
                            editor.commit();
                            // The cached forum and district data are removed, the reply is passed
                            // to setGuangao, and LocationService is stopped before the login
                            // screen opens.
                            mCache.remove("ForumsList");
                            mCache.remove("DistrictAllList");
                            mCache.remove("DistrictSort");
                            MyApplication.app.setGuangao(getActivity(), msg.obj.toString());
                            Intent intent = new Intent(getActivity(), LocationService.class);
                            getActivity().stopService(intent);
                            // LoginActivity receives the extra "pawc" set to "pawn" when the
                            // stored password is empty, and "pawc" otherwise.
                            if (MyApplication.user.getPaw().equals("")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("pawc", "pawn"));
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("pawc", "pawc"));
                            }
                            SQLdb.CancelGoodPointAll(getActivity());
                            // Finishes both the host activity and the one held in
                            // TabHostMainActivity.tabhostmain_activity, leaving the login screen.
                            getActivity().finish();
                            TabHostMainActivity.tabhostmain_activity.finish();

                        }
                        break;
                    // Code 4 answers the discount request sent by the confirm button of popup 4.
                    // The views it fills are static fields assigned when that popup was built, so
                    // showPopupWindow(4) must have run first.
                    case 4:
                        try {
                            if (result) {
                                JSONObject resultData = new JSONObject(
                                        msg.obj.toString()).getJSONObject("ResultData");
                                // A success reply provides the code, the original amount, a
                                // message and the new amount to pay.
                                preferentialCode = resultData.getString("LN");
                                preferentialPrice = resultData.getString("ATM");
                                message = resultData.getString("Messages");
                                newatm = resultData.getString("NewATM");
                                hasPreferential = true;
                            } else {
                                hasPreferential = false;
                            }

                            // On success the code, the amount with a ¥ prefix, the message and the
                            // new amount are shown. On failure the ispreferential block is hidden.
                            if (hasPreferential) {
                                showpreferential.setVisibility(View.VISIBLE);
                                preferential_code.setText(preferentialCode);
                                preferential_price.setText("¥" + preferentialPrice);
                                preferential_msg.setText(message);
                                should_pay.setText(newatm);
                            } else {
                                ispreferential.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                            getActivity().startService(intent);
                        }
                        break;
                    // Code 3 is the user profile. The name and image go into the static nickName
                    // and myImage, and the name is saved as the nickname both in memory and in
                    // MyApplication's storage.
                    case 3:
                        if (result) {
                            try {
                                String to = new JSONObject(msg.obj.toString())
                                        .getString("ResultData");
                                Log.i("ResultData", to);
                                infoban = gson.fromJson(to,
                                        new TypeToken<GetUserInfoBean>() {
                                        }.getType());
                                nickName = infoban.getName();
                                myImage = infoban.getImage();
                                MyApplication.user.setName(nickName);
                                ((MyApplication) getActivity().getApplication()).setNickname(getActivity(), MyApplication.user.getName());
                                Log.i("nickname", nickName);
                                Log.i("nickname", myImage);
                            } catch (Exception e) {
                                Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                                getActivity().startService(intent);
                            }

                        }
                        break;
                    // Code 2 returns the owner ID of the current house. It is kept on the
                    // in-memory user only and is not persisted here.
                    case 2:
                        Log.i("ownerID", msg.obj.toString());
                        if (result) {
                            try {
                                ownerID = new JSONObject(
                                        msg.obj.toString()).getString("ResultData");
                                Log.i("sdfa", ownerID);
                                MyApplication.user.setOwnerId(ownerID);
                            } catch (Exception e) {
                                Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                                getActivity().startService(intent);
                            }

                        }
                        break;
                    // Code 1 gives the management company's URL and phone. The left popup's
                    // contact button and onDialogClick read that phone later.
                    case 1:
                        if (result) {
                            try {
                                JSONObject managementCompany = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
                                managementCompanyIntro = managementCompany.getString("sUrl");
                                managementCompanyTel = managementCompany.getString("Tel");
                                Log.i("asdf", managementCompanyIntro);
                                Log.i("asdf", managementCompanyTel);
                            } catch (Exception e) {
                                Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                                getActivity().startService(intent);
                            }
                        }
                        break;
                    // Code 9 fills the second carousel with each entry's ImageUrl; with no entries
                    // the carousel stays as it was. This case has no break and runs into default,
                    // which only breaks.
                    case 9:
                        if (result) {
                            List<DistrictMainList> temp;
                            temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString())
                                            .getString("ResultData"),
                                    new TypeToken<List<DistrictMainList>>() {
                                    }.getType());

                            if (temp.size() > 0) {
                                mris_new = new String[temp.size()];
                                for (int i = 0; i < temp.size(); i++) {
                                    mris_new[i] = temp.get(i).getImageUrl();
                                }
                                gallery_new.start(getActivity().getApplicationContext(), mris_new, imageId, 3000, ovalLayout_new, R.drawable.checkbox_1, R.drawable.checkbox_2, true);

                            }
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                // getActivity() returns null once the fragment has detached, and a reply can
                // arrive after that; the error report is skipped in that case.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                    getActivity().startService(intent);
                }
            }
        }

        ;
    };

    /**
     * Adapter for the menu grid, created in the code 7 branch. The receiver and homepagemenuClick
     * call refresh on it, and it stays null until the first menu reply.
     */
    private MenuAdapter<AppMenuBean.NextLevelBean> homeAdapter;
    /**
     * Menu items behind the grid. The code 7 branch replaces them, and the receiver and
     * homepagemenuClick change them to set or clear badges.
     */
    private List<AppMenuBean.NextLevelBean> homepagelist = new ArrayList<>();
    /**
     * CompanyKeys holds the scanned QR text from onActivityResult and is sent with the discount
     * request. The other four are filled from the code 4 reply.
     */
    String CompanyKeys, preferentialPrice, preferentialCode,
            message, newatm;
    /**
     * Set by the code 4 branch to choose which block of the discount popup to show.
     */
    static Boolean hasPreferential;

    /**
     * Second reply handler, for the forum list and the activity card. As in handler, Result is
     * parsed before the switch, so a reply that is not JSON goes to the catch.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    // Code 0 is the forum type list; readCache requests it through the getResponse
                    // overload without a code.
                    case 0:
                        Log.i("论坛类型", msg.obj.toString());
                        Log.i("论坛个数", new StringBuilder(String.valueOf(result)).toString());
                        if (result) {
                            // Both lists are cleared and the adapter refreshed before refilling.
                            // The raw array then replaces the "ForumsList" cache entry that
                            // readCache reads on the next start.
                            mforumlist.clear();
                            homePageadapter.refresh1();
                            forumlist.clear();
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            mCache.remove("ForumsList");
                            mCache.put("ForumsList", listrepa);
                            Log.i("论坛个数", listrepa.toString());
                            String da = new JSONObject(msg.obj.toString()).getString("ResultData");
                            Log.i("论坛个数", new StringBuilder(da).toString());
                            for (int i = 0; i < listrepa.length(); i++) {
                                JSONObject jsonObject = listrepa.getJSONObject(i);
                                ForumBean bean = new ForumBean();
                                String forumtn = jsonObject.getString("ForumsTypeName");
                                String id = jsonObject.getString("Id");
                                String AllowNew = jsonObject.getString("AllowNew");
                                String imgsamll = jsonObject.getString("ImgSamll");
                                String newcontent = jsonObject.getString("NewContent");
                                String title = jsonObject.getString("Title");
                                String newpublicdata = jsonObject.getString("NewPublicDate");
                                bean.setAllowNew(AllowNew);
                                bean.setForumsTypeName(forumtn);
                                bean.setId(id);
                                bean.setImgSamll(imgsamll);
                                bean.setNewContent(newcontent);
                                bean.setTitle(title);
                                bean.setNewPublicDate(newpublicdata);
                                // Rows with AllowNew "1" also go into mforumlist. Every row goes
                                // into forumlist, which backs the ListView.
                                if (AllowNew.equals("1")) {
                                    mforumlist.add(bean);
                                }
                                forumlist.add(bean);
                            }
                            homePageadapter.refresh();
                            // After the refresh, the ListView's height is recomputed from its rows
                            // by MyApplication.setListViewHeightBasedOnChildren.
                            MyApplication.setListViewHeightBasedOnChildren(listView);
                        }
                        break;
                    // Code 1 controls the activity card. With a result, its title, summary and
                    // image are shown, using homepage_activity as the image's placeholder and
                    // fallback. Without one, the card is hidden.
                    case 1:
                        Log.i(ActivityHomePage.class.getSimpleName(), "是否开启活动模块" + msg.obj.toString());
                        if (result) {
                            JSONObject obj = new JSONObject(
                                    msg.obj.toString()).getJSONObject("ResultData");
                            String title = obj.getString("title");
                            String zhaiyao = obj.getString("zhaiyao");
                            String image = obj.getString("image");
                            tv_activity_title.setText(title);
                            tv_activity_content.setText(zhaiyao);
                            MyApplication.Imageload(image, iv_activity_image, Commons.getOptions(R.drawable.homepage_activity, R.drawable.homepage_activity, R.drawable.homepage_activity));
                        } else {
                            ll_activity.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                    getActivity().startService(intent);
                }
            }


        }

        ;
    };

    private IsNetwork isNetwork;
    /**
     * Intent for SendNotificationService. onCreateView starts the service with it, and onDestroy
     * reuses the same intent to stop it.
     */
    Intent sendintent;
    /**
     * Last unread message count that triggered sound and vibration; it starts at "0".
     */
    private String lastinfo = "0";

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mris=new String[0];
            mforumlist.clear();
            forumlist.clear();
            getActivity().stopService(sendintent);
            if(mybroadcast!=null) {
                getActivity().unregisterReceiver(mybroadcast);
                mybroadcast=null;
            }
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.activity_homepage, container, false);
            progressDialog = MyBaseActivity.createLoadingDialog(getActivity(), "loading");
            progressDialog.show();
            initUI();
            initData();
            notiManager = (NotificationManager) getActivity().getSystemService(
                    getActivity().NOTIFICATION_SERVICE);
            // The notification service and, for child or elder users, the location service start
            // only after every request has been sent.
            sendintent = new Intent(getActivity(), SendNotificationService.class);
            getActivity().startService(sendintent);
            openChildServer();
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }
        return view;
    }

    /**
     * Reloads the user record from MyApplication's storage into MyApplication.user, then sends
     * every home request using its IDs. userTypeID is read before that reload, so it keeps the
     * in-memory value from when the fragment opened. mCache and finalUitl must both be set before
     * readCache, which uses them.
     */
    private void initData() {
        try {
            SQLdb.CreateGoodPoint(getActivity());
            mCache = ACache.get(getActivity());
            userTypeID = MyApplication.user.getUserType();
            Log.i("usertype", userTypeID);
            MyApplication.user.setHouseID(((MyApplication) MyApplication.getApplication()).getHouseId(getActivity()));
            MyApplication.user.setOwnerId(((MyApplication) MyApplication.getApplication()).getOwnerID(getActivity()));
            MyApplication.user.setUserID(((MyApplication) MyApplication.getApplication()).getUserID(getActivity()));
            MyApplication.user.setUserType(((MyApplication) MyApplication.getApplication()).getUserType(getActivity()));
            MyApplication.user.setCommunityName(((MyApplication) MyApplication.getApplication()).getCommunityName(getActivity()));
            MyApplication.user.setBuildingName(((MyApplication) MyApplication.getApplication()).getBuildingName(getActivity()));
            MyApplication.user.setHouseName(((MyApplication) MyApplication.getApplication()).getHouseName(getActivity()));
            MyApplication.user.setCommunityID(((MyApplication) MyApplication.getApplication()).getCommunityID(getActivity()));
            MyApplication.user.setLoginTel(((MyApplication) MyApplication.getApplication()).getLoginTel(getActivity()));
            MyApplication.user.setPaw(((MyApplication) MyApplication.getApplication()).getPAW(getActivity()));
            MyApplication.user.setName(((MyApplication) MyApplication.getApplication()).getNickname(getActivity()));
            MyApplication.user.setAreaID(((MyApplication) MyApplication.getApplication()).getAreaID(getActivity()));
            MyApplication.user.setAreaName(((MyApplication) MyApplication.getApplication()).getAreaName(getActivity()));
            MyApplication.user.setCity(((MyApplication) MyApplication.getApplication()).getCityID(getActivity()));
            MyApplication.user.setCityName(((MyApplication) MyApplication.getApplication()).getCityName(getActivity()));
            MyApplication.user.setProvince(((MyApplication) MyApplication.getApplication()).getProvinceID(getActivity()));
            MyApplication.user.setProvinceName(((MyApplication) MyApplication.getApplication()).getProvinceName(getActivity()));
            finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
            // Requests go to handler with codes 7, 0, 1, 2, 3, 5, 6, 8 and 9, and the replies
            // arrive in whatever order the network returns them. The switch cases in handler must
            // stay in step with these codes.
            finalUitl.getResponse(handler, 7, "http://203.0.113.10:8300/api/AppMenu/GetMainPage", new String[]{"HouseID="
                    + MyApplication.user.getHouseID()});
            finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Commercials/GetGuangGaoList",
                    new String[]{"CommunityID="
                            + MyApplication.user.getCommunityID()});
            finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/ManagementCompany/GetManagementCompanyInfoByHouse",
                    new String[]{"HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID()});
            // readCache is called here because it needs both mCache and finalUitl, which are set
            // just above.
            readCache();
            finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/House/GetOwnerByHouseID", new String[]{"HouseID="
                    + MyApplication.user.getHouseID()});
            finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/User/GetuserInfo", new String[]{"HouseID="
                    + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID()});
            // The sign-in check sends the password URL-encoded as UTF-8 and goes through
            // getResponse1 rather than getResponse.
            finalUitl.getResponse1(handler, 5, "http://203.0.113.10:8300/api/User/UserLogin", new String[]{"mobileNumber="
                    + MyApplication.user.getLoginTel(), "userPass=" + URLEncoder.encode(MyApplication.user.getPaw(), "UTF-8")});
            // The owner ID sent here is the one just loaded from storage, not the reply to the
            // code 2 request above, which may not have arrived yet.
            finalUitl.getResponse(handler, 6, "http://203.0.113.10:8300/api/User/GetHouseByUser", new String[]{"OwnerID="+
                    MyApplication.user.getOwnerId(),"UserID="+MyApplication.user.getUserID()});
            finalUitl.getResponse(handler, 8, "http://203.0.113.10:8300/api/User/UploadUserMobileTypeInfo", new String[]{"UserID=" +
                    MyApplication.user.getUserID(), "PhoneType=1", "Ver=" + Build.VERSION.RELEASE});
            finalUitl.getResponse(handler, 9, "http://203.0.113.10:8300/api/Mall/GetHostListNew", new String[]{"HouseID=" +
                    MyApplication.user.getHouseID(), "AdType=1"});

            // The activity-card request goes to handler1 with code 1.
            finalUitl.getResponse(handler1, 1, "http://203.0.113.10:8300/api/Activity/HouseCanPlay", new String[]{"HouseID="
                    + MyApplication.user.getHouseID()});
            // Four "0" placeholders for the forum notice counts, one for each index 0 to 3 that
            // the receiver writes to.
            for( int i=0;i<4;i++){
                notictList.add(i,"0");
            }
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }

    }
    /**
     * Notice counts for the forum rows. They are handed to HomePageadapter.setlist once noticCount
     * equals the number of forum rows.
     */
    private List<String> notictList=new ArrayList<String>();
    private RelativeLayout public_title;
    private String ownerID;
    private LinearLayout ll_shallow, ll_title;
    private MyScrollView sv_homepage;
    /**
     * Title bar opacity, from 0 (transparent) to 1 (opaque), driven by scrollViewListener.
     */
    private float alpht = 0;

    /**
     * Looks up views, attaches listeners, sizes the carousels, builds the forum adapter on
     * forumlist, registers the notice receiver and may show a password warning. The title bar
     * starts fully transparent and fades in as the page scrolls.
     */
    private void initUI() {
        try {
            Commons.setTranslucentStatus(getActivity(), view);
            gv_homepagemenus = (MyGridView) view
                    .findViewById(R.id.gv_homepagemenus);
            left = (LinearLayout) view.findViewById(R.id.lin_left);
            center = (TextView) view.findViewById(R.id.public_tab_center);
            select = (ImageView) view.findViewById(R.id.iv_select);
            tv_noti = (TextView) view.findViewById(R.id.tv_notice);
            right = (LinearLayout) view.findViewById(R.id.public_tab_right);
            sv_homepage = (MyScrollView) view.findViewById(R.id.sv_homepage);
            ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            public_title = (RelativeLayout) view.findViewById(R.id.public_title);
            iv_activity_image = (ImageView) view.findViewById(R.id.iv_activity_image);
            tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
            tv_activity_content = (TextView) view.findViewById(R.id.tv_activity_content);
            ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
            left.setOnClickListener(clickListener);
            center.setOnClickListener(clickListener);
            right.setOnClickListener(clickListener);
            sv_homepage.setOnScrollListener(scrollViewListener);
            ll_title.setAlpha(alpht);
            if (MyApplication.user.getCommunityName() != null) {
                center.setText(MyApplication.user.getCommunityName());
            }
            // The left and right title areas are made invisible, which keeps their layout space,
            // and their click listeners stay attached.
            left.setVisibility(View.INVISIBLE);
            select.setVisibility(View.VISIBLE);
            right.setVisibility(View.INVISIBLE);
            ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
            gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
            ovalLayout_new = (LinearLayout) view.findViewById(R.id.ovalLayout_new);
            gallery_new = (MyAdGallery) view.findViewById(R.id.adgallery_new);

            // Carousel heights follow the screen width: the main one is 3/5 of it and the second
            // 1/5. A 1080-pixel-wide screen gives 648 and 216 pixels, with integer division
            // rounding down.
            android.view.ViewGroup.LayoutParams params = gallery.getLayoutParams();
            android.view.ViewGroup.LayoutParams params1 = gallery_new.getLayoutParams();
            WindowManager wm = (WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            wm.getDefaultDisplay().getHeight();
            params.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            params.height = width * 3 / 5;
            params1.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            params1.height = width * 1 / 5;
            gallery.setLayoutParams(params);
            gallery_new.setLayoutParams(params1);
            // The adapter shares forumlist, so later in-place changes appear after a refresh.
            // readCache may replace this adapter with a new one on the same list.
            homePageadapter = new HomePageadapter(getActivity().getApplicationContext(), forumlist);
            listView = (ListView) view.findViewById(R.id.listViews);
            listView.setAdapter(homePageadapter);
            ll_activity.setOnClickListener(clickListener);
            gv_homepagemenus.setOnItemClickListener(homepagemenuClick);
            // Routes a forum row by its Id to one of four screens, passing the Id, type name and
            // AllowNew, and hides that row's notice badge. An Id that matches none of the four
            // does nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    TextView notice = (TextView) view.findViewById(R.id.tv_notice);
                    String typeid = forumlist.get(position).getId();
                    String forumna = forumlist.get(position).getForumsTypeName();
                    String AllowNew = forumlist.get(position).getAllowNew();
                    if (typeid.equals(Commons.NEWSHEADLINES)) {
                        Intent intent = new Intent(getActivity(), NewsHeadlinesActivity.class);
                        intent.putExtra("title", typeid);
                        intent.putExtra("forumna", forumna);
                        intent.putExtra("AllowNew", AllowNew);
                        startActivity(intent);
                        notice.setVisibility(View.GONE);
                    } else if (typeid.equals(Commons.WARMMOMENT)) {
                        Intent intent = new Intent(getActivity(),
                                WarmMomentActivity.class);
                        intent.putExtra("title", typeid);
                        intent.putExtra("forumna", forumna);
                        intent.putExtra("AllowNew", AllowNew);
                        startActivity(intent);
                        notice.setVisibility(View.GONE);

                    } else if (typeid.equals(Commons.CHOICENESS)) {
                        Intent intent = new Intent(getActivity(),
                                ChoicenessActivity.class);
                        intent.putExtra("title", typeid);
                        intent.putExtra("forumna", forumna);
                        intent.putExtra("AllowNew", AllowNew);
                        startActivity(intent);
                        notice.setVisibility(View.GONE);

                    } else if (typeid.equals(Commons.NEAR)) {
                        Intent intent = new Intent(getActivity(),
                                CircleneighborhoodActivity.class);
                        intent.putExtra("title", typeid);
                        intent.putExtra("forumna", forumna);
                        intent.putExtra("AllowNew", AllowNew);
                        startActivity(intent);
                        notice.setVisibility(View.GONE);
                    }

                }
            });
            center.setFocusable(true);
            center.setFocusableInTouchMode(true);
            center.requestFocus();
            // Any receiver left from an earlier initUI call is unregistered first, so only one
            // instance listens at a time.
            if (mybroadcast != null) getActivity().unregisterReceiver(mybroadcast);
            mybroadcast = new MyBroadcast();
            // Covers the message, notice, four forum, travel and call-popup actions, all handled
            // in MyBroadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.notic.info");
            filter.addAction("com.notic.notic");
            filter.addAction("com.notic.news");
            filter.addAction("com.notic.choice");
            filter.addAction("com.notic.near");
            filter.addAction("com.notic.warm");
            filter.addAction("com.notic.travel");
            filter.addAction("com.tab.call");
            getActivity().registerReceiver(mybroadcast, filter);

            // Owners whose stored password equals a fixed literal are prompted to change it, with
            // different text for the community matching Commons.LIUHUANGID. The yes button opens
            // UpdatePassword and the other button only closes the dialog.
            if(MyApplication.user.getUserType().equals(Commons.OwnerUserID)&&MyApplication.user.getPaw().equals("123456")){
                String msg;
                if(MyApplication.user.getCommunityID().equals(Commons.LIUHUANGID))
                    msg="登录密码安全等级较低，建议您及时修改密码.";
                else
                    msg="业主账号密码由物业管理处代为申请默认开通，密码安全等级较低，建议您及时修改密码。";
                msgDialog= MyBaseActivity.createMsgDialog(getActivity(),
                        "温馨提示", msg, "1",
                        "修改", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    switch (v.getId()) {
                                        case R.id.btn_yes:
                                            Intent intent = new Intent(getActivity(), UpdatePassword.class);
                                            startActivity(intent);
                                            msgDialog.dismiss();
                                            break;
                                        case R.id.btn_no:
                                            msgDialog.dismiss();
                                            break;

                                        default:
                                            break;
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                msgDialog.show();
            }

        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }

    }

    /**
     * Shows the forum list from the "ForumsList" cache at once, then requests a fresh list in
     * every case. The reply goes to handler1 code 0, which rewrites the cache. Any exception here
     * is swallowed without a report.
     */
    private void readCache(){
        try{
        JSONArray forumsList = mCache.getAsJSONArray("ForumsList");
        msforumlist.clear();
        forumlist.clear();
        // On a cache hit, rows are built into msforumlist and then copied into forumlist.
        // mforumlist is not cleared here, so AllowNew rows are appended to whatever it already
        // held.
        if (forumsList != null) {
            Log.i("这是个测试", new StringBuilder(String.valueOf(forumsList.length())).toString());
            for (int i = 0; i < forumsList.length(); i++) {
                JSONObject jsonObject = forumsList.getJSONObject(i);
                ForumBean bean = new ForumBean();
                String forumtn = jsonObject.getString("ForumsTypeName");
                String id = jsonObject.getString("Id");
                String AllowNew = jsonObject.getString("AllowNew");
                String imgsamll = jsonObject.getString("ImgSamll");
                String newcontent = jsonObject.getString("NewContent");
                String title = jsonObject.getString("Title");
                String newpublicdata = jsonObject.getString("NewPublicDate");
                bean.setAllowNew(AllowNew);
                bean.setForumsTypeName(forumtn);
                bean.setId(id);
                bean.setImgSamll(imgsamll);
                bean.setNewContent(newcontent);
                bean.setTitle(title);
                bean.setNewPublicDate(newpublicdata);
                if (AllowNew.equals("1")) {
                    mforumlist.add(bean);
                }
                msforumlist.add(bean);
            }
            forumlist.addAll(msforumlist);
            Log.i("test", forumlist.toString());
            // A new adapter on forumlist replaces the one set in initUI, and the list height is
            // recomputed after the refresh.
            homePageadapter = new HomePageadapter(getActivity().getApplicationContext(), forumlist);
            listView = (ListView) view.findViewById(R.id.listViews);
            listView.setAdapter(homePageadapter);
            homePageadapter.refresh();
            MyApplication.setListViewHeightBasedOnChildren(listView);
            finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Forum/GetForumsTypeList",
                    new String[]{"HouseID=" + MyApplication.user.getHouseID()});

        } else {
            Log.i("ActivityHomePage", "JSONArray cache is null ...");
            finalUitl.getResponse(handler1, "http://203.0.113.10:8300/api/Forum/GetForumsTypeList",
                    new String[]{"HouseID=" + MyApplication.user.getHouseID()});
        }
        }catch(Exception e){

        }

    }

    HomePageadapter homePageadapter;
    private ImageView iv_activity_image;
    private TextView tv_activity_title;
    private TextView tv_activity_content;
    private LinearLayout ll_activity;

    // 页面切换监听
    AdapterView.OnItemClickListener homepagemenuClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Commons.getClass maps the menu code to the target activity, and the menu name is
            // passed as "menuName". Opening the message or vote entry clears its badge and resets
            // the static count to "0", so a later code 7 reply does not copy the old count back.
            String code = homepagelist.get(position).getCode();
            String menuName=homepagelist.get(position).getMenuname();
            Intent intent = new Intent(getActivity(), Commons.getClass(code));
            intent.putExtra("menuName",menuName);
            startActivity(intent);
            if (code.equals(Commons.MESSAGE))
            {
                homepagelist.get(position).setNotic("");
                ActivityHomePage.info="0";
                homeAdapter.refresh();
            }
            if (code.equals(Commons.VOTE))
            {
                homepagelist.get(position).setNotic("");
                ActivityHomePage.notic="0";
                homeAdapter.refresh();
            }
        }


    };
    /**
     * Refreshed from MyApplication.user on every title click.
     */
    static String userType;
    /**
     * Set once in initData from the in-memory user, before stored values are reloaded.
     */
    public static String userTypeID;
    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                // Handles title and activity-card clicks. The right area opens the QR scanner with
                // request code 1, and onActivityResult turns its result into the discount popup.
                // The center title opens ChangeCommunityActivity tagged with this screen.
                userType = MyApplication.user.getUserType();
                switch (v.getId()) {
                    case R.id.lin_left:
                        vpop = 1;
                        showPopupWindow(vpop);
                        break;
                    case R.id.public_tab_right:
                        try {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MipcaActivityCapture.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {

                            Intent intent1 = new Intent(getActivity(), ErrorMessageService.class);
                            getActivity().startService(intent1);
                        }

                        break;
                    case R.id.ll_activity:
                        Intent activity = new Intent();
                        activity.setClass(getActivity(), ActivityMainActivity.class);
                        startActivity(activity);
                        break;
                    case R.id.public_tab_center:
                        startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityHomePage"));
                        break;
                }
            } catch (Exception e) {
                Intent intent1 = new Intent(getActivity(), ErrorMessageService.class);
                getActivity().startService(intent1);
            }

        }
    };
    LinearLayout right;
    View.OnClickListener onWifiClickListener = new View.OnClickListener() {

        // The yes button opens HouseMonitorMainActivity; both buttons dismiss msgDialog.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    startActivity(new Intent(getActivity(), HouseMonitorMainActivity.class));
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };
    View.OnClickListener onAddHouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either answer writes "firstAddHouse" = "1" into "ehomeSysInfo", so the choice is
            // recorded whichever button is pressed. Yes also opens ChangeCommunityActivity with
            // auto = "1".
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ehomeSysInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            switch (v.getId()) {
                case R.id.btn_yes:
                    editor.putString("firstAddHouse", "1");
                    editor.commit();
                    startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityHomePage").putExtra("auto", "1"));
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    editor.putString("firstAddHouse", "1");
                    editor.commit();
                    msgDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a full-screen focusable popup from a freshly inflated layout on each call: 1 is the
     * left menu and 4 is the discount entry, and other values do nothing. Any failure starts
     * ErrorMessageService.
     */
    public void showPopupWindow(int vpop) {
        try {
            if (vpop == 1) {
                vPopWindow = ((LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.activity_homepage_left_popup, null, false);
                popWindow = new PopupWindow(vPopWindow,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
                popWindow.setFocusable(true);
                popWindow.setAnimationStyle(R.style.AnimBottom);
                popWindow.showAtLocation(vPopWindow, 0,
                        1, 0);
                vPopWindow.setFocusable(true);

                // The window is dimmed to 0.6 while the menu is open. Every button path restores 1
                // before dismissing, and Commons.getDisminssListener handles dismissals by other
                // means.
                backgroundAlpha(0.6f);
                wgjs = (Button) vPopWindow.findViewById(R.id.wg_js);
                wgzx = (Button) vPopWindow.findViewById(R.id.wg_zx);
                lxwg = (Button) vPopWindow.findViewById(R.id.lx_wg);
                cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
                btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel);
                wgjs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent it = new Intent(getActivity(),
                                    ActivityPropertyIntroduction.class);
                            startActivity(it);
                            backgroundAlpha(1f);
                            popWindow.dismiss();
                        } catch (Exception e) {
                            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
                            getActivity().startService(intent);
                        }
                    }
                });

                wgzx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a company phone from the code 1 reply, the app's own hotline is
                        // offered with onDialogClick1. Otherwise the community's number is shown
                        // and onDialogClick dials it.
                        if (managementCompanyTel == null || managementCompanyTel.equals("")) {
                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
                                    getResources().getString(R.string.hints), "“" + getResources().getString(R.string.app_name) + "”联系物管热线：" + getResources().getString(R.string.app_tel), "1",
                                    null, new onDialogClick1());
                            msgDialog.show();
                        } else {
                            msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
                                    getResources().getString(R.string.hints), MyApplication.user.getCommunityName() + "物管客服热线:" + managementCompanyTel, "1",
                                    null, new onDialogClick());
                            msgDialog.show();
                        }
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });
                // Always offers the app's own hotline from the string resources, whatever the code
                // 1 reply held.
                lxwg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        msgDialog = MyBaseActivity.createMsgDialog(getActivity(),
                                getResources().getString(R.string.hints), "“" + getResources().getString(R.string.app_name) + "”联系物管热线：" + getResources().getString(R.string.app_tel), "1",
                                null, new onDialogClick1());
                        msgDialog.show();
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }
                });
                cencelLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backgroundAlpha(1f);
                        popWindow.dismiss();
                    }

                });
                btn_popup_cancel
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backgroundAlpha(1f);
                                popWindow.dismiss();
                            }
                        });
                popWindow.setOnDismissListener(Commons.getDisminssListener(getActivity()));
            }
            // Discount popup opened after a scan. Its views are kept in static fields so that
            // handler's code 4 branch can fill them when the reply arrives.
            if (vpop == 4) {
                vPopWindow = ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.preferential_pop, null, false);
                popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT, true);
                popWindow.setFocusable(true);
                popWindow.setAnimationStyle(R.style.AnimBottom);
                popWindow.showAtLocation(vPopWindow, 0,
                        1, 0);
                vPopWindow.setFocusable(true);
                preferential_code = (TextView) vPopWindow
                        .findViewById(R.id.preferential_code);
                preferential_price = (TextView) vPopWindow
                        .findViewById(R.id.preferential_price);
                preferential_msg = (TextView) vPopWindow
                        .findViewById(R.id.preferential_msg);
                notpreferential = (TextView) vPopWindow
                        .findViewById(R.id.notpreferential);
                whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
                recycle_msg = (TextView) vPopWindow.findViewById(R.id.recycle_msg);
                should_pay = (TextView) vPopWindow.findViewById(R.id.should_pay);
                pay_price = (EditText) vPopWindow.findViewById(R.id.pay_price);
                showpreferential = (LinearLayout) vPopWindow.findViewById(R.id.showpreferential);
                ispreferential = (LinearLayout) vPopWindow.findViewById(R.id.ispreferential);
                confirm = (Button) vPopWindow.findViewById(R.id.confirm);
                cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                // Sends the entered amount, user, user type and scanned CompanyKeys with code 4.
                // The button then disables itself and turns grey, so each popup submits once.
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalUitl.getResponse(handler, 4, "http://203.0.113.10:8300/api/Mall/ScanOnSale", new String[]{
                                "UserID=" + MyApplication.user.getUserID(), "Atm=" + pay_price.getText().toString(),
                                "UserTypeID=" + MyApplication.user.getUserType(), "CompanyKeys=" + CompanyKeys
                        });
                        confirm.setEnabled(false);
                        confirm.setBackgroundResource(R.color.line_gray);
                    }
                });
            }
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }

    }

    private static EditText pay_price;
    private static TextView preferential_code, preferential_price, preferential_msg, notpreferential, whichqr, recycle_msg, should_pay;
    private static LinearLayout showpreferential, ispreferential;
    private static Button confirm;

    /**
     * Starts LocationService only when the user's IsChildorElder flag is "1"; the code 5 logout
     * branch stops it.
     */
    public void openChildServer() {
        try {
            Log.i("TAG", MyApplication.user.getIsChildorElder());
            if (MyApplication.user.getIsChildorElder().equals("1")) {
                Intent intent = new Intent(getActivity(), LocationService.class);
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), ErrorMessageService.class);
            getActivity().startService(intent);
        }

    }

    private String getTime() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        // Joins the year, the 0-based month of Time and the day of month with no separators or
        // padding. Hour, minute and second are read but left out of the result.
        String time = new StringBuilder(String.valueOf(year)).append(month).append(date).toString();
        return time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the QR scanner started from the title bar. A non-empty "result" extra
        // becomes CompanyKeys and opens popup 4.
        if (requestCode == 1 && !data.getExtras().getString("result").equals("")) {
            CompanyKeys = data.getExtras().getString("result");
            showPopupWindow(4);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole host window's alpha, where 1f restores it. FLAG_DIM_BEHIND is added on
        // every call and is not cleared here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Incremented on each sendNotification call.
     */
    int notificationNumber = 0;

    /**
     * Posts an auto-cancel notification under the given id, replacing any earlier one with that
     * id. Tapping it opens the stack from makeIntentStack, and any failure is ignored.
     */
    private void sendNotification(int id, int icon, String name) {
        try {
            notificationNumber++;
            Notification notification = new Notification();
            notification.icon = icon;//通知栏小图标
            notification.tickerText = name;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Sound, vibration and light defaults are used only when info differs from lastinfo.
            // Counts "3" then "3" give one alert and one silent update, while "3" then "4" alert
            // twice. The check reads info even for the notice notification with id 2.
            if (!info.equals(lastinfo)) {
                notification.defaults = Notification.DEFAULT_ALL;
                lastinfo = info;
            }

            Intent intent = new Intent(getActivity(), ActivityInformation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pi = PendingIntent.getActivities(getActivity(),
                    0, makeIntentStack(getActivity(), id),
                    PendingIntent.FLAG_CANCEL_CURRENT);
            //设置通知栏信息
            notification.setLatestEventInfo(getActivity(), name,
                    "",
                    pi);
            //发起通知
            notiManager.notify(id, notification);
        } catch (Exception e) {
        }

    }

    /**
     * Two-entry back stack: the tab host restarted as a new task, then ActivityInformation for id
     * 1 or ActivityVote for id 2. Back from the target therefore returns to the tab host. Any
     * other id leaves the second entry null.
     */
    Intent[] makeIntentStack(Context context, int id) {
        Intent[] intents = new Intent[2];
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, TabHostMainActivity.class));
        if (id == 1) {
            intents[1] = new Intent(context, ActivityInformation.class);
        } else if (id == 2) {
            intents[1] = new Intent(context, ActivityVote.class);
        }

        return intents;
    }

    /**
     * On API 19 and above, makes the status bar translucent and sizes the v_title spacer to the
     * status bar height so content starts below it. Below 19 the spacer is hidden. Needs view to
     * be inflated already.
     */
    private void setTranslucentStatus(Activity context) {
        View titleview = view.findViewById(R.id.v_title);
        int statusBarHeight = Commons.getStatusHeight(context);
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = context.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
            if (titleview != null) {
                titleview.setVisibility(View.VISIBLE);
                titleview.setLayoutParams(Commons.getLinParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            }
        } else {
            if (titleview != null) {
                titleview.setVisibility(View.GONE);
            }
        }
        SystemStatusManager tintManager = new SystemStatusManager(context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }

    /**
     * Turns notice broadcasts into badges and notifications. The message and notice counts set the
     * badge on the matching menu item and post a notification with id 1 or 2, unless the count is
     * "0" (or "null" for info). Each of the four forum actions inserts a count into notictList and
     * increments noticCount.
     */
    public class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.notic.info")) {
                    info = intent.getStringExtra("info");
                    System.out.println("小区消息" + info + "******");
                    if (!info.equals("0") && !info.equals("null")) {
                        for (int i = 0; i < homepagelist.size(); i++) {
                            String code = homepagelist.get(i).getCode();
                            if (code.equals(Commons.MESSAGE) && info != null && !info.toString().equals("0")
                                    && !info.toString().equals("null")) {
                                homepagelist.get(i).setNotic(info.toString());
                                homeAdapter.refresh();
                            }
                        }
                        sendNotification(1, R.drawable.service_message2, "您有新的小区消息");
                    }
                } else if (action.equals("com.notic.notic")) {
                    notic = intent.getStringExtra("notic");
                    System.out.println("公告" + notic + "******");
                    if (!notic.equals("0")) {
                        for (int i = 0; i < homepagelist.size(); i++) {
                            String code = homepagelist.get(i).getCode();
                            if (code.equals(Commons.VOTE) && notic != null && !notic.toString().equals("null")
                                    && !notic.toString().equals("0")) {
                                homepagelist.get(i).setNotic(notic.toString());
                                homeAdapter.refresh();
                            }
                        }
                        sendNotification(2, R.drawable.service_vote, "您有新的公告");
                    }
                } else if (action.equals("com.notic.news")) {
                    String news = intent.getStringExtra("news");
                    System.out.println("新闻" + news + "******");
                    noticCount++;
                    // add with an index inserts and shifts later entries instead of replacing, so
                    // notictList grows by one with each forum broadcast.
                    notictList.add(0, news);

                } else if (action.equals("com.notic.choice")) {
                    String choice = intent.getStringExtra("choice");
                    System.out.println("精选" + choice + "******");
                    notictList.add(1, choice);
                    noticCount++;
                } else if (action.equals("com.notic.near")) {
                    String near = intent.getStringExtra("near");
                    System.out.println("邻里圈" + near + "******");
                    notictList.add(2, near);
                    noticCount++;
                } else if (action.equals("com.notic.warm")) {
                    String warm = intent.getStringExtra("warm");
                    System.out.println("温馨" + warm + "******");
                    notictList.add(3, warm);
                    noticCount++;
                } else if (action.equals("com.tab.call")) {
                    // The "com.tab.call" action opens the left menu popup.
                    showPopupWindow(1);
                }else if (action.equals("com.notic.travel")) {
                     travel = intent.getStringExtra("travel");
                    System.out.println("旅游" + travel + "******");
                }
                // Counts reach the adapter only when noticCount equals the number of forum rows.
                // With four rows, the fourth forum broadcast pushes the list; a fifth makes the
                // numbers differ again.
                if (noticCount == forumlist.size()) {
                    Log.i("长度", new StringBuilder(String.valueOf(noticCount)).append(":").append(forumlist.size()).toString());
                    HomePageadapter.setlist(notictList);
                    homePageadapter.refresh();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Forum broadcasts received since this fragment was created; nothing in this class resets it.
     */
    private int noticCount = 0;

    /**
     * Maps scroll position to title opacity at 0.01 per pixel. Scrolling down to 50 gives 0.5, and
     * anything beyond 100 is capped at 1. Scrolling up recomputes scrollY * 0.01 without that cap.
     */
    MyScrollView.OnScrollListener scrollViewListener = new MyScrollView.OnScrollListener() {
        @Override
        public void onScroll(int isTouch, int lastScrollY, int scrollY) {
            Log.i("lasty", new StringBuilder(String.valueOf(lastScrollY)).toString());
            Log.i("y", new StringBuilder(String.valueOf(scrollY)).toString());
            if (lastScrollY > scrollY) {
                //向上滑动
                if (alpht >= 0) {
                    alpht = scrollY * 0.01f;
                }
            } else if (lastScrollY < scrollY) {
                //向下滑动
                if (alpht <= 1) {
                    if ((scrollY * 0.01f) > 1) {
                        alpht = 1;
                    } else {
                        alpht = scrollY * 0.01f;
                    }
                }

            }
            ll_title.setAlpha(alpht);
        }
    };

    private class onDialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Yes dials managementCompanyTel directly with ACTION_CALL, which needs the CALL_PHONE
            // permission. Both buttons dismiss msgDialog.
            switch (v.getId()) {
                case R.id.btn_yes:
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + managementCompanyTel));
                    startActivity(intent);
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private class onDialogClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same as onDialogClick, but dials the app_tel string resource instead.
            switch (v.getId()) {
                case R.id.btn_yes:
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources().getString(R.string.app_tel)));
                    startActivity(intent);
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
