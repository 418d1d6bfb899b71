/*
 * Lets the user create, edit or delete one shipping address through the remote address service.
 * The static flag DeliveryAddressManageActivity.isAddOrEdit decides the mode, and the list screen
 * sets it before starting this screen. In edit mode, initData fetches the record named by the
 * "addressId" extra, and the handler fills the form and the region fields from it. The region
 * fields can also be overwritten by ChooseProvinceActivity's result. Save and delete send requests
 * whose replies return to the same handler, told apart by msg.what, and a successful add, delete
 * or update closes the screen.
 */
package com.telterel.jindun.newdistrict.delivery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChooseProvinceActivity;
import com.telterel.jindun.newdistrict.delivery.bean.DeliveryAddressBean;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 新增，修改，删除收货地址界面
 *
 */
public class DeliveryAddressEditActivity extends MyBaseActivity{
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id= R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.ll_name)
	private LinearLayout ll_name;
	@ViewInject(id=R.id.et_name)
	private EditText et_name;
	@ViewInject(id=R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id=R.id.ll_tel)
	private LinearLayout ll_tel;
	@ViewInject(id=R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(id=R.id.et_tel)
	private EditText et_tel;
	@ViewInject(id=R.id.ll_code)
	private LinearLayout ll_code;
	@ViewInject(id=R.id.tv_code)
	private TextView tv_code;
	@ViewInject(id=R.id.et_code)
	private EditText et_code;
	@ViewInject(id=R.id.ll_area)
	private LinearLayout ll_area;
	@ViewInject(id=R.id.tv_area)
	private TextView tv_area;
	@ViewInject(id=R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(id=R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id=R.id.et_address)
	private EditText et_address;
	@ViewInject(id=R.id.tv_save)
	private TextView tv_save;
	@ViewInject(id=R.id.ll_delete)
	private LinearLayout ll_delete;
	
	
//	地址类
	private DeliveryAddressManageActivity deliveryAddressManageActivity;

	/**
	 * Set only from the loaded record in the handler; a value of "1" makes the delete click show a
	 * reminder instead of deleting.
	 */
	private String isDefault;
	
	/**
	 * autoid of the record being edited, taken from the "addressId" extra and reused by the load,
	 * update and delete requests.
	 */
	private String addressid;
	
//	地址id
	private String provinceID;
	private String cityID;
	private String countryID;
//	地址名
	private String provinceName;
	private String cityName;
	private String countryName;
	/**
	 * Full region text returned by the province chooser, shown as-is in tv_area.
	 */
	private String chooseArea;
	
	public Dialog progressDialog;
	private Dialog msgDialog;
	
	private int editwhat;
	private String TAG = "DeliveryAddressEditActivity";
	
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_delivery_address_edit, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("");
			// Delete is offered only in edit mode; INVISIBLE rather than GONE keeps its layout
			// space in add mode.
			if (DeliveryAddressManageActivity.isAddOrEdit) {
				ll_delete.setVisibility(View.VISIBLE);
			}else {
				ll_delete.setVisibility(View.INVISIBLE);
			}
			back.setOnClickListener(listener);
			ll_area.setOnClickListener(listener);
			tv_save.setOnClickListener(listener);
			ll_delete.setOnClickListener(listener);
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = createLoadingDialog(this, "loading");
			Intent intent = getIntent();
			if (DeliveryAddressManageActivity.isAddOrEdit) {
				addressid = intent.getStringExtra("addressId");
				// Unlike the add, delete and update calls, no what code is passed here; the
				// handler's case 0 is the branch that parses a single record into the form.
				finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Shippingaddress/GetModule",
						new String[]{"autoid=" + addressid });
			}
		} catch (Exception e) {
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_area:
					Intent area = new Intent(DeliveryAddressEditActivity.this, ChooseProvinceActivity.class);
					// Request code 1 is what onActivityResult matches to pick up the chosen
					// province, city and area.
					startActivityForResult(area, 1);
					break;
				case R.id.tv_save:
					addAddress();
					break;
				case R.id.ll_delete:
					// isDefault is filled only by the load reply; "1" opens a reminder dialog, and
					// any other value goes on to the confirm dialog in deleteAddress.
					if (isDefault.equals("1")) {
						msgDialog = createMsgDialog(DeliveryAddressEditActivity.this, getResources().getString(R.string.FriendlyReminder), "默认地址不可删除,建议修改", "0", null, null);
						msgDialog.show();
					}else {
						deleteAddress();
					}
					break;				

				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Android delivers null data when the chooser closes without setting a result, so the
			// previously chosen or loaded region is kept.
			if (data != null) {
				// The country* fields receive the third (area) level of the choice and are later
				// sent as areaid and areaname.
				chooseArea = data.getExtras().getString("allchoosename");
				provinceID = data.getExtras().getString("provinceID");
				provinceName = data.getExtras().getString("provinceName");
				countryID = data.getExtras().getString("countryID");
				countryName = data.getExtras().getString("countryName");
				cityID = data.getExtras().getString("cityID");
				cityName = data.getExtras().getString("cityName");
				tv_area.setText(chooseArea);
			}
			break;

		default:
			break;
		}
	}
	
