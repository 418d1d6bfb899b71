/*
 * Adapter for one category's entries. Each row shows a title and a number, and tapping the call
 * area opens a confirmation dialog; confirming it starts an ACTION_CALL to that number. The tapped
 * number is kept in tel and the dialog in msgDialog, both shared by every row, so onDialogClick
 * always acts on the row tapped most recently.
 */
package com.telterel.jindun.communityservices.telephone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.telephone.bean.TelephoneBean;

import java.util.ArrayList;
import java.util.List;

public class TelephoneBookDetailAdapter<T> extends MyBaseAdapter<T>
{
	List<TelephoneBean.Detail> list;
	private Dialog msgDialog;

	public TelephoneBookDetailAdapter(Context context, List<T> datas)
	{
		super(context, datas);
		// datas must be an ArrayList, because any other List implementation throws
		// ClassCastException here in the constructor.
		list = (ArrayList<TelephoneBean.Detail>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView)
	{
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_tel);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_make_call);
		viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_make_call);
	}

	@Override
	public View getLayout()
	{
		return LayoutInflater.from(context).inflate(R.layout.item_telephone_detail,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position)
	{
		try
		{
			final TelephoneBean.Detail bean = list.get(position);
			viewHolder.tv1.setText(bean.getTitle());
			viewHolder.tv2.setText(bean.getPhoneNum());
			viewHolder.ll1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The number is stored before the dialog opens because onDialogClick reads
					// tel, not the row's bean.
					tel = bean.getPhoneNum();
					msgDialog = MyBaseActivity.createMsgDialog(context, "温馨提示" ,
							"拨打“" + bean.getTitle() + "”电话：" + bean.getPhoneNum() , "1", "拨打",
							new onDialogClick());
					msgDialog.show();
				}
			});
		} catch (Exception e)
		{
		}
	}

	/**
	 * Holds only the last tapped number; it is overwritten on every tap.
	 */
	private String tel;
	
	private class onDialogClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// btn_yes and btn_no are the button ids inside the dialog created by createMsgDialog.
			switch (v.getId())
			{
			// 是
			case R.id.btn_yes:
				// 拨号
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission; for a
				// tel of 12345 the Uri is "tel:12345".
				context.startActivity(intent);
				// The dialog is closed after the call intent is started; the no button only closes
				// it.
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
