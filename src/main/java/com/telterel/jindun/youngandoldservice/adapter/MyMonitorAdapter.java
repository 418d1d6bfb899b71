package com.telterel.jindun.youngandoldservice.adapter;

import android.content.Context;

import com.telterel.jindun.youngandoldservice.bean.ChildListBean;

import java.util.List;

/**
 * The people who may see the user's location: name and mobile number, shown as ChildListAdapter shows them.
 */
public class MyMonitorAdapter extends ChildListAdapter<ChildListBean> {

	public MyMonitorAdapter(Context context, List<ChildListBean> datas) {
		super(context, datas);
	}
}
