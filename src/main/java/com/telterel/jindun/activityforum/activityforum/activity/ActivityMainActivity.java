/*
 * Shows a house's community activities in a list that can be narrowed by a title search or by one
 * of three filter popups, and opens an activity's detail screen when a row is tapped. initData
 * sends the list request with the user's house id, and the shared handler turns the JSON reply
 * into ActivityBean objects in list, the full result. The adapter only ever shows searchList, the
 * subset that the search watcher and the filter branch of the handler rebuild from list. Screen
 * records which filter was opened in choosewhat and passes the same handler to the popup; a
 * message with what 100 is then read as a choice in that popup. Returning from the detail screen
 * sends the list request again.
 */
package com.telterel.jindun.activityforum.activityforum.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityforum.adapter.ActivityMainAdapter;
import com.telterel.jindun.activityforum.activityforum.bean.ActivityBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.view.ChooseTextPopupwindow;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 社区活动列表
 */
public class ActivityMainActivity extends MyBaseActivity {
    private String TAG = ActivityMainActivity.class.getSimpleName();
    @ViewInject(id = R.id.tv_my_activity)
    private TextView tv_my_activity;        //我的活动
    @ViewInject(id = R.id.lv_activity)
    private ListView lv_activity;          //活动的listview
    @ViewInject(id = R.id.tv_add_activity)
    private TextView tv_add_activity;      //发布活动
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.lin_right)
    private TextView right;    //右侧按钮
    @ViewInject(id = R.id.title_title)
    private TextView title;    //标题
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;  //返回按钮
    @ViewInject(id = R.id.btn_district_search)
    private LinearLayout btn_district_search;         //搜索框部分
    @ViewInject(id = R.id.iv_right)
    private ImageView iv_search;        //搜索按钮
    @ViewInject(id = R.id.iv_cancel)
    private ImageView iv_cancel;        //清空输入按钮
    @ViewInject(id = R.id.f_state)
    private FrameLayout f_state;        //刷选按钮----活动状态
    @ViewInject(id = R.id.f_who)
    private FrameLayout f_who;        //刷选按钮----活动发起人
    @ViewInject(id = R.id.f_count)
    private FrameLayout f_count;        //刷选按钮----活动人数
    @ViewInject(id = R.id.et_please_input)
    private EditText et_please_input;          //输入搜索内容
    /**
     * Labels of the filter popup being opened; a label's index is the arg2 value the handler's
     * filter branch matches on, so the order here and the case numbers there must agree.
     */
    private List<String> textString = new ArrayList<String>();
    private Dialog msgDialog, progressDialog;
    private ChooseTextPopupwindow chooseTextPop;          //筛选窗口
    private TranslateAnimation animation_come ,animation_go;                 //进出动画

    /**
     * Full list from the last successful reply; it changes only there, and every search and filter
     * reads from it.
     */
    private List<ActivityBean> list = new ArrayList<ActivityBean>();
    /**
     * Subset actually on screen: the adapter is built over this list, and row clicks index into
     * it, so it must stay in step with what the adapter shows.
     */
    private List<ActivityBean> searchList = new ArrayList<ActivityBean>();
    private ActivityMainAdapter<ActivityBean> mAdapter;
    /**
     * Written by Screen and read when the filter message arrives, so arg2 is always read against
     * the popup that was opened last.
     */
    private int choosewhat = 0 ;//0为状态、1为对象、2为人数

    /**
     * Used as the Context for intents, dialogs, adapters and popups.
     */
    private ActivityMainActivity instance;


    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_activity_main_list, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("活动列表");
            tv_no_text.setText("暂无活动");
            iv_search.setBackgroundResource(R.drawable.search);
            // The adapter is bound to searchList, so any change to that list needs a refresh()
            // afterwards to appear.
            mAdapter = new ActivityMainAdapter<ActivityBean>(this ,searchList);
            lv_activity.setAdapter(mAdapter);
            lv_activity.setDivider(null);

            //移动的动画
            animation_come = Commons.mtraAnimationToLeft(-1f,0f,1f,0f);
            animation_go = Commons.mtraAnimationToLeft(0f,-1f,0f,1f);

            tv_add_activity.setOnClickListener(listener);
            tv_my_activity.setOnClickListener(listener);
            iv_search.setOnClickListener(listener);
            back.setOnClickListener(listener);
            iv_cancel.setOnClickListener(listener);
            right.setOnClickListener(listener);
            f_count.setOnClickListener(listener);
            f_who.setOnClickListener(listener);
            f_state.setOnClickListener(listener);
            et_please_input.addTextChangedListener(watcher);
            lv_activity.setOnItemClickListener(onItemClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left:
                    finish();
                    break;
                // Hides the title and shows the search box; lin_right below reverses this. Hiding
                // the box does not clear the text, so a search in progress stays applied.
                case R.id.iv_right://搜索按钮
                    btn_district_search.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    right.setText("取消");
                    iv_search.setVisibility(View.GONE);
                    break;
                case R.id.iv_cancel:
                    // Setting empty text runs the watcher's empty branch, which brings back the
                    // full list.
                    et_please_input.setText("");
                    break;
                case R.id.lin_right:
                    btn_district_search.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    right.setText("");
                    iv_search.setVisibility(View.VISIBLE);
                    break;
                // Each filter box opens the same popup method with its own index, which becomes
                // choosewhat.
                case R.id.f_state:
                    Screen(0);
                    break;
                case R.id.f_who:
                    Screen(1);
                    break;
                case R.id.f_count:
                    Screen(2);
                    break;
                case R.id.tv_my_activity:
                    Intent myactivity = new Intent();
                    myactivity.setClass(instance,MyActivity.class);
                    startActivity(myactivity);
                    break;

                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent();
                intent.setClass(instance,ActivityDetailActivity.class);
                // position indexes searchList, the list the adapter shows. Request code 1 makes
                // onActivityResult reload the list when the detail screen closes.
                intent.putExtra("autoId",searchList.get(position).getAutoid());
                startActivityForResult(intent ,1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void initData() {
        try {
            // Set before the request, since the handler and the listeners use instance as their
            // Context.
            instance = this;
            //请求活动列表
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // The reply is handled in the handler as what 0, where Result, ErrorMessage and
            // ResultData are read from the JSON body.
            finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/Activity/GetLists",new String[]{
                    "HouseID=" + MyApplication.user.getHouseID(),
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                boolean result;
                String Errormessage;
                // arg1 equal to 1 marks a failed request: the loading dialog is dismissed and a
                // network error dialog is shown.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instance,
                            getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null,
                            null);
                    msgDialog.show();
                }
                // A filter choice rebuilds searchList from the full list, not from the current
                // subset, so filters never combine and any title search is dropped. For example,
                // choosing "已结束" after a search shows every ended activity, whatever the search
                // text.
                if(msg.what == 100 ){
                    searchList.clear();
                    switch (choosewhat){
                        case 0 : //活动状态
                            // Options follow the label order built in Screen: 0 keeps everything,
                            // 1 keeps state "1", 2 keeps state "-2".
                            switch (msg.arg2){
                                case 0 :
                                    searchList.addAll(list);
                                    break ;
                                case 1 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getState().equals("1")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                                case 2 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getState().equals("-2")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                            }

                            break ;
                        case 1 : //活动发起者
                            // Option 0 keeps everything; options 1 to 3 each match one usertype
                            // code, and option 4 accepts any of three codes.
                            switch (msg.arg2){
                                case 0 :
                                    searchList.addAll(list);
                                    break ;
                                case 1 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getUsertype().equals("0")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                                case 2 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getUsertype().equals("6")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                                case 3 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getUsertype().equals("1044")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                                case 4 :
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (list.get(i).getUsertype().equals("1043") || list.get(i).getUsertype().equals("1045") || list.get(i).getUsertype().equals("1100")){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break ;
                            }
                            break ;
                        case 2 : //活动人数
                            // Ranges are half-open: option 1 is 0 to 9, option 2 is 10 to 19,
                            // option 3 is 20 and up. A count of 10 lands in option 2, though the
                            // labels "0-10" and "10-20" both show 10.
                            switch (msg.arg2) {
                                case 0:
                                    searchList.addAll(list);
                                    break;
                                case 1:
                                    for (int i = 0 ; i < list.size() ; i++){
                                        // A count that is not a number makes parseInt throw; the
                                        // outer catch then leaves searchList partly filled and
                                        // skips the refresh below.
                                        if (Integer.parseInt(list.get(i).getCount())>=0 && (Integer.parseInt(list.get(i).getCount()))<10){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break;
                                case 2:
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (Integer.parseInt(list.get(i).getCount())>=10 && Integer.parseInt(list.get(i).getCount())<20){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break;
                                case 3:
                                    for (int i = 0 ; i < list.size() ; i++){
                                        if (Integer.parseInt(list.get(i).getCount()) >= 20){
                                            searchList.add(list.get(i));
                                        }
                                    }
                                    break;
                            }
                            break ;
                    }
                    // Refresh runs for every option, including an arg2 no case matches, which
                    // leaves the list empty and shows the no-data view.
                    mAdapter.refresh();
                    if(searchList.size() > 0){
                        ll_no_data.setVisibility(View.GONE);
                    }else{
                        ll_no_data.setVisibility(View.VISIBLE);
                    }

                } else {
                // Result and ErrorMessage are read before switching on what; if either key is
                // missing, JSONException goes to the catch, which only closes the loading dialog.
                result = new JSONObject(msg.obj + "").getBoolean("Result");
                Errormessage = new JSONObject(msg.obj + "")
                        .getString("ErrorMessage");
                switch (msg.what){
                    case 0:
                        Log.i(TAG,msg.obj + "");
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        //得到的是数组
                        if(result){
                            // ResultData holds a JSON array, which Gson turns into the bean list
                            // through the TypeToken.
                            List<ActivityBean> temp = gson.fromJson(new JSONObject(msg.obj + "").getString("ResultData"),new TypeToken<List<ActivityBean>>(){}.getType());
                            // Both lists are reset, so a reload drops any earlier filter or search
                            // subset, while the search text and choosewhat keep their values.
                            list.clear();
                            searchList.clear();
                            if(temp.size() > 0){
                                ll_no_data.setVisibility(View.GONE);
                                list.addAll(temp);
                                searchList.addAll(list);
                            }else{
                                ll_no_data.setVisibility(View.VISIBLE);
                            }
                            mAdapter.refresh();
                        }else{
                            // On a false Result the old list is kept, the server's message is
                            // shown as a toast and the no-data view is made visible.
                            showLongToast(Errormessage);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                        break ;

                }
            }} catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
    };


    /**
     * 输入框字的变化
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty input keeps each activity whose title contains the text, as a
            // case-sensitive substring match against the full list.
            if (!et_please_input.getText().toString().equals("")) {
                searchList.clear();
                iv_cancel.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTitle().contains(
                            et_please_input.getText().toString())) {
                        searchList.add(list.get(i));
                        mAdapter = new ActivityMainAdapter<ActivityBean>(instance ,searchList);
                        lv_activity.setAdapter(mAdapter);
                        mAdapter.refresh();
                    }
                }
                // This refresh also covers the case where no title matched and the loop never
                // reached the adapter.
                mAdapter.refresh();
                if (searchList.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                iv_cancel.setVisibility(View.GONE);
                // Clearing the input shows the full list again in searchList, which the row
                // clicks and the filters use, so the search and any filter are both dropped.
                searchList.clear();
                searchList.addAll(list);
                // A new adapter over the same searchList is set, so mAdapter stays the one
                // attached to the list view.
                mAdapter = new ActivityMainAdapter<ActivityBean>(instance ,searchList);
                lv_activity.setAdapter(mAdapter);
                mAdapter.refresh();
                // Checks list rather than searchList; both hold the same items at this point.
                if (list.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from a row click; the list is reloaded whatever resultCode says, reusing
        // the loading dialog made in initData.
        switch (requestCode){
            case 1 :
                progressDialog.show();
                finalUitl.getResponse(handler,"http://203.0.113.10:8300/api/Activity/GetLists",new String[]{
                        "HouseID=" + MyApplication.user.getHouseID(),
                });
                break ;
            default:
                break;
        }
    }


    //刷选
    private void Screen(int i) {
        // Cleared first so labels from an earlier popup don't stay in front of the new ones.
        textString.clear();
        // Stored before the popup opens, so a later choice is read against this filter.
        choosewhat = i;
        // Dims the window behind the popup to 0.6 alpha.
        Commons.backgroundAlpha(0.6f, instance);
        switch (i){
            case 0 ://活动状态
                textString.add("全部");
                textString.add("进行中");
                textString.add("已结束");
                // The popup gets the shared handler; the handler reads the chosen option's index
                // from arg2 in messages with what 100. It is shown at the bottom of the setlayout
                // view.
                chooseTextPop = new ChooseTextPopupwindow(instance, handler,textString,"活动状态");
                chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
                break ;
            case 1 ://活动对象
                textString.add("全部");
                // The second option's label is the app_name string resource.
                textString.add(getResources().getString(R.string.app_name));
                textString.add("物业管理处");
                textString.add("商家");
                textString.add("个人");
                chooseTextPop = new ChooseTextPopupwindow(instance, handler,textString,"发表人");
                chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
                break ;
            case 2 ://参加人数
                textString.add("全部");
                textString.add("0-10");
                textString.add("10-20");
                textString.add("20以上");
                chooseTextPop = new ChooseTextPopupwindow(instance, handler,textString,"参加人数");
                chooseTextPop.showAtLocation((View) instance.findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
                break ;
            default:
                break;
        }
    }


}
