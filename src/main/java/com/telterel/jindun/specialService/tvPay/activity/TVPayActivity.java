/*
 * Runs the cable TV renewal screen: it takes the card rows shared by TVPayDetailActivity, lets the
 * user pick a renewal count for each row in a bottom picker, recomputes each row's new end date,
 * and hands the rows to be paid to TVPayInventoryActivity. initData gives every row a count of
 * "1", a pay flag of "1" and its current end date. Tapping a row's tv_year control goes through
 * onItemListener, which opens TimePopupWindow; its picker writes the choice straight into the row
 * at position. On 完成 the new date is checked against the main card's date with
 * Commons.compareDate, and the row is reset when the check fails. setPrice turns counts into the
 * total shown in tv_price, which tv_pay reads before leaving.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.homepageActivity.ActivityHomePage;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.specialService.tvPay.adapter.TVPayAdapter;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;
import com.telterel.jindun.specialService.tvPay.bean.TVPayDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import util.PickerView;

/**
 * 有线电视缴费
 *
 */
public class TVPayActivity extends MyBaseActivity {
	
	
	private final String TAG = "TVPayActivity";

	 /**
	  * Static handle to the activity, set in initUI.
	  */
	 public static TVPayActivity instance;
	 
	
	private ActivityHomePage activityHomePage;
	
	private TVPayAdapter<TVPayBean> mAdapter;
	/**
	 * Replaced in initData by the list held in TVPayDetailActivity.xufeiList, so edits to rows
	 * here change the objects that list holds.
	 */
	private List<TVPayBean> list = new ArrayList<TVPayBean>();
	
	private TVPayDetailActivity tvPayDetailActivity;
	/**主卡充值到期时间*/
	private String maincardendtime;
	/**
	 * Read from the "maincardNo" extra and passed on unchanged to TVPayInventoryActivity.
	 */
	private String mainCardNo;
	//记录点击的位置
	private int position;