//	添加，修改
	private void addAddress() {
		// Only the phone number is checked before sending; the other fields go out as typed,
		// including empty ones.
		if (!Commons.isPhoneNumberValid(et_tel.getText().toString())) {
			showLongToast(
					getResources().getString(R.string.entertruenumber));
		} else {
			// The handler dismisses this dialog when the add or update reply arrives, success or
			// not.
			progressDialog.show();
			DeliveryAddressBean adddeliverybean = new DeliveryAddressBean();
			if (DeliveryAddressManageActivity.isAddOrEdit) {
				adddeliverybean.setAutoid(addressid);
			} else {
				adddeliverybean.setAutoid("");//新增时ID为空字符
			}
			adddeliverybean.setName(et_name.getText().toString());
			adddeliverybean.setMobile(et_tel.getText().toString());
			adddeliverybean.setCode(et_code.getText().toString());
			adddeliverybean.setProvinceid(provinceID);
			adddeliverybean.setProvincename(provinceName);
			adddeliverybean.setCityid(cityID);
			adddeliverybean.setCityname(cityName);
			adddeliverybean.setAreaid(countryID);
			adddeliverybean.setAreaname(countryName);
			adddeliverybean.setIsdefault("");
			adddeliverybean.setUserid(MyApplication.user.getUserID());
			adddeliverybean.setState("1");
			adddeliverybean.setAddress(et_address.getText().toString());
			
			// The bean becomes the JSON body; the what code given below (3 for update, 1 for add)
			// selects the handler branch that reads the reply.
			String reString = gson.toJson(adddeliverybean);
			Log.i("restring", reString);
			AjaxParams params = new AjaxParams();
			params.put("Content-Type", "application/json");
			params.put("User-Agent", "Fiddler");
			params.put("", reString);
			if (DeliveryAddressManageActivity.isAddOrEdit) {
				finalUitl.postResponse(handler, 3, "http://203.0.113.10:8300/api/Shippingaddress/Update", params);
			} else {
				finalUitl.postResponse(handler, 1, "http://203.0.113.10:8300/api/Shippingaddress/Add", params);
			}
		}
	}
		
//	 删除
	private void deleteAddress() {
		// Nothing is sent until btn_yes is pressed; the delete reply returns with what 2.
		msgDialog = createMsgDialog(this, "温馨提示", "是否删除该地址?", "1",null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_yes:
					progressDialog.show();
					finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/Shippingaddress/Delete",
							new String[]{"autoid=" + addressid });
					msgDialog.dismiss();
					break;
				case R.id.btn_no:
					msgDialog.dismiss();
					break;
				}
			}
		});
		msgDialog.show();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the spinner is hidden and a network error
				// dialog is shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(DeliveryAddressEditActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				// Every reply is parsed for Result and ErrorMessage before the switch; a body that
				// is not such JSON throws, and the catch drops the message without any feedback.
				boolean Result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					if (Result) {
						// In this reply, ResultData holds a single address object, not a list.
						DeliveryAddressBean deliverybean = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<DeliveryAddressBean>() {}.getType());
						
						et_name.setText(deliverybean.getName());
						et_tel.setText(deliverybean.getMobile());
						et_code.setText(deliverybean.getCode());
						// The names are joined with no separator, so a province "A", a city "B"
						// and an area "C" show as "ABC".
						tv_area.setText(deliverybean.getProvincename() + deliverybean.getCityname() + deliverybean.getAreaname());
						et_address.setText(deliverybean.getAddress());
	//					保存省市区ID
							provinceID = deliverybean.getProvinceid();
							provinceName = deliverybean.getProvincename();
							cityID = deliverybean.getCityid();
							cityName = deliverybean.getCityname();
							countryID = deliverybean.getAreaid();
							countryName = deliverybean.getAreaname();
							isDefault = deliverybean.getIsdefault();
						
					}
					break;
				case 1://添加地址
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i(TAG, "新增收货地址:" + msg.obj.toString());
					if (Result) {
						showShortToast("添加成功");
						// The list screen reloads on request code 1 whatever the result code, so
						// this result code mostly marks success.
						setResult(RESULT_OK);
						finish();
					} else {
						// On failure the screen stays open with the spinner already closed, and
						// the error is only logged.
						Log.w(TAG, "新增收货地址错误:" + ErrorMessage);
					}
					break;
				case 2://删除地址
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i(TAG, "删除收货地址:" + msg.obj.toString());
					if (Result) {
						showShortToast("删除成功");
						setResult(RESULT_OK);
						finish();
					} else {
						Log.w(TAG, "删除收货地址错误:" + ErrorMessage);
					}
					break;
				case 3://修改地址
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Log.i(TAG, "修改收货地址:" + msg.obj.toString());
					if (Result) {
						showShortToast("修改成功");
						setResult(RESULT_OK);
						finish();
					} else {
						Log.w(TAG, "新增收货地址错误:" + ErrorMessage);
					}
					break;
				}
			} catch (Exception e) {
			}
		};
	};
}
