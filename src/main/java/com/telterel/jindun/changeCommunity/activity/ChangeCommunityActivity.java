/*
 * Lists the houses linked to the current user, fetched from the GetHouseByUser endpoint, and lets
 * the user pick one as the active house. initUI wires the list and buttons, initData starts the
 * request, and handler parses the reply into changeCommunityBean. It also puts the locally stored
 * dummy name and address on the entry whose community ID is "2". Picking a row, or the
 * single-house auto path, copies that entry into the selection fields, which toHomePage or
 * ChangeCommunityDialog write into MyApplication.user and the app's saved settings before
 * restarting TabHostMainActivity. After RegisterActivity returns result 3, the list is fetched
 * again with message code 1, and handler passes it to toDummy.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.adapter.ChangeCommunityAdapter;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.login.activity.LoginActivity;
import com.telterel.jindun.register.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * 切换小区界面
 */
public class ChangeCommunityActivity extends MyBaseActivity {

    /**
     * Log tag used for the branch messages below; some calls log under other literal tags.
     */
    private final String TAG = "ChangeCommunityActivity";

    @ViewInject(id = R.id.title_title)
    private TextView title;

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    @ViewInject(id = R.id.lin_right)
    private TextView addCommunity;

    @ViewInject(id = R.id.listviewcommunity)
    private ListView listViewCommunity;

    /**
     * Set to this in initUI so other code can reach the live activity; nothing here clears it
     * again.
     */
    public static ChangeCommunityActivity instance = null;
    /**
     * houseID through provinceName hold the current selection. They are filled from one
     * ChangeCommunityBean by the list click, the auto path or toDummy, and then read by toHomePage
     * or ChangeCommunityDialog.
     */
    private String houseID;
    /**
     * Holds the "TAG" extra. The value "LoginActivity" means the home page is not open yet, which
     * changes the back button and whether TabHostMainActivity.mainActivity is finished.
     */
    private String isActive;
    private String userTypeID;
    private String userTypeName;
    private String buildingName;
    private String houseName;
    /**
     * Shared with the adapter. It is only cleared and refilled in place, never replaced, so the
     * adapter keeps showing this same list.
     */
    private List<ChangeCommunityBean> changeCommunityBean = new ArrayList<>();
    private ChangeCommunityAdapter<ChangeCommunityBean> adapter;
    private String communityName;
    private String communityID;
    private String areaID;
    private String areaName;
    private Dialog progressDialog;
    /**
     * Derived code written to the user via setUserType; see the rule in the handler's auto path.
     */
    private String userType;
    /**
     * Obtained in initData; toHomePage and ChangeCommunityDialog remove cached lists from it, so
     * initData must run before either of them.
     */
    private ACache mCache;
    private TabHostMainActivity tabHostMainActivity;
    private String userID;

    /**
     * Holds whichever message dialog was shown last, either the network failure hint or the switch
     * confirmation that ChangeCommunityDialog dismisses.
     */
    public Dialog msgdialog;
    private String cityID;
    private String cityName;
    private String provinceID;
    private String provinceName;

