/*
 * Shows the hotline categories fetched from the server and opens the detail screen for the
 * category the user taps. initData reads the title from the "menuName" extra, shows a loading
 * dialog and sends the request; the reply comes back to handler, which parses ResultData with Gson
 * into TelephoneBean items and fills the list. Tapping a row stores that item's entries in the
 * static detailList and starts TelephoneBookDetailActivity, which reads them from that field, so
 * the field must be set before the detail screen starts.
 */
package com.telterel.jindun.communityservices.telephone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.communityservices.telephone.adapter.TelephoneBookAdapter;
import com.telterel.jindun.communityservices.telephone.bean.TelephoneBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 便民热线
 */
public class TelephoneBookActivity extends MyBaseActivity
{
	private String TAG = TelephoneBookActivity.class.getSimpleName();

	/**
	 * Matched against msg.what in handler; only replies whose what is 0 are parsed.
	 */
	private final int YELLOWPAGE = 0;

	/*************** 控件声明 ***************/
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;// 标题
	@ViewInject(id = R.id.lv_public)
	private ListView lv_telephone;// 便民电话列表
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;// 没数据时的提示布局
	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_data;// 没数据的提示

	/*************** 终裁数据定义 ***************/
	private TelephoneBookAdapter<TelephoneBean> mAdapter;
	private Dialog progressDialog;// 提示框
	private List<TelephoneBean> list = new ArrayList<TelephoneBean>();
	private String menuName;// 标题
	/**
	 * Static, so it outlives this activity; it is the only route by which the tapped category's
	 * entries reach TelephoneBookDetailActivity.initData.
	 */
	public static List<TelephoneBean.Detail> detailList = new ArrayList<TelephoneBean.Detail>();

	@Override
	public View setContentView()
	{
		return LayoutInflater.from(this).inflate(R.layout.public_listview,
				null);
	}

	public void initUI()
	{
		try
		{
			// menuName is set in initData, so the title stays empty unless initData has already
			// run.
			title.setText(menuName);
			tv_no_data.setText("暂无便民热线");
			back.setOnClickListener(listener);
			lv_telephone.setOnItemClickListener(onItemClickListener);
		} catch (Exception e)
		{
		}
	}

	public void initData()
	{
		try
		{
			menuName = getIntent().getStringExtra("menuName");
			progressDialog = createLoadingDialog(TelephoneBookActivity.this,
					"loading");
			progressDialog.show();
			// Sends the current user's UserID and HouseID; the reply is delivered as a Message to
			// handler.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/PhoneCalls/GetPhones",
					new String[] { "UserID=" + MyApplication.user.getUserID(),
							"HouseID=" + MyApplication.user.getHouseID() });
		} catch (Exception e)
		{
		}
	}

	// 点击事件
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				switch (v.getId())
				{

				case R.id.lin_left:
					TelephoneBookActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
			}
		}
	};

	// 电话列表点击
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			try
			{
				// position indexes list directly, which works because the adapter is built over
				// this same list object.
				detailList = list.get(position).getDetailed();
				Intent intent = new Intent(TelephoneBookActivity.this,
						TelephoneBookDetailActivity.class);
				intent.putExtra("name", list.get(position).getTypeName());
				startActivity(intent);
			} catch (Exception e)
			{
			}
		}
	};

	private Dialog msgDialog;

	/**
	 * 便民电话Handler
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				if (msg.arg1 == 1)// 连接失败
				{
					if (progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(TelephoneBookActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				gson = new Gson();
				// 不成功，直接跳过
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				// Result chooses the branch: true parses ResultData, false dismisses the loader
				// and shows the no-data layout.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				switch (msg.what)
				{
				// 便民电话Handler
				case YELLOWPAGE:
					if (result)
					{
						progressDialog.dismiss();
						String telephone = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						// ResultData must be a JSON array of TelephoneBean objects; a missing key
						// or malformed text throws and lands in the catch below.
						List<TelephoneBean> temp = gson.fromJson(
								telephone,
								new TypeToken<List<TelephoneBean>>()
								{
								}.getType());
						// When the array is empty, no_data is left as it is and no adapter is
						// created.
						if (temp.size() > 0)
						{
							no_data.setVisibility(View.GONE);
							// Rows are appended to the existing list and a new adapter is built
							// over it, so any earlier rows remain.
							list.addAll(temp);
							mAdapter = new TelephoneBookAdapter<TelephoneBean>(
									TelephoneBookActivity.this, list);
							lv_telephone.setAdapter(mAdapter);
						}
					} else
					{
						progressDialog.dismiss();
						no_data.setVisibility(View.VISIBLE);
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
				// Any exception from the parse or the UI calls ends here; the loader is closed
				// only if it exists and is showing, and the no-data layout is shown.
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				no_data.setVisibility(View.VISIBLE);
			}
		};
	};
}
