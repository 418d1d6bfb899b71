/*
 * Shows the user's shopping cart as groups of items in an expandable list, tracks which items are
 * selected, and turns the selection into bills or removes it from the cart. Selection flags are
 * the strings "1" and "0" stored on the beans in mainlist. checkGroup, checkChild, childCheckgroup
 * and setSum keep the group flags, the select-all box, the total and the order count in step.
 * Every server reply arrives in one Handler and is routed by its request code: 0 loads the cart, 2
 * creates bills, 5 submits one bill and 4 removes one item. Committing chains 2, then 5 once per
 * bill, then 4 once per ordered item before the payment screen opens. Deleting sends only 4
 * requests and reloads the cart once all of them succeed.
 */
package com.telterel.jindun.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.ShoppingcarAdapter;
import com.telterel.jindun.newdistrict.bean.OrderBean;
import com.telterel.jindun.newdistrict.bean.ShoppingCarMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
public class DistrictShoppingCart extends MyBaseActivity {
    /**
     * Bill IDs from the latest create-bill reply; its length is the number of submit replies to
     * wait for, and it is passed to the payment screen.
     */
    public static String[] billID;
    private static String TAG = "DistrictShoppingCart";

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_district_shopping_car, null);
    }

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_right)
    private TextView edit;
    @ViewInject(id = R.id.ll_order)
    private LinearLayout ll_order;
    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.iv_no_img)
    private ImageView iv_no_img;
    @ViewInject(id = R.id.tv_no_text)
    private TextView tv_no_text;
    @ViewInject(id = R.id.tv_price)
    private TextView sumPrice;  //总价
    @ViewInject(id = R.id.tv_commit_order)
    private TextView commit_order;  //确认订单（同时含有数量）
    @ViewInject(id = R.id.tv_delete)
    private TextView tv_delete;     //删除
    @ViewInject(id = R.id.checkBox1)
    private CheckBox select_all;  //全选
    @ViewInject(id = R.id.btn_to)
    private Button to_add_good; //去商城添加商品
    @ViewInject(id = R.id.elv_main_list)
    private ExpandableListView lv_shoppingCar;
    /**
     * Created in initData and reused by every request chain, so the click handlers need initData
     * to have run first.
     */
    private Dialog progressDialog;
    private Dialog msgDialog;
    /**
     * Holds the last result of getIsCheck; when that method hits an exception, the previous value
     * is returned unchanged.
     */
    public static boolean isChecking = false;


    /**
     * Replaced with a new adapter on every cart load that has items or that fails.
     */
    private static ShoppingcarAdapter mAdapter;
    public List<ShoppingCarMainBean> mainlist = new ArrayList<ShoppingCarMainBean>();
    /**
     * True while a commit chain runs and false while a delete chain runs; the handler uses it to
     * choose which list and count a removal reply is checked against.
     */
    private static boolean isorderOrCancel;
    /**
     * Items being ordered, captured by userCreateBill; during a commit, removal replies are
     * counted against its size.
     */
    private List<OrderBean> order = new ArrayList<OrderBean>();
    /**
     * Items chosen for deletion; during a delete, removal replies are counted against its size.
     */
    private List<OrderBean> cancelList = new ArrayList<OrderBean>();
    /**
     * Successful submit replies so far; once it reaches billID.length, the ordered items are
     * removed from the cart.
     */
    private int overcount = 0;
    /**
     * Successful removal replies so far; it is reset when a chain completes or any removal fails.
     */
    private int deletecount = 0;
    @Override
    public void initUI() {
        try {
            title.setText("购物车");
            edit.setText("编辑");
            tv_no_text.setText("暂无商品");
            iv_no_img.setBackgroundResource(R.drawable.bg_no_good);
            back.setOnClickListener(listener);
            edit.setOnClickListener(listener);
            commit_order.setOnClickListener(listener);
            tv_delete.setOnClickListener(listener);
            select_all.setOnClickListener(listener);
            // Returning false keeps the list's default expand and collapse on a group click; the
            // listener only logs the position.
            lv_shoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    Log.i(TAG, groupPosition + "");
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        try {
            // The loading dialog is created here only and stays shown until the cart reply
            // arrives.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetUserMallCar_New", new String[]{"UserID=" + MyApplication.user.getUserID()});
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
                case R.id.lin_right:
                    // The button's own label serves as the mode flag: in edit mode the order bar
                    // is hidden and the delete button is shown, and leaving edit mode reverses
                    // this.
                    if (edit.getText().toString().equals("编辑")) {
                        ll_order.setVisibility(View.GONE);
                        tv_delete.setVisibility(View.VISIBLE);
                        edit.setText("完成");
                    } else {
                        ll_order.setVisibility(View.VISIBLE);
                        tv_delete.setVisibility(View.GONE);
                        edit.setText("编辑");
                    }

                    break;
                case R.id.tv_commit_order:
                    // Marks a commit chain so that later removal replies are matched against the
                    // order list rather than cancelList.
                    isorderOrCancel = true;
                    // progressDialog is shown right before the bill is created
                    if (MyApplication.user.getAreaID().toString().equals("0")) {
                        msgDialog = createMsgDialog(DistrictShoppingCart.this, "提示", "请及时完善个人资料", "0", null, onDialogTipsClick);
                        msgDialog.show();
                        return;
                    }
                    // userCreateBill dismisses this dialog again if nothing is selected.
                    progressDialog.show();
                    userCreateBill();

                    break;
                case R.id.tv_delete:
                    if (getIsCheck()) {
                        // Disabled until every removal has succeeded or one has failed, so a
                        // second tap cannot start an overlapping chain.
                        tv_delete.setEnabled(false);
                        progressDialog.show();
                        isorderOrCancel = false;
                        cancelList.clear();
                        cancelList = getList();
                        // Each selected item goes in its own request with code 4, sent as a JSON
                        // body under an empty parameter name; the handler counts the replies.
                        if (cancelList.size() > 0) {
                            for (int i = 0; i < cancelList.size(); i++) {
                                OrderBean shopforumBean = cancelList.get(i);
                                String reString = gson.toJson(shopforumBean);
                                Log.i("restring", reString);
                                AjaxParams params = new AjaxParams();
                                params.put("Content-Type", "application/json");
                                params.put("User-Agent", "Fiddler");
                                params.put("", reString);
                                finalUitl.postResponse(handler, 4,
                                        "http://203.0.113.10:8300/api/Mall/RemoveItemFromMallCar?UserID=" + MyApplication.user.getUserID(), params);
                            }
                        }

                    } else {
                        msgDialog = createMsgDialog(DistrictShoppingCart.this, "提示", "至少选择一个商品进行删除", "0", null, null);
                        msgDialog.show();
                    }
                    break;
                case R.id.checkBox1:
                    int size = mainlist.size();
                    // The checkbox state after the click picks the flag, and checkGroup sets it on
                    // every group, updating the total each time.
                    if (((CheckBox) v).isChecked()) {
                        for (int i = 0; i < size; i++) {
                            checkGroup(i, "1");
                        }
                    } else {
                        for (int i = 0; i < size; i++) {
                            checkGroup(i, "0");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * 全选
     *
     * @param groupposition 二级listview的父标签的游标
     */
    public void checkGroup(int groupposition, String ischeck) {
        // Children whose item code is "0" are skipped. The group flag set just below is then
        // recomputed by childCheckgroup, so a group containing such a child ends up "0" when
        // checking all.
        List<OrderBean> chiless = mainlist.get(groupposition).getItems();
        for (int i = 0; i < chiless.size(); i++) {
            if (!chiless.get(i).getItemCode().equals("0")) {
                checkChild(groupposition, i, ischeck);
            }
        }
        mainlist.get(groupposition).setIsChoose(ischeck);
        childCheckgroup();
        setSum();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 单独选中子商品
     *
     * @param groupposition 父标签的位置
     * @param childposition 该父标签压倒子标签的位置
     */
    public void checkChild(int groupposition, int childposition, String ischeck) {

        // Sets one child's flag only; the group flag and the total are left for the caller to
        // recompute.
        mainlist.get(groupposition).getItems().get(childposition).setIsChoose(ischeck);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds price times quantity over every selected child. For example, price "12.5" with quantity
     * "2" adds 25.0. An unparsable price or quantity throws NumberFormatException.
     */
    public void setSum() {
        double sum = 0;
        for (int i = 0; i < mainlist.size(); i++) {
            List<OrderBean> childlist = mainlist.get(i).getItems();
            for (int j = 0; j < childlist.size(); j++) {
                if (childlist.get(j).getIsChoose().equals("1")) {
                    double parseDouble = Double.parseDouble(childlist.get(j).getPrice());
                    sum += parseDouble * Integer.parseInt(childlist.get(j).getQuity());
                }
            }
        }
        String sums = Commons.getPriceSum(sum);
        Log.i(TAG, sums);
        sumPrice.setText(sums);
        // The count in the button is the number of selected items, not the sum of their
        // quantities.
        commit_order.setText("确认下单(" + getList().size() + ")");
    }

    /**
     * 修改数量
     *
     * @param groupposition
     * @param childposition
     * @param i
     */
    public void setNumber(int groupposition, int childposition, int i) {
        // Stores the new quantity as text; the total shown is not recomputed here.
        mainlist.get(groupposition).getItems().get(childposition).setQuity(i + "");
    }

    public boolean getIsCheck() {

        try {
            // Joins every child's flag into one string, so flags "0","0","1" give "001", which
            // contains "1" and so means at least one item is selected.
            String ping = "";
            for (int i = 0; i < mainlist.size(); i++) {
                List<OrderBean> childlist = mainlist.get(i).getItems();
                for (int j = 0; j < childlist.size(); j++) {
                    ping += childlist.get(j).getIsChoose();
                }
            }
            if (ping.contains("1")) {
                isChecking = true;
            } else {
                isChecking = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isChecking;
    }

    /**
     * 判断该父标签是否全选，是，更改父标签的ischoose为1
     */
    public void childCheckgroup() {
        // A group becomes "1" only when every child is "1", and the select-all box is checked only
        // when every group is "1". For example, 2 of 3 children chosen gives 2 ≠ 3, so the group
        // is "0" and select-all is cleared. A group with no children, or an empty cart, counts as
        // fully selected, since 0 equals 0.
        int groupall = 0;
        int childall = 0;
        for (int i = 0; i < mainlist.size(); i++) { //遍历每一个父标签
            for (int j = 0; j < mainlist.get(i).getItems().size(); j++) {
                if (mainlist.get(i).getItems().get(j).getIsChoose().equals("1")) {
                    childall++;
                }
            }
            if (childall == mainlist.get(i).getItems().size()) {
                mainlist.get(i).setIsChoose("1");
            } else {
                mainlist.get(i).setIsChoose("0");
            }
            // Reset per group so the next group's count starts from zero.
            childall = 0;
            if (mainlist.get(i).getIsChoose().equals("1")) {
                groupall++;
            }
        }
        if (groupall == mainlist.size()) {
            select_all.setChecked(true);
        } else {
            select_all.setChecked(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {

            try {
                // An arg1 of 1 marks a network failure; a dialog is shown and the code then goes
                // on to parse the reply.
                if (msg.arg1 == 1) { // 网络出错
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(DistrictShoppingCart.this,
                            getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null,
                            null);
                    msgDialog.show();
                }
                // Result and ErrorMessage are read for every reply before dispatch; a body that is
                // not JSON or lacks these keys throws, and the catch below drops the message.
                boolean result = new JSONObject(msg.obj.toString())
                        .getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString())
                        .getString("ErrorMessage");
                switch (msg.what) {
                    case 0:// 购物车
                        Log.i(TAG, "购物车数据：" + msg.obj.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (result) {
                            no_data.setVisibility(View.GONE);
                            // ResultData holds the list of groups, each with its items.
                            List<ShoppingCarMainBean> temp = gson
                                    .fromJson(
                                            new JSONObject(msg.obj.toString())
                                                    .getString("ResultData"),
                                            new TypeToken<List<ShoppingCarMainBean>>() {
                                            }.getType());
                            // Cleared in place so that the existing list object, which adapters
                            // hold, stays the same one.
                            mainlist.clear();
                            if (temp.size() > 0) {
                                mainlist.addAll(temp);
                                mAdapter = new ShoppingcarAdapter(DistrictShoppingCart.this, mainlist, null);
                                lv_shoppingCar.setAdapter(mAdapter);
                                int size = mAdapter.getGroupCount();
                                // Every group is expanded and every flag reset to "0", so each
                                // load starts with nothing selected.
                                for (int i = 0; i < size; i++) {
                                    lv_shoppingCar.expandGroup(i);
                                    mainlist.get(i).setIsChoose("0");
                                    for (int j = 0; j < mainlist.get(i).getItems().size(); j++) {
                                        mainlist.get(i).getItems().get(j).setIsChoose("0");
                                    }

                                }

                            } else if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {

                            // A failed load shows the empty-cart view over a fresh adapter with no
                            // rows.
                            mainlist.clear();
                            mAdapter = new ShoppingcarAdapter(DistrictShoppingCart.this, mainlist, null);
                            lv_shoppingCar.setAdapter(mAdapter);
                            if (mainlist.size() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                            }

                        }

                        break;


                    case 2:// 创建订单
                        Log.i(TAG, "创建订单" + msg.obj.toString());
                        if (result) {

                            // ResultData is an array of bill IDs; each one gets its own submit
                            // request with code 5. An empty array sends no submit request, so
                            // nothing further in the chain runs.
                            JSONArray resudata = new JSONObject(msg.obj.toString())
                                    .getJSONArray("ResultData");
                            billID = new String[resudata.length()];
                            for (int i = 0; i < resudata.length(); i++) {
                                String redata = resudata.getString(i);
                                billID[i] = redata;
                                finalUitl.getResponse(handler, 5, "http://203.0.113.10:8300/api/Mall/UserSubmitBillNew",
                                        new String[]{"UserID=" + MyApplication.user.getUserID(),
                                                "BillID=" + redata});
                            }
                        } else {
                            showLongToast(ErrorMessage);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            commit_order.setEnabled(true);

                        }
                        break;

                    case 4: // 从购物车里移除商品
                        Log.i("remove", msg.obj.toString());
                        if (result) {
                            deletecount++;
                            if (isorderOrCancel) {
                                // Only the last successful removal of an ordered item opens the
                                // payment screen with the bill IDs and closes the cart.
                                if (deletecount == order.size()) {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(DistrictShoppingCart.this, ActivityDistrictChoosePay.class);
                                    Bundle b = new Bundle();
                                    b.putStringArray("billID", billID);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    finish();
                                    deletecount = 0;
                                    overcount = 0;
                                    commit_order.setEnabled(true);
                                }
                            } else {
                                // After the last successful deletion, the cart is reloaded with
                                // request code 0, which rebuilds mainlist through the case above.
                                if (deletecount == cancelList.size()) {
                                    showShortToast("删除成功");
                                    progressDialog.dismiss();
                                    finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Mall/GetUserMallCar_New",
                                            new String[]{"UserID=" + MyApplication.user.getUserID()});
                                    deletecount = 0;
                                    tv_delete.setEnabled(true);
                                }
                            }

                        } else {
                            // Any failed removal ends both chains: the counters are reset and both
                            // buttons are enabled again.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            deletecount = 0;
                            overcount = 0;
                            commit_order.setEnabled(true);
                            tv_delete.setEnabled(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        Log.i(TAG, "订单提交成功" + msg.obj.toString());

                        if (result) {
                            overcount++;
                            List<OrderBean> order2;
                            // The list to remove is chosen by the current mode, and removal starts
                            // only after every bill has been submitted. For example, 3 bill IDs
                            // need 3 successful replies before any item is removed.
                            if (isorderOrCancel) {
                                order2 = order;
                            } else {
                                order2 = cancelList;
                            }
                            if (overcount == billID.length) {
                                for (int i = 0; i < order2.size(); i++) {
                                    OrderBean shopforumBean = order2.get(i);
                                    String reString = gson.toJson(shopforumBean);
                                    Log.i("restring", reString);
                                    AjaxParams params = new AjaxParams();
                                    params.put("Content-Type", "application/json");
                                    params.put("User-Agent", "Fiddler");
                                    params.put("", reString);
                                    finalUitl.postResponse(handler, 4,
                                            "http://203.0.113.10:8300/api/Mall/RemoveItemFromMallCar?UserID=" + MyApplication.user.getUserID(),
                                            params);
                                }
                                showLongToast("订单提交成功");
                            }
                        } else {
                            showLongToast(ErrorMessage);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // One failed submit resets the count, so replies from other bills in
                            // the same chain start counting from zero again.
                            overcount = 0;
                            commit_order.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
    View.OnClickListener onDialogTipsClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the confirm button goes on to create the bill; the dialog is dismissed after
            // the request has been sent.
            if (v.getId() == R.id.btn_yes) {
                progressDialog.show();
                userCreateBill();
                msgDialog.dismiss();
            }
        }
    };

    /**
     * 获得已选择的商品
     *
     * @return 已选中的商品
     */
    private List<OrderBean> getList() {
        // Returns the same bean objects held in mainlist, in group then child order, for every
        // child flagged "1".
        List<OrderBean> list = new ArrayList<OrderBean>();
        for (int i = 0; i < mainlist.size(); i++) { //遍历每一个父标签
            List<OrderBean> childlist = mainlist.get(i).getItems();
            for (int j = 0; j < childlist.size(); j++) {
                if (childlist.get(j).getIsChoose().equals("1")) {
                    list.add(childlist.get(j));
                }
            }
        }
        return list;
    }

    private void userCreateBill() {
        // The old list is cleared and then replaced with a fresh list of the selected items.
        order.clear();
        order = getList();
        // An empty selection shows a prompt and closes the loading dialog that the caller opened.
        if (order.size() <= 0) {
            msgDialog = createMsgDialog(DistrictShoppingCart.this, "提示", "至少选择一个商品", "0", null, null);
            msgDialog.show();
            progressDialog.dismiss();
        } else {
            // Stays disabled until the chain finishes or a create, submit or remove reply fails.
            commit_order.setEnabled(false);
            // All selected items are sent in one request as a single JSON array, with UserID and
            // HouseID in the query string; the reply arrives as code 2.
            String reString1 = gson.toJson(order);
            Log.i("dindan", reString1 + "");
            AjaxParams params1 = new AjaxParams();
            params1.put("Content-Type", "application/json");
            params1.put("User-Agent", "Fiddler");
            params1.put("", reString1);
            finalUitl.postResponse(handler, 2, "http://203.0.113.10:8300/api/Mall/UserCreateBillNew?UserID=" + MyApplication.user.getUserID()
                    + "&HouseID=" + MyApplication.user.getHouseID(), params1);
        }
    }
}
