/*
 * Shows one bill's date, unpaid amount and charge items and, when paying is allowed, a pay button.
 * initData reads the date, unpaid amount, total price and bill ID from the launching Intent and
 * takes the item list from the static BillActivity.detail. initUI uses Price and detailBean, so
 * initData must already have run for the total and the items to show. Pressing pay sends users of
 * the public type to a prompt that leads to ChangeCommunityActivity; anyone else goes to
 * BillChoosePay with the bill ID.
 */
package com.telterel.jindun.communityservices.bill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.communityservices.bill.adapter.DetailAdapter;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DetailInfo extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.listView)
	private ListView listview;
	@ViewInject(id = R.id.tv_pay)
	private TextView tv_pay;
	@ViewInject(id = R.id.tv_date)
	private TextView tv_date;
	@ViewInject(id = R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id = R.id.tv_all_price)
	private TextView tv_all_price;
	@ViewInject(id = R.id.ll_pay)
	private LinearLayout ll_pay;
	private String unpaid;
	private String[] billID;
	private Dialog msgDialog;
	private String date;
	private BillActivity billActivity;
	private String billId;
	private String Price;

	// 定义adapter
	private DetailAdapter<DetailInfoBean> adapter;
	private List<DetailInfoBean> detailBean = new ArrayList<DetailInfoBean>();

	private final String TAG = "DetilInfo";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_bill_detilinfo, null);
	}

	@Override
	public void initUI() {

		// The pay row appears only when BillActivity.isCanCharge is true and
		// BillActivity.whichlist is true. Every other combination shows "账单详情" with the total
		// price and hides the pay row.
		if (BillActivity.isCanCharge) {
			if (!BillActivity.whichlist) {
				title.setText("账单详情");
				tv_all_price.setVisibility(View.VISIBLE);
				tv_all_price.setText("总费用：" + Price + "元");
				ll_pay.setVisibility(View.GONE);
			} else {
				title.setText("账单缴费");
				tv_all_price.setVisibility(View.GONE);
				ll_pay.setVisibility(View.VISIBLE);
			}
		} else {
			title.setText("账单详情");
			tv_all_price.setVisibility(View.VISIBLE);
			tv_all_price.setText("总费用：" + Price + "元");
			ll_pay.setVisibility(View.GONE);
		}

		// The adapter receives the detailBean reference itself. After initData, that is the same
		// list object as BillActivity.detail, so changes to that shared list appear here once the
		// adapter is notified.
		adapter = new DetailAdapter<DetailInfoBean>(DetailInfo.this, detailBean);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		MyApplication.setListViewHeightBasedOnChildren(listview);

		back.setOnClickListener(listener);
		tv_pay.setOnClickListener(listener);

	}

	@Override
	public void initData() {
		// 拿到Intent
		try {
			Intent intent = getIntent();
			unpaid = intent.getStringExtra("unpaid");
			date = intent.getStringExtra("date");
			Price = intent.getStringExtra("price");
			billId = intent.getStringExtra("billID");
			// BillChoosePay receives the bill IDs as a string array, so the single ID is wrapped
			// in a one-element array.
			billID = new String[1];
			billID[0] = billId;
			tv_date.setText(date);
			tv_price.setText(unpaid + "元");
			// If detailBean already refers to BillActivity.detail, this call empties that shared
			// list before it is reassigned.
			detailBean.clear();
			if (BillActivity.demurrageOrNormal) {
				detailBean = BillActivity.detail;
			} else {
				detailBean = BillActivity.detail;
			}
		} catch (Exception e1) {
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				// 销毁该页面
				finish();
				break;
			case R.id.tv_pay:
				// The user type is compared with Commons.PublicUserID. A match shows a dialog
				// instead of opening the payment screen.
				if (MyApplication.user.getUserType().equals(
						Commons.PublicUserID)) {
					msgDialog = createMsgDialog(DetailInfo.this, "温馨提示",
							getResources().getString(R.string.public_tips), "1",
							"添加", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.btn_yes:
										// The dialog's confirm button opens
										// ChangeCommunityActivity with the TAG and auto extras and
										// then closes the dialog. This screen stays open
										// underneath.
										startActivity(new Intent(
												DetailInfo.this,
												ChangeCommunityActivity.class)
												.putExtra("TAG",
														"ActivityService")
												.putExtra("auto", "1"));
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
					// The payment screen receives the bill ID array, the unpaid amount under the
					// key "ATM", and the bill date.
					Intent intent = new Intent(DetailInfo.this,
							BillChoosePay.class);
					Bundle b = new Bundle();
					b.putStringArray("billID", billID);
					intent.putExtras(b);
					intent.putExtra("ATM", unpaid);
					intent.putExtra("date", date);
					startActivity(intent);
					// finish() removes this screen from the back stack, so pressing Back on the
					// payment screen does not return here.
					finish();
				}
				break;
			}
		}
	};
}
