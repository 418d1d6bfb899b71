/*
 * Lists the current user's broadband installation orders fetched from the GetOrderInfo endpoint.
 * initUI binds mAdapter to this activity's own list, shows a loading dialog, and wires
 * pull-to-refresh and load-more. initData and the load-more helper post the same request, with the
 * user and house IDs, to handler. handler reports network failures, parses the JSON reply,
 * replaces the contents of list and notifies mAdapter, so the adapter sees new rows only through
 * that shared list instance.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.specialService.chinanet.adapter.ChinaNetStateAdapter;
import com.telterel.jindun.specialService.chinanet.bean.ChinaNetStateBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 报装订单状态
 *
 */
public class ChinaNetState extends MyBaseActivity {

    @ViewInject(id= R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id=R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.lv_china_state)
    private MSListView lv_chain_state;
    /**
     * Built over the list field itself, so every change handler makes to list is what the rows
     * display; ChinaNetStateAdapter casts it to ArrayList, so list must stay an ArrayList.
     */
    private ChinaNetStateAdapter<ChinaNetStateBean> mAdapter;
    private Dialog progressDialog;
    private Dialog msgDialog;
    private ChinaNetStateBean bean;
    private List<ChinaNetStateBean> list = new ArrayList<>();
    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_chinanet_state, null);
    }

    @Override
    public void initUI() {
        title.setText("报装订单状态");

        mAdapter = new ChinaNetStateAdapter<>(this,list);
        lv_chain_state.setAdapter(mAdapter);


        progressDialog = createLoadingDialog(this, "loading");
        // In this class the dialog is dismissed only inside handler, either on the failure flag or
        // on a what == 0 reply.
        progressDialog.show();

        back.setOnClickListener(listener);
        lv_chain_state.setPullLoadEnable(true);
        lv_chain_state.setOnRefreshListener(new MSRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                initData();
                lv_chain_state.stopRefreshData();
                mAdapter.refresh();

            }

            @Override
            public void onLoadMore() {
               // Sends the same request with the same parameters as initData, and handler clears
               // list before adding the result, so a load-more reply replaces the rows instead of
               // appending to them.
               initData1();
                lv_chain_state.stopRefreshData();
                // Remembers the current row count so setSelection scrolls to the position just
                // past the rows that were already there.
                int count=list.size();
                mAdapter.refresh();
                lv_chain_state.setSelection(count);
            }

            private void initData1() {
                finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/DianXin/GetOrderInfo",
                        new String[]{"UserID="+ MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
            }
        });

    }

    @Override
    public void initData() {
        finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/DianXin/GetOrderInfo",
                new String[]{"UserID="+ MyApplication.user.getUserID(),"HouseID="+MyApplication.user.getHouseID()});
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // arg1 == 1 marks a failed request: the loading dialog is closed and a hint dialog
                // shown, and the switch below still runs on msg.what.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    msgDialog = createMsgDialog(
                            ChinaNetState.this,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                switch (msg.what) {
                    case 0:
                        // A reply without a boolean Result or a string ErrorMessage throws
                        // JSONException, which falls to the catch block below.
                        boolean result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        Log.i("data",msg.obj.toString() );
                        if (result) {
                            no_data.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            Gson gson = new Gson();
                            // ResultData holds JSON array text that Gson turns into
                            // ChinaNetStateBean objects through the TypeToken's generic list type.
                            List<ChinaNetStateBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<ChinaNetStateBean>>() {
                            }.getType());
                            // Cleared on every successful reply, so list mirrors the latest
                            // result; an empty array leaves the list empty while no_data stays
                            // hidden.
                            list.clear();
                            if(temp.size()!=0){
                                list.addAll(temp);
                            }

                        }else{
                            progressDialog.dismiss();
                           // On this path list is left unchanged, and only the empty-state view
                           // and a toast with the server's message are shown.
                           no_data.setVisibility(View.VISIBLE);
                            showLongToast(errorMessage);
                        }
                        mAdapter.notifyDataSetChanged();



                        break;
                }
            } catch (Exception e) {
                // Any exception while handling the message, such as malformed JSON, starts
                // ErrorMessageService instead of letting it reach the main looper.
                Intent intent = new Intent(ChinaNetState.this,
                        ErrorMessageService.class);
                startService(intent);
            }
        }

    } ;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Only the back button with id lin_left is handled; it closes the activity.
                switch (v.getId()){
                    case R.id.lin_left:
                        finish();
                        break;

            }



        } catch (Exception e) {
        }
        }
    };
}
