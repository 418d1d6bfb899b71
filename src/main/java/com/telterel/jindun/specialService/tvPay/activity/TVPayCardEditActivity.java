/*
 * Collects a TV-fee card number: the typed input is mirrored one character per box into five
 * display boxes, and the final number is the text of tv_origin followed by that input. Past
 * numbers are kept in ACache under the key cardlist in oldest-first order, while list holds them
 * reversed so the newest shows at the top of a swipe list. Confirming appends the new number if it
 * is not found, rewrites the cache, returns the number as the cardNo result and closes the screen.
 * Swipe-delete and clear-all edit the same list and cache, and tapping a history row refills the
 * input from that entry.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.swipeview.SwipeMenu;
import com.telterel.jindun.base.swipeview.SwipeMenuCreator;
import com.telterel.jindun.base.swipeview.SwipeMenuItem;
import com.telterel.jindun.base.swipeview.SwipeMenuListView;
import com.telterel.jindun.specialService.tvPay.adapter.TVPayCardEditHistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 录入主卡卡号
 *
 */
public class TVPayCardEditActivity extends MyBaseActivity {
    /**
     * Log tag used by the text watcher when mirroring the input fails.
     */
    private final String TAG = "TVPayStepOneActivity";

    @ViewInject(id = R.id.lin_left)private LinearLayout back;
    @ViewInject(id = R.id.title_title)private TextView title;

    /**
     * Fixed leading part of the card number; its text is put in front of the typed digits when the
     * number is saved and returned.
     */
    @ViewInject(id = R.id.tv_origin)private TextView tv_origin;
    /**
     * Typed tail of the card number; every edit is copied character by character into tv_number1
     * to tv_number5 by the watcher.
     */
    @ViewInject(id = R.id.et_card)private EditText et_card;
    @ViewInject(id = R.id.tv_number1)private TextView tv_number1;
    @ViewInject(id = R.id.tv_number2)private TextView tv_number2;
    @ViewInject(id = R.id.tv_number3)private TextView tv_number3;
    @ViewInject(id = R.id.tv_number4)private TextView tv_number4;
    @ViewInject(id = R.id.tv_number5)private TextView tv_number5;

    /***
     * 历史记录相关
     */
    @ViewInject(id = R.id.ll_history)private LinearLayout ll_history;
    /**
     * History rows, shown newest first, each with a swipe-out delete button built in
     * initMenuListView.
     */
    @ViewInject(id = R.id.lv_card_no)private SwipeMenuListView lv_card_no;
    @ViewInject(id = R.id.iv_cancel)private ImageView iv_cancel;
    @ViewInject(id = R.id.tv_remove_all)private TextView tv_remove_all;
    /**
     * Row index of the latest swipe delete, counted in the displayed newest-first order.
     */
    private int cancelposition;
    /**
     * Shared by the adapter and every handler; between events it is newest first, and handlers
     * reverse it to oldest-first only while writing the cache, then reverse it back.
     */
    private List<String > list = new ArrayList<>();//卡号历史列表
    private List<String > daoxuList = new ArrayList<>();//倒序卡列表
    private List<String > searchlist = new ArrayList<>();
    /**
     * Recreated on every readCache call, so handlers must reach the adapter through this field
     * rather than keep an older reference.
     */
    private TVPayCardEditHistoryAdapter mAdapter;
    private ACache mCache;

