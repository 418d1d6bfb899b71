/*
 * Shows one TV-payment account and starts renewals from it. initData checks that the card number
 * passed in the intent exists, with the reply handled as message 2. On success, the handler shows
 * the name and main card number and requests the card list, which arrives as message 0. That list
 * is rebuilt in sortList with main cards (card type "1") first and the other cards sorted newest
 * end time first, then bound to the ListView. The renew button or a row click fills the static
 * xufeiList, sets isOnly and opens TVPayActivity with the main card taken from sortList index 0.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.specialService.tvPay.adapter.TVPayCardDetailAdapter;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 电视缴费业务详情界面：显示主卡、副卡信息，并进入续费
 */
public class TVPayDetailActivity extends MyBaseActivity {

	private final String TAG = "TVPayDetailActivity";
	
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.myimage)
	private CircularImage myImage;
	@ViewInject(id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_address)
	private TextView tv_address;
	@ViewInject(id = R.id.btn_next)
	private Button btn_xufei;
	@ViewInject(id = R.id.btn_edit_again)
	private Button btn_edit_again;
	@ViewInject(id = R.id.ll_pay_introduce)
	private LinearLayout ll_pay_introduce;
	@ViewInject(id = R.id.lin_right)
	private TextView history;
	@ViewInject(id = R.id.lv_card)
	private ListView lv_card;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	/**
	 * Holds only the non-main cards so they can be sorted by end time before being appended to
	 * sortList.
	 */
	private List<TVPayBean> allList = new ArrayList<TVPayBean>();
	/**
	 * The list the adapter displays; index 0 is read as the main card by both click handlers.
	 */
	private List<TVPayBean> sortList = new ArrayList<TVPayBean>();
	public static String address;
	public static String name;
	/**
	 * Set in initUI so this screen can be reached through the class, for example to call
	 * setOutOfDate.
	 */
	public static TVPayDetailActivity instance;
	/**
	 * True when a single row was chosen for renewal, false when the renew button collected every
	 * eligible card.
	 */
	public static boolean isOnly = false;
	/**
	 * Cards picked for renewal; it is cleared and refilled on every renew click or row click.
	 */
	public static List<TVPayBean> xufeiList = new ArrayList<TVPayBean>();

	private String cardNo;
	private TVPayCardDetailAdapter<TVPayBean> mAdapter;
	

	private Dialog progressDialog;
	private Dialog msgDialog;
	
	/**
	 * One handler serves every request, and msg.what selects the reply type. Any exception,
	 * including a JSON parse error, is swallowed by the outer catch, so a bad reply is silently
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is closed and a
				// network-failure message is shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(
									TVPayDetailActivity.this,
									getResources().getString(R.string.hints),
									"网络请求失败，请检查网络", "0", null, null);
					if (!msgDialog.isShowing()) {
						msgDialog.show();
					}
				}
				// Result and ErrorMessage are read before the switch for every reply type. A reply
				// missing either key throws and is dropped by the catch.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				// 主卡、副卡列表
				case 0:
					Log.i("主卡副卡", msg.obj.toString());
					if (result) {
						List<TVPayBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
								 new TypeToken<List<TVPayBean>>() {}.getType());
						allList.clear();
						if(temp.size() != 0) {
							for(int i = 0; i<temp.size();i++) {
								// A card whose first detail has card type "1" is inserted at the
								// head of sortList, and all other cards go to allList for sorting.
								if(temp.get(i).getDetailInfo().get(0).getCardType().equals("1")) {
									sortList.add(0,temp.get(i));
								}else {
									allList.add(temp.get(i));
								}
							}

							// Orders cards by the first detail's ChargingEndTime parsed as
							// yyyy-MM-dd. If either date fails to parse, compare returns 0 and the
							// pair counts as equal.
							Collections.sort(allList, new Comparator<TVPayBean>() {  
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						        @Override  
						        public int compare(TVPayBean arg0, TVPayBean arg1) { 
						        	int i = 0;
						        	try {
										Date d1 = format.parse(arg0.getDetailInfo().get(0).getChargingEndTime());
										Date d2 = format.parse(arg1.getDetailInfo().get(0).getChargingEndTime());
										if (d1 == null && d2 == null) {
											i = 0;
										} else if (d1 == null) {
											i = -1;
										} else if (d2 == null) {
											i = 1;
										} else {
											i = d1.compareTo(d2);	
										}
									} catch (Exception e) {
										
									}
						           return i;
						        }  
						    }); 
							// Reversing the ascending sort puts the latest end time first, so a
							// card ending later is listed above one ending earlier.
							Collections.reverse(allList);
							for(int j = 0; j<allList.size(); j++) {
								sortList.add(allList.get(j));
							}
							mAdapter = new TVPayCardDetailAdapter<TVPayBean>(
									TVPayDetailActivity.this, sortList);
							// Removing the divider drawable and then setting a height leaves a
							// blank 15 dp gap between rows.
							lv_card.setDivider(null);
							lv_card.setDividerHeight(Commons.dp2px(15, TVPayDetailActivity.this));
							lv_card.setAdapter(mAdapter);
							// Runs after setAdapter so the row views exist when the list height is
							// computed from them.
							MyApplication.setListViewHeightBasedOnChildren(lv_card);
							mAdapter.refresh();
						}
					} else {
						showShortToast(ErrorMessage);
					}
					// The loading dialog opened in initData stays up through the existence check
					// and is closed only here, whatever the list result.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				// 地址
				case 1:
					Log.i("地址", msg.obj.toString());
					if (result) {
						String resultdata = new JSONObject(msg.obj.toString()).getString("ResultData");
						// Kept in the static address field and not shown on this screen.
						address = resultdata;
					}
					break;
				// 判断卡是否存在
				case 2:
					Log.i(TAG, "判断卡是否存在" + msg.obj.toString());
					// The card exists: the no-data view is hidden, the card list for this main
					// card is requested, and the returned ResultData is shown as the holder's
					// name.
					if (result) {
						no_data.setVisibility(View.GONE);
						finalUitl.getResponse(
								handler,
								"http://203.0.113.10:8300/api/TVCharge/GetOwnerChargeByCardNO",
								new String[] {
										"HouseID=" + MyApplication.user.getHouseID(),
										"OwnerID=" + MyApplication.user.getOwnerId(),
										"UserID=" + MyApplication.user.getUserID(),
										"MainCardNO=" + cardNo });
						String resultdata = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						name =  resultdata;
						tv_name.setText(resultdata);
						tv_address.setText("主卡号："+cardNo);
					}else {
						// The card is unknown: the loading dialog closes and the no-data view is
						// shown, so no list request is made.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						no_data.setVisibility(View.VISIBLE);
					}
						break;	
				default:break;
				}
			}catch (Exception e) {
				
			}
		};
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_tv_pay_detail, null);
	}


	@Override
	public void initUI() {
		try {
		title.setText("业务详情");
		history.setText("查看历史");
		history.setTextColor(getResources().getColor(R.color.text_black));
		history.setTextSize(15);
		tv_name.setTextColor(getResources().getColor(R.color.text_black));
		tv_address.setTextColor(getResources().getColor(R.color.text_black));
		ViewGroup.LayoutParams para = myImage.getLayoutParams();
		// The avatar is a square one ninth of getHeight, so a height of 1920 gives 213 px per
		// side.
		para.width = getHeight(this)/9;
		para.height = getHeight(this)/9;
		myImage.setLayoutParams(para);
		
		instance = this;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.anim.loading) //默认图片
		.showImageOnFail(R.drawable.my_image) //出错的时候显示的图片
		.showImageForEmptyUri(R.drawable.my_image)//图片路径地址空的时候显示
		.cacheInMemory(true) //是否高速缓存一级缓存
		.cacheOnDisc(true) //是否缓存二级缓存文件中
		.considerExifParams(true)//启用EXIF和JPEG图像格式
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片显示类型
		.delayBeforeLoading(100) //下载前的延迟时间
		.build();
		myImage.setBackgroundResource(R.drawable.service_tvcharge);
		back.setOnClickListener(listener);
		btn_xufei.setOnClickListener(listener);
		btn_edit_again.setOnClickListener(listener);
		ll_pay_introduce.setOnClickListener(listener);
		history.setOnClickListener(listener);
		lv_card.setOnItemClickListener(onItemClickListener);
		// Focus is moved to the title once setup is done.
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		}catch (Exception e) {
			
		}
	}

	@Override
	public void initData() {
		try {
		// The loading dialog must exist before any reply arrives, because every handler branch
		// dismisses it.
		progressDialog = createLoadingDialog(
				this, "loading");
		progressDialog.show();
		// cardNo is used in the existence check, in the list request, as the history screen's
		// extra and in the main card label.
		cardNo = getIntent().getStringExtra("cardNo");
		finalUitl.getResponse(
				handler,
				2,
				"http://203.0.113.10:8300/api/TVCharge/Exists",
				new String[] {"carNo=" + cardNo,"HouseID=" + MyApplication.user.getHouseID()});
		}catch (Exception e) {
			
		}
	}

	/**
	 * 
	 * 监听器：监听各个控件的点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				TVPayDetailActivity.this.finish();
				break;
			case R.id.lin_right:
				Intent checkhistory = new Intent(TVPayDetailActivity.this,TVPayHistoryActivity.class);	
				checkhistory.putExtra("cardNo", cardNo);
				startActivity(checkhistory);
				break;
			case R.id.btn_next:
				isOnly = false;
				//所有可续费的卡
				xufeiList.clear();
				for(int i=0; i<sortList.size();i++) {
					// A card qualifies when Outofdate is "1" and State is not "100". The row-click
					// handler treats State "100" as already renewed.
					if(sortList.get(i).getOutofdate().equals("1") && !sortList.get(i).getState().equals("100")) {
						xufeiList.add(sortList.get(i));
					}
				}
				// If no card qualifies, a hint dialog is shown and TVPayActivity is not opened.
				if(xufeiList.size()==0) {
					msgDialog = createMsgDialog(
							TVPayDetailActivity.this,"温馨提示", "暂无可续费卡号", "0",null, null);
					msgDialog.show();
					return;
				}
				Intent next = new Intent(TVPayDetailActivity.this,TVPayActivity.class);
				// The main card's number and end time always come from sortList index 0, whichever
				// cards were collected.
				next.putExtra("maincardNo", sortList.get(0).getDetailInfo().get(0).getCardNo());
				next.putExtra("maincardendtime", sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
				startActivity(next);
				break;
			case R.id.btn_edit_again:
				TVPayDetailActivity.this.finish();
				break;
			case R.id.ll_pay_introduce:
				//收费标准
				Intent check = new Intent(TVPayDetailActivity.this,TVPayCheckActivity.class);	
				check.putExtra("pagename", "收费标准");
				startActivity(check);
				break;
			}
		}
	};
	
	/**
	 *item点击事件
	 *
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				//单选
				isOnly = true;
				xufeiList.clear();
				// Outofdate other than "1" leads to the dialog saying the card is disabled.
				if(sortList.get(position).getOutofdate().equals("1")) {
					if(sortList.get(position).getState().equals("100")) {
						msgDialog = createMsgDialog(
								TVPayDetailActivity.this,"温馨提示", "该卡已续费", "0",null, null);
						msgDialog.show();
						return;
					}else {
						//副卡缴费期限只能在主卡有效期内
						if(!sortList.get(position).getDetailInfo().get(0).getCardType().equals("1")) {
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							String onemonth = Commons.getDate(sortList.get(position).getDetailInfo().get(0).getChargingEndTime(), 0, 1);
							Date maincard = df.parse(sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
							Date lesscard = df.parse(onemonth);
							if(Commons.compareDate(lesscard,maincard)) {
								msgDialog = createMsgDialog(
										TVPayDetailActivity.this,"温馨提示", "副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。", "0",null, null);
								msgDialog.show();
								return;
							}
						}
					// Only the clicked card goes into xufeiList, matching isOnly set to true
					// above.
					xufeiList.add(sortList.get(position));
					Intent next = new Intent(TVPayDetailActivity.this,TVPayActivity.class);
					next.putExtra("maincardNo", sortList.get(0).getDetailInfo().get(0).getCardNo());
					next.putExtra("maincardendtime", sortList.get(0).getDetailInfo().get(0).getChargingEndTime());
					startActivity(next);
					}
				}else {
					msgDialog = createMsgDialog(
							TVPayDetailActivity.this,"温馨提示", "该卡已停用，请前往营业厅开通", "0",null, null);
					msgDialog.show();
				}
			}catch (Exception e) {
				
			}
		}
	};
	/**
	 * Changes only the Outofdate value of the bean at that position in sortList.
	 */
	public void setOutOfDate(int position, String state) {
		sortList.get(position).setOutofdate(state);
		}
}
