/*
 * Shows the visitor list for a door: initData reads an optional doorId, shows a loading dialog and
 * sends the list request with the handler as the callback. The handler parses the JSON reply,
 * refills the list shared with the adapter, and either refreshes the rows or shows the empty-data
 * view. initUI binds that same list to the ListView and wires the back and add-invitation buttons.
 * Both methods use instant, which is assigned only in initData.
 */
package com.telterel.jindun.specialService.unlocking.activity;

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

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.adapter.UnLockCrossAdapter;
import com.telterel.jindun.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 访客列表
 */
public class UnLockCrossActivity extends MyBaseActivity {

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lv_public)
    private ListView lv_cross;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.tv_no_add)
    private TextView tv_no_add;
    @ViewInject(id = R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(id = R.id.ll_bg)
    private LinearLayout ll_bg;
    /**
     * Used as the Context for the adapter, dialogs and the add-invitation Intent.
     */
    private UnLockCrossActivity instant;
    private UnLockCrossAdapter<DoorPermissBean> mAdapter;
    public Dialog progressDialog;
    private Dialog msgDialog;
    private String doorId;
    private String TAG = UnLockCrossActivity.class.getSimpleName();
    /**
     * The adapter gets this list object itself, so the handler refills it in place rather than
     * replacing it.
     */
    private List<DoorPermissBean> list = new ArrayList<>();

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_unlock_list, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("访客列表");
            tv_no_text.setText("暂无访客哦");
            tv_confirm.setText("添加邀请");
            tv_no_add.setText("点击这里前往添加邀请");
            tv_no_add.setVisibility(View.VISIBLE);
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
            // The adapter starts empty and is filled later by the handler.
            mAdapter = new UnLockCrossAdapter<>(instant, list);
            lv_cross.setAdapter(mAdapter);
            mAdapter.refresh();
            back.setOnClickListener(listener);
            tv_confirm.setOnClickListener(listener);
            lv_cross.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back arrow closes the screen, and the confirm button opens UnLockShareActivity
            // to add an invitation.
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.tv_confirm:
                    Intent add = new Intent(instant, UnLockShareActivity.class);
                    startActivity(add);
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void initData() {
        try {
            instant = this;
            // If the Intent has no doorId extra, the request sends DoorId=0 instead.
            doorId = getIntent().getStringExtra("doorId");
            progressDialog = createLoadingDialog(instant, "loading");
            progressDialog.show();
            // Parameters go as "key=value" strings: the logged-in user's id, EmpowerType=2 and the
            // door id. The reply reaches the handler below.
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Door/GetEmpowerLists", new String[]{"UserID="+MyApplication.user.getUserID(),
                    "EmpowerType=2", "DoorId=" + (doorId == null ? "0" : doorId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 equal to 1 marks a failed request, so loading stops and a hint dialog asks
                // the user to check the network.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instant, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",
                            null, null);
                    msgDialog.show();
                }
                // Each reply is a JSON object carrying a Result flag and an ErrorMessage, and both
                // are read before the branch on what.
                boolean Result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                // what tells the replies apart: 0 is the list load and 1 is a delete.
                switch (msg.what) {
                    case 0:
                        Log.i(TAG, "访客列表" + msg.obj.toString());
                        if (Result) {
                            ll_no_data.setVisibility(View.GONE);
                            // The TypeToken keeps the generic element type, so ResultData becomes
                            // a List of DoorPermissBean and not raw maps.
                            List<DoorPermissBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
                                    new TypeToken<List<DoorPermissBean>>() {
                                    }.getType());
                            // Clearing first means a reload shows only the latest rows. For
                            // example, 3 returned records leave exactly 3 in the list.
                            list.clear();
                            if (temp.size() > 0) {
                                list.addAll(temp);
                                mAdapter.refresh();
                            }

                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            showShortToast(ErrorMessage);
                        }
                        // The loading dialog closes after both a true and a false Result.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 1:
                        Log.i(TAG, "删除" + msg.obj.toString());
                        // A delete only reports its outcome in a toast, and this branch does not
                        // reload the list.
                        if (Result) {
                            showLongToast("删除成功");
                        } else {
                            showLongToast(ErrorMessage);
                        }
                        break;
                }
            } catch (Exception e) {
                // Parse or view errors are printed and swallowed, so a malformed reply leaves the
                // current list as it was.
                e.printStackTrace();
            }
        }
    };

}
