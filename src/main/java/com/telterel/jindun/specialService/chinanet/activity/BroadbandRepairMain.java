/*
 * Lets the user enter a broadband account, pick one of two tabs that sets the provider type, and
 * open BroadbandRepairInfo with both values. initUI sends all clicks to one listener. Tapping a
 * tab sets whichList and calls lineChange, which recolours the tab labels, updates type and slides
 * the underline image from the old tab to the new one. initLine must run before any tab change,
 * because lineChange works out its step from offset and bmpW.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.chinanet.CommonsInfo;

import net.tsz.afinal.annotation.view.ViewInject;

public class BroadbandRepairMain extends MyBaseActivity {
	private Dialog msgDialog;
	private Dialog progressDialog;
	private String TAG = "BroadbandRepairMain";
	/**
	 * Static reference to this activity, set in initUI. The click listener uses it as the Context
	 * for the dialog and the Intent.
	 */
	private static BroadbandRepairMain instants;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id=R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(id=R.id.et_number)
	private EditText et_number;
	
	@ViewInject(id=R.id.iv_line1)
	private ImageView v_line1;
	@ViewInject(id=R.id.tv_1)
	private TextView tv_1;
	@ViewInject(id=R.id.tv_2)
	private TextView tv_2;

	
	private int TELCOM_ORANGE;
	private int TELCOM_BLACK;
	
	private int bmpW;
	private int offset = 0;
	/**
	 * currIndex is the tab the underline sits under now, and whichList is the tab just requested.
	 * Both are only ever 0 or 1.
	 */
	private int currIndex = 0;
	private int whichList=0;
	
	/**
	 * Starts as YIDONG to match tab 0, which is the tab selected at start.
	 */
	private String type=CommonsInfo.YIDONG;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_repair_main, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("宽带报障");
			instants = this;

			TELCOM_ORANGE=getResources().getColor(R.color.main_orange);
			TELCOM_BLACK=getResources().getColor(R.color.text_black);
			initLine();
			
			back.setOnClickListener(listener);
			tv_1.setOnClickListener(listener);
			tv_2.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void initData() {

	}


	private void initLine() {

		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.orange_sign).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the indicator image within the first half of the screen. Example: a screen 1080
		// px wide and an image 100 px wide give offset (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		v_line1.setImageMatrix(matrix);
	}

	private void lineChange() {
		if (whichList == 0) {
			tv_1.setTextColor(TELCOM_ORANGE);
			tv_2.setTextColor(TELCOM_BLACK);
			type=CommonsInfo.YIDONG;
		} else {

			tv_1.setTextColor(TELCOM_BLACK);
			tv_2.setTextColor(TELCOM_ORANGE);
			type=CommonsInfo.DIANXIN;
		}

		// One tab step is the image width plus its margin on both sides, which is about half the
		// screen. With the numbers above, 220 * 2 + 100 = 540, so moving from tab 0 to tab 1
		// animates x from 0 to 540, and moving back animates from 540 to 0.
		int one = offset * 2 + bmpW;
		int two = one * 2;
		Animation animation = new TranslateAnimation(one * currIndex, one
				* whichList, 0, 0);
		// Recorded before the animation starts, so the next change begins from this tab's position
		// instead of the old one.
		currIndex = whichList;
		// Keeps the image at its end position after the animation. Without it the underline would
		// snap back under tab 0 after every switch.
		animation.setFillAfter(true);
		animation.setDuration(300);
		v_line1.startAnimation(animation);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.btn_confirm:
					// An empty account stops here with a prompt. Only non-empty text goes on to
					// the info screen, together with the type of the currently selected tab.
					if(et_number.getText().toString().equals("")){
						msgDialog = createMsgDialog(
								instants,
								"提示",
								"请填写宽带账号",
								"0", null, null);
						msgDialog.show();
						
					}else{
						Intent reparirinfo=new Intent(instants, BroadbandRepairInfo.class);
						reparirinfo.putExtra("number", et_number.getText().toString());
						reparirinfo.putExtra("type", type);
						startActivity(reparirinfo);
					}
					
					break;
				case R.id.tv_1:
					whichList = 0;
					lineChange();
					break;
				case R.id.tv_2:
					whichList = 1;
					lineChange();
					break;

				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	};

}
