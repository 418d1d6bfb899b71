/*
 * Shows the rooms of the building whose id the previous screen passed in, lets the user filter
 * them by name and returns the tapped room's name, id, owner id and owner phone as the activity
 * result. initUI builds the adapter over houseBean and shows a loading dialog, and initData starts
 * the request whose reply reaches handler. The handler decodes ResultData with Gson and refills
 * houseBean in place. The text watcher installs a filtered list, and shownBean always names the
 * list the adapter currently shows, so click positions are looked up in the right list.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.adapter.ChooseHouseAdapter;
import com.telterel.jindun.changeCommunity.bean.ChooseHouseBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ChooseHouseActivity extends MyBaseActivity {

    // TAG
    private final String TAG = "ChooseHouseActivity";

    // 返回
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    // listview
    @ViewInject(id = R.id.listView)
    private ListView listview;

    // 输入框
    @ViewInject(id = R.id.et_please_input)
    private EditText et_please_input;

    // 房间bean
    private List<ChooseHouseBean> houseBean = new ArrayList<ChooseHouseBean>();

    // 当前列表中显示的房间
    private List<ChooseHouseBean> shownBean = houseBean;

    // 房间适配器
    private ChooseHouseAdapter<ChooseHouseBean> adapter;

    // 获得楼id
    private String getBuildingID;
    //自定义dialog
    public Dialog msgdialog;

    // 房间name，id和居民备案id
    private String houseName;
    /**
     * Hold the last tapped room's values; they are used only to fill the result intent.
     */
    private String houseID;
    private String ownerID;
    private String ownerPhone;


    // 加载进度条
    private Dialog progressDialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_choose_room,null);
    }

    @Override
    public void initUI() {
        try {
            // The adapter wraps houseBean itself, so the handler's in-place clear and addAll
            // followed by notifyDataSetChanged refresh the list without a new adapter.
            adapter = new ChooseHouseAdapter<ChooseHouseBean>(this, houseBean);
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();

            listview.setAdapter(adapter);

            back.setOnClickListener(onClickListener);
            listview.setOnItemClickListener(listener);

            // 输入框监听
            et_please_input.addTextChangedListener(watcher);
        }catch (Exception e){
            Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
            startService(errintent);
        }
    }

    @Override
    public void initData() {
        try {
            // 得到上一页传递过来的楼ID
            getBuildingID = getIntent().getStringExtra("buildingID");

            // The reply is handed to handler: what 0 with the body in obj, and arg1 1 when the
            // request failed. A missing extra is sent as the text null.
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/House/GetHouse", new String[]{"BuidingID=" + getBuildingID});
        }catch (Exception e){
            Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
            startService(errintent);
        }
    }

    /**
     * 点击效果
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        // Goes through onBackPressed so the caller gets RESULT_OK with no data
                        // intent.
                        onBackPressed();
                        break;
                }
            }catch (Exception e){
                Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
                startService(errintent);
            }
        }
    };

    /**
     * ListView的item点击事件
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // position indexes shownBean, not houseBean. For example, after filtering leaves
                // three rooms, position 0 is the first matching room, wherever it sits in
                // houseBean.
                houseName = shownBean.get(position).gethHouseName();
                houseID = shownBean.get(position).getHouseId();
                ownerID = shownBean.get(position).getOwnerID();
                ownerPhone = shownBean.get(position).getOwnerPhone();

                // 创建意图对象用于传递数据
                Intent intent = new Intent();

                intent.putExtra("houseName",houseName);
                intent.putExtra("houseID",houseID);
                intent.putExtra("ownerID",ownerID);
                intent.putExtra("ownerPhone",ownerPhone);

                //传递完成后关闭当前activity
                setResult(RESULT_OK, intent);
                finish();
            }catch (Exception e){
                Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
                startService(errintent);
            }


        }
    };

    /**
     * 实时监听文本框
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            try {
                List<ChooseHouseBean> chooselist = new ArrayList<ChooseHouseBean>();
                chooselist.clear();
                // Empty input shows houseBean itself again, so rooms added later by the handler
                // appear without another edit.
                if (et_please_input.getText().toString().equals("")) {
                    chooselist = houseBean;
                } else {
                    for (int i = 0; i < houseBean.size(); i++) {
                        // Keeps rooms whose name contains the typed text anywhere,
                        // case-sensitively, preserving the server's order.
                        if (houseBean.get(i).gethHouseName().contains(et_please_input.getText().toString())) {
                            chooselist.add(houseBean.get(i));
                        }
                    }
                }
                adapter = new ChooseHouseAdapter<ChooseHouseBean>(ChooseHouseActivity.this, chooselist);
                listview.setAdapter(adapter);
                // shownBean is updated together with the adapter so the click listener reads the
                // same list that is on screen.
                shownBean = chooselist;
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                Log.i(TAG, e.toString());
            }

        }
    };

    // 进行网络请求操作
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 1 marks a failed request: the loading dialog is closed and an error
                // dialog is shown, and the what switch still runs afterwards.
                if (msg.arg1 == 1) {
                    progressDialog.dismiss();
                    msgdialog = createMsgDialog(
                            ChooseHouseActivity.this,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0",
                            null, null);
                    msgdialog.show();
                }

                switch (msg.what) {
                    case 0:
                        try {
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");
                            // 如果result为true
                            if (result == true) {
                                progressDialog.dismiss();
                                // 获取ResultData
                                String result_data = new JSONObject(msg.obj
                                        .toString()).getString("ResultData");


                                Gson gson = new Gson();
                                // The TypeToken subclass carries the generic type, so Gson builds
                                // a list of ChooseHouseBean rather than plain maps.
                                List<ChooseHouseBean> unitlist = gson.fromJson(result_data, new TypeToken<List<ChooseHouseBean>>() {}.getType());
                                // 清空数据再添加新数据
                                houseBean.clear();
                                // 如果列表长度不为0再添加
                                if (unitlist.size() != 0)
                                    houseBean.addAll(unitlist);
                                // houseBean was cleared first, so a repeated reply replaces the
                                // rooms instead of appending to them.
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.i(TAG, "错误");
                                progressDialog.dismiss();

                            }
                        } catch (Exception e) {
                            Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
                            startService(errintent);
                        }
                        break;
                }
            }catch (Exception e){
                Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
                startService(errintent);
            }

        }
    };

    /**
     * 点击返回按钮的操作
     */
    @Override
    public void onBackPressed() {
        try {
            // Sets RESULT_OK without a data intent, so the caller receives OK with null data and
            // must check for it before reading room extras.
            setResult(RESULT_OK);
            finish();
        }catch (Exception e){
            Intent errintent =new Intent(ChooseHouseActivity.this, ErrorMessageService.class);
            startService(errintent);
        }
    }
}
