package com.telterel.jindun.changeCommunity.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 选择小区：列出所选县区内的小区，返回community和communityID；
 * 从注册页进入时可选“没有我的小区”，返回community为"notexist"
 */
public class ChooseCommunityActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.listView)
	private ListView listView;
	@ViewInject(id = R.id.tv_not_exist)
	private TextView tv_not_exist;
	private List<ChangeCommunityBean> communities = new ArrayList<ChangeCommunityBean>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String cityID, tag;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_choose_community, null);
	}

	@Override
	public void initData() {
		cityID = getIntent().getStringExtra("cityID");
		tag = getIntent().getStringExtra("TAG");
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/House/GetCountyCommunity",
				new String[] { "CountyID=" + cityID });
	}

	@Override
	public void initUI() {
		title.setText("选择小区");
		adapter = new ArrayAdapter<String>(this, R.layout.chooseroom_item, R.id.textview, names);
		listView.setAdapter(adapter);
		// 只有注册时才能登记未合作的小区
		tv_not_exist.setVisibility("RegisterActivity".equals(tag) ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_not_exist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose("notexist", "");
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(communities.get(position).getCommunityName(), communities.get(position).getCommunityID());
			}
		});
	}

	private void choose(String community, String communityID) {
		setResult(RESULT_OK, new Intent().putExtra("community", community).putExtra("communityID", communityID));
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					showShortToast("网络请求失败，请检查网络");
					return;
				}
				JSONObject json = new JSONObject(msg.obj.toString());
				if (!json.getBoolean("Result")) {
					showShortToast(json.getString("ErrorMessage"));
					return;
				}
				List<ChangeCommunityBean> temp = gson.fromJson(json.getString("ResultData"),
						new TypeToken<List<ChangeCommunityBean>>() {
						}.getType());
				communities.clear();
				communities.addAll(temp);
				names.clear();
				for (ChangeCommunityBean bean : communities) {
					names.add(bean.getCommunityName());
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				startService(new Intent(ChooseCommunityActivity.this, ErrorMessageService.class));
			}
		}
	};
}
