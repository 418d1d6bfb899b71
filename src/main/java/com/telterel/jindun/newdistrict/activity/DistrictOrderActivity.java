/*
 * Shows the signed-in user's district-mall orders in one list with four tabs: all, unpaid,
 * unfinished and completed. One bill-list request fills mainlist, and each order is copied into
 * one of three tab lists by its bill state. Tab clicks rebuild the adapter over the chosen list,
 * and whichList records which list is showing. A single row listener sends refund, visit-shop,
 * pay, confirm-receipt and delete actions through dialogs. The handler parses each JSON reply,
 * picking its work by the case number that was passed with the request.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictOrderMainAdapter;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.MyOrderMainBean;
import com.telterel.jindun.otoservices.houseservice.activity.HouseServiceShopDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 商圈订单列表
 */
public class DistrictOrderActivity extends MyBaseActivity {

    /**
     * Shared by createMsgDialog callers and by the confirm and delete listeners, which dismiss
     * whatever dialog this field holds at that moment; the refund and rating dialogs use their own
     * local variable instead.
     */
    private Dialog msgDialog;
    /**
     * Created and shown in initUI; closed by the handler when a list reply or a network failure
     * arrives.
     */
    private Dialog progressDialog;

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.lin_right)
    private TextView right;
    @ViewInject(id = R.id.title_title)
    private TextView title;

    @ViewInject(id = R.id.ll_select1)
    private LinearLayout select1;
    @ViewInject(id = R.id.ll_select2)
    private LinearLayout select2;
    @ViewInject(id = R.id.ll_select3)
    private LinearLayout select3;
    @ViewInject(id = R.id.ll_select4)
    private LinearLayout select4;
    @ViewInject(id = R.id.tv_all)
    private TextView tv_all;
    @ViewInject(id = R.id.tv_never_pay)
    private TextView tv_never_pay;
    @ViewInject(id = R.id.tv_never_complete)
    private TextView tv_never_complete;
    @ViewInject(id = R.id.tv_is_complete)
    private TextView tv_is_complete;
    @ViewInject(id = R.id.v_select1)
    private View view1;
    @ViewInject(id = R.id.v_select2)
    private View view2;
    @ViewInject(id = R.id.v_select3)
    private View view3;
    @ViewInject(id = R.id.v_select4)
    private View view4;

    @ViewInject(id = R.id.ll_no_data)
    private LinearLayout no_data;
    @ViewInject(id = R.id.tv_no_text)
    private TextView no_text;

    @ViewInject(id = R.id.lv_main_list)
    private ListView lv_myOrder;


    private MyOrderMainBean mainBean;
    private MyOrderChildBean childBean;
    private String TAG = "DistrictOrderActivity";
    /**
     * Replaced by a new adapter on every tab switch, so each one is bound to the one list that tab
     * shows.
     */
    private DistrictOrderMainAdapter<MyOrderMainBean> mAdapter;
    /**
     * Holds every order from the last list reply, in server order; it is cleared before each
     * refill.
     */
    private List<MyOrderMainBean> mainlist = new ArrayList<MyOrderMainBean>();
    /**
     * Orders whose bill state is "1". The handler only adds to this list and the other two tab
     * lists; nothing in this class clears them.
     */
    private List<MyOrderMainBean> nerverPayList = new ArrayList<MyOrderMainBean>();
    private List<MyOrderMainBean> nerverConfirmList = new ArrayList<MyOrderMainBean>();
    private List<MyOrderMainBean> isConfirmList = new ArrayList<MyOrderMainBean>();

    /**
     * Selected tab, "1" to "4": all, unpaid, unfinished, completed. Every row action branches on
     * it to choose which list a row index points into.
     */
    private String whichList = "1";
    /**
     * Rating code from the rating dialog; "-1" means no rating has been picked yet, and the yes
     * button refuses to send until it changes.
     */
    private String content = "-1";

    private String cancelBillID;//取消订单的billid
    /**
     * Row index of the order being paid or confirmed; onConfirmDialog and handler case 2 read it
     * later to find the same bill.
     */
    private int position;
    /**
     * Index of the last item whose confirm request was sent; after the loop in onConfirmDialog it
     * equals the item count minus one.
     */
    private int confirmIsFinish = -1;
    /**
     * Item type of the order whose shop is being opened; chooses which shop-detail activity to
     * start.
     */
    private String itemType;

    @Override
    public View setContentView() {
        // The layout is inflated without a parent; the base class is expected to attach the
        // returned view.
        return LayoutInflater.from(this).inflate(
                R.layout.activity_district_order_main, null);
    }

    @Override
    public void initUI() {
        title.setText("我的订单");
        // The loading dialog stays up until the handler receives either the list reply or a
        // network failure.
        progressDialog = createLoadingDialog(this, "loading");
        progressDialog.show();
        // Picks the starting tab from whichList. It starts as "1", and initData replaces it with
        // the "whichList" intent extra. The tab-1 branch sets only the text colours and leaves the
        // underline views as the layout has them.
        if (whichList.equals("1")) {
            tv_all.setTextColor(getResources().getColor(R.color.main_orange));
            tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
            tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
            // At this point mainlist is normally still empty; it fills in later when the handler
            // copies the reply into the same list object and calls notifyDataSetChanged.
            mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, mainlist, new onClildItemClickListener());
        } else if (whichList.equals("2")) {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_pay.setTextColor(getResources().getColor(R.color.main_orange));
            tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
            tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
            mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, nerverPayList, new onClildItemClickListener());
            if (nerverPayList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                no_text.setText("暂无未支付订单");
            }
            lv_myOrder.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Writes back the same value the branch tested, so whichList stays "2".
            whichList = "2";
        } else if (whichList.equals("3")) {
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_complete.setTextColor(getResources().getColor(R.color.main_orange));
            tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
            mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, nerverConfirmList, new onClildItemClickListener());
            if (nerverConfirmList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                no_text.setText("暂无未完成订单");
            }
            lv_myOrder.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            whichList = "3";
        } else if (whichList.equals("4")) {
            view4.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            tv_all.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
            tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
            tv_is_complete.setTextColor(getResources().getColor(R.color.main_orange));
            mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, isConfirmList, new onClildItemClickListener());
            if (isConfirmList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                no_text.setText("暂无已完成订单");
            }
            lv_myOrder.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            whichList = "4";

        }
        // Runs for every branch, so the adapter is attached even when no branch matched.
        lv_myOrder.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // One shared listener serves the back button and all four tab headers; it tells them apart
        // by view id.
        back.setOnClickListener(listener);
        select1.setOnClickListener(listener);
        select2.setOnClickListener(listener);
        select3.setOnClickListener(listener);
        select4.setOnClickListener(listener);
    }

    @Override
    public void initData() {
        // Restarts of this activity pass "4", "3" or the current tab here, so the user lands back
        // on the tab that matches the action they just finished.
        whichList = getIntent().getStringExtra("whichList");
        // Fetches all of the user's bills. The reply goes to handler case 0, which fills mainlist
        // and the three tab lists.
        finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetUserBill_New_New", new String[]{"UserID=" + MyApplication.user.getUserID()});

    }

    /**
     * One instance is handed to each adapter and receives clicks from the buttons on every row. It
     * finds which row was clicked by comparing the clicked view with each visible row's buttons.
     * Any exception in here, such as a list index out of range, ends the click without a message.
     */
    private class onClildItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // i is an adapter position; getChildAt takes it minus the first visible position.
                // For example, with rows 5 to 9 on screen, a click in row 7 matches child 2, and i
                // is 7.
                for (int i = lv_myOrder.getFirstVisiblePosition(); i <= lv_myOrder.getLastVisiblePosition(); ++i) {
                    if (v == lv_myOrder.getChildAt(i - lv_myOrder.getFirstVisiblePosition()).findViewById(R.id.tv_refund)) {
                        // Chooses the list that the row index refers to so the bill ID can be
                        // read. Tab 2 falls back to mainlist here, but its branch below always
                        // returns before the ID is used.
                        List<MyOrderMainBean> refundList = whichList.equals("3") ? nerverConfirmList : whichList.equals("4") ? isConfirmList : mainlist;
                        String billIDD = refundList.get(i).getBillID().toString();
                        // A refund is refused for states "0" and "1", for "90" (refund already
                        // requested) and for "99" (already refunded). On tab 4, state "100" is
                        // refused as well. Any other state goes on to the refund dialog.
                        if (whichList.equals("1")) {
                            if (mainlist.get(i).getBillState().equals("1") || mainlist.get(i).getBillState().equals("0")) {
                                showLongToast("该订单未付款或者未被商家确认");
                                return;
                            } else if (mainlist.get(i).getBillState().equals("90")) {
                                showLongToast("该订单正在申请退款，请耐心等待");
                                return;
                            } else if (mainlist.get(i).getBillState().equals("99")) {
                                showLongToast("该订单已退款成功，无需再申请");
                                return;
                            }

                        } else if (whichList.equals("2")) {
                            // Every order on the unpaid tab has state "1", so a refund is always
                            // refused there.
                            showLongToast("该订单未付款或者未被商家确认");
                            return;
                        } else if (whichList.equals("3")) {
                            if (nerverConfirmList.get(i).getBillState().equals("1") || nerverConfirmList.get(i).getBillState().equals("0")) {
                                showLongToast("该订单未付款或者未被商家确认");
                                return;
                            } else if (nerverConfirmList.get(i).getBillState().equals("90")) {
                                showLongToast("该订单正在申请退款，请耐心等待");
                                return;
                            } else if (nerverConfirmList.get(i).getBillState().equals("99")) {
                                showLongToast("该订单已退款成功，无需再申请");
                                return;
                            }

                        } else if (whichList.equals("4")) {
                            if (isConfirmList.get(i).getBillState().equals("1") || isConfirmList.get(i).getBillState().equals("0")) {
                                showLongToast("该订单未付款或者未被商家确认");
                                return;
                            } else if (isConfirmList.get(i).getBillState().equals("90")) {
                                showLongToast("该订单正在申请退款，请耐心等待");
                                return;
                            } else if (isConfirmList.get(i).getBillState().equals("99")) {
                                showLongToast("该订单已退款成功，无需再申请");
                                return;
                            } else if (isConfirmList.get(i).getBillState().equals("100")) {
                                showLongToast("交易成功，退款失败");
                                return;
                            }

                        }
                        // The dialog collects a reason and posts the refund; the handler's case 1
                        // shows the result.
                        createRefundDialog(billIDD).show();
                        Log.i(TAG, "退款");
                    } else if (v == lv_myOrder.getChildAt(i - lv_myOrder.getFirstVisiblePosition()).findViewById(R.id.tv_content)) {
                        if (whichList.equals("1")) {
                        } else if (whichList.equals("4")) {
                        }
                    } else if (v == lv_myOrder.getChildAt(i - lv_myOrder.getFirstVisiblePosition()).findViewById(R.id.tv_toshop)) {//进店
                        // Both values start empty, so if no tab branch matches, the shop intent
                        // carries empty strings.
                        String companyID = "";
                        String companyName = "";
                        if (whichList.equals("1")) {
                            companyID = mainlist.get(i).getCompanyID();
                            companyName = mainlist.get(i).getComapnyName();
                            // The item type comes from the second item when a bill has more than
                            // one item, and from the first otherwise. For example, a bill with 3
                            // items reads items.get(1).
                            if (mainlist.get(i).getItems().size() > 1) {
                                itemType = mainlist.get(i).getItems().get(1).getItemInfo().getItemType();
                            } else {
                                itemType = mainlist.get(i).getItems().get(0).getItemInfo().getItemType();
                            }

                        } else if (whichList.equals("2")) {
                            companyID = nerverPayList.get(i).getCompanyID();
                            companyName = nerverPayList.get(i).getComapnyName();
                            if (nerverPayList.get(i).getItems().size() > 1) {
                                itemType = nerverPayList.get(i).getItems().get(1).getItemInfo().getItemType();
                            } else {
                                itemType = nerverPayList.get(i).getItems().get(0).getItemInfo().getItemType();
                            }

                        } else if (whichList.equals("3")) {
                            companyID = nerverConfirmList.get(i).getCompanyID();
                            companyName = nerverConfirmList.get(i).getComapnyName();
                            if (nerverConfirmList.get(i).getItems().size() > 1) {
                                itemType = nerverConfirmList.get(i).getItems().get(1).getItemInfo().getItemType();
                            } else {
                                itemType = nerverConfirmList.get(i).getItems().get(0).getItemInfo().getItemType();
                            }

                        } else if (whichList.equals("4")) {
                            companyID = isConfirmList.get(i).getCompanyID();
                            companyName = isConfirmList.get(i).getComapnyName();
                            if (isConfirmList.get(i).getItems().size() > 1) {
                                itemType = isConfirmList.get(i).getItems().get(1).getItemInfo().getItemType();
                            } else {
                                itemType = isConfirmList.get(i).getItems().get(0).getItemInfo().getItemType();
                            }

                        }
                        Intent intent;
                        // Goods orders open DistrictShopDetail; every other item type opens
                        // HouseServiceShopDetail. Both receive the company ID and name under the
                        // same extra keys.
                        if (itemType.equals(Commons.GOODSTYPE)) {
                            intent = new Intent(DistrictOrderActivity.this, DistrictShopDetail.class);
                        } else {
                            intent = new Intent(DistrictOrderActivity.this, HouseServiceShopDetail.class);
                        }
                        intent.putExtra("company", companyID);
                        intent.putExtra("companyName", companyName);
                        startActivity(intent);
                        Log.i(TAG, "进店");
                    } else if (v == lv_myOrder.getChildAt(i - lv_myOrder.getFirstVisiblePosition()).findViewById(R.id.tv_topay)) {//去付款
                        // Stored so that onConfirmDialog, which runs after the dialog closes, can
                        // find the same bill again.
                        position = i;
                        if (whichList.equals("1")) {
                            // A state that is none of "0", "1", "90", "99" or "100" asks the user
                            // to confirm receipt. State "1" goes to payment. The remaining states
                            // do nothing on this tab.
                            if (!mainlist.get(i).getBillState().equals("0") &&
                                    !mainlist.get(i).getBillState().equals("1") &&
                                    !mainlist.get(i).getBillState().equals("90") &&
                                    !mainlist.get(i).getBillState().equals("99") &&
                                    !mainlist.get(i).getBillState().equals("100")
                                    ) {
                                msgDialog = createMsgDialog(DistrictOrderActivity.this, "提示", "请收到货物后确认收货", "1", null, onConfirmDialog);
                                msgDialog.show();
                            } else if (mainlist.get(i).getBillState().equals("1")) {
                                ToPay(i);
                            }
                        } else if (whichList.equals("2")) {
                            // The unpaid tab holds only state "1" orders, so payment is started
                            // without checking the state.
                            ToPay(i);
                        } else if (whichList.equals("3")) {
                            // On the unfinished tab a row can only hold states other than "1",
                            // "99" and "100". So a state like "0" or "90" gets a toast, and
                            // anything else gets the confirm-receipt dialog.
                            if (!nerverConfirmList.get(i).getBillState().equals("0") &&
                                    !nerverConfirmList.get(i).getBillState().equals("1") &&
                                    !nerverConfirmList.get(i).getBillState().equals("90") &&
                                    !nerverConfirmList.get(i).getBillState().equals("99") &&
                                    !nerverConfirmList.get(i).getBillState().equals("100")
                                    ) {
                                msgDialog = createMsgDialog(DistrictOrderActivity.this, "提示", "请收到货物后确认收货", "1", null, onConfirmDialog);
                                msgDialog.show();
                            } else if (nerverConfirmList.get(i).getBillState().equals("90")) {
                                showLongToast("该订单申请退款中");
                            } else if (nerverConfirmList.get(i).getBillState().equals("0")) {
                                showLongToast("该订单未被确认");
                            }
                        } else if (whichList.equals("4")) {
                            // The completed tab only shows an information dialog with no action
                            // attached.
                            msgDialog = createMsgDialog(DistrictOrderActivity.this, "提示", "该订单已退款或已支付", "0", null, null);
                            msgDialog.show();
                        }
                    } else if (v == lv_myOrder.getChildAt(i - lv_myOrder.getFirstVisiblePosition()).findViewById(R.id.tv_cancel_order)) {//取消订单
                        // The bill ID is stored in a field because onCancelOrder reads it after
                        // the user answers the dialog.
                        if (whichList.equals("1")) {
                            cancelBillID = mainlist.get(i).getBillID();
                        } else if (whichList.equals("2")) {
                            cancelBillID = nerverPayList.get(i).getBillID();
                        } else if (whichList.equals("3")) {
                            cancelBillID = nerverConfirmList.get(i).getBillID();
                        }
                        // Deletion runs only after the user presses yes; onCancelOrder then sends
                        // the delete request, whose result lands in handler case 4.
                        msgDialog = createMsgDialog(DistrictOrderActivity.this, "提示", "是否删除此订单", "1", null, onCancelOrder);
                        msgDialog.show();
                    }
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Starts the payment screen for one bill and closes this list. The amount is read from
     * nerverPayList on tab 2 and from mainlist otherwise, and the bill ID is read from the same
     * list. Callers invoke it only from tabs 1 and 2.
     */
    private void ToPay(int i) {
        String ATM = (whichList.equals("2") ? nerverPayList : mainlist).get(i).getBillAtm().toString();
        // The payment screen takes an array of bill IDs; here it always holds exactly one.
        String[] billID = new String[1];
        if (whichList.equals("1")) {
            billID[0] = mainlist.get(i).getBillID();
        } else if (whichList.equals("2")) {
            billID[0] = nerverPayList.get(i).getBillID();
        }
        Intent intent = new Intent(DistrictOrderActivity.this, ActivityDistrictChoosePay.class);
        Bundle b = new Bundle();
        b.putStringArray("billID", billID);
        intent.putExtras(b);
        intent.putExtra("ATM", ATM);
        startActivity(intent);
        // Finishing means that returning from payment does not show this list with its old data.
        finish();
        Log.i(TAG, "支付");
    }

    /**
     * Builds a rating dialog for one order. The rating is sent only when yes is pressed and a
     * choice has been made.
     */
    private Dialog creContentDialog(final String billID) {
        final View v = LayoutInflater.from(DistrictOrderActivity.this).inflate(R.layout.dialog_houseservice_content, null);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
        RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup);
        // This local Dialog hides the msgDialog field, so the yes and no listeners here dismiss
        // only this dialog.
        final Dialog msgDialog = new Dialog(DistrictOrderActivity.this,
                R.style.loading_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // Maps the checked button's label to a code: the first label gives "10", the second "5",
        // the third "1". A label that matches none leaves content unchanged.
        RadioGroup.OnCheckedChangeListener radiolistener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final RadioButton radiobutton = (RadioButton) v.findViewById(checkedId);
                if (radiobutton.getText().equals("满意")) {
                    content = "10";
                } else if (radiobutton.getText().equals("一般")) {
                    content = "5";
                } else if (radiobutton.getText().equals("差")) {
                    content = "1";
                }
            }
        };
        View.OnClickListener yesListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // content is a field and is not reset when the dialog closes, so a later dialog
                // starts with the previous choice already counted.
                if (content.equals("-1")) {
                    showShortToast("请选择评论");
                } else {
                    // Request id 1 sends the reply to the same handler case as a refund, which
                    // shows the refund-in-progress message when Result is true.
                    finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Services/UpdateServiceManEvaluation", new String[]{"UserID=" + MyApplication.user.getUserID(), "OrderID=" + billID, "EvaluationType=" + content});
                    msgDialog.dismiss();
                }
            }
        };
        View.OnClickListener noListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgDialog.dismiss();
            }
        };
        radiogroup.setOnCheckedChangeListener(radiolistener);
        btn_yes.setOnClickListener(yesListener);
        btn_no.setOnClickListener(noListener);

        return msgDialog;
    }

    /**
     * Builds a non-cancelable dialog asking for a refund reason. Yes sends the refund request for
     * billID, and no just closes the dialog.
     */
    private Dialog createRefundDialog(final String billID) {
        View v = LayoutInflater.from(DistrictOrderActivity.this).inflate(R.layout.dialog_district_refund, null);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        final EditText reason = (EditText) v.findViewById(R.id.tv_refund);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);

        // Local dialog that hides the msgDialog field, so the buttons close this dialog and not
        // the shared one.
        final Dialog msgDialog = new Dialog(DistrictOrderActivity.this, R.style.loading_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        View.OnClickListener yesListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason is rejected with a toast, and the dialog stays open.
                if (reason.getText().toString().equals("")) {
                    showShortToast("请填写退款原因");
                } else {
                    // The reason text is the only form value besides the Content-Type entry; the
                    // user and bill IDs go in the query string instead.
                    final AjaxParams params = new AjaxParams();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("", reason.getText().toString());
                    // Request id 1 is handled by handler case 1, which on success shows a message
                    // whose button reopens this activity on tab 3.
                    finalUitl.postResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/RollbackPay?UserID=" + MyApplication.user.getUserID() + "&BillID=" + billID, params);
                    msgDialog.dismiss();
                }
            }
        };
        View.OnClickListener noListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgDialog.dismiss();
            }
        };
        btn_yes.setOnClickListener(yesListener);
        btn_no.setOnClickListener(noListener);
        return msgDialog;
    }

    /**
     * Runs when the confirm-receipt dialog is answered. Yes sends one confirm request per item of
     * the bill at position (handler case 2), then closes this screen and reopens it on tab 4. No
     * only closes the dialog.
     */
    View.OnClickListener onConfirmDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    if (whichList.equals("1")) {
                        // Each item is confirmed by its own request. For example, a bill with 3
                        // items sends 3 requests with ItemIDs from items 0, 1 and 2.
                        for (int i = 0; i < mainlist.get(position).getItems().size(); i++) {
                            finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/Mall/UserConfirmBill",
                                    new String[]{"UserID=" + MyApplication.user.getUserID(),
                                            "BillID=" + mainlist.get(position).getBillID(),
                                            "ItemID=" + mainlist.get(position).getItems().get(i).getItemInfo().getItemID()});
                            // After the loop, this holds the item count minus one. Handler case 2
                            // compares against that value before reloading the list.
                            confirmIsFinish = i;
                        }
                    } else if (whichList.equals("3")) {
                        for (int i = 0; i < nerverConfirmList.get(position).getItems().size(); i++) {
                            finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/Mall/UserConfirmBill",
                                    new String[]{"UserID=" + MyApplication.user.getUserID(),
                                            "BillID=" + nerverConfirmList.get(position).getBillID(),
                                            "ItemID=" + nerverConfirmList.get(position).getItems().get(i).getItemInfo().getItemID()});
                            confirmIsFinish = i;
                        }

                    }
                    // The activity is finished and a new one is started right after the requests
                    // are sent, so replies that arrive later are handled by this instance's
                    // handler.
                    finish();
                    Intent intent = new Intent(DistrictOrderActivity.this, DistrictOrderActivity.class);
                    intent.putExtra("whichList", "4");
                    startActivity(intent);
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Button listener for the refund-in-progress dialog: yes reopens this activity on the
     * unfinished tab, where refunding orders (state "90") are listed.
     */
    View.OnClickListener onRecharge = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_yes:
                    // Finishing before starting the new instance keeps only one copy of this list
                    // on the back stack.
                    finish();
                    Intent intent = new Intent(DistrictOrderActivity.this, DistrictOrderActivity.class);
                    intent.putExtra("whichList", "3");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Answers the delete-order dialog. Yes sends the delete for cancelBillID, and both buttons
     * close the dialog.
     */
    View.OnClickListener onCancelOrder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    // The reply goes to handler case 4, which on success reopens this screen on
                    // the same tab.
                    finalUitl.getResponse(handler, 4,
                            "http://203.0.113.10:8300/api/Mall/UserDelOrder",
                            new String[]{"UserID=" + MyApplication.user.getUserID(),
                                    "BillID=" + cancelBillID,
                            });
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Handles all network replies for this screen. arg1 == 1 marks a failed request and shows a
     * network-error dialog. what selects the reply type and matches the id given with each
     * request. Any parsing error is caught and dropped, leaving the screen as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The failure check runs before the switch, so a failed reply can still fall into
                // a case; that case's parsing then throws and the catch ends the handling.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = DistrictOrderActivity.this.createMsgDialog(
                            DistrictOrderActivity.this, getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();
                }
                switch (msg.what) {
                    // Case 0 is the first bill-list reply. It expects JSON with Result,
                    // ErrorMessage and, on success, ResultData holding the array of orders.
                    case 0:
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.i(TAG, "订单" + msg.obj.toString());
                        gson = new Gson();
                        // The raw string is parsed into a new JSONObject again for each field it
                        // reads.
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        String errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            List<MyOrderMainBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<MyOrderMainBean>>() {
                            }.getType());
                            // mainlist is cleared before it is refilled, so it always matches the
                            // latest reply; an empty array leaves it empty and no_data keeps its
                            // current visibility.
                            mainlist.clear();
                            if (temp.size() > 0) {
                                no_data.setVisibility(View.GONE);
                                mainlist.addAll(temp);
                                for (int i = 0; i < mainlist.size(); i++) {
                                    // The state is read from temp, which holds the same objects in
                                    // the same order as mainlist.
                                    String state = temp.get(i).getBillState();
                                    // State "1" goes to the unpaid list; "99" and "100" go to the
                                    // completed list; every other state, for example "0" or "90",
                                    // goes to the unfinished list.
                                    if (state.equals("1")) {
                                        nerverPayList.add(mainlist.get(i));
                                    } else if (state.equals("99") || state.equals("100")) {//99退款成功
                                        isConfirmList.add(mainlist.get(i));
                                    } else {
                                        nerverConfirmList.add(mainlist.get(i));
                                    }
                                }
                            }

                        } else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // Refreshes only the adapter that is bound right now; that adapter reads
                        // one of these same list objects, so the new rows appear.
                        mAdapter.notifyDataSetChanged();
                        break;
                    // Case 1 is the refund or rating reply. Only a true Result shows a dialog, and
                    // a false Result is not shown to the user.
                    case 1:
                        Log.i(TAG, msg.obj.toString());
                        result = new JSONObject(msg.obj.toString())
                                .getBoolean("Result");
                        errorMessage = new JSONObject(msg.obj.toString())
                                .getString("ErrorMessage");
                        if (result) {
                            msgDialog = DistrictOrderActivity.this
                                    .createMsgDialog(
                                            DistrictOrderActivity.this,
                                            getResources().getString(
                                                    R.string.hints),
                                            "订单退款处理中,请耐心等待", "0", null,
                                            onRecharge);
                            msgDialog.show();
                        }
                        break;
                    // Case 2 answers one per-item confirm request, so with several items it runs
                    // several times.
                    case 2:
                        result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            showLongToast("订单确认");
                            if (whichList.equals("1")) {
                                // The reload (case 3) starts only when confirmIsFinish equals the
                                // last item index. Since the send loop finishes before any reply
                                // is handled, that index has already been reached when the replies
                                // come in.
                                if (confirmIsFinish == mainlist.get(position).getItems().size() - 1) {
                                    finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Mall/GetUserBill_New_New", new String[]{"UserID=" + MyApplication.user.getUserID()});
                                }
                            } else if (whichList.equals("3")) {
                                if (confirmIsFinish == nerverConfirmList.get(position).getItems().size() - 1) {
                                    finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Mall/GetUserBill_New_New", new String[]{"UserID=" + MyApplication.user.getUserID()});
                                }
                            }
                        } else {
                            showLongToast(errorMessage);
                        }
                        break;
                    // Case 3 reloads the list after a confirmation. It parses the same way as case
                    // 0 and then always switches to the completed tab, whether Result was true or
                    // false.
                    case 3:
                        progressDialog.dismiss();
                        gson = new Gson();
                        result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            List<MyOrderMainBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<MyOrderMainBean>>() {
                            }.getType());
                            mainlist.clear();
                            if (temp.size() > 0) {
                                mainlist.addAll(temp);
                                for (int i = 0; i < mainlist.size(); i++) {
                                    String state = temp.get(i).getBillState();
                                    if (state.equals("1")) {
                                        nerverPayList.add(mainlist.get(i));
                                    } else if (state.equals("99") || state.equals("100")) {//99退款成功
                                        isConfirmList.add(mainlist.get(i));
                                    } else {
                                        nerverConfirmList.add(mainlist.get(i));
                                    }
                                }
                            }

                        } else {
                            msgDialog = DistrictOrderActivity.this.createMsgDialog(DistrictOrderActivity.this, getResources().getString(R.string.hints), errorMessage, "0", null, null);
                            if (!msgDialog.isShowing()) {
                                msgDialog.show();
                            }
                        }
                        // The tab underline moves to tab 4, but the tab text colours are left as
                        // they were.
                        view4.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, isConfirmList, new onClildItemClickListener());
                        lv_myOrder.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        whichList = "4";
                        mAdapter.notifyDataSetChanged();
                        break;
                    // Case 4 is the delete reply. On success the screen restarts on the current
                    // tab so that the list is fetched again.
                    case 4:
                        gson = new Gson();
                        result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        errorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                        if (result) {
                            showLongToast("删除成功");
                            // The new instance gets the current whichList, so the user stays on
                            // the same tab after the delete.
                            finish();
                            Intent intent = new Intent(DistrictOrderActivity.this, DistrictOrderActivity.class);
                            intent.putExtra("whichList", whichList);
                            startActivity(intent);
                        } else {
                            showLongToast(errorMessage);
                        }
                        break;
                }
            } catch (Exception e) {

            }
        }

    };
    /**
     * Handles the back button and the four tab headers. Each tab branch moves the underline,
     * recolours the tab labels, binds a new adapter over that tab's list, shows or hides the
     * empty-state view, and records the tab in whichList.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any exception while switching tabs is caught and dropped.
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.ll_select1:
                        // Only the selected tab's underline is visible; the other three are set to
                        // INVISIBLE, so they still take up their space and the header layout does
                        // not shift.
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        tv_all.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
                        tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
                        // Each adapter gets its own onClildItemClickListener, which reads
                        // whichList when clicked; whichList must therefore be updated at the end
                        // of this branch.
                        mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, mainlist, new onClildItemClickListener());
                        lv_myOrder.setAdapter(mAdapter);
                        // The empty-state view is shown only when the tab's list has no orders.
                        if (mainlist.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            no_text.setText("暂无订单");
                        }
                        mAdapter.notifyDataSetChanged();
                        // Set last, after the adapter is bound, so whichList matches the list now
                        // showing.
                        whichList = "1";
                        break;
                    // Unpaid tab: shows nerverPayList, the orders with state "1".
                    case R.id.ll_select2:
                        view2.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        tv_all.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_pay.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
                        tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
                        mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, nerverPayList, new onClildItemClickListener());
                        lv_myOrder.setAdapter(mAdapter);
                        if (nerverPayList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            no_text.setText("暂无未付款订单");
                        }
                        mAdapter.notifyDataSetChanged();
                        whichList = "2";
                        break;
                    // Unfinished tab: shows nerverConfirmList, every order whose state is not "1",
                    // "99" or "100".
                    case R.id.ll_select3:
                        view3.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        tv_all.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_complete.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_is_complete.setTextColor(getResources().getColor(R.color.text_black));
                        mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, nerverConfirmList, new onClildItemClickListener());
                        lv_myOrder.setAdapter(mAdapter);
                        if (nerverConfirmList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            no_text.setText("暂无未完成订单");
                        }
                        mAdapter.notifyDataSetChanged();
                        whichList = "3";
                        break;
                    // Completed tab: shows isConfirmList, the orders with state "99" or "100"; the
                    // pay button here only shows an information dialog.
                    case R.id.ll_select4:
                        view4.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        tv_all.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_pay.setTextColor(getResources().getColor(R.color.text_black));
                        tv_never_complete.setTextColor(getResources().getColor(R.color.text_black));
                        tv_is_complete.setTextColor(getResources().getColor(R.color.main_orange));
                        mAdapter = new DistrictOrderMainAdapter<MyOrderMainBean>(DistrictOrderActivity.this, isConfirmList, new onClildItemClickListener());
                        lv_myOrder.setAdapter(mAdapter);
                        if (isConfirmList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            no_text.setText("暂无已完成订单");
                        }
                        mAdapter.notifyDataSetChanged();
                        whichList = "4";
                        break;
                }
            } catch (Exception e) {

            }

        }
    };

}
