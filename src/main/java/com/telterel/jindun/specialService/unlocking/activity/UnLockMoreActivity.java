/*
 * Lays out four equal square tiles and routes taps on them. The door list received from the caller
 * is forwarded only to the permission screen, while the cross and history tiles open their screens
 * without it. initData must run before initUI and before any tap, because both use instant as the
 * Context.
 */
package com.telterel.jindun.specialService.unlocking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.unlocking.bean.DoorBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class UnLockMoreActivity extends MyBaseActivity {

	@ViewInject(id = R.id.ll_permiss)
	private LinearLayout ll_permiss;
	
	@ViewInject(id = R.id.ll_cross)
	private LinearLayout ll_cross;
	
	@ViewInject(id = R.id.ll_history)
	private LinearLayout ll_history;
	
	@ViewInject(id = R.id.ll_none)
	private LinearLayout ll_none;
	
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	
	/**
	 * Set in initData and used as the Context for dp conversion and for every Intent.
	 */
	private UnLockMoreActivity instant;
	

	/**
	 * Static, so every instance shares it. It is false after the permission tile is tapped and
	 * true after the cross tile; back and history leave it unchanged.
	 */
	public  static boolean perOrCross = false;
	
	private List<DoorBean> list = new ArrayList<DoorBean>();
	

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_unlock_more, null);
	}

	@Override
	public void initUI() {
		try{
			title.setText("更多功能");		
			// Each tile is half the width less 30dp, and the 15dp margins on both sides add that
			// 30dp back, so two tiles fill a row. For example, width 1080 with dp2px(30)=90 and
			// dp2px(15)=45 gives 540-90=450, then 450+45+45=540.
			int width = (getWidth(instant)/2) - Commons.dp2px(30, instant);			
			LinearLayout.LayoutParams lParams = Commons.getLinParams(width,width);
			lParams.setMargins(Commons.dp2px(15, instant), Commons.dp2px(15, instant), Commons.dp2px(15, instant), Commons.dp2px(15, instant));
			
			ll_permiss.setLayoutParams(lParams);
			ll_cross.setLayoutParams(lParams);
			ll_history.setLayoutParams(lParams);
			ll_none.setLayoutParams(lParams);
			
			back.setOnClickListener(listener);
			ll_cross.setOnClickListener(listener);
			ll_history.setOnClickListener(listener);
			ll_none.setOnClickListener(listener);
			ll_permiss.setOnClickListener(listener);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void initData() {
		try{
			instant = this;
			// If the extra or its list is missing, the exception is caught and list keeps its
			// empty initial value.
			list = (ArrayList<DoorBean>) getIntent().getBundleExtra("door").getSerializable("door");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				Bundle bundle = new Bundle();
				bundle.putSerializable("door", (Serializable) list);
				Intent intent ;
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_permiss:   //跳转到权限界面
					perOrCross = false;
					intent = new Intent(instant, UnLockDoorActivity.class);
					intent.putExtra("door", bundle);
					startActivity(intent);
					break;
				case R.id.ll_cross:
					perOrCross = true;
					intent = new Intent(instant, UnLockCrossActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_history:   //跳转到开门记录界面
					intent = new Intent(instant, UnLockHistoryActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};


}
