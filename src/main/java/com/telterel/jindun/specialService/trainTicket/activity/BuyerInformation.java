/*
 * Screen for entering the ticket buyer's details before booking. initUI underlines the
 * purchase-notice text so it reads as a link, builds the confirmation popup once, and makes the
 * two no-seat checkboxes behave as a pair. Pressing confirm shows that popup at the bottom and
 * dims the activity through backgroundAlpha. Tapping the popup's transparent area above its
 * content closes it and restores full opacity.
 */
package com.telterel.jindun.specialService.trainTicket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

public class BuyerInformation extends MyBaseActivity {
	private final String TAG = "BuyerInformation";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.confirm)
	private Button confirm;
	@ViewInject(id = R.id.buyer_need)
	private TextView buyer_need;
	@ViewInject(id=R.id.check_no)
	private CheckBox noseat_no;
	@ViewInject(id=R.id.check_yes)
	private CheckBox noseat_yes;
	@ViewInject(id=R.id.check_insurance_no)
	private CheckBox insurance_no;
	@ViewInject(id=R.id.check_insurance_yes)
	private CheckBox insurance_yes;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_train_buyerinformation, null);
	}

	@Override
	public void initUI() {
		title.setText("输入订票人信息");
		// Html.fromHtml with a u tag gives the notice text an underline; tapping it opens a dialog
		// through ShowMsgDialog.
		buyer_need.setText(Html.fromHtml("<u>" + "用户购买须知"+ "</u>"));
		// Built here, before any click can reach the listener, because the confirm case calls
		// showAtLocation on this instance.
		confirmPopupWindow = new ConfirmPopupWindow(this);
		back.setOnClickListener(listener);
		confirm.setOnClickListener(listener);
		buyer_need.setOnClickListener(listener);
		// Checking one no-seat box unchecks the other, while unchecking does nothing, so at most
		// one is checked but both may be unchecked. The setChecked(false) call fires the other
		// listener with isChecked false, which is a no-op, so the two listeners never loop.
		noseat_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					noseat_no.setChecked(false);
					
				}
			}
		});
		noseat_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					noseat_yes.setChecked(false);
					
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	ConfirmPopupWindow confirmPopupWindow;
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					BuyerInformation.this.finish();
					break;
				case R.id.confirm:
					// The popup is anchored to the setlayout view at the bottom with no offset.
					// The window stays at 0.3 alpha until the popup's touch handler calls
					// backgroundAlpha(1f).
					confirmPopupWindow.showAtLocation(
							(View) BuyerInformation.this
									.findViewById(R.id.setlayout),
							Gravity.BOTTOM, 0, 0);
					backgroundAlpha(0.3f);
					break;
				case R.id.buyer_need:
					ShowMsgDialog("用户购买须知", "用户购买须知", null);
					break;
				}
			} catch (Exception e) {
				Intent errormsg = new Intent(BuyerInformation.this,
						ErrorMessageService.class);
				startService(errormsg);
			}
		}
	};

	/***
	 * 内嵌的popupWindow
	 * */
	public class ConfirmPopupWindow extends PopupWindow {

		private View vPopWindow;

		/**
		 * Inflates train_confirm_pop at full width and content height. It is focusable so it
		 * receives touch and key input, and it slides with the AnimBottom style. The literal
		 * 0000000000 is an octal zero, so the background ColorDrawable is fully transparent.
		 */
		public ConfirmPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = inflater.inflate(R.layout.train_confirm_pop, null,
					false);
			setContentView(vPopWindow);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0000000000);
			setBackgroundDrawable(dw);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// pop_layout's top edge marks where the visible content starts inside the popup's root
			// view. A press above it lies in the transparent area. For example, with a top of 200
			// px, a press at y = 150 dismisses the popup and restores alpha, while y = 250 keeps
			// it open. Returning true consumes every touch on the root.
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							dismiss();
							backgroundAlpha(1f);
						}
					}
					return true;
				}
			});
		}
	}
	/**
	 * Sets the whole activity window's alpha: 0.3 leaves it 30% opaque behind the popup, and 1
	 * restores it. FLAG_DIM_BEHIND is added on every call and never cleared, so restoring relies
	 * on the alpha value alone.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
}
