/*
 * Shows one broadband package, fetched by the "autoId" intent extra, and passes the user's choices
 * on to BroadbandAddress. initData shows a loading dialog and sends a request tagged 0. The
 * handler turns the JSON reply into a BroadbandDetailBean, fills the text views, sets up the
 * gift-money row and the confirm button by preferential type, and presets the modem checkbox. The
 * isBindModern string ("0" or "1") is shared by the handler, the checkbox click and the confirm
 * click, which sends it on with the bean fields and the phone text.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import java.lang.reflect.Type;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.chinanet.CommonsInfo;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandDetailBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class BroadbandDetail extends MyBaseActivity{

	/**
	 * Each annotated field is bound to the view with the given id in the layout.
	 */
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id=R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id=R.id.tv_speed)
	private TextView tv_speed;
	@ViewInject(id=R.id.tv_define)
	private TextView tv_define;
	@ViewInject(id=R.id.tv_price)
	private TextView tv_price;
	@ViewInject(id=R.id.tv_morden_price)
	private TextView tv_morden_price;
	@ViewInject(id=R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id=R.id.tv_tips)
	private TextView tv_tips;
	@ViewInject(id=R.id.tv_give_money)
	private TextView tv_give_money;
	
	@ViewInject(id=R.id.cb_morden)
	private CheckBox cb_morden;
	
	@ViewInject(id=R.id.et_phone)
	private EditText et_phone;
	@ViewInject(id=R.id.btn_confirm)
	private Button btn_confirm;
	
	@ViewInject(id=R.id.ll_give_money)
	private LinearLayout ll_give_money;
	
	
	private Dialog msgDialog;
	private Dialog progressDialog;
	/**
	 * Set in initData and used as the context for dialogs and button shapes in the handler and
	 * listeners.
	 */
	private static BroadbandDetail instants;
	private final String TAG = "BroadbandDetail";
	private String autoId;
	/**
	 * Starts as "0", is replaced by the bean's value once loaded, is toggled by checkbox clicks
	 * and is sent as an extra.
	 */
	private String isBindModern = "0";

	/**
	 * Stays null until a successful reply is parsed, so confirm clicks before then do nothing.
	 */
	private BroadbandDetailBean broadbandDetail;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_broadband_detail, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("套餐详情");
			back.setOnClickListener(listener);
			btn_confirm.setOnClickListener(listener);
			et_phone.addTextChangedListener(watcher);
			
			cb_morden.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// Dismissed by the handler on failure or once the reply tagged 0 has been handled.
		progressDialog = createLoadingDialog(this, "loading");
		progressDialog.show();
		
		instants = this;
		autoId = getIntent().getStringExtra("autoId");
		// The what code 0 matches the handler's case 0; if the extra is absent, concatenation
		// sends "AutoId=null".
		finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/BroadbandServices/GetBroadBandDetails", new String[]{"AutoId="+autoId});
		
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is closed and a
				// network-error dialog shown.
				if (msg.arg1 == 1) {
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}

				// A reply that is not a JSON object with a boolean Result throws and lands in the
				// catch below.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "套餐详细"+msg.obj.toString());
					if(result){
						// TypeToken supplies the generic Type that gson needs to build the bean
						// from the ResultData string.
						Type type = new TypeToken<BroadbandDetailBean>(){}.getType();
						String data = new JSONObject(msg.obj.toString()).getString("ResultData");
						BroadbandDetailBean temp = gson.fromJson(data, type);
						broadbandDetail = new BroadbandDetailBean();
						broadbandDetail = temp;
						
						tv_name.setText("· "+broadbandDetail.getTitle());
						tv_speed.setText("· 速率："+broadbandDetail.getRate()+"M");
						tv_time.setText("· 有效期："+broadbandDetail.getLongtimeStr());
						tv_price.setText("· "+broadbandDetail.getPriceStr());
						tv_morden_price.setText("· "+broadbandDetail.getModem_deposit()+"元押金");
						
						//优惠类型
						if(broadbandDetail.getPreferential_type().equals("0")){
							// Type "0": no gift row and the confirm button is enabled and blue
							// right away.
							ll_give_money.setVisibility(View.GONE);
							btn_confirm.setEnabled(true);
							Commons.setShape(instants, btn_confirm, R.color.telecom_blue, 0, 0);
						}else if(broadbandDetail.getPreferential_type().equals("1")){
							// Type "1": the gift row is shown and the button is painted grey; the
							// text watcher turns it blue once a phone number is typed.
							ll_give_money.setVisibility(View.VISIBLE);
							tv_give_money.setText(broadbandDetail.getGivetermStr());
							Commons.setShape(instants, btn_confirm, R.color.line_gray, 0, 0);
						}else{
							// Any other type: the gift row is shown, the phone field is hidden and
							// the button is enabled.
							ll_give_money.setVisibility(View.VISIBLE);
							et_phone.setVisibility(View.GONE);
							
							tv_give_money.setText(broadbandDetail.getGivetermStr());
							btn_confirm.setEnabled(true);
							Commons.setShape(instants, btn_confirm, R.color.telecom_blue, 0, 0);
						}
						
						// Only "1" ticks the box; the stored string otherwise keeps the bean's
						// value.
						isBindModern = broadbandDetail.getIs_binding_modem();
						if(isBindModern.equals("1")){
							cb_morden.setChecked(true);
							isBindModern = "1";
						}		
						
						// The tip text depends on whether the operator id equals
						// CommonsInfo.DIANXIN.
						if(broadbandDetail.getOperatorid().equals(CommonsInfo.DIANXIN)){
							tv_tips.setText("注：光猫如退还给电信公司，即将100元押金退还");
						}else{
							tv_tips.setText("注：光猫如退还给移动公司，即将100元押金退还");
						}
						
					}
					// Runs whether Result was true or false.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.btn_confirm:
				if(broadbandDetail == null){
					break;
				}
				// A phone number is required only for preferential type "1".
				if(broadbandDetail.getPreferential_type().equals("1")&&et_phone.getText().toString().equals("")){
					msgDialog = createMsgDialog(instants, getResources().getString(R.string.FriendlyReminder), "请填写手机号码", "0", null, null);
					msgDialog.show();
				}else{
					// For other types "giveTel" may be an empty string.
					Intent intent = new Intent(BroadbandDetail.this, BroadbandAddress.class);
					intent.putExtra("companyId", broadbandDetail.getCompanyid());
					intent.putExtra("itemId", broadbandDetail.getAutoid());
					intent.putExtra("itemName", broadbandDetail.getTitle());
					intent.putExtra("isBindModern", isBindModern);
					intent.putExtra("ATM", broadbandDetail.getPrice());
					intent.putExtra("giveTel",et_phone.getText().toString());
					startActivity(intent);
				}

				break;
			case R.id.cb_morden:

				// The toggle follows the stored string, not the box's own state, so the two stay
				// in step. For example, "0" becomes "1" and the box is set checked.
				if(isBindModern.equals("1")){
					cb_morden.setChecked(false);
					isBindModern = "0";
				}else{
					cb_morden.setChecked(true);
					isBindModern = "1";
				}
				break;
			default:
				break;
			}
		}
	};
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs for every preferential type, so clearing the field greys out and disables the
			// button even for type "0".
			if(!et_phone.getText().toString().equals("")){
				btn_confirm.setEnabled(true);
				Commons.setShape(instants, btn_confirm, R.color.telecom_blue, 0, 0);
			}else{
				btn_confirm.setEnabled(false);
				Commons.setShape(instants, btn_confirm, R.color.line_gray, 0, 0);
			}
		}
	};
}
