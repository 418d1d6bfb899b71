/*
 * Lets a house owner see the tenants attached to the current house and remove one. initData checks
 * the user type: non-owners get a blocking permission dialog, while owners trigger a tenant-list
 * request. Requests tagged 0 (list) and 1 (delete) come back on the handler as that msg.what. A
 * row's cancel button opens a confirm dialog, and confirming sends the delete, after which the
 * list is requested again. position and id carry the chosen row from the row click to the confirm
 * step.
 */
package com.telterel.jindun.homepage.tenantremove.activity;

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
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.tenantremove.adapter.TenantRemoveAdapter;
import com.telterel.jindun.monitor.bean.HouseMonitorSharePersonBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class TenantRemoveActivity extends MyBaseActivity {
    private String TAG = "TenantRemoveActivity";
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_title)
    private TextView title;
    /**
     * 暂无租客
     */
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_data;
    /**
     * 租客列表
     */
    @ViewInject(id = R.id.lv_public)
    private ListView lv_tenant;
    /**
     * 无数据布局
     */
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;

    /**
     * Shared by the permission dialog and the delete confirmation; onCancelClickListener dismisses
     * whichever was created last.
     */
    private Dialog msgDialog;
    /**
     * UserID of the tenant chosen for removal, sent as ZKID in the delete request.
     */
    private String id;
    /**
     * Index in list1 of the chosen tenant, removed locally once the delete succeeds.
     */
    private int position;
    private List<HouseMonitorSharePersonBean> list1 = new ArrayList<HouseMonitorSharePersonBean>();
    private TenantRemoveAdapter<HouseMonitorSharePersonBean> mAdapter;

    private Dialog progressDialog;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: {
                        Log.i(TAG, msg.obj.toString());
                        // Result, ErrorMessage and ResultData are read from the same JSON string.
                        // ResultData is a JSON array that Gson decodes into
                        // HouseMonitorSharePersonBean rows through a TypeToken.
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            String ResultData = new JSONObject(msg.obj.toString()).getString("ResultData");
                            List<HouseMonitorSharePersonBean> temp = gson.fromJson(ResultData, new TypeToken<List<HouseMonitorSharePersonBean>>() {
                            }.getType());
                            list1.clear();
                            if (temp.size() > 0) {
                                // A non-empty result hides the empty-state layout and builds a new
                                // adapter over list1. It passes onClickListener so each row's
                                // cancel button reports back to this activity.
                                no_data.setVisibility(View.GONE);
                                list1.addAll(temp);
                                mAdapter = new TenantRemoveAdapter<HouseMonitorSharePersonBean>(TenantRemoveActivity.this, list1, onClickListener);
                                lv_tenant.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed Result shows the empty-state layout and the server's
                            // ErrorMessage as a short toast.
                            no_data.setVisibility(View.VISIBLE);
                            showShortToast(ErrorMessage);
                        }
                        break;
                    }
                    // Reply to the delete request. On success the row at position is removed at
                    // once, so the list updates before the new list reply (tag 0) rebuilds it.
                    case 1: {
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/House/GetZKList", new String[]{
                                            "UserID=" + MyApplication.user.getUserID(),
                                            "HouseID=" + MyApplication.user.getHouseID()
                                    }
                            );
                            list1.remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showShortToast(ErrorMessage);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };


    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.public_listview, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("移除租客");
            tv_no_data.setText("暂无租客");

            back.setOnClickListener(listener);
        } catch (Exception e) {
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left: {
                        finish();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void initData() {
        try {
            // Only users whose type equals Commons.OwnerUserID may continue. Others get a dialog
            // that cannot be cancelled, whose yes button closes the screen, so no request is sent.
            if (!MyApplication.user.getUserType().equals(Commons.OwnerUserID)) {
                msgDialog = createMsgDialog(TenantRemoveActivity.this, "权限提示", "您不是业主，无权限操作此功能", "0", null, new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                finish();
                                break;
                        }

                    }
                });
                msgDialog.setCancelable(false);
                msgDialog.show();
            } else {
                finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/House/GetZKList", new String[]{
                                "UserID=" + MyApplication.user.getUserID(),
                                "HouseID=" + MyApplication.user.getHouseID()
                        }
                );
            }
        } catch (Exception e) {
        }
    }

    // 取消
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Finds which visible row owns the clicked cancel view. Child views are indexed
                // from the first visible row, so list index i maps to child i minus the first
                // visible position. For example, with rows 4 to 7 visible, a click in child 2
                // gives position 6.
                for (int i = lv_tenant.getFirstVisiblePosition(); i <= lv_tenant.getLastVisiblePosition(); i++) {
                    if (v == lv_tenant.getChildAt(i - lv_tenant.getFirstVisiblePosition()).findViewById(R.id.tv_cancel)) {
                        position = i;
                        id = list1.get(i).getUserID();

                        // Only position and id are recorded here; nothing is deleted until the
                        // confirm dialog's yes button is pressed.
                        msgDialog = createMsgDialog(TenantRemoveActivity.this, "删除租客", "是否继续删除此租客", "1", null, onCancelClickListener);
                        msgDialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    // 确认删除租客
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes: {
                    // The delete is tagged 1 so its reply reaches case 1 of the handler. The
                    // dialog is dismissed right after sending, without waiting for the reply.
                    finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/House/DeleteZKFromHouse", new String[]{
                                    "UserID=" + MyApplication.user.getUserID(),
                                    "HouseID=" + MyApplication.user.getHouseID(),
                                    "ZKID=" + id
                            }
                    );
                    msgDialog.dismiss();
                    break;
                }
                case R.id.btn_no: {
                    msgDialog.dismiss();
                    break;
                }
            }
        }
    };
}
