/*
 * Shows the home-device page and loads two values in the background for its buttons: a sample
 * device and the forum ID of the device product. initData sends both requests with the handler as
 * the callback. The handler parses each JSON reply by msg.what into sampleUid, sampleUrl and
 * sampleName, or into DeviceFourmID. The click listener then reads those fields. The example
 * button passes the sample to HouseMonitorActivity, the buy button opens the goods detail only
 * once a forum ID is stored, and the video button branches on the user type.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.newdistrict.activity.DistrictGoodsDetilActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * @Description 物联主页+跳转视频页
 */
public class HouseMonitorMainActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * Holds the message dialog that was last created, so the nested click listener in the visitor
     * prompt can dismiss the same dialog it belongs to.
     */
    private Dialog msgDialog;
    @ViewInject(id = R.id.btn_buy_device)
    private Button buy_device;
    @ViewInject(id = R.id.btn_to_vedio)
    private Button to_vedio;
    @ViewInject(id = R.id.btn_get_example)
    private Button get_example;
    /**
     * Filled in initData from the "menuName" extra and used as the page title in initUI.
     */
    private String menuName;
    private String TAG = "HouseMonitorMainActivity";
    private Dialog progressDialog;
    /**
     * The three sample fields stay null until a successful reply handled under what 0, and the
     * example button passes them on as they are.
     */
    private String sampleUid;
    private String sampleUrl;
    private String sampleName;
    /**
     * Starts as an empty string and is replaced only by a successful what 1 reply, so the buy
     * button reads the empty string as having no forum ID yet.
     */
    private String DeviceFourmID = "";

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_house_monitor_main, null);
        return view;
    }

    @Override
    public void initUI() {
        title.setText(menuName);
        back.setOnClickListener(listener);
        buy_device.setOnClickListener(listener);
        to_vedio.setOnClickListener(listener);
        get_example.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        try {
            menuName = getIntent().getStringExtra("menuName");
            // The loading dialog is shown before both requests and is closed only in the handler,
            // either on a failure message or on the what 1 reply; the what 0 reply leaves it
            // showing.
            progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
            progressDialog.show();// 显示进度条
            finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/Vedio/GetSample");//物联样例
            // The handler's switch treats what 1 as the forum-ID reply and what 0 as the sample
            // reply from the request above.
            finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/NearTheShop/GetMonitorId");//获取设备论坛ID
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        // Both replies arrive here; each is parsed from msg.obj as JSON, and its boolean "Result"
        // decides whether "ResultData" is read.
        public void handleMessage(android.os.Message msg) {
            try {
                // An arg1 of 1 closes the loading dialog and shows a network-error dialog; the
                // parsing below still runs, and any exception there is caught and ends handling of
                // that message.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(HouseMonitorMainActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                if (msg.what == 1 && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                boolean result = jsonObject.getBoolean("Result");
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, msg.obj.toString());
                        if (result) {
                            // A reply whose ResultData holds UID, ServerURL and DeviceName fills
                            // all three sample fields; a missing key makes getString throw, which
                            // leaves the later fields unset.
                            JSONObject personObject = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
                            sampleUid = personObject.getString("UID");
                            sampleUrl = personObject.getString("ServerURL");
                            sampleName = personObject.getString("DeviceName");
                        }
                        break;
                    case 1:
                        Log.i(TAG, "设备商城id" + msg.obj.toString());
                        if (result) {
                            // Here ResultData is read as a plain string rather than as an object.
                            DeviceFourmID = new JSONObject(msg.obj.toString()).getString("ResultData");
                        }
                        break;
                }

            } catch (Exception e) {
            }
        }

        ;
    };

    /**
     * 控件点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.btn_get_example:
                        Intent intent = new Intent(HouseMonitorMainActivity.this, HouseMonitorActivity.class);
                        // If no successful sample reply has arrived yet, these three extras are
                        // null.
                        intent.putExtra("url", sampleUrl);
                        intent.putExtra("uid", sampleUid);
                        intent.putExtra("name", sampleName);
                        startActivity(intent);
                        break;
                    case R.id.btn_to_vedio:
                        // A user whose type equals Commons.PublicUserID gets a prompt instead of
                        // the add-device page.
                        if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {//判断是否游客
                            msgDialog = createMsgDialog(HouseMonitorMainActivity.this, "温馨提示", getResources().getString(R.string.public_tips), "1", "添加", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.btn_yes:
                                            // Confirming opens ChangeCommunityActivity with TAG
                                            // "ActivityService" and auto "1", then closes the
                                            // prompt.
                                            startActivity(new Intent(HouseMonitorMainActivity.this, ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto", "1"));
                                            msgDialog.dismiss();
                                            break;
                                        case R.id.btn_no:
                                            msgDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            msgDialog.show();
                        } else {
                            Intent intent2 = new Intent(HouseMonitorMainActivity.this, HouseAddMonitorActivity.class);
                            startActivity(intent2);
                        }
                        break;
                    case R.id.btn_buy_device:
                        // A tap before the forum-ID reply has succeeded only shows a toast.
                        if (DeviceFourmID.equals("")) {
                            showShortToast("商品尚未审核");
                        } else {
                            Intent buydIntent = new Intent(HouseMonitorMainActivity.this, DistrictGoodsDetilActivity.class);
                            buydIntent.putExtra("FORUMID", DeviceFourmID);
                            startActivity(buydIntent);
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
}