	@ViewInject(id = R.id.myimage)
	private CircularImage myImage;
	

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.tv_tip)
	private TextView tv_tip;

	@ViewInject(id = R.id.lv_card)
    private ListView lv_card;
    @ViewInject(id = R.id.tv_price)
    private TextView tv_price;
    @ViewInject(id = R.id.tv_pay)
    private TextView tv_pay;
    
    /**
     * Rebuilt on each tv_pay press with the rows whose pay flag is "1"; public and static, so it
     * is still readable once TVPayInventoryActivity starts.
     */
    public static List<TVPayBean>paylist = new ArrayList<TVPayBean>();
    
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay, null);
	}

	@Override
	public void initUI() {
		try {
		    title.setText("缴费");
		    tv_tip.setTextColor(getResources().getColor(R.color.text_black));
		    ViewGroup.LayoutParams para = myImage.getLayoutParams();
			// Square side of one ninth of MyBaseActivity.getHeight, e.g. 1920 gives 213 for both
			// width and height.
			para.width = MyBaseActivity.getHeight(TVPayActivity.this) / 9;
			para.height = MyBaseActivity.getHeight(TVPayActivity.this) / 9;
			myImage.setLayoutParams(para);

			instance = this;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.anim.loading)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.my_image)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.my_image)
					// 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)
					// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true)
					// 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.delayBeforeLoading(100)
					// delayInMillis为你设置的延迟时间
					.build();// 创建配置过得DisplayImageOption对象

			myImage.setBackgroundResource(R.drawable.service_tvcharge);

			// onItemListener is handed to the adapter, which attaches it to the rows' tv_year
			// controls so that taps come back here.
			mAdapter = new TVPayAdapter<TVPayBean>(TVPayActivity.this,list,new onItemListener());
			
			lv_card.setDivider(null);
			lv_card.setDividerHeight(Commons.dp2px(15, TVPayActivity.this));
			lv_card.setAdapter(mAdapter);

			MyApplication.setListViewHeightBasedOnChildren(lv_card);
			
			mAdapter.refresh();
			back.setOnClickListener(listener);
			tv_pay.setOnClickListener(listener);
			title.setFocusable(true);
			title.setFocusableInTouchMode(true);
			title.requestFocus();
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			// Parsed as yyyy-MM-dd in the single non-"1" card checks, so a missing or differently
			// formatted extra makes df.parse throw there.
			maincardendtime = intent.getStringExtra("maincardendtime");
			mainCardNo = intent.getStringExtra("maincardNo");
			// Each row needs at least one detail entry, since get(0) is read below; an empty
			// detail list throws, the catch swallows it, and later rows are left unset.
			list = TVPayDetailActivity.xufeiList;
			
			for(int i = 0;i<list.size();i++){
				// Defaults: count "1", pay flag "1" (the row is paid), and a new end date equal to
				// the current one until the user confirms a choice.
				list.get(i).setChooseYear("1");
				list.get(i).setNewdate(list.get(i).getDetailInfo().get(0).getChargingEndTime());
				list.get(i).setChoosePay("1");
			}
			
		} catch (Exception e) {
		}
	}

	private final class onItemListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// ListView only keeps children for visible rows, so child index is list position
				// minus getFirstVisiblePosition; the loop finds which visible row's tv_year is the
				// clicked view.
				for (int i = lv_card.getFirstVisiblePosition(); i <= lv_card
						.getLastVisiblePosition(); i++) {
					if (v == lv_card.getChildAt(
							i - lv_card.getFirstVisiblePosition()).findViewById(
							R.id.tv_year)) {
						position = i;
						// Kept so the popup can restore this choice if it is closed without 完成.
						selectTime = list.get(i).getChooseYear();
						dataString.clear();
						
						// With several cards the options are 0 to 5 for both card types, where 0
						// lets a row be skipped; a single card starts at 1, up to 5 for type "1"
						// and up to 12 otherwise.
						if(!TVPayDetailActivity.isOnly){
							if(list.get(i).getDetailInfo().get(0).getCardType().equals("1")){
								for (int j = 0; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
								
								popupWindow = new TimePopupWindow(TVPayActivity.this);
								popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
										Gravity.BOTTOM, 0, 0);
								// Dims the activity to 60% while the picker is shown; every
								// dismissal path puts it back to 1.
								Commons.backgroundAlpha(0.6f, TVPayActivity.this);
							}else{
								for (int j = 0; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
								popupWindow = new TimePopupWindow(TVPayActivity.this);
							    popupWindow.showAtLocation((View) findViewById(R.id.setlayout),Gravity.BOTTOM, 0, 0);
								Commons.backgroundAlpha(0.6f, TVPayActivity.this);
							}
							
						}else{
							if (list.get(i).getDetailInfo().get(0).getCardType().equals("1")) {
								for (int j = 1; j < 6; j++) {
									dataString.add(String.valueOf(j));
								}
							}else{
								for (int j = 1; j < 13; j++) {
									dataString.add(String.valueOf(j));
								}
							}
							popupWindow = new TimePopupWindow(TVPayActivity.this);
							popupWindow.showAtLocation((View) findViewById(R.id.setlayout),
								Gravity.BOTTOM, 0, 0);
							Commons.backgroundAlpha(0.6f, TVPayActivity.this);
					
						}
						
					}

				}

			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		}
	}

    public class TimePopupWindow extends PopupWindow {

		PickerView date, time1, time2;
		TextView tv_back, tv_date, tv_week, tv_time1, tv_time2, tv_confirm,
				tv_line;
		private View vPopWindow;
		View v_line;
		/**
		 * Set only by 完成; each tap builds a new popup, so this starts false for every picker.
		 */
		boolean confirmed;

		public TimePopupWindow(Activity context) {
			super(context);
			try {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				vPopWindow = inflater.inflate(R.layout.popup_time_picker, null);

				date = (PickerView) vPopWindow.findViewById(R.id.picker_date);
				time1 = (PickerView) vPopWindow.findViewById(R.id.picker_time1);
				time2 = (PickerView) vPopWindow.findViewById(R.id.picker_time2);
				tv_back = (TextView) vPopWindow.findViewById(R.id.tv_back);
				tv_date = (TextView) vPopWindow.findViewById(R.id.tv_date);
				tv_week = (TextView) vPopWindow.findViewById(R.id.tv_week);
				tv_time1 = (TextView) vPopWindow.findViewById(R.id.tv_time1);
				tv_time2 = (TextView) vPopWindow.findViewById(R.id.tv_time2);
				tv_confirm = (TextView) vPopWindow
						.findViewById(R.id.tv_confirm);
				tv_line = (TextView) vPopWindow.findViewById(R.id.tv_line);
				v_line = (View) vPopWindow.findViewById(R.id.v_line);

				// Only the date picker and the confirm button are left visible; the other labels
				// and the two time pickers are hidden.
				tv_date.setVisibility(View.INVISIBLE);
				tv_week.setVisibility(View.INVISIBLE);
				tv_time1.setVisibility(View.INVISIBLE);
				tv_time2.setVisibility(View.INVISIBLE);
				tv_line.setVisibility(View.INVISIBLE);
				v_line.setVisibility(View.INVISIBLE);
				time1.setVisibility(View.GONE);
				time2.setVisibility(View.GONE);
				tv_back.setVisibility(View.INVISIBLE);
				tv_confirm.setText("完成");
				
				android.widget.LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) date
						.getLayoutParams();
				linearParams.height = Commons.dp2px(200, context);
				date.setLayoutParams(linearParams);
				
				// Reads the shared dataString and selectTime filled by onItemListener just before
				// construction, so the popup must be built after them.
				date.setData(dataString);
				date.setSelected(selectTime);
				list.get(position).setChooseYear(selectTime);
				
				time1.setData(dataString);
				time2.setData(dataString);
				
				date.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						// Picking "0" clears the pay flag so tv_pay leaves the row out of paylist;
						// any other value sets it back to "1".
						list.get(position).setChooseYear(text);
						if(text.equals("0")){
							list.get(position).setChoosePay("0");
						}else{
							list.get(position).setChoosePay("1");
						}
					}
				});

				setContentView(vPopWindow);
				setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				setFocusable(true);
				setAnimationStyle(R.style.AnimBottom);
				// Colour value 0 is fully transparent, so only the inflated layout is seen.
				ColorDrawable dw = new ColorDrawable(0000000000);
				setBackgroundDrawable(dw);
				setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Closed without 完成: the row keeps the choice it had when the picker opened.
						if (!confirmed) {
							list.get(position).setChooseYear(selectTime);
							list.get(position).setChoosePay(selectTime.equals("0") ? "0" : "1");
						}
						Commons.backgroundAlpha(1f, TVPayActivity.this);
					}
				});
				vPopWindow.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch that goes down above the top of pop_layout closes the picker;
						// returning true consumes every touch on the popup view.
						int height = vPopWindow.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {

								popupWindow.dismiss();
								Commons.backgroundAlpha(1f, TVPayActivity.this);
							}
						}
						return true;
					}
				});
				tv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						Commons.backgroundAlpha(1f, TVPayActivity.this);
					}
				});
				tv_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Set before any dismiss below, so onDismiss does not undo the choice,
							// even on the paths that reset it to "1".
							confirmed = true;
							if(TVPayDetailActivity.isOnly){
								// With a single card, type "1" passes the count as getDate's
								// second argument with no main card check; other types pass it as
								// the third argument and compare the result with maincardendtime.
								if(list.get(0).getDetailInfo().get(0).getCardType().equals("1")){
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
									String getdate = Commons.getDate(dates, Integer.parseInt(list.get(position)
											.getChooseYear()), 0);
									list.get(position).setNewdate(getdate);
									mAdapter.refresh();
									popupWindow.dismiss();
									Commons.backgroundAlpha(1f, TVPayActivity.this);
								}else{
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
									String getdate = Commons.getDate(dates, 0, Integer.parseInt(list.get(position)
											.getChooseYear()));
									
									Date maincard = df.parse(maincardendtime);
									Date lesscard = df.parse(getdate);
									if(Commons.compareDate(lesscard, maincard)){
										msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示",
												"副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。",
												"0", null, null);
										msgDialog.show();
										// Rejected choice: count back to "1" and the end date
										// recomputed with 1 in the third argument, matching that
										// count.
										list.get(position).setChooseYear("1");
										list.get(position).setNewdate(Commons.getDate(dates, 0, 1));
										mAdapter.refresh();
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
									}else{
										list.get(position).setNewdate(getdate);
										mAdapter.refresh();
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
									}
									
					
								}
							}else{
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								String dates = list.get(position).getDetailInfo().get(0).getChargingEndTime();
								String getdate = Commons.getDate(dates, Integer.parseInt(list.get(position)
										.getChooseYear()), 0);
								// Row 0 is treated as the main card: a new main date is accepted
								// only if no other row's current new date fails the compareDate
								// check against it.
								if(position == 0){
									int count = 0;
									for(int i = 1;i<list.size();i++){
										Date maincard = df.parse(getdate);
										Date lesscard = df.parse(list.get(i).getNewdate());
										if(Commons.compareDate(lesscard, maincard)){
											count++;
										}
										
									}
									if(count >0){
										msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示",
												"副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。",
												"0", null, null);
										msgDialog.show();
										// Rejecting the main card resets count and pay flag, but
										// its new date and the adapter are not updated.
										list.get(position).setChooseYear("1");
										list.get(position).setChoosePay("1");
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
										return;
									}else{
										list.get(position).setNewdate(getdate);
										mAdapter.refresh();
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
										return;
									}
								}else{
									// Any other row is compared with the main card's pending new
									// date, not with maincardendtime.
									Date maincard = df.parse(list.get(0).getNewdate());
									Date lesscard = df.parse(getdate);
									
									if(Commons.compareDate(lesscard, maincard)){
										msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示",
												"副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。",
												"0", null, null);
										msgDialog.show();
										list.get(position).setChooseYear("1");
										// Rejected choice: count "1" and the end date recomputed
										// with 1 in the second argument.
										list.get(position).setNewdate(Commons.getDate(dates, 1, 0));
										mAdapter.refresh();
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
	
									}else{
										list.get(position).setNewdate(getdate);
										mAdapter.refresh();
										popupWindow.dismiss();
										Commons.backgroundAlpha(1f, TVPayActivity.this);
									}
								}
							}
						} catch (Exception e) {
						}
						
						
					}
				});
			} catch (Exception e) {
			}
		}

	}
    private Dialog msgDialog;
	/**
	 * Count read from the tapped row when the picker opens; "1" until the first tap.
	 */
	private String selectTime = "1";
	/**
	 * Picker options, cleared and refilled on each tap before a popup is built.
	 */
	private ArrayList<String> dataString = new ArrayList<String>();
	/**
	 * The popup on screen; its own listeners close it through this field.
	 */
	private TimePopupWindow popupWindow;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_pay:
                      // Only a single non-"1" card is rechecked against maincardendtime before
                      // paying; on failure nothing is sent.
                      if(TVPayDetailActivity.isOnly){
                    	  if(!list.get(0).getDetailInfo().get(0).getCardType().equals("1")){
                    		  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      						Date maincard = df.parse(maincardendtime);
      						Date lesscard = df.parse(list.get(0).getNewdate());
      						if(Commons.compareDate(lesscard, maincard)){
      							msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示",
      									"副卡缴费期限只能在主卡使用有效期内，请先续期主卡费用。",
      									"0", null, null);
      							msgDialog.show();
      							list.get(position).setChooseYear("1");
      							break;
      						}
                    	  }
                      }
                      
                      // Blocks paying when the shown total is exactly "￥0.00", e.g. every row of
                      // several cards set to "0".
                      if(tv_price.getText().toString().equals("￥0.00")){
                    	  msgDialog = createMsgDialog(TVPayActivity.this, "温馨提示",
									"您尚未选择续费年限", "0", null, null);
							msgDialog.show();
							break;
                      }
                      paylist.clear();  
                      // Rows whose pay flag is "0" are left out, so the next screen gets only the
                      // cards being renewed.
                      for(int i = 0;i<list.size();i++){
                    	  if(list.get(i).getChoosePay().equals("1")){
                    		  paylist.add(list.get(i));
                    	  }
                      }
					Intent topay = new Intent(TVPayActivity.this,TVPayInventoryActivity.class);
					topay.putExtra("totalprice", tv_price.getText().toString());
					topay.putExtra("maincardNo", mainCardNo);
					startActivity(topay);
				// Falls through from tv_pay into default, which only breaks.
				default:
					break;
				}
			} catch (Exception e) {
			}
		}

	};
	
	/**
	 * Rebuilds the total from each row's first detail price and chosen count and shows it with a
	 * "￥" prefix; unparsable numbers throw NumberFormatException, since nothing here catches.
	 */
	public void setPrice(){
		double totalprice = 0;
		// A single card uses only row 0: type "1" is price × count, e.g. 120 × 3 = 360; other
		// types are price ÷ 12 × count, e.g. 120 ÷ 12 × 3 = 30.
		if(TVPayDetailActivity.isOnly){
			if(list.get(0).getDetailInfo().get(0).getCardType().equals("1")){
    			totalprice += Double.parseDouble(list.get(0).getDetailInfo().get(0).getPrice())*Integer.parseInt(list.get(0).getChooseYear());
    		}else{
				totalprice += Double.parseDouble(list.get(0).getDetailInfo().get(0).getPrice())/12*Integer.parseInt(list.get(0).getChooseYear());
    		}
		}else{
			// With several cards every row adds price × count with no division by 12, so a row set
			// to "0" adds nothing.
			for(int i =0;i<list.size();i++){
				
				totalprice += Double.parseDouble(list.get(i).getDetailInfo().get(0).getPrice())*Integer.parseInt(list.get(i).getChooseYear());
			}
		}		
		tv_price.setText("￥"+Commons.getPriceSum(totalprice));
		
	}

}
