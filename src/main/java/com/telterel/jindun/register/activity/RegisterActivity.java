/*
 * Collects a house address, either to register or to add a house, and hands it to the next step.
 * initUI first opens a GPS community picker (request 5). onActivityResult then chains the
 * province, community, building and house pickers through request codes 1 to 4, storing each
 * picked name and ID in fields that onResume copies back to the labels. Two buttons switch between
 * picker mode and free-text mode. nextStep either forwards the stored IDs to IdentityInformation
 * or posts the typed address to a server, whose reply is handled by handler.
 */
package com.telterel.jindun.register.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.DBHelper;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.activity.ChooseBuildingActivity;
import com.telterel.jindun.changeCommunity.activity.ChooseCommunityActivity;
import com.telterel.jindun.changeCommunity.activity.ChooseHouseActivity;
import com.telterel.jindun.changeCommunity.activity.ChooseProvinceActivity;
import com.telterel.jindun.changeCommunity.activity.GPSChooseCommunityActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class RegisterActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.relativelayoutcity)
	private LinearLayout rlChooseCity;// 选择城市
	@ViewInject(id = R.id.textviewcityname)
	private TextView tvCityName;// 城市名称
	@ViewInject(id = R.id.relativelayoutneighborhoods)
	private LinearLayout rlChooseNeighborhoods;// 选择小区
	@ViewInject(id = R.id.textviewneighborhoodsname)
	private TextView tvCommunity;// 小区名称
	@ViewInject(id = R.id.relativelayoutroomnumber)
	private LinearLayout rlChooseRoomNumber;// 选择房间号
	@ViewInject(id = R.id.textviewroomnumbername)
	private TextView tvBuilding;// 房间姓名
	@ViewInject(id = R.id.buttonnext)
	private Button next;
	/**
	 * True only after the house picker returns a non-empty house name; reset whenever the
	 * community or building picker is reopened, so onResume never shows a stale house.
	 */
	private Boolean isChoose = false;//是否选择房屋
	/**
	 * db stays null until initData opens it; onActivityResult runs its delete statements through
	 * it.
	 */
	private DBHelper databasehelper = new DBHelper(this);
	SQLiteDatabase db;

	private String city;
	private String cityID;
	private String community;
	private String communityID;
	private String building;
	private String buildingID;
	private String house;
	private String houseID;
	private String activityName;
	private String ownerID;
	private String ownerPhone;
	private ChangeCommunityActivity changeCommunityActivity;
	private String getBuildingID;
	/**
	 * Taken from the "isActive" extra and passed on unchanged to IdentityInformation or to the
	 * restarted ChangeCommunityActivity.
	 */
	private String isActive;// 是否活跃用户
	@ViewInject(id = R.id.linearlayout)
	private LinearLayout tab;
	/**
	 * Set in initUI, so it refers to the most recently initialised screen.
	 */
	public static RegisterActivity instance = null;

	@ViewInject(id = R.id.btn_exist_community)
	private Button btn_exist_community;
	@ViewInject(id = R.id.btn_notexist_community)
	private Button btn_notexist_community;
	@ViewInject(id = R.id.ll_exist_community)
	private LinearLayout ll_exist_community;
	@ViewInject(id = R.id.ll_notexist_community)
	private LinearLayout ll_notexist_community;

	@ViewInject(id = R.id.et_cityname)
	private EditText et_city;
	@ViewInject(id = R.id.et_community)
	private EditText et_community;
	@ViewInject(id = R.id.et_building)
	private EditText et_building;
	@ViewInject(id = R.id.et_floor)
	private EditText et_floor;
	@ViewInject(id = R.id.et_house)
	private EditText et_house;

	/**
	 * True for picker mode and false for free-text mode; nextStep branches on it.
	 */
	private boolean is_exist_community = true;

	private TranslateAnimation mShowAction_left;
	private TranslateAnimation mShowAction_right;

	/**
	 * handler acts only on messages whose what equals BACK.
	 */
	private final int BACK = 0;
	private final int COMBINE = 2;
	private final int UNCOMBINE = 3;

	@Override
	public View setContentView() {
		return LayoutInflater.from(RegisterActivity.this).inflate(
				R.layout.activity_houseinformation_main, null);
	}

	@Override
	public void initUI() {
		try {
			// If the "TAG" extra is missing, equals throws, the catch starts ErrorMessageService,
			// and no listeners are attached and the GPS picker is not opened.
			activityName = getIntent().getStringExtra("TAG");
			// Opened from ChangeCommunityActivity: the title reads as adding a house and the mode
			// tab row is hidden.
			if (activityName.equals("ChangeCommunityActivity")) {
				title.setText("添加房屋");
				tab.setVisibility(View.GONE);
			} else if (activityName.equals("LoginActivity")) {
				title.setText(getResources().getString(R.string.register));
			}
			instance = this;
			rlChooseCity.setOnClickListener(onClickListener);
			rlChooseNeighborhoods.setOnClickListener(onClickListener);
			rlChooseRoomNumber.setOnClickListener(onClickListener);
			next.setOnClickListener(onClickListener);
			back.setOnClickListener(onClickListener);
			btn_exist_community.setOnClickListener(onClickListener);
			btn_notexist_community.setOnClickListener(onClickListener);
			// mShowAction_right plays when the free-text panel appears and mShowAction_left when
			// the picker panel appears.
			mShowAction_right = Commons.mtraAnimationToLeft(-1, 0, 0, 0);
			mShowAction_left = Commons.mtraAnimationToLeft(1, 0, 0, 0);
			// GPS获取当前位置
			Intent gpsChooseCommunityActivity = new Intent(this,
					GPSChooseCommunityActivity.class);
			// The GPS picker's resultCode is handled under case 5 of onActivityResult: 0 closes
			// this screen, 2 fills in a located community, and 3 closes with result 3.
			startActivityForResult(gpsChooseCommunityActivity, 5);
		} catch (Exception e) {
			Intent showErrorMessageService = new Intent(this,ErrorMessageService.class);
			startService(showErrorMessageService);
		}

	}

	@Override
	public void initData() {

		try {
			isActive = getIntent().getStringExtra("isActive");
			db = databasehelper.getReadableDatabase();
		} catch (Exception e) {
			Intent showErrorMessageService = new Intent(this,ErrorMessageService.class);
			startService(showErrorMessageService);
		}
	}

	private final String TAG = "RegisterActivity";
 

	// 点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {
				case R.id.lin_left:// 返回
					// 判断是否来自用户切换
					if (ChangeCommunityActivity.auto.equals("1")) {
						ChangeCommunityActivity.instance.finish();
					}
					RegisterActivity.this.finish();
					break;
				case R.id.relativelayoutcity:// 切换城市
					try {
						startActivityForResult(new Intent(RegisterActivity.this,
								ChooseProvinceActivity.class), 1);
					} catch (Exception e) {
					}
					break;
				case R.id.relativelayoutneighborhoods:
					try {
						// The community picker is opened only once the city label is non-empty; it
						// gets cityID and this class's TAG.
						if (!tvCityName.getText().toString().equals("")) {// 小区
							startActivityForResult(
									new Intent(RegisterActivity.this,
											ChooseCommunityActivity.class).putExtra(
											"cityID", cityID).putExtra("TAG", TAG),
									2);
						} else {
							Toast.makeText(RegisterActivity.this,
									getResources().getString(R.string.chooseyourcity),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					break;
				case R.id.relativelayoutroomnumber:// 楼幢
					try {
						// Reopening the building picker clears isChoose until a new house comes
						// back.
						isChoose = false;
						if (!tvCommunity.getText().toString().equals("")) {
							startActivityForResult(
									new Intent(RegisterActivity.this,
											ChooseBuildingActivity.class).putExtra(
											"communityID", communityID), 3);
						} else {
							Toast.makeText(
									RegisterActivity.this,
									getResources().getString(
											R.string.chooseyourneighborhoods),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					break;
				case R.id.buttonnext:// 下一步
					nextStep();
					break;
				case R.id.btn_exist_community:
					existCommnuty();
					break;
				case R.id.btn_notexist_community:
					notExistCommunity();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
				startService(showErrorMessageService);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each picker result stores its name and ID and then opens the next picker: 1 city, 2
		// community, 3 building, 4 house.
		switch (requestCode) {
		case 1:
			if (data != null) {// 选择了城市

				try {
					city = data.getExtras().getString("allchoosename");
					cityID = data.getExtras().getString("countryID");
					// Both province and city tables are cleared after a city is picked.
					db.execSQL("delete from allProvince");
					db.execSQL("delete from allcity");
					// An empty city name ends the chain. Otherwise the community picker opens at
					// once and the old community and building are cleared. tvCityName itself is
					// refreshed from city in onResume.
					if (city.toString().equals("")) {
					} else {
						try {
							
							startActivityForResult(new Intent(
									RegisterActivity.this,
									ChooseCommunityActivity.class).putExtra(
									"cityID", cityID).putExtra("TAG", TAG), 2);
							tvCommunity.setText("");
							tvBuilding.setText("");
							community = "";
							isChoose = false;
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
			}
			break;

		case 2:// 选择小区
			if (data != null) {
				try {
					community = data.getExtras().getString("community");
					communityID = data.getExtras().getString("communityID"); // 小区ID
					tvBuilding.setText("");
					isChoose = false;
					db.execSQL("delete from allcity");
					// "notexist" marks a community that is not listed. The chain stops there, and
					// onResume switches to free-text mode with the city prefilled.
					if (community.toString().equals("")) {
					} else if (community.equals("notexist")) {// 选择了小区不存在
					} else {
						try {
							startActivityForResult(new Intent(
									RegisterActivity.this,
									ChooseBuildingActivity.class).putExtra(
									"communityID", communityID), 3);
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
			}
			break;
		case 3:// 选择楼幢和单元
			if (data != null) {
				try {
					building = data.getExtras().getString("buildingName");
					buildingID = data.getExtras().getString("buildingID");
					// An empty building name stops the chain before the house picker.
					if (building.toString().equals("")) {
					} else {
						try {
							startActivityForResult(new Intent(RegisterActivity.this,ChooseHouseActivity.class).putExtra("buildingID", buildingID), 4);
						} catch (Exception e) {
						}

					}
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
			}
			break;
		case 4:// 选择房间号

			if (data != null) {
				try {
					house = data.getExtras().getString("houseName");
					houseID = data.getExtras().getString("houseID");
					ownerID = data.getExtras().getString("ownerID");
					ownerPhone = data.getExtras().getString("ownerPhone");
					// The house label is built in onResume, not here; ownerID, ownerPhone and
					// houseID are kept for nextStep.
					if (!house.equals("")) {
						isChoose = true;
					}

				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
			}
			break;
		case 5:
			switch (resultCode) {
			case 0:// 返回
				try {
					// 判断是否来自用户切换
					if (ChangeCommunityActivity.auto.equals("1")) {
						ChangeCommunityActivity.instance.finish();
					}
					setResult(0);
					finish();
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
				break;
			// The GPS picker returned a located community. Spaces are removed via replaceBlank,
			// and the flow jumps straight to the building picker, skipping the province and
			// community pickers.
			case 2:
				try {
					if (data != null) {
						db.execSQL("delete from allcity");
						city = Commons.replaceBlank(data.getExtras()
								.getString("allchoosename"));
						cityID = Commons.replaceBlank(data.getExtras()
								.getString("countryID")); // 城市ID
						community = Commons.replaceBlank(data.getExtras()
								.getString("community")); // 小区名称
						communityID = Commons.replaceBlank(data.getExtras()
								.getString("communityID")); // 小区ID
						et_city.setText(city);
						tvCommunity.setText(community);
						startActivityForResult(new Intent(RegisterActivity.this,ChooseBuildingActivity.class).putExtra("communityID", communityID),3);
					}
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
				break;
			// Passes result 3 to this screen's caller and closes.
			case 3:
				try {
					setResult(3);
					finish();
				} catch (Exception e) {
					Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
					startService(showErrorMessageService);
				}
				break;

			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Refreshes the labels from the fields after every picker returns. For example,
			// community "notexist" switches to free-text mode, and any other value is shown as is.
			tvCityName.setText(city);
			if ("notexist".equals(community)) {
				notExistCommunity();
				et_city.setText(city);
			} else {
				tvCommunity.setText(community);
			}
			if (isChoose) {
				// For example, building "B3" and house "101" show as "B3101".
				tvBuilding.setText(building + house);
			}
		} catch (Exception e) {
			Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
			startService(showErrorMessageService);
		}
	}

	/**
	 * 第一步 提交注册信息 下一步按钮
	 */
	public void nextStep() {
		try {
			// Picker mode checks the city, community and building labels in that order and shows a
			// toast for the first one that is empty.
			if (is_exist_community) {
				if (tvCityName.getText().toString().equals("")) {
					showShortToast(getResources().getString(
							R.string.chooseyourcity));
				} else if (tvCommunity.getText().toString().equals("")) {
					showShortToast(getResources().getString(
							R.string.chooseyourneighborhoods));
				} else if (tvBuilding.getText().toString().equals("")) {
					showShortToast(getResources().getString(
							R.string.chooseyourroomnumber));
				} else {
					Log.i(TAG, ownerPhone);
					// With an empty houseID nothing happens. Otherwise IdentityInformation
					// receives the owner, house and community IDs, the phone and the original TAG.
					if (!houseID.toString().equals("")) {
						startActivity(new Intent(RegisterActivity.this, IdentityInformation.class)
										.putExtra("ownerPhone", ownerPhone)
										.putExtra("houseID", houseID)
										.putExtra("TAG", activityName)
										.putExtra("ownerID", ownerID)
										.putExtra("isActive", isActive)
										.putExtra("communityID", communityID));
					} else {
					}
				}
			} else if (!et_city.getText().toString()
					.equals("")
					&& !et_community.getText().toString()
							.equals("")
					&& !et_building.getText().toString()
							.equals("")
					&& !et_floor.getText().toString()
							.equals("")
					&& !et_house.getText().toString()
							.equals("")) {// 小区不配套
				
				// XQName carries the city field's text, and LY, LC and FH carry the building,
				// floor and house fields. The reply is processed in handler.
				finalUitl.getResponse(handler,
						"http://203.0.113.10:8300/api/User/UpdateRegInfo",
						"UserID=" + MyApplication.user.getUserID(),
						"XQName="
								+ et_city.getText().toString(),
						"LY="
								+ et_building.getText().toString(),
						"LC="
								+ et_floor.getText().toString(),
						"FH="
								+ et_house.getText().toString());
			}
		} catch (Exception e) {
			Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
			startService(showErrorMessageService);
		}

	}

	/**
	 * 第一步 小区存在
	 */
	private void existCommnuty() {
		// Highlights the picker-mode button, animates its panel in, and disables that button while
		// it is selected so only the other button can switch modes.
		btn_exist_community
				.setBackgroundResource(R.color.main_orange);
		btn_notexist_community.setBackgroundResource(R.color.text_gray);
		ll_notexist_community.setVisibility(View.GONE);
		ll_exist_community.startAnimation(mShowAction_left);
		ll_exist_community.setVisibility(View.VISIBLE);
		is_exist_community = true;
		btn_exist_community.setEnabled(false);
		btn_notexist_community.setEnabled(true);
		next.setText("下一步");
	}

	/**
	 * 第一步 小区不存在
	 */
	private void notExistCommunity() {
		// Mirror of existCommnuty for free-text mode; the next button's label changes to "添加".
		btn_exist_community.setBackgroundResource(R.color.text_gray);
		btn_notexist_community
				.setBackgroundResource(R.color.main_orange);
		ll_exist_community.setVisibility(View.GONE);
		ll_notexist_community.startAnimation(mShowAction_right);
		ll_notexist_community.setVisibility(View.VISIBLE);
		is_exist_community = false;
		btn_notexist_community.setEnabled(false);
		btn_exist_community.setEnabled(true);
		next.setText("添加");
	}

    @Override
    public void onBackPressed() {
    	// Besides the default back handling, closes ChangeCommunityActivity when this screen came
    	// from user switching.
    	super.onBackPressed();
    	// 判断是否来自用户切换
		if (ChangeCommunityActivity.auto.equals("1")) {
			ChangeCommunityActivity.instance.finish();
		}
		finish();
    }
	
	/**
	 * Parses msg.obj as JSON, reading the boolean "Result" and the string "ErrorMessage". On
	 * success it closes this screen and the current ChangeCommunityActivity and starts a new one
	 * with TAG set to isActive; otherwise it toasts the error text. A parse failure starts
	 * ErrorMessageService.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case BACK:
					boolean isSuccessful = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String errorMsg = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (isSuccessful) {
						finish();
						ChangeCommunityActivity.instance.finish();
						startActivity(new Intent(RegisterActivity.this,
								ChangeCommunityActivity.class).putExtra("TAG",
								isActive));
					} else {
						showShortToast(errorMsg);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent showErrorMessageService = new Intent(RegisterActivity.this,ErrorMessageService.class);
				startService(showErrorMessageService);
				
			}
		}
	};
}
