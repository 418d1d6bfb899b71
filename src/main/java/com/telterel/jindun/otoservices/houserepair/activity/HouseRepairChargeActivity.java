/*
 * Shows the spare-repair charge standard as a row of category tabs above one list. initData sends
 * a request, and its reply arrives as a Message in handler. On a successful reply, handler stores
 * every category in mainList, copies the first category's NextLevel items into AssList, builds one
 * TextView tab per category and highlights the first tab. textviewClick then refills AssList from
 * the tapped category and re-highlights the tabs, relying on each tab's view id equalling its
 * index in both mainList and textviews. initUI only sets the title and wires the back button.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairChargeAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairChargeBean;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairChargeBean.NextLevelBean2;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 零星修理收费标准 
 */
public class HouseRepairChargeActivity extends MyBaseActivity {
	/**日志标识 */
	private String TAG="HouseRepairChargeActivity";
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_group)
	private ViewGroup ll_group;
	@ViewInject(id = R.id.lv_charge)
	private ListView lv_charge;
	/**加载框*/
	private Dialog progressDialog;
	/**提示信息框*/
	private Dialog msgDialog;
	/**适配器*/
	private HouseRepairChargeAdapter<NextLevelBean2> mAdapter;
	/**
	 * Tabs built in handler, one per category: tab i, mainList entry i and view id i all refer to
	 * the same category.
	 */
	private TextView[] textviews;
	/**第一级数据*/
	private List<HouseRepairChargeBean> mainList = new ArrayList<HouseRepairChargeBean>();
	/**第二级数据*/
	private List<NextLevelBean2> AssList = new ArrayList<NextLevelBean2>();
	/**
	 * Reply handler for the request sent in initData; msg.obj carries the JSON text, and what 0 is
	 * the only case acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 of 1 marks a failed request; after the notice dialog is shown, the parsing
				// of msg.obj below still runs inside the same try.
				if (msg.arg1 == 1) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseRepairChargeActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				boolean result = false;
				// Result decides whether ResultData is read; a missing key or non-JSON text
				// throws, and the empty catch drops the whole reply.
				result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i("维修报价",msg.obj.toString());
					if(result){
						List<HouseRepairChargeBean> temp=gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<HouseRepairChargeBean>>() {
						}.getType());
						// Both lists are emptied before refilling so a repeated reply does not
						// append twice; an empty ResultData leaves them empty and builds no tabs.
						mainList.clear();
						AssList.clear();
						if(temp.size()>0){
							mainList.addAll(temp);
							// Only the first category's items are listed at first, matching the
							// tab that is highlighted after the loop.
							AssList.addAll(temp.get(0).getNextLevel());
							mAdapter=new HouseRepairChargeAdapter<NextLevelBean2>(HouseRepairChargeActivity.this, AssList);
							lv_charge.setAdapter(mAdapter);
							mAdapter.refresh();
							
							textviews=new TextView[temp.size()];
							for (int i = 0; i < textviews.length; i++) {
								TextView textView=new TextView(HouseRepairChargeActivity.this);
								LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(Commons.dp2px(5, HouseRepairChargeActivity.this), 0,Commons.dp2px(5, HouseRepairChargeActivity.this), 0);
								// Sizes tabs so three fit across the screen: if getWidth gives
								// 1080 and dp2px(40) gives 120, each tab is (1080 - 120) / 3 = 320
								// wide.
								params.width=(HouseRepairChargeActivity.getWidth(HouseRepairChargeActivity.this)-Commons.dp2px(40, HouseRepairChargeActivity.this))/3;
								params.height= Commons.dp2px(40, HouseRepairChargeActivity.this);
								textView.setLayoutParams(params);
								textView.setTextColor(getResources().getColor(R.color.repair_orange));
								// The id is the tab's index, which textviewClick compares against
								// to find the tapped category.
								textView.setId(i);
								textView.setBackgroundResource(R.drawable.celphonelayout_style);
								textView.setGravity(Gravity.CENTER);
								textView.setText(temp.get(i).getTitle());
								textView.setOnClickListener(textviewClick);
								textviews[i]=textView;
								ll_group.addView(textView);
							}
							// The first tab starts selected, consistent with AssList holding the
							// items of temp.get(0).
							textviews[0].setTextColor(getResources().getColor(R.color.white));
							textviews[0].setBackgroundResource(R.drawable.bg_orange);
						} 
					}
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	/**标题click*/
	View.OnClickListener textviewClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Walks every tab so that the tapped one gets the white-on-orange look and all
				// others revert, leaving exactly one highlighted.
				for (int i = 0; i < textviews.length; i++) {
					if(v.getId()==i){
						textviews[i].setTextColor(getResources().getColor(R.color.white));
						textviews[i].setBackgroundResource(R.drawable.bg_orange);
						AssList.clear();
						// Refills the shared AssList from the tapped category and sets a new
						// adapter over it so the list shows only that category.
						AssList.addAll(mainList.get(i).getNextLevel());
						mAdapter=new HouseRepairChargeAdapter<NextLevelBean2>(HouseRepairChargeActivity.this, AssList);
						lv_charge.setAdapter(mAdapter);
						mAdapter.refresh();
					}else{
						textviews[i].setTextColor(getResources().getColor(R.color.repair_orange));
						textviews[i].setBackgroundResource(R.drawable.celphonelayout_style);
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/**点击事件*/
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 设置页面
	 */
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_charge, null);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		try {
			// Sends the request with no parameters; the reply is processed in handler.
			finalUitl.getResponse(handler,
					"http://203.0.113.10:8300/api/MaintenanceQuote/GetMaintenanceQuoteList",
					new String[] {});
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void initUI() {
		try {
			title.setText("收费标准");
			back.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

}
