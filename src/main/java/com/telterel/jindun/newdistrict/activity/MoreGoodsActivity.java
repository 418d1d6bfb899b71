/*
 * Shows a two-level tree of mall categories for the user's house: parent categories in a list and
 * the children of the selected parent in a grid. One request fetches the whole tree, and the
 * handler parses it with Gson into List, then fills List1 with the next level of the parent at
 * initPosition. Clicking a parent swaps List1 to that parent's children. Clicking a child opens
 * DistrictSortMoreActivity with the child's ID and name as the typeid and name extras it reads.
 */
package com.telterel.jindun.newdistrict.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.MoreGoodsAdapter;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class MoreGoodsActivity extends MyBaseActivity{
	@ViewInject(id=R.id.lin_left)  private LinearLayout back;
	@ViewInject(id=R.id.lin_right)  private TextView right;
	@ViewInject(id=R.id.title_title)  private TextView title;
	@ViewInject(id=R.id.tv_no_text)  private TextView tv_no_text;
	@ViewInject(id=R.id.ll_no_data)  private LinearLayout no_data;
	@ViewInject(id=R.id.gv_assistantlist)
	private GridView assistantList;
	@ViewInject(id=R.id.lv_mainlist)
	private ListView mainList;
	private String TAG = "MoreGoodsActivity";
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Index of the parent preselected when the tree arrives, taken from the initPosition extra
	 * with a default of 0.
	 */
	private int initPosition;
	private MoreGoodsAdapter<MoreGoodSortBean> mAdapter;
	private MoreGoodsAdapter<MoreGoodSortBean.MoreGoodSortChildBean> mAdapter2;
	/**
	 * List holds the parents and List1 the children of the selected parent; the adapters are built
	 * over these lists, so they are cleared and refilled rather than replaced.
	 */
	private ArrayList<MoreGoodSortBean> List=new ArrayList<MoreGoodSortBean>();
	private ArrayList<MoreGoodSortBean.MoreGoodSortChildBean> List1=new ArrayList<MoreGoodSortBean.MoreGoodSortChildBean>();
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 marks a failed request; the loading dialog is dismissed only if it
				// is still showing.
				if(msg.arg1==1){
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
							MoreGoodsActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						no_data.setVisibility(View.GONE);
						List<MoreGoodSortBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), 
								new TypeToken<List<MoreGoodSortBean>>(){}.getType());
						// Both lists are cleared before filling, so an empty tree leaves the list
						// and grid empty while the no-data view stays hidden, because Result was
						// true.
						List.clear();
						List1.clear();
						if (temp.size()>0) {
							List.addAll(temp);
							mAdapter.setSelectedPosition(initPosition);
							// Requires initPosition to be less than the number of parents; a
							// larger value throws inside the try, which is caught silently before
							// the adapters are notified.
							List1.addAll(List.get(initPosition).getNextLevel());
						}
					}else {
						// On a false Result, the no-data view appears only if no tree has been
						// loaded before.
						if (List.size()==0) {
							no_data.setVisibility(View.VISIBLE);
						}
					}
					mAdapter.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
		
	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_district_more2, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("商品类别");
			tv_no_text.setText("暂无分类");
			right.setBackgroundResource(R.drawable.search);
			// The search button is sized 20dp square, centred vertically, with a 10dp right
			// margin.
			LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(Commons.dp2px(20, this), Commons.dp2px(20, this));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.setMargins(0, 0, Commons.dp2px(10, this), 0);
			right.setLayoutParams(layoutParams);
			right.setGravity(Gravity.CENTER_VERTICAL);
			// The two adapters share one class and differ only by the last argument, "1" for the
			// parents and "2" for the children.
			mAdapter = new MoreGoodsAdapter<MoreGoodSortBean>(MoreGoodsActivity.this, List,"1");
			mainList.setAdapter(mAdapter);
			mAdapter2 = new MoreGoodsAdapter<MoreGoodSortBean.MoreGoodSortChildBean>(MoreGoodsActivity.this, List1,"2");
			assistantList.setAdapter(mAdapter2);
			
			back.setOnClickListener(listener);
			right.setOnClickListener(listener);
			mainList.setOnItemClickListener(onMainItemClick);
			assistantList.setOnItemClickListener(onAssistantItemClick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.lin_right:
				startActivity(new Intent(MoreGoodsActivity.this, DistrictSearchActivity.class));
				break;
			default:
				break;
			}
			} catch (Exception e) {
			}
		}
	};
	AdapterView.OnItemClickListener onMainItemClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Selection moves to the clicked parent and the grid is rebuilt from its children;
			// both adapters are notified so the highlight and the grid change together.
			List1.clear();
			mAdapter.setSelectedPosition(position);
			List1.addAll(List.get(position).getNextLevel());
			mAdapter.notifyDataSetChanged();
			mAdapter2.notifyDataSetChanged();
		}
		
	};
	AdapterView.OnItemClickListener onAssistantItemClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MoreGoodsActivity.this,DistrictSortMoreActivity.class);
			// The child's ID and name become the typeid and name extras that
			// DistrictSortMoreActivity reads in its initData to request its items.
			String typeid = List1.get(position).getID();
			String typename = List1.get(position).getName();
			intent.putExtra("typeid", typeid);
			intent.putExtra("name", typename);
			startActivity(intent);
		}
		
	};
	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(MoreGoodsActivity.this, "loading");
			progressDialog.show();
			initPosition = getIntent().getIntExtra("initPosition", 0);
			// Only HouseID is sent, because this one request returns every level that is shown.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Mall/GetFullTypeInfo_New",new String[]{
					"HouseID="+MyApplication.user.getHouseID()
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
