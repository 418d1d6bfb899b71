/*
 * Results screen for a train ticket search. It titles the page, attaches mAdapter to the train
 * list, and wires two clicks: back closes the screen, and ll_order opens BuyerInformation to enter
 * the buyer's details.
 */
package com.telterel.jindun.specialService.trainTicket.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.trainTicket.TrainBean;
import com.telterel.jindun.specialService.trainTicket.adapter.TrainTicketSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class TrainTicketSearchList extends MyBaseActivity {
	private final String TAG = "TrainTicketSearchList";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.train_list)
	private ListView listview;
	@ViewInject(id = R.id.ll_order)
	private LinearLayout ll_order;
	TrainTicketSearchAdapter<TrainBean> mAdapter;
	List<String> list = new ArrayList<String>();
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_train_searchlist, null);
	}

	@Override
	public void initUI() {
		title.setText("火车票查询结果");
		// The adapter is attached once, as it stands when initUI runs; assigning mAdapter to a new
		// instance later does not update the list unless setAdapter is called again.
		listview.setAdapter(mAdapter);
		back.setOnClickListener(listener);
		ll_order.setOnClickListener(listener);
	}

	@Override
	public void initData() {
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					TrainTicketSearchList.this.finish();
					break;
				// BuyerInformation is started with no extras, so no details of a chosen train are
				// passed to it from here.
				case R.id.ll_order:
					Intent i=new Intent(TrainTicketSearchList.this,BuyerInformation.class);
					startActivity(i);
					break;
				}
			} catch (Exception e) {
				// Any exception thrown by the click handling starts ErrorMessageService instead of
				// crashing the screen.
				Intent errormsg = new Intent(TrainTicketSearchList.this,
						ErrorMessageService.class);
				startService(errormsg);
			}
		}
	};


}
