/*
 * Runs the identity step of registering or adding a house. The user proves they know the owner's
 * pre-stored phone number by typing its four middle digits, then picks a role: owner, family
 * member or tenant. initData reads the house, owner and community extras and requests the
 * family-type list, which the handler turns into parallel ID, code and name arrays for the
 * spinner. initUI depends on ownerPhone and communityID already being set, since they decide
 * whether the phone check and the owner role apply. The role and spinner listeners set usertypeID,
 * familyTypeID and ownerTel, which the next button passes either to AccountInformation or to the
 * server through the handler.
 */
package com.telterel.jindun.register.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.register.bean.FamilyType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class IdentityInformation extends MyBaseActivity {
	private final String TAG = "IdentityInformation";// log tag;

	/**
	 * Together with celPhoneNumber and celPhoneNumber2 this makes up the full number: five digits
	 * shown, four typed, two shown, joined into one string and compared with ownerPhone.
	 */
	@ViewInject(id = R.id.textviewtelnumber)
	// 预存留号码前五位
	private TextView celPhoneNumber5;
	@ViewInject(id = R.id.edittexttelnumber)
	// 预存留号码第六到九位
	private EditText celPhoneNumber;
	@ViewInject(id = R.id.textviewtelnumber2)
	// 预存留号码后两位
	private TextView celPhoneNumber2;
	@ViewInject(id = R.id.buttonnext)
	// 下一步button
	private Button next;
	@ViewInject(id = R.id.radiogroupTemp)
	// 身份单选组
	private RadioGroup charactergroup;
	@ViewInject(id = R.id.spinneryourcharacter)
	// Spinner组件
	private Spinner choosecharacter;
	private RadioButton radiobutton;// 单选按钮
	@ViewInject(id = R.id.title_title)
	// 中间title
	private TextView title;
	/**
	 * The four boxes mirror the digits typed into celPhoneNumber, one digit per box, and the text
	 * watcher keeps them in step.
	 */
	@ViewInject(id = R.id.tv_number1)
	// 电话显示框1
	private TextView tv_number1;
	@ViewInject(id = R.id.tv_number2)
	// 电话显示框2
	private TextView tv_number2;
	@ViewInject(id = R.id.tv_number3)
	// 电话显示框3
	private TextView tv_number3;
	@ViewInject(id = R.id.tv_number4)
	// 电话显示框4
	private TextView tv_number4;
	@ViewInject(id = R.id.lin_left)
	// 左箭头
	private LinearLayout back;
	@ViewInject(id = R.id.linearlayout)
	private LinearLayout tab;
	@ViewInject(id = R.id.telphone_fill)
	// 电话区域filluser
	private LinearLayout telpjone_fill;

	private String ownerPhone;// 业主手机号
	private String houseID;// 房屋ID
	private String communityID;// 小区ID
	private String ownerID;
	private Dialog msgDialog;// 弹出框
	private List<FamilyType> familyType = new ArrayList<FamilyType>();// 家庭业主类表（下拉框内容）
	/**
	 * familyID, familyName and familyCode are filled in the same order from familyType, so a
	 * spinner position selects the matching ID. They stay null until a reply with at least one
	 * entry arrives.
	 */
	private String[] familyID;// 下拉框ID值
	private String[] familyName;// 下拉框名字值
	private String[] familyCode;//下拉框专用code值
	private String usertypeID;// 家属，业主，租客的UserTypeId
	private String familyTypeID;// 家属下拉框选中的id值
	/**
	 * Set to true by any role selection, or up front when the house has no owner phone. Both
	 * submit paths refuse to continue while it is false.
	 */
	private Boolean radioIsChoose = false;// 是否选中radioButton
	private String isActive;
	private String activityName;
	private String ownerTel;
	/**
	 * True when ownerPhone is empty. addCommunity then skips the phone match, because the phone
	 * row is hidden.
	 */
	private Boolean telephonenull = false;
	private ChangeCommunityActivity changeCommunityActivity;
	private RegisterActivity registerActivity;

	public static IdentityInformation instance = null;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_identity_information, null);
	}

	@Override
	public void initUI() {
		try {
			// The TAG extra selects the mode. "ChangeCommunityActivity" turns the screen into
			// adding a house and hides the tab, while "LoginActivity" keeps registration. The next
			// button later branches on the same value.
			activityName = getIntent().getStringExtra("TAG");
			celPhoneNumber.setOnClickListener(onClickListener);
			celPhoneNumber.addTextChangedListener(watcher);
			if (activityName.equals("ChangeCommunityActivity")) {
				title.setText("添加房屋");
				tab.setVisibility(View.GONE);
				next.setText("确认添加");
			} else if (activityName.equals("LoginActivity")) {
				title.setText("注册");
			}
			RadioButton radio1 = (RadioButton) findViewById(R.id.radiobutton1);// 单选按钮家属
			RadioButton radio2 = (RadioButton) findViewById(R.id.radiobutton2);// 单选按钮业主
			RadioButton radio3 = (RadioButton) findViewById(R.id.radiobutton3);// 单选按钮租客

			// The family-member radio and the spinner start hidden. The spinner becomes visible
			// only when the family-member radio is checked.
			radio1.setVisibility(View.GONE);
			choosecharacter.setVisibility(View.GONE);// 隐藏家庭成员下拉框
			instance = this;
			//判断业主电话是否存在
			if (ownerPhone.equals("")) {
				radioIsChoose = true;
				telephonenull = true;
				telpjone_fill.setVisibility(View.GONE);
				charactergroup.check(R.id.radiobutton3); 
				radio2.setVisibility(View.GONE);
				//指定小区显示为居民，其他小区弹出提示
				if (communityID.equals(Commons.LIUHUANGID)) {
					radio3.setText("我是居民");
				}else {
					msgDialog = createMsgDialog(this,
							"提示", "当前物业在物管系统当中没有对应信息，请到物业管理处更新", "0", null, null);
					msgDialog.show();
				}
				radio2.setClickable(false);
				radio3.setClickable(false);
				familyTypeID = "0";   //普通的id为0
				usertypeID = "99";   //普通的code为99
				ownerTel = "";
			} else if (ownerPhone.length() != 11){
				msgDialog = createMsgDialog(this,
						"提示", "该电话号码不满足11位数要求，请至小区管理处完善电话号码", "0", null, onDialogChick);
				msgDialog.show();
			} else {
				celPhoneNumber5.setText(ownerPhone.substring(0, 5));
				celPhoneNumber2.setText(ownerPhone.substring(9, 11));
			}
			back.setOnClickListener(onClickListener);// 返回按钮
			next.setOnClickListener(onClickListener);// 下一步按钮
			charactergroup.setOnCheckedChangeListener(onCheckedChangeListener);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			ownerPhone = intent.getStringExtra("ownerPhone");
			houseID = intent.getStringExtra("houseID");
			ownerID = intent.getStringExtra("ownerID");
			isActive = intent.getStringExtra("isActive");
			communityID = intent.getStringExtra("communityID");
			// Requests the family-type list with no parameters; the reply arrives through handler.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/GetFamilyType", new String[0]);
		} catch (Exception e) {
			Intent intent = new Intent(this, ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Server replies arrive as JSON text in msg.obj with a Result flag. what selects the request:
	 * 0 is the family-type list, 1 is AddUserHouse and 2 is the public-to-household user change.
	 * Each branch has its own catch that starts ErrorMessageService, while the outer catch only
	 * logs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					gson = new Gson();
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {
							List<FamilyType> temp = gson
									.fromJson(
											new JSONObject(msg.obj.toString())
													.getString("ResultData"),
											new TypeToken<List<FamilyType>>() {
											}.getType());
							// The old list is cleared even when the new one is empty, but the
							// arrays are rebuilt only for a non-empty list, so an empty reply
							// leaves any earlier arrays in place.
							familyType.clear();
							if (temp.size() != 0) {
								familyType.addAll(temp);
								familyID = new String[familyType.size()];
								familyCode = new String[familyType.size()];
								familyName = new String[familyType.size()];
								for (int i = 0; i < familyType.size(); i++) {
									familyID[i] = familyType.get(i).getID();
									familyCode[i] = familyType.get(i).getCode();
									familyName[i] = familyType.get(i).getName();
								}
							}
						} else {
							Log.i(TAG, "没有数据");
						}

					} catch (Exception e) {
						Intent intent = new Intent(IdentityInformation.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;

				// On success, both the register screen and the change-community screen are closed
				// through their static instances, then a fresh ChangeCommunityActivity starts with
				// isActive as its TAG. On failure, the server's ErrorMessage is shown in a dialog.
				case 1:
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (result) {
							Log.i(TAG, "添加物业成功");
							RegisterActivity.instance.finish();
							ChangeCommunityActivity.instance.finish();
							startActivity(
									new Intent(IdentityInformation.this,
											ChangeCommunityActivity.class).putExtra("TAG", isActive));
							finish();
						} else {
							String message = new JSONObject(msg.obj.toString())
									.getString("ErrorMessage");
							msgDialog = createMsgDialog(IdentityInformation.this,
									"提示", message, "0", null, null);
							msgDialog.show();
							Log.i(TAG, message);
						}
					} catch (Exception e) {
						Intent intent = new Intent(IdentityInformation.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;
				// Follows the same flow as case 1 but reports through toasts, and it adds
				// autoHomepage=1 to the new ChangeCommunityActivity.
				case 2:
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						String message = new JSONObject(msg.obj.toString())
								.getString("ErrorMessage");
						if (result) {
							showLongToast("认证成功");
							RegisterActivity.instance.finish();
							ChangeCommunityActivity.instance.finish();
							startActivity(
									new Intent(IdentityInformation.this,
											ChangeCommunityActivity.class).putExtra("TAG", isActive).putExtra("autoHomepage", "1"));
							finish();
						} else {
							showLongToast(message);
							Log.i(TAG, message);
						}
					} catch (Exception e) {
						Intent intent = new Intent(IdentityInformation.this,
								ErrorMessageService.class);
						startService(intent);
					}
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

		};
	};
	/**
	 * Rebuilds the spinner each time a role is checked. Family member shows the spinner backed by
	 * familyName, and any other role hides it and gives it the nocharacter array. Owner and tenant
	 * values are set here at once, while family-member values are set only when a spinner item is
	 * selected.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				radiobutton = (RadioButton) findViewById(checkedId);
				Log.i("test", radiobutton.getText() + "");
				radioIsChoose = true;
				radiobutton.getText();
				ArrayAdapter<String> adapter;
				if (radiobutton.getText().equals("我是业主家属")) {
					choosecharacter.setVisibility(View.VISIBLE);
					adapter = new ArrayAdapter<String>(
							IdentityInformation.this,
							android.R.layout.simple_spinner_item, familyName);
				} else {
					choosecharacter.setVisibility(View.GONE);
					final String[] characterdata = getResources()
							.getStringArray(R.array.nocharacter);
					adapter = new ArrayAdapter<String>(
							IdentityInformation.this,
							android.R.layout.simple_spinner_item, characterdata);
				}
				// Owner keeps ownerPhone as ownerTel, and tenant clears it. Any other label, such
				// as the resident text, leaves the earlier values unchanged.
				if (radiobutton.getText().equals("我是业主")) {
					familyTypeID = "0";
					usertypeID = "0";
					ownerTel = ownerPhone;
					Log.i(TAG, familyTypeID);
				} else if (radiobutton.getText().equals("我是租客")) {
					familyTypeID = "0";
					usertypeID = "99";
					ownerTel = "";
					Log.i(TAG, familyTypeID);
				}
				adapter.setDropDownViewResource(R.layout.drop_down_item);
				choosecharacter.setAdapter(adapter);
				// A new listener is attached on every role change. It acts only while the
				// family-member radio is checked.
				choosecharacter
						.setOnItemSelectedListener(new SpinnerSelectedListener());
			} catch (Exception e) {
				Intent intent = new Intent(IdentityInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
			
		}

	};

	/**
	 * Copies each of up to four typed digits into its own box and blanks the boxes past the
	 * current length. For example, typing 67 shows 6 and 7 in the first two boxes and empties the
	 * last two. Lengths above four match no branch and leave the boxes unchanged.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (celPhoneNumber.getText().toString().length() == 0) {
				tv_number1.setText("");
				tv_number2.setText("");
				tv_number3.setText("");
				tv_number4.setText("");
			}
			if (celPhoneNumber.getText().toString().length() == 1) {
				tv_number1.setText(celPhoneNumber.getText().toString()
						.substring(0, 1));
				tv_number3.setText("");
				tv_number4.setText("");
				tv_number2.setText("");
			}
			if (celPhoneNumber.getText().toString().length() == 2) {

				tv_number1.setText(celPhoneNumber.getText().toString()
						.substring(0, 1));
				tv_number2.setText(celPhoneNumber.getText().toString()
						.substring(1, 2));
				tv_number3.setText("");
				tv_number4.setText("");

			}
			if (celPhoneNumber.getText().toString().length() == 3) {
				tv_number1.setText(celPhoneNumber.getText().toString()
						.substring(0, 1));
				tv_number2.setText(celPhoneNumber.getText().toString()
						.substring(1, 2));
				tv_number3.setText(celPhoneNumber.getText().toString()
						.substring(2, 3));
				tv_number4.setText("");
			}
			if (celPhoneNumber.getText().toString().length() == 4) {
				tv_number1.setText(celPhoneNumber.getText().toString()
						.substring(0, 1));
				tv_number2.setText(celPhoneNumber.getText().toString()
						.substring(1, 2));
				tv_number3.setText(celPhoneNumber.getText().toString()
						.substring(2, 3));
				tv_number4.setText(celPhoneNumber.getText().toString()
						.substring(3, 4));
			}

		}
	};

	/**
	 * Maps a spinner position straight into familyID, which works because the adapter's familyName
	 * array has the same order. The family-member role uses user type code 50 and no owner phone.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				if (radiobutton.getText().equals("我是业主家属")) {
					familyTypeID = familyID[position];
					usertypeID = "50";
					ownerTel = "";
					Log.i(TAG, familyTypeID);
				}
			} catch (Exception e) {
				Intent intent = new Intent(IdentityInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Shared by the back arrow, the next button and the digit field. The next button picks
	 * addCommunity or toAccountInformation using the same TAG modes as initUI, and any other TAG
	 * does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.buttonnext:
					if (activityName.equals("ChangeCommunityActivity")) {
						addCommunity();
					} else if (activityName.equals("LoginActivity")) {
						toAccountInformation();
					}
					break;
				// Tapping the digit field moves the cursor after the last typed digit.
				case R.id.edittexttelnumber:
					celPhoneNumber.setSelection(celPhoneNumber.getText()
							.length());
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(IdentityInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	/**
	 * Used only by the bad-length dialog. Its yes button dismisses the dialog and closes the
	 * activity, since the phone check could never pass.
	 */
	View.OnClickListener onDialogChick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				finish();
				break;
			}
		}
	};

	/**
	 * Registration path: the phone match is checked first, then the role, and only then does
	 * AccountInformation start with the house and role values. usertypeID travels under the key
	 * familyTypeCode. When ownerPhone is empty, both labels are blank, so the match holds only
	 * while the typed field is also empty.
	 */
	public void toAccountInformation() {
		try {
			String userTel = celPhoneNumber5.getText().toString()
					+ celPhoneNumber.getText().toString()
					+ celPhoneNumber2.getText().toString();
			if (!ownerPhone.equals(userTel)) {
				showShortToast("预存留手机号不正确");
			} else if (!radioIsChoose) {
				showShortToast("请选择角色");
			} else {

				// usertypeID——家属，业主，租客在服务器对应的ID
				// familyTypeID——每个家属对应服务器ID
				Intent intent = new Intent(IdentityInformation.this,
						AccountInformation.class).putExtra("houseID", houseID)
						.putExtra("familyTypeID", familyTypeID)
						.putExtra("familyTypeCode", usertypeID)
						.putExtra("ownerTel", ownerTel);
				startActivity(intent);
			}
		} catch (Exception e) {
			Intent intent = new Intent(IdentityInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * Add-house path: the phone match is skipped when the owner has no phone, and a role must be
	 * chosen. The request then depends on the logged-in user's type. A user whose type equals
	 * Commons.PublicUserID is converted to a household user with reply code 2, and any other user
	 * gets the house added with reply code 1; handler processes both replies.
	 */
	public void addCommunity() {
		try {
			if (!telephonenull) {
				String userTel = celPhoneNumber5.getText().toString()
						+ celPhoneNumber.getText().toString()
						+ celPhoneNumber2.getText().toString();
				if (!ownerPhone.equals(userTel)) {
					showShortToast("预存留手机号不正确");
					Log.i(TAG, "0");
					return;
				}
				Log.i(TAG, "1");
			}
			if (!radioIsChoose) {
				showShortToast("请选择角色");
			} else {
				if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
					finalUitl.getResponse(handler, 2,"http://203.0.113.10:8300/api/User/ChangePublicUserToHouseholdsUser","UserTypeId="+usertypeID,"UserID="+MyApplication.user.getUserID(),"RuleID="+familyTypeID,"HouseID="+houseID);
				}else {
					finalUitl.getResponse(handler, 1,
							"http://203.0.113.10:8300/api/User/AddUserHouse", "OwnerID=" + ownerID,
							"UserID=" + MyApplication.user.getUserID(),
							"RuleID=" + familyTypeID, "NewHouseID=" + houseID);
				}
			}
		} catch (Exception e) {
			Intent intent = new Intent(IdentityInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}

	}

}
