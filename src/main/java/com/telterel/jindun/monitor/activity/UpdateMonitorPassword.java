/*
 * Screen for changing the monitoring password. initUI sets the title and routes both the back link
 * and the confirm button to one click listener, which either finishes the activity or calls
 * updatePassword. updatePassword checks the old, new and repeated password fields for emptiness,
 * in that order, and shows a toast for the first one left blank.
 */
package com.telterel.jindun.monitor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 更改监控密码
 *
 */
public class UpdateMonitorPassword extends MyBaseActivity {

	private final String TAG="UpdateMonitorPassword";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.oldpassword)// 旧密码
	private EditText oldpassword;
	@ViewInject(id = R.id.newpassword)// 新密码
	private EditText newpassword;
	@ViewInject(id = R.id.newpasswordagain)// 新密码再次确认
	private EditText newpasswordagain;
	@ViewInject(id = R.id.edittextVerificationCode)// 验证码
	private EditText verificationCode;
	@ViewInject(id = R.id.buttonconfirm)// 确认修改
	private Button confrm;

	@Override
	public View setContentView() {
		View view=LayoutInflater.from(this).inflate(R.layout.activity_updatepassword,null);
		return view;
	}

	@Override
	public void initUI() {
		title.setText("修改监控密码");
		back.setOnClickListener(onClickListener);
		confrm.setOnClickListener(onClickListener);
	}

	@Override
	public void initData() {

	}

	View.OnClickListener onClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			// Exceptions from either branch are printed and otherwise ignored, so the screen stays
			// open.
			try {
				switch (v.getId()) {
				case R.id.lin_left://返回
					finish();
					break;
				case R.id.buttonconfirm:
					updatePassword();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	public void updatePassword() {
		try {
		    // Checks stop at the first empty field: with the old password filled in and the new
		    // one blank, only the prompt for the new password appears. The comparison is against
		    // the exact empty string, so a field holding only spaces counts as filled.
		    if(oldpassword.getText().toString().equals("")){
		    	//旧密码没输入
		    	showShortToast("请输入旧密码");
		    }else if(newpassword.getText().toString().equals("")){
		    	//新密码没输入
		    	showShortToast("请输入新密码");
		    }else if(newpasswordagain.getText().toString().equals("")){
		    	//再次输入新密码
		    	showShortToast("请再次输入新密码");
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
