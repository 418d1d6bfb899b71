/*
 * Shows a list of offers fetched from a remote endpoint for the user's house, and opens
 * ChinaNetAddService for the one tapped. initUI builds the adapter over the shared list, shows a
 * loading dialog and sets up pull-to-refresh. initData and the load-more hook both send the same
 * request, and the reply arrives later in handler, which fills list and closes the dialog. The
 * right-hand title action opens ChinaNetState.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.specialService.chinanet.adapter.ChinaNetAdapter;
import com.telterel.jindun.specialService.chinanet.bean.ChinaNetBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChinaNetActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.lin_right)
	private TextView right;
	public Dialog progressDialog;
	public Dialog msgDialog;

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.lv_chinanet)
	private MSListView lv_chinanet;
	/**
	 * Shared with mAdapter and changed in place, so notifyDataSetChanged picks up the new rows. It
	 * is also the source of the extras sent on an item click.
	 */
	List<ChinaNetBean> list = new ArrayList<ChinaNetBean>();
	private ChinaNetAdapter<ChinaNetBean> mAdapter;
	private ChinaNetBean bean;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_chinanet_main, null);
	}

	@Override
	public void initUI() {
		title.setText("电信报装");
		right.setText("已报装");
		// Closed by handler on success, on a false Result or on a network failure.
		progressDialog = createLoadingDialog(ChinaNetActivity.this, "loading");
		progressDialog.show();
		
		mAdapter = new ChinaNetAdapter<ChinaNetBean>(this, list);

		lv_chinanet.setAdapter(mAdapter);
		lv_chinanet.setOnItemClickListener(onItemClickListener);
		back.setOnClickListener(listener);
		right.setOnClickListener(listener);

		lv_chinanet.setPullLoadEnable(true);
		lv_chinanet.setOnRefreshListener(new MSRefreshListener() {

			@Override
			public void onRefresh() {

				// The request runs in the background, so stopRefreshData and refresh here run
				// before the reply arrives. The new rows appear only when handler calls
				// notifyDataSetChanged.
				list.clear();
				initData();
				lv_chinanet.stopRefreshData();
				mAdapter.refresh();

			}

			@Override
			public void onLoadMore() {
				initData1();
				lv_chinanet.stopRefreshData();
				// count is the row count before the reply comes back. It is used to keep the view
				// at the previous end of the list.
				int count = list.size();
				mAdapter.refresh();
				lv_chinanet.setSelection(count);

			}

			// Sends the same HouseID query as initData, with no page value. Because handler clears
			// list before adding, each reply replaces the rows instead of adding to them.
			private void initData1() {
				finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/DianXin/GetMallInfo",
						new String[] { "HouseID=" + MyApplication.user.getHouseID() });

			}
		});
	}

	@Override
	public void initData() {

		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/DianXin/GetMallInfo", new String[] { "HouseID=" + MyApplication.user.getHouseID() });
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				
				// arg1 of 1 marks a failed request: the dialog is closed and the user is told to
				// check the network. The switch on msg.what still runs afterwards.
				if (msg.arg1 == 1) {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							ChinaNetActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {

				case 0:
					Log.i("电信商品详细", msg.obj.toString());
					// The reply is a JSON object with a boolean Result and an ErrorMessage string.
					// On success it also has a ResultData array of offers.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String message = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					List<ChinaNetBean> pagelist = new ArrayList<ChinaNetBean>();
					if (result) {
						no_data.setVisibility(View.GONE);
						progressDialog.dismiss();
						JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						// A reply without ResultData throws before this point and leaves the
						// current rows in place. An error inside the loop leaves list empty,
						// because pagelist is only added at the end. Either way, the exception
						// ends here with no message shown.
						list.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							
							bean = new ChinaNetBean();
							JSONObject lis = jsonArray.getJSONObject(i);

							String MallID = lis.getString("MallID");
							String MallName = lis.getString("MallName");
							String Price = lis.getString("Price");
							String Content = lis.getString("Content");
							// Only the first entry of each offer's Image array is kept. An empty
							// array throws and stops parsing of the whole reply.
							String Image=lis.getJSONArray("Image").get(0).toString();;
							Log.i("tat",Image);
							
							bean.setMallID(MallID);
							bean.setMallName(MallName);
							bean.setPrice(Price);
							bean.setContent(Content);
							bean.setImage(Image);
							
							pagelist.add(bean);

						}

						list.addAll(pagelist);
						mAdapter.notifyDataSetChanged();

					} else {
						progressDialog.dismiss();
						no_data.setVisibility(View.VISIBLE);
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			Intent intent = new Intent(ChinaNetActivity.this, ChinaNetAddService.class);
			// Row positions are one higher than list indices, so position - 1 maps the tapped row
			// back to its offer. These five extra keys are exactly the ones ChinaNetAddService
			// reads.
			intent.putExtra("mallId", list.get(position-1).getMallID());
			intent.putExtra("title", list.get(position-1).getMallName());
			intent.putExtra("name", list.get(position-1).getContent());
			intent.putExtra("price", list.get(position-1).getPrice());
			intent.putExtra("image", list.get(position-1).getImage());
			startActivity(intent);
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.lin_right:
					startActivity(new Intent(ChinaNetActivity.this, ChinaNetState.class));
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};

}