    @ViewInject(id = R.id.btn_confirm)private Button btn_confirm;



    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_card_edit, null);
    }

    /**
     * Wires one click listener for back, confirm, clear-all, clear-input and the input field
     * itself, and attaches the mirroring watcher; any failure is swallowed and leaves those views
     * without handlers.
     */
    @Override
    public void initUI() {
        try{
            title.setText("电视费缴费");
            back.setOnClickListener(listener);
            btn_confirm.setOnClickListener(listener);
            tv_remove_all.setOnClickListener(listener);
            iv_cancel.setOnClickListener(listener);
            et_card.addTextChangedListener(watcher);
            et_card.setOnClickListener(listener);
        }catch(Exception e){

        }
    }

    @Override
    public void initData() {
        try{
            // mCache has to be set before readCache, which reads the cardlist key from it; an
            // exception here is swallowed and the history stays empty.
            mCache=ACache.get(this);

            readCache();

            initMenuListView();
        }catch (Exception e){}
    }

    /***
     * 读取缓存数据
     */
    private void readCache() {
        // Rebuilds list from the cache: each entry has blanks stripped by Commons.replaceBlank,
        // then the whole list is reversed from stored oldest-first to displayed newest-first. When
        // nothing is cached the list ends empty and ll_history keeps whatever visibility it had.
        try{
            List<String > cacheList = mCache.getAsArrayList("cardlist");

            list.clear();
            if(cacheList != null){
                for(int i = 0 ; i <cacheList.size();i++){
                    list.add(Commons.replaceBlank(cacheList.get(i)));
                }
                ll_history.setVisibility(View.VISIBLE);
            }
            //倒序存放
            Collections.reverse(list);

            //adapter显示卡号数据
            mAdapter = new TVPayCardEditHistoryAdapter(this,list);
            // A fresh adapter over list replaces the previous one on each call.
            lv_card_no.setAdapter(mAdapter);
            mAdapter.refresh();
        }catch(Exception e){}
    }

    /**
     * 历史记录侧滑删除和点击
     */
    private void initMenuListView() {
        // Every row gets a single red 删除 item 120dp wide, so index 0 in the menu click handler is
        // that delete action.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item title
                deleteItem.setTitle("删除");
                // set item title color and font size
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // set item width
                deleteItem.setWidth(Commons.dp2px(120, TVPayCardEditActivity.this));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_card_no.setMenuCreator(creator);
        lv_card_no.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0://删除
                        // Position counts rows in the newest-first list, so the row is removed
                        // before the list is reversed back to oldest-first for storage. The key is
                        // dropped and rewritten only when entries remain; when the last one goes,
                        // the history panel is hidden instead. readCache then reloads from the
                        // cache and reverses again, restoring display order.
                        cancelposition = position;
                        list.remove(cancelposition);
                        mAdapter.refresh();
                        Collections.reverse(list);
                        mCache.remove("cardlist");
                        if(list.size() == 0){
                            ll_history.setVisibility(View.GONE);
                        }else {
                            mCache.put("cardlist", list);
                        }
                        readCache();

                        break;
                }
                return false;
            }
        });

        // 显示条目页面点击事件
        lv_card_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Characters at indexes 11 through 15 are copied back into the input, so a
                // 16-character entry puts its last five characters into the field; an entry
                // shorter than 16 gets an error toast and the field is left unchanged.
                String select = Commons.replaceBlank(list.get(position));
                if(select.length()>=16){
                    et_card.setText(select.substring(11,16));
                }else{
                    showLongToast("该主卡卡号长度错误");
                }
                // Caret goes to the end so further typing appends.
                et_card.setSelection(et_card.getText().length());
            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                // Reads the whole field rather than s and fills one box per character for lengths
                // 0 to 5, blanking the boxes past the input; input 123 gives boxes 1, 2, 3 and two
                // blanks. Longer input matches no case and leaves the boxes as they were.
                String  inputString = et_card.getText().toString();
                switch(inputString.length()){
                    case 0:
                        tv_number1.setText("");
                        tv_number2.setText("");
                        tv_number3.setText("");
                        tv_number4.setText("");
                        tv_number5.setText("");
                        break;
                    case 1:
                        tv_number1.setText(inputString.substring(0,1));
                        tv_number2.setText("");
                        tv_number3.setText("");
                        tv_number4.setText("");
                        tv_number5.setText("");
                        break;
                    case 2:
                        tv_number1.setText(inputString.substring(0,1));
                        tv_number2.setText(inputString.substring(1,2));
                        tv_number3.setText("");
                        tv_number4.setText("");
                        tv_number5.setText("");
                        break;
                    case 3:
                        tv_number1.setText(inputString.substring(0,1));
                        tv_number2.setText(inputString.substring(1,2));
                        tv_number3.setText(inputString.substring(2,3));
                        tv_number4.setText("");
                        tv_number5.setText("");
                        break;
                    case 4:
                        tv_number1.setText(inputString.substring(0,1));
                        tv_number2.setText(inputString.substring(1,2));
                        tv_number3.setText(inputString.substring(2,3));
                        tv_number4.setText(inputString.substring(3,4));
                        tv_number5.setText("");
                        break;
                    case 5:
                        tv_number1.setText(inputString.substring(0,1));
                        tv_number2.setText(inputString.substring(1,2));
                        tv_number3.setText(inputString.substring(2,3));
                        tv_number4.setText(inputString.substring(3,4));
                        tv_number5.setText(inputString.substring(4,5));
                        break;
                }
            }catch(Exception e){
                Log.i(TAG,e.toString());
            }
        }

    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.lin_left:
                    finish();
                    break;
                case R.id.iv_cancel:
                    // Clearing the text fires the watcher, which blanks all five boxes.
                    et_card.setText("");
                    break;
                case R.id.et_card:
                    et_card.setSelection(et_card.getText().length());
                    break;
                case R.id.btn_confirm:
                    if(!et_card.getText().toString().equals("")){
                        // The list is turned oldest-first so the new number lands at the end of
                        // stored order. The duplicate test runs on list.toString(), a substring
                        // search of the bracketed comma-joined text, so a candidate found inside a
                        // longer saved entry also counts as present.
                        Collections.reverse(list);
                        if(!list.toString().contains(tv_origin.getText()+et_card.getText().toString())){
                            list.add(tv_origin.getText()+et_card.getText().toString());
                        }
                        ll_history.setVisibility(View.VISIBLE);
                        mCache.remove("cardlist");
                        mCache.put("cardlist", list);
                        // Reversed back so the list is newest first again before the adapter
                        // refreshes.
                        Collections.reverse(list);
                        mAdapter.refresh();
                        Intent intent=new Intent();
                        // The caller receives the prefix plus input under cardNo with RESULT_OK;
                        // an empty input keeps the screen open with a toast instead.
                        intent.putExtra("cardNo",tv_origin.getText()+et_card.getText().toString());
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        showLongToast("请输入卡号");}
                    break;
                case R.id.tv_remove_all:
                    // Empties the in-memory history, deletes the cache key and hides the panel.
                    list.clear();
                    mCache.remove("cardlist");
                    ll_history.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
