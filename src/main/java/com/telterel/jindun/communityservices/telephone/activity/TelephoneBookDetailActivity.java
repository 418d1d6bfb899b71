/*
 * Lists the phone entries of the single category chosen in TelephoneBookActivity. initData takes
 * the title from the "name" extra and the entries from TelephoneBookActivity.detailList, and
 * switches the no-data layout on the entry count. initUI then binds those entries to a
 * TelephoneBookDetailAdapter. Because the adapter is built over the detailList field, it shows the
 * entries only if initData has replaced that field first.
 */
package com.telterel.jindun.communityservices.telephone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.communityservices.telephone.adapter.TelephoneBookDetailAdapter;
import com.telterel.jindun.communityservices.telephone.bean.TelephoneBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 便民热线
 */
public class TelephoneBookDetailActivity extends MyBaseActivity
{
	private String TAG = TelephoneBookDetailActivity.class.getSimpleName();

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
	private TelephoneBookActivity telephoneBookActivity;
	private TelephoneBookDetailAdapter<TelephoneBean.Detail> mAdapter;
	private String name;// 标题
	/**
	 * Starts out empty and is replaced in initData by the list handed over from
	 * TelephoneBookActivity.
	 */
	private List<TelephoneBean.Detail> detailList = new ArrayList<TelephoneBean.Detail>();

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
			title.setText(name);
			tv_no_data.setText("暂无黄页电话号码");
			// The adapter keeps whatever list detailList refers to at this moment; reassigning the
			// field later does not change what the adapter shows.
			mAdapter = new TelephoneBookDetailAdapter<TelephoneBean.Detail>(
					TelephoneBookDetailActivity.this, detailList);
			lv_telephone.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			back.setOnClickListener(listener);
		} catch (Exception e)
		{
		}
	}

	public void initData()
	{
		try
		{
			name = getIntent().getStringExtra("name");
			// This assigns a reference, not a copy, so this screen and
			// TelephoneBookActivity.detailList point to the same list.
			detailList = TelephoneBookActivity.detailList;
			// For example, 3 entries hide the no-data layout, while 0 entries show it.
			if(detailList.size() > 0)
			{
			no_data.setVisibility(View.GONE);
			}
			else
			{
			no_data.setVisibility(View.VISIBLE);
			}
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
					TelephoneBookDetailActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
			}
		}
	};

}