    /**
     * Rows from SQLdb.getDummy for the user; only row 0's "name" and "address" values are ever
     * read.
     */
    public List<HashMap<String, String>> dummyList = new ArrayList<>();
    /**
     * When the "autoHomepage" extra is "1", a user with exactly one house skips the list and goes
     * straight to the home page.
     */
    private String autoHomepage = "0";
    /**
     * Static copy of the last "auto" extra, so it outlives this instance.
     */
    public static String auto = "0";
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_changecommunity_main, null);

    }

    @Override
    public void initUI() {
        try {
            // The adapter wraps the same list object, so a later clear and addAll followed by
            // notifyDataSetChanged updates the rows.
            adapter = new ChangeCommunityAdapter<>(this, changeCommunityBean);
            instance = this;
            listViewCommunity.setAdapter(adapter);
            listViewCommunity.setOnItemClickListener(listener);
            title.setText(getResources().getString(R.string.zoneswitch));
            addCommunity.setText(getResources().getString(R.string.add));
            back.setOnClickListener(onClickListener);
            addCommunity.setOnClickListener(onClickListener);
            Intent intent = getIntent();
            // An "auto" value of "1" opens RegisterActivity at once by clicking the add button, so
            // the user lands directly in adding a house.
            if (intent.getStringExtra("auto") != null) {
                auto = intent.getStringExtra("auto");
                if (intent.getStringExtra("auto").equals("1")) {
                    // This works only because the click listener was attached to addCommunity a
                    // few lines above.
                    addCommunity.performClick();
                }
            }
        } catch (Exception e) {
            // Any setup failure starts ErrorMessageService instead of crashing the activity; the
            // other callbacks follow the same pattern.
            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
            ChangeCommunityActivity.this.startService(intent);
        }

    }

    @Override
    public void initData() {
        try {
            // The loading dialog stays up until the handler dismisses it on a network failure or
            // on a BACK reply.
            progressDialog = createLoadingDialog(ChangeCommunityActivity.this, "loading");
            progressDialog.show();
            mCache = com.telterel.jindun.base.ACache.get(ChangeCommunityActivity.this);
            dummyList.clear();
            // Loaded before the request so the handler can rename the dummy entry. The list is
            // reassigned here, so the clear above only empties the previous list.
            dummyList = SQLdb.getDummy(this, MyApplication.user.getUserID());
            // No message code is passed here. The re-fetch in onActivityResult passes 1 instead,
            // which routes its reply to case 1 and toDummy.
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/GetHouseByUser", new String[]{"OwnerID=" + MyApplication.user.getOwnerId(), "UserID=" + MyApplication.user.getUserID()});
            Log.i("userID", MyApplication.user.getUserID());
            // isActive must be set before any reply reaches toHomePage or the click paths, because
            // they call equals on it.
            isActive = getIntent().getStringExtra("TAG");
            if (getIntent().getStringExtra("autoHomepage") != null) {
                autoHomepage = getIntent().getStringExtra("autoHomepage");
            }
        } catch (Exception e) {
            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
            ChangeCommunityActivity.this.startService(intent);
        }
    }

    /**
     * 按钮点击事件接口
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    // Opened from login: close this screen and go back to LoginActivity. Otherwise
                    // just close it and reveal the home page underneath.
                    case R.id.lin_left:// 返回按钮
                        if (isActive.toString().equals("LoginActivity")) {
                            Log.i(TAG, "主页没打开");
                            finish();
                            startActivity(new Intent(ChangeCommunityActivity.this, LoginActivity.class));
                        } else {
                            Log.i(TAG, "主页打开");
                            finish();
                        }
                        break;
                    case R.id.lin_right:// 添加小区
                        // Request code 1 pairs with onActivityResult. The extras tell
                        // RegisterActivity who opened it and pass isActive along.
                        startActivityForResult(new Intent(ChangeCommunityActivity.this, RegisterActivity.class).putExtra("TAG", "ChangeCommunityActivity").putExtra("isActive", isActive), 1);
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }
        }
    };
    /**
     * 消息类型
     */
    private final int BACK = 0;
    private final int COMBINE = 2;
    private final int UNCOMBINE = 3;

    /**
     * 请求接口返回数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 of 1 marks a failed request: the loading dialog closes and a hint dialog
                // appears. Parsing still goes on below, and a body that is not JSON throws into
                // the outer catch.
                if (msg.arg1 == 1) {
                    progressDialog.dismiss();
                    msgdialog = createMsgDialog(ChangeCommunityActivity.this, ChangeCommunityActivity.this.getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgdialog.show();
                }
                // Result and ErrorMessage are read from the top-level reply for both branches; a
                // missing key throws a JSONException, which the outer catch handles.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case BACK:// 切换小区
                        try {
                            Log.i(TAG, msg.obj.toString());
                            if (result) {

                                progressDialog.dismiss();
                                Gson gson = new Gson();
                                // ResultData is itself a string holding a JSON array. Gson turns
                                // it into beans, using the TypeToken to carry the generic list
                                // type.
                                List<ChangeCommunityBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<ChangeCommunityBean>>() {
                                }.getType());
                                // Cleared before the refill so rows from an earlier reply never
                                // mix with new ones.
                                changeCommunityBean.clear();
                                if (temp.size() != 0) {
                                    changeCommunityBean.addAll(temp);
                                    for (int i = 0; i < changeCommunityBean.size(); i++) {
                                        // Only the first entry with community ID "2" is changed,
                                        // and only when a dummy record exists for the user. It
                                        // takes dummyList row 0's name and address as its
                                        // community and house names.
                                        if (changeCommunityBean.get(i).getCommunityID().equals("2") && SQLdb.dummyExist(ChangeCommunityActivity.this, MyApplication.user.getUserID())) {
                                            changeCommunityBean.get(i).setCommunityName(dummyList.get(0).get("name"));
                                            changeCommunityBean.get(i).setHouseName(dummyList.get(0).get("address"));
                                            adapter.refresh();
                                            break;
                                        }
                                    }
                                }
                                // Example: with autoHomepage "1" and a reply holding one house,
                                // that house is selected and the home page opens; with two houses
                                // the list is shown instead.
                                if (autoHomepage.equals("1") && changeCommunityBean.size() == 1) {
                                    houseID = changeCommunityBean.get(0).getHouseID();
                                    userTypeID = changeCommunityBean.get(0).getUserTypeCode();
                                    userTypeName = changeCommunityBean.get(0).getUserTypeName();
                                    communityName = changeCommunityBean.get(0).getCommunityName();
                                    buildingName = changeCommunityBean.get(0).getBuilddingName();
                                    houseName = changeCommunityBean.get(0).getHouseName();
                                    communityID = changeCommunityBean.get(0).getCommunityID();
                                    areaID = changeCommunityBean.get(0).getAreaID();
                                    areaName = changeCommunityBean.get(0).getAreaName();
                                    //城市id
                                    cityID = changeCommunityBean.get(0).getCity();
                                    //城市名称
                                    cityName = changeCommunityBean.get(0).getCityName();
                                    //省份id
                                    provinceID = changeCommunityBean.get(0).getProvince();
                                    //省份名称
                                    provinceName = changeCommunityBean.get(0).getProvinceName();

                                    // Community "2" always gets 1045 whatever the role. Otherwise
                                    // a type name of 业主 gives 1043 and any other name gives 1100;
                                    // for example, community "5" with a different type name gives
                                    // 1100.
                                    if(communityID.equals("2")) {
                                        userType = "1045";//dummy小区用1045
                                    } else {
                                        if (userTypeName.equals("业主")) {
                                            userType = "1043";
                                        } else {
                                            userType = "1100";
                                        }
                                    }
                                    toHomePage();
                                }
                                // Redraws the ListView from the refilled list. This runs whether
                                // or not the auto path fired, although toHomePage has already
                                // called finish by then.
                                adapter.notifyDataSetChanged();
                            } else {
                                // When Result is false, only the loading dialog closes and the
                                // message is logged; the list keeps its earlier contents.
                                progressDialog.dismiss();
                                Log.i(TAG, errorMessage);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                            ChangeCommunityActivity.this.startService(intent);
                        }
                        break;

                    // Reply to the re-fetch after registration. No loading dialog is involved, and
                    // when ResultData is empty nothing further happens.
                    case 1:
                        Log.i(TAG, msg.obj.toString());
                        if (result) {
                            Gson gson = new Gson();
                            List<ChangeCommunityBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<ChangeCommunityBean>>() {
                                    }.getType());
                            changeCommunityBean.clear();
                            if (temp.size() != 0) {
                                changeCommunityBean.addAll(temp);
                                toDummy();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }
        }

    };

    /**
     * 列表项选择触发事件
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                // Copies every field of the tapped row into the selection fields that toHomePage
                // and ChangeCommunityDialog read.
                houseID = changeCommunityBean.get(position).getHouseID();
                userTypeID = changeCommunityBean.get(position).getUserTypeCode();
                userTypeName = changeCommunityBean.get(position).getUserTypeName();
                communityName = changeCommunityBean.get(position).getCommunityName();
                buildingName = changeCommunityBean.get(position).getBuilddingName();
                houseName = changeCommunityBean.get(position).getHouseName();
                communityID = changeCommunityBean.get(position).getCommunityID();
                areaID = changeCommunityBean.get(position).getAreaID();
                areaName = changeCommunityBean.get(position).getAreaName();
                //城市id
                cityID = changeCommunityBean.get(position).getCity();
                //城市名称
                cityName = changeCommunityBean.get(position).getCityName();
                //省份id
                provinceID = changeCommunityBean.get(position).getProvince();
                //省份名称
                provinceName = changeCommunityBean.get(position).getProvinceName();
                Log.i(TAG, communityID);
                // The same userType rule as the handler's auto path: "2" gives 1045, 业主 gives
                // 1043, anything else gives 1100.
                if(communityID.equals("2")) {
                    userType = "1045";//dummy小区用1045
                } else {
                    if (userTypeName.equals("业主")) {
                        userType = "1043";
                    } else {
                        userType = "1100";
                    }
                }
                // Coming from login, the switch happens without asking. Otherwise a confirmation
                // naming the community is shown, and its yes button calls ChangeCommunityDialog
                // through onDialogClick.
                if (isActive.equals("LoginActivity")) {
                    toHomePage();
                } else {
                    msgdialog = createMsgDialog(ChangeCommunityActivity.this, getResources().getString(R.string.FriendlyReminder), getResources().getString(R.string.besuretoreplace) + "\n" + communityName + getResources().getString(R.string.neighborhoods) + "?", "1", null, new onDialogClick());
                    msgdialog.show();
                }

            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }
        }
    };


    /**
     * 确认切换小区
     */
    private void ChangeCommunityDialog() {
        // Commits the confirmed selection. It writes into MyApplication.user first and then saves
        // each value through the application setters, reading back from user, so that order must
        // be kept. Any exception in this method is caught and ignored.
        try {
            Log.i(TAG, communityName);
            Log.i(TAG, communityID);
            Log.i(TAG, areaID);
            Log.i(TAG, areaName);
            Log.i("usertype", userTypeID);
            Log.i(TAG, MyApplication.user.getLoginTel());
            MyApplication.user.setUserType(userType);
            MyApplication.user.setHouseID(houseID);
            MyApplication.user.setHouseName(houseName);
            MyApplication.user.setBuildingName(buildingName);
            MyApplication.user.setCommunityName(communityName);
            MyApplication.user.setCommunityID(communityID);
            MyApplication.user.setAreaID(areaID);
            MyApplication.user.setAreaName(areaName);
            MyApplication.user.setCity(cityID);
            MyApplication.user.setCityName(cityName);
            MyApplication.user.setProvince(provinceID);
            MyApplication.user.setProvinceName(provinceName);
            // Sets the start-homepage flag before TabHostMainActivity is launched below.
            MyApplication.systeminfo.setStartHomepage(true);
            ((MyApplication) getApplication()).setUserID(ChangeCommunityActivity.this, MyApplication.user.getUserID());
            ((MyApplication) getApplication()).setUserType(ChangeCommunityActivity.this, MyApplication.user.getUserType());
            ((MyApplication) getApplication()).setOwnerID(ChangeCommunityActivity.this, MyApplication.user.getOwnerId());
            ((MyApplication) getApplication()).setHouseId(ChangeCommunityActivity.this, MyApplication.user.getHouseID());
            ((MyApplication) getApplication()).setHouseName(ChangeCommunityActivity.this, MyApplication.user.getHouseName());
            ((MyApplication) getApplication()).setBuildingName(ChangeCommunityActivity.this, MyApplication.user.getBuildingName());
            ((MyApplication) getApplication()).setCommunityName(ChangeCommunityActivity.this, MyApplication.user.getCommunityName());
            ((MyApplication) getApplication()).setCommunityID(ChangeCommunityActivity.this, MyApplication.user.getCommunityID());
            ((MyApplication) getApplication()).setCityID(ChangeCommunityActivity.this, MyApplication.user.getCity());
            ((MyApplication) getApplication()).setCityName(ChangeCommunityActivity.this, MyApplication.user.getCityName());
            ((MyApplication) getApplication()).setProvinceID(ChangeCommunityActivity.this, MyApplication.user.getProvince());
            ((MyApplication) getApplication()).setProvinceName(ChangeCommunityActivity.this, MyApplication.user.getProvinceName());
            ((MyApplication) getApplication()).setLoginTel(ChangeCommunityActivity.this, MyApplication.user.getLoginTel());
            ((MyApplication) getApplication()).setPAW(ChangeCommunityActivity.this, MyApplication.user.getPaw());
            ((MyApplication) getApplication()).setAreaID(ChangeCommunityActivity.this, MyApplication.user.getAreaID());
            ((MyApplication) getApplication()).setAreaName(ChangeCommunityActivity.this, MyApplication.user.getAreaName());
            // Drops the forum and district lists cached for the old community so they are not
            // reused after the switch.
            mCache.remove("ForumsList");
            mCache.remove("DistrictAllList");
            mCache.remove("DistrictSort");
            msgdialog.dismiss();
            Log.i("ffffffffffffffffffffffff", SQLdb.InsertOrUpdate(ChangeCommunityActivity.this, MyApplication.user.getHouseID()) + "");
            // When InsertOrUpdate returns false, InsetrNoticHouse adds a record for the house
            // instead.
            if (!SQLdb.InsertOrUpdate(ChangeCommunityActivity.this, MyApplication.user.getHouseID())) {
                SQLdb.InsetrNoticHouse(ChangeCommunityActivity.this, MyApplication.user.getHouseID());
            }
            // If the home page is already open, the old TabHostMainActivity is finished through
            // its static reference and the setGuangao value is cleared before a fresh one starts.
            if (isActive.toString().equals("LoginActivity")) {
                Log.i(TAG, "主页没打开");

            } else {
                Log.i(TAG, "主页打开");
                TabHostMainActivity.mainActivity.finish();
                MyApplication.app.setGuangao(getApplicationContext(), "");
            }
            // This screen finishes first, then the home page is started and a success toast is
            // shown.
            finish();
            startActivity(new Intent(ChangeCommunityActivity.this, TabHostMainActivity.class));
            showShortToast(getResources().getString(R.string.replacesuccessful));
        } catch (Exception e) {

        }
    }

    /**
     * 跳转主页
     */
    private void toHomePage() {
        // Same commit as ChangeCommunityDialog but with no dialog to dismiss and no toast. Callers
        // must fill every selection field and userType first. Exceptions propagate to the caller's
        // catch.
        MyApplication.user.setUserType(userType);
        MyApplication.user.setHouseID(houseID);
        MyApplication.user.setHouseName(houseName);
        MyApplication.user.setBuildingName(buildingName);
        MyApplication.user.setCommunityName(communityName);
        MyApplication.user.setCommunityID(communityID);
        MyApplication.user.setAreaID(areaID);
        MyApplication.user.setAreaName(areaName);
        MyApplication.systeminfo.setStartHomepage(true);
        MyApplication.user.setCity(cityID);
        MyApplication.user.setCityName(cityName);
        MyApplication.user.setProvince(provinceID);
        MyApplication.user.setProvinceName(provinceName);
        ((MyApplication) getApplication()).setUserID(ChangeCommunityActivity.this, MyApplication.user.getUserID());
        ((MyApplication) getApplication()).setUserType(ChangeCommunityActivity.this, MyApplication.user.getUserType());
        ((MyApplication) getApplication()).setOwnerID(ChangeCommunityActivity.this, MyApplication.user.getOwnerId());
        ((MyApplication) getApplication()).setHouseId(ChangeCommunityActivity.this, MyApplication.user.getHouseID());
        ((MyApplication) getApplication()).setHouseName(ChangeCommunityActivity.this, MyApplication.user.getHouseName());
        ((MyApplication) getApplication()).setBuildingName(ChangeCommunityActivity.this, MyApplication.user.getBuildingName());
        ((MyApplication) getApplication()).setCommunityName(ChangeCommunityActivity.this, MyApplication.user.getCommunityName());
        ((MyApplication) getApplication()).setCommunityID(ChangeCommunityActivity.this, MyApplication.user.getCommunityID());
        ((MyApplication) getApplication()).setCityID(ChangeCommunityActivity.this, MyApplication.user.getCity());
        ((MyApplication) getApplication()).setCityName(ChangeCommunityActivity.this, MyApplication.user.getCityName());
        ((MyApplication) getApplication()).setProvinceID(ChangeCommunityActivity.this, MyApplication.user.getProvince());
        ((MyApplication) getApplication()).setProvinceName(ChangeCommunityActivity.this, MyApplication.user.getProvinceName());
        ((MyApplication) getApplication()).setLoginTel(ChangeCommunityActivity.this, MyApplication.user.getLoginTel());
        ((MyApplication) getApplication()).setPAW(ChangeCommunityActivity.this, MyApplication.user.getPaw());
        ((MyApplication) getApplication()).setAreaID(ChangeCommunityActivity.this, MyApplication.user.getAreaID());
        ((MyApplication) getApplication()).setAreaName(ChangeCommunityActivity.this, MyApplication.user.getAreaName());
        // The same cache keys as in ChangeCommunityDialog, cleared for the same reason.
        mCache.remove("ForumsList");
        mCache.remove("DistrictAllList");
        mCache.remove("DistrictSort");
        if (!SQLdb.InsertOrUpdate(ChangeCommunityActivity.this, MyApplication.user.getHouseID())) {
            SQLdb.InsetrNoticHouse(ChangeCommunityActivity.this, MyApplication.user.getHouseID());
        }
        // Decides, as in ChangeCommunityDialog, whether the existing TabHostMainActivity must be
        // finished before the new one starts.
        if (isActive.toString().equals("LoginActivity")) {
            Log.i(TAG, "主页没打开");

        } else {
            Log.i(TAG, "主页打开");
            TabHostMainActivity.mainActivity.finish();
            MyApplication.app.setGuangao(getApplicationContext(), "");
        }
        finish();
        startActivity(new Intent(ChangeCommunityActivity.this, TabHostMainActivity.class));

    }

    /**
     * 跳转dummy
     * 小区名和房屋地址用来存放dummy
     */
    private void toDummy() {
        // Selects the dummy house after a registration. It finds the first entry with community ID
        // "2" while a dummy record exists, renames it, and takes the community and house names
        // straight from dummyList row 0. If dummyList is empty, get(0) throws, the catch swallows
        // it, and no navigation happens.
        try {
            dummyList.clear();

            // Starts as an empty bean and is replaced only when a matching entry is found.
            ChangeCommunityBean bean = new ChangeCommunityBean();
            // Reloaded here because registration may have just stored a new dummy record.
            dummyList = SQLdb.getDummy(this, MyApplication.user.getUserID());
            for (int i = 0; i < changeCommunityBean.size(); i++) {
                if (changeCommunityBean.get(i).getCommunityID().equals("2") && SQLdb.dummyExist(this, MyApplication.user.getUserID())) {
                    bean = changeCommunityBean.get(i);
                    changeCommunityBean.get(i).setCommunityName(dummyList.get(0).get("name"));
                    changeCommunityBean.get(i).setHouseName(dummyList.get(0).get("address"));
                    adapter.refresh();
                    break;
                }
            }
            // The IDs and region fields come from the matched bean, while the community and house
            // names come from dummyList, matching the renamed row.
            houseID = bean.getHouseID();
            userTypeID = bean.getUserTypeCode();
            userTypeName = bean.getUserTypeName();
            communityName = dummyList.get(0).get("name");
            buildingName = bean.getBuilddingName();
            houseName = dummyList.get(0).get("address");
            communityID = bean.getCommunityID();
            areaID = bean.getAreaID();
            areaName = bean.getAreaName();
            //城市id
            cityID = bean.getCity();
            //城市名称
            cityName = bean.getCityName();
            //省份id
            provinceID = bean.getProvince();
            //省份名称
            provinceName = bean.getProvinceName();
            // The same userType rule as elsewhere; a matched bean always has community ID "2", so
            // this gives 1045.
            if(communityID.equals("2")) {
                userType = "1045";//dummy小区用1045
            } else {
                if (userTypeName.equals("业主")) {
                    userType = "1043";
                } else {
                    userType = "1100";
                }
            }
            toHomePage();
        } catch(Exception e) {
        }
    }


    /**
     * 对话框按钮点击事件接口内部类
     */
    private class onDialogClick implements View.OnClickListener {
        /**
         * Yes commits the pending selection through ChangeCommunityDialog. No only closes the
         * dialog and leaves the selection fields set until the next tap.
         */
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_yes:// 是
                        ChangeCommunityDialog();
                        break;

                    case R.id.btn_no:// 否
                        msgdialog.dismiss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(ChangeCommunityActivity.this, ErrorMessageService.class);
                ChangeCommunityActivity.this.startService(intent);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 3) {

                    // Passing message code 1 sends the reply to the handler's case 1, which
                    // refills the list and hands it to toDummy.
                    finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/User/GetHouseByUser", new String[]{"OwnerID=" + MyApplication.user.getOwnerId(), "UserID=" + MyApplication.user.getUserID()});

                }
                break;
        }
    }
}
