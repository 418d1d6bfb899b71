/*
 * Manages who a monitoring device, named by the "uid" extra, is shared with: it lists the users it
 * is shared with, adds one by mobile number, and removes one after confirmation. Every request
 * passes this handler and a code, and the handler branches on msg.what: 1 for the list, 2 for
 * adding, 3 for removing. list1 backs every adapter, so listing, adding and removing all work on
 * that one list, and a successful add sends the list request again. The row listener stores a
 * tapped row's position and user ID in fields. The confirmation dialog reads them for the delete
 * request, and the delete reply reads them to drop that row.
 */
package com.telterel.jindun.monitor.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.monitor.adapter.HouseMonitorSharePersonAdapter;
import com.telterel.jindun.monitor.bean.HouseMonitorSharePersonBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * @Description 物联设备分享
 */
public class HouseMonitorShareActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lv_device)
    private ListView lv_device;
    @ViewInject(id = R.id.et_share_mobile)
    private TextView et_mobile;
    @ViewInject(id = R.id.tv_device_share)
    private TextView tv_share;
    @ViewInject(id = R.id.tv_device_info)
    private TextView tv_device;
    @ViewInject(id = R.id.tv_add_share)
    private TextView tv_add_share;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.ll_share_bg)
    private LinearLayout ll_share_bg;
    @ViewInject(id = R.id.ll_share_edit)
    private LinearLayout ll_share_edit;
    private Dialog msgDialog;
    private String TAG = "HouseMonitorShareActivity";
    /**
     * Device identifier from the "uid" extra, sent as UUID in every request.
     */
    private String uid;
    private Dialog progressDialog;
    /**
     * Set together with id when a row's remove button is tapped; it is the list1 index dropped
     * when the delete reply succeeds.
     */
    private int position;
    /**
     * User ID of the tapped row, sent as ShareUserID in the delete request.
     */
    private String id;
    /**
     * Backing list of every adapter built here; replies refill or shrink it in place and then
     * notify the adapter.
     */
    private List<HouseMonitorSharePersonBean> list1 = new ArrayList<>();
    /**
     * Stays null until a non-empty list reply or a successful add creates it; the share tab click
     * calls notifyDataSetChanged on it.
     */
    private HouseMonitorSharePersonAdapter<HouseMonitorSharePersonBean> mAdapter2;

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_house_monitor_add, null);
        return view;
    }

    @Override
    public void initUI() {
        title.setText("设备分享");
        // Starts with both the list and the edit area visible; the two tab labels later switch
        // between them.
        no_data.setVisibility(View.GONE);
        lv_device.setVisibility(View.VISIBLE);
        ll_share_bg.setVisibility(View.VISIBLE);
        ll_share_edit.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
        tv_share.setOnClickListener(listener);
        tv_device.setOnClickListener(listener);
        tv_add_share.setOnClickListener(listener);
    }


    @Override
    public void initData() {
        try {
            uid = getIntent().getStringExtra("uid");
            // Code 1 routes the reply to the list case of the handler.
            finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/Vedio/GetShareUserList",
                    new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid});
        } catch (Exception e) {
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        Log.i("分享", msg.obj.toString());
                        // Each case parses msg.obj afresh; "Result" picks the branch, and in this
                        // case "ErrorMessage" is shown as a toast on failure.
                        boolean result1 = new JSONObject(msg.obj.toString()).getBoolean(
                                "Result");
                        String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString(
                                "ErrorMessage");
                        if (result1) {
                            no_data.setVisibility(View.GONE);
                            List<HouseMonitorSharePersonBean> temp = gson.fromJson(
                                    new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<HouseMonitorSharePersonBean>>() {
                                    }.getType());
                            // Cleared before refilling, so a reload after an add replaces the old
                            // rows instead of appending to them.
                            list1.clear();
                            // Only a non-empty result builds the adapter and shows the edit area;
                            // with zero users, list1 stays empty.
                            if (temp.size() > 0) {
                                list1.addAll(temp);
                                ll_share_edit.setVisibility(View.VISIBLE);
                                mAdapter2 = new HouseMonitorSharePersonAdapter<>(HouseMonitorShareActivity.this, list1, 2,onClickListener);
                                lv_device.setAdapter(mAdapter2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            showLongToast(ErrorMessage1);
                        }
                        break;
                    case 2:
                        Log.i("添加", msg.obj.toString());
                        boolean result2 = new JSONObject(msg.obj.toString()).getBoolean(
                                "Result");
                        String ErrorMessage2 = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        if (result2) {
                            showShortToast("添加成功");
                            // The mobile field is cleared only after the server reports success,
                            // so a failed add keeps the typed number.
                            et_mobile.setText("");
                            // The list is reloaded with code 1; the adapter set just below shows
                            // list1 as it stands until that reply refills it in case 1.
                            finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/Vedio/GetShareUserList",
                                    new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid});
                            lv_device.setVisibility(View.VISIBLE);
                            ll_share_edit.setVisibility(View.VISIBLE);
                            tv_share.setTextColor(getResources().getColor(R.color.main_orange));
                            tv_device.setTextColor(getResources().getColor(
                                    R.color.text_black));
                            mAdapter2 = new HouseMonitorSharePersonAdapter<>(HouseMonitorShareActivity.this, list1, 2,onClickListener);
                            lv_device.setAdapter(mAdapter2);
                            mAdapter2.notifyDataSetChanged();
                        } else {
                            showShortToast("添加失败");
                        }
                        break;
                    case 3:
                        Log.i("删除", msg.obj.toString());
                        boolean result3 = new JSONObject(msg.obj.toString()).getBoolean(
                                "Result");
                        String ErrorMessage3 = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        if (result3) {
                            showShortToast("删除成功");
                            // Uses the position stored by onClickListener; for example, a tap on
                            // row 7 removes list1 entry 7 here, and only after the server
                            // confirms.
                            list1.remove(position);
                            mAdapter2.notifyDataSetChanged();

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
                    // Share tab: shows the list, hides the edit area, and colours this label
                    // orange and the other black.
                    case R.id.tv_device_share:
                        lv_device.setVisibility(View.VISIBLE);
                        ll_share_edit.setVisibility(View.GONE);
                        tv_share.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_device.setTextColor(getResources().getColor(
                                R.color.text_black));
                        mAdapter2.notifyDataSetChanged();
                        break;
                    // Info tab: hides the list, shows the edit area, and swaps the two label
                    // colours.
                    case R.id.tv_device_info:
                        lv_device.setVisibility(View.GONE);
                        ll_share_edit.setVisibility(View.VISIBLE);
                        tv_share.setTextColor(getResources().getColor(
                                R.color.text_black));
                        tv_device.setTextColor(getResources().getColor(
                                R.color.main_orange));
                        break;
                    case R.id.tv_add_share://添加分享
                        // Code 2 sends the number as it reads in et_mobile at the moment of the
                        // tap.
                        finalUitl.getResponse(handler, 2, "http://203.0.113.1:8300/api/Vedio/ShareDeviceToUser",
                                new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid
                                        , "ShareUserMobile=" + et_mobile.getText().toString()});
                        break;

                }
            } catch (Exception e) {
            }
        }
    };

    /*
     * 列表中移除分享用户按钮的点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // ListView holds child views only for visible rows, so the child index is i minus
                // the first visible position; for example, with row 5 first visible, a tap on the
                // third child's tv_cancel matches at i = 7.
                for (int i = lv_device.getFirstVisiblePosition(); i <= lv_device.getLastVisiblePosition(); i++) {
                    if (v == lv_device.getChildAt(i - lv_device.getFirstVisiblePosition())
                            .findViewById(R.id.tv_cancel)) {
                        position = i;
                        id = list1.get(position).getUserID();
                        // The dialog's yes and no buttons go to onCancelClickListener, which reads
                        // the position and id stored just above.
                        msgDialog = createMsgDialog(HouseMonitorShareActivity.this, "提示", "是否继续移除监控权限", "1", null, onCancelClickListener);
                        msgDialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    //删除监控权限确认框点击事件
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    // Code 3 asks the server to drop the user in id; the row leaves list1 only
                    // when case 3 sees a successful reply.
                    finalUitl.getResponse(handler, 3, "http://203.0.113.1:8300/api/Vedio/DeleteDeviceShareUser",
                            new String[]{"UserID=" + MyApplication.user.getUserID(), "UUID=" + uid
                                    , "ShareUserID=" + id});
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
            }
        }
    };
}
