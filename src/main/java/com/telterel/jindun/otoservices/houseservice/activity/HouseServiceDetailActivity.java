/*
 * Shows the detail page for one house-service item and lets the user add it to the cart, order it,
 * or pick a service time. At startup it requests the item by forum id and fills the name, price,
 * unit, description and image gallery from the reply. It then requests the company record, using
 * the item's CommunityID as CompanyID, to fill the shop panel. Every network reply comes back
 * through one Handler keyed by msg.what, and some replies send the next request: adding to the
 * cart runs what 1 then 4, and paying runs what 6, then one what 7 per bill id. A bottom popup
 * offers five dates and a start and end time.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.exampleRepair.imageview.ImagePagerActivity;
import com.telterel.jindun.homepage.bean.DistrictShopBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.newdistrict.activity.ActivityDistrictChoosePay;
import com.telterel.jindun.newdistrict.activity.DistrictShoppingCart;
import com.telterel.jindun.newdistrict.bean.CompanyBean;
import com.telterel.jindun.newdistrict.bean.DistrictGoodDetailBean;
import com.telterel.jindun.newdistrict.bean.OrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.PickerView;

/**
 * finalUitl and gson are not declared in this class and are inherited from MyBaseActivity.
 * Requests are passed handler together with a what value, and the matching reply is handled in the
 * switch below.
 */
public class HouseServiceDetailActivity extends MyBaseActivity {
	private String TAG = "HouseServiceDetailActivity";
	@ViewInject(id = R.id.tv_chooseTime)
	private TextView tv_chooseTime;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.tv_goods_name)
	private TextView tv_goods_name;
	@ViewInject(id = R.id.tv_now_price)
	private TextView tv_now_price;
	@ViewInject(id = R.id.tv_detail)
	private TextView tv_detail;
	@ViewInject(id = R.id.tv_unit)
	private TextView good_unit;

	@ViewInject(id = R.id.shop_name)
	private TextView shop_name;
	@ViewInject(id = R.id.shop_content)
	private TextView shop_content;
	@ViewInject(id = R.id.shop_img)
	private ImageView shop_img;
	@ViewInject(id = R.id.tv_toshop)
	private LinearLayout toshop;

	@ViewInject(id = R.id.btn_add_shoppingcart)
	private Button btn_add_shoppingcart;
	@ViewInject(id = R.id.btn_to_pay)
	private Button btn_to_pay;

	private Dialog msgDialog;
	/**
	 * Set in initUI. Case 7 uses it as the Context for the payment Intent.
	 */
	public static HouseServiceDetailActivity instance;
	@ViewInject(id = R.id.dis_nums)
	private EditText nums;
	ArrayList<String> arrayList = new ArrayList<String>();
	LinearLayout ovalLayout;
	MyAdGallery gallery;
	/**
	 * Passed to gallery.start together with mris.
	 */
	private int[] imageId = new int[] { R.drawable.cacheloading };

	private Dialog progressDialog;
	/**
	 * Scratch quantity for the add and minus buttons. It is re-read from nums on every click, so
	 * the text field stays the source of truth.
	 */
	public int i = 1;
	@ViewInject(id = R.id.add)
	private LinearLayout add;
	@ViewInject(id = R.id.minus)
	private LinearLayout minus;
	@ViewInject(id = R.id.f_shoppingcar)
	private FrameLayout f_shoppingcar;
	/**
	 * Image URLs from the detail reply, in server order. They are fed to the gallery and to
	 * ImagePagerActivity. The array stays null when the reply carried no images.
	 */
	String[] mris;
	/**
	 * Units added to the cart since the badge was last cleared. Successful what 4 replies add to
	 * it, and opening the cart resets it to 0.
	 */
	private int addnumber = 0;
	/**
	 * Static, so the value is shared by every instance of this screen. initData overwrites it only
	 * when the Intent carries an itemType extra.
	 */
	public static String itemType = Commons.HOUSESERVICETYPE;
	/**
	 * Holds at most one entry. Case 5 clears the list before adding. toPay reads entry 0.
	 */
	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();
	DisplayImageOptions options;
	@ViewInject(id = R.id.tv_notice)
	private TextView addNumber;
	String forumid;
	private String shopName;
	private String CommunityID;
	private String goodName;
	private String price;
	private String areaID;
	private String areaName;
	private String tip;
	private String content;
	/**
	 * Replaced by the parsed item on a successful what 0 reply. toPay reads the item's id, title
	 * and price from it.
	 */
	private DistrictGoodDetailBean detailBean = new DistrictGoodDetailBean();
	/**
	 * Set once the server reports that the item no longer exists. The add-to-cart button then
	 * shows a toast instead of sending a request.
	 */
	private boolean goodOutOfDate=false;
	/**
	 * msg.obj is the raw JSON reply text, and msg.what selects how it is handled. Any exception
	 * thrown here, including a JSON parse failure or a missing key, starts ErrorMessageService.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				final Gson gson = new Gson();
				// arg1 == 1 marks a failed request. The dialog is shown, and handling then goes on
				// to parse msg.obj as below.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseServiceDetailActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null,
							null);
					msgDialog.show();
				}
				// Result and ErrorMessage are read before the switch for every reply. A reply
				// lacking either key therefore goes straight to the catch block.
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				// Item detail reply. It fills the page, then chains the company request.
				case 0:
					progressDialog.dismiss();
					Log.i("商品详细", msg.obj.toString());
					List<DistrictGoodDetailBean> list = new ArrayList<DistrictGoodDetailBean>();
					Log.i("hanler", result + "");
					if (result) {
						DistrictGoodDetailBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<DistrictGoodDetailBean>() {
								}.getType());
						detailBean = temp;
						price = detailBean.getPrice();
						shopName = detailBean.getPublicUserName();
						CommunityID = detailBean.getCommunitID();
						goodName = detailBean.getTitle();
						areaID = detailBean.getAreaID();
						areaName = detailBean.getAreaName();
						tip = detailBean.getRem();
						content = detailBean.getContent();
						tv_goods_name.setText(goodName);
						// Commons.getPrice builds styled text from the price string, so the view
						// is set with BufferType.SPANNABLE.
						tv_now_price.setText(Commons.getPrice(HouseServiceDetailActivity.this, price), TextView.BufferType.SPANNABLE);
						tv_detail.setText(content);
						// An empty or missing unit falls back to a fixed default unit label.
						if (detailBean.getUnit() != null && !detailBean.getUnit().equals("")) {
							good_unit.setText(detailBean.getUnit());
						} else {
							good_unit.setText("个");
						}
						// Images are read only when the raw reply text contains a '[' anywhere.
						// The bean's image list must also be non-empty.
						if (msg.obj.toString().contains("[")) {
							List<String> image1 = detailBean.getImages();
							if (image1 != null && image1.size() > 0) {
								// mris is sized to the image list. For example, 3 URLs give mris
								// of length 3, filled at indexes 0 to 2 in order.
								mris = new String[image1.size()];
								for (int i = 0; i < image1.size(); i++) {

									arrayList.add(image1.get(i).toString());
									Log.i("sss", image1.get(i).toString());
									mris[i] = image1.get(i).toString();
								}
							}

						}
					} else {
						showLongToast(ErrorMessage);
						// The item is flagged as withdrawn only when ErrorMessage matches this one
						// exact server message.
						if (ErrorMessage.equals("不存在该商品，或商品已经下架")) {
							goodOutOfDate=true;
						}
					}

					// Runs for both success and failure replies. It auto-scrolls every 3000 ms and
					// uses two checkbox drawables for the page indicator dots.
					gallery.start(HouseServiceDetailActivity.this, mris, imageId, 3000, ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2,
							true);
					// Chains the company lookup, whose reply is handled in case 5. The lookup uses
					// CommunityID from the detail reply.
					finalUitl.getResponse(handler, 5, "http://203.0.113.10:8300/api/MallManager/GetCompanyModel",
							new String[] { "CompanyID=" + CommunityID });
					break;
				// Cart-module reply, requested by the add-to-cart button. Builds one cart line
				// from the current item and the quantity.
				case 1:
					String listrepa = new JSONObject(msg.obj.toString()).getString("ResultData");

					Log.i("listrepa", listrepa);
					DistrictShopBean bean = gson.fromJson(listrepa, new TypeToken<DistrictShopBean>() {
					}.getType());
					DistrictShopBean shopforumBean = new DistrictShopBean();
					shopforumBean.setItemID(forumid);
					shopforumBean.setItemCode("0");
					shopforumBean.setItemName(goodName);
					shopforumBean.setPrice(price);
					shopforumBean.setQuity(nums.getText().toString());
					// The total is a float product turned into text. For example, price "12.5" and
					// quantity "2" give "25.0". A quantity that is not numeric throws here.
					float s = Float.parseFloat(price);
					float c = Float.parseFloat(nums.getText().toString());
					float count = s * c;
					shopforumBean.setATM(count + "");
					shopforumBean.setDiscount("0");
					shopforumBean.setResultATM(count + "");
					shopforumBean.setCompanyID(CommunityID);
					shopforumBean.setCompanyName(shopName);
					String reString = gson.toJson(shopforumBean);
					Log.i("restring", reString);
					// The JSON cart line is sent under an empty parameter key. The two header-like
					// entries go in as ordinary parameters.
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					params.put("", reString);
					// The add result comes back as what 4.
					finalUitl.postResponse(handler, 4, "http://203.0.113.10:8300/api/Mall/UserAddItemDataToMalLCar?UserID="
							+ MyApplication.user.getUserID(), params);
					break;
				// Picks TypeID from ErrorMessage: an empty message sends TypeID=0, anything else
				// sends TypeID=1. The reply is handled in case 3.
				case 2:
					boolean re = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					String to = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (to.equals("")) {
						Toast.makeText(HouseServiceDetailActivity.this, "取消收藏", 3).show();
						finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Mall/CollectionForums",
								new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumid, "TypeID=0" });
					} else {
						Toast.makeText(HouseServiceDetailActivity.this, "收藏", 3).show();
						finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/Mall/CollectionForums",
								new String[] { "UserID=" + MyApplication.user.getUserID(), "ForumsID=" + forumid, "TypeID=1" });
					}
					break;

				// Only logs the reply.
				case 3:
					boolean res1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i("shouc", msg.obj.toString() + "");
					break;
				// Add-to-cart result. On success the quantity joins the badge count; for example,
				// adding 2 and then 3 shows 5.
				case 4:
					progressDialog.dismiss();
					if (!result) {
						showLongToast(ErrorMessage);
						break;
					}
					showShortToast("添加成功");
					addnumber += Integer.parseInt(nums.getText().toString());
					if (addnumber > 0) {
						addNumber.setText(addnumber + "");
						addNumber.setVisibility(View.VISIBLE);
					}
					boolean re1 = new JSONObject(msg.obj.toString()).getBoolean("Result");

					Log.i("shouc", msg.obj.toString() + "");
					break;
				// Company reply. It fills the shop name, description and logo, and leaves
				// companyList unchanged when Result is false.
				case 5:
					Log.i("s数据", msg.obj.toString());
					progressDialog.dismiss();
					if (result) {
						CompanyBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<CompanyBean>() {
								}.getType());
						companyList.clear();
						companyList.add(temp);
						shop_name.setText(companyList.get(0).getCompanyName());
						shop_content.setText(companyList.get(0).getCompanyContent());
						MyApplication.Imageload(companyList.get(0).getLogImageUrl(), shop_img, options);
					}
					break;
				// ResultData is an array of bill ids. Each id is stored in billID and gets its own
				// submit request, whose reply is handled in case 7.
				case 6:
					Log.i(TAG, "创建订单" + msg.obj.toString());
					if (result) {
						JSONArray resudata = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						billID = new String[resudata.length()];
						for (int i = 0; i < resudata.length(); i++) {
							String redata = resudata.getString(i);
							billID[i] = redata;
							finalUitl.getResponse(handler, 7, "http://203.0.113.10:8300/api/Mall/UserSubmitBillNew",
									new String[] { "UserID=" + MyApplication.user.getUserID(), "BillID=" + redata });
						}
					} else {
						showLongToast(ErrorMessage);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					break;

				// Runs once per submit reply. Each successful reply starts
				// ActivityDistrictChoosePay with the whole billID array.
				case 7:
					Log.i(TAG, "订单提交成功" + msg.obj.toString());
					if (result) {
						showLongToast("订单提交成功");
						Intent intent = new Intent(instance, ActivityDistrictChoosePay.class);
						Bundle b = new Bundle();
						b.putStringArray("billID", billID);
						intent.putExtras(b);
						HouseServiceDetailActivity.this.startActivity(intent);
					} else {
						showLongToast("订单提交失败");
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(HouseServiceDetailActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}

	};
	/**
	 * Static. Filled in case 6 and read in case 7.
	 */
	public static String[] billID;

	@Override
	public View setContentView() {
		return LayoutInflater.from(HouseServiceDetailActivity.this).inflate(R.layout.activity_house_service_detail, null);
	}

	@Override
	public void initUI() {

		try {

			title.setText("商品详细");
			popupWindow = new TimePopupWindow(this);
			ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
			gallery = (MyAdGallery) findViewById(R.id.adgallery);
			ViewGroup.LayoutParams params = gallery.getLayoutParams();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Height is set equal to width, so the gallery is a square as wide as the display.
			params.width = display.getWidth();
			params.height = params.width;
			gallery.setLayoutParams(params);
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();
			back.setOnClickListener(listener);
			tv_chooseTime.setOnClickListener(listener);
			minus.setOnClickListener(listener);
			add.setOnClickListener(listener);
			toshop.setOnClickListener(listener);
			btn_add_shoppingcart.setOnClickListener(listener);
			f_shoppingcar.setOnClickListener(listener);
			btn_to_pay.setOnClickListener(listener);
			gallery.setMyOnItemClickListener(onGuanggaoClick);
			nums.setText("1");
			instance = this;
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
			getTime();
			forumid = intent.getStringExtra("FORUMID");
			if (intent.getStringExtra("itemType") != null) {
				itemType = intent.getStringExtra("itemType");
			}
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/NearTheShop/GetForumInfo",
					new String[] { "ForumId=" + forumid, "HouseID=" + MyApplication.user.getHouseID() });
			options = Commons.getOptions(R.drawable.shop_logo, R.drawable.shop_logo, R.drawable.shop_logo);
		} catch (Exception e) {

		}
	}

	/**
	 * One listener serves every clickable view on the page, switching on the view id. Any
	 * exception, such as a non-numeric quantity, is swallowed.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.tv_chooseTime:
					popupWindow.showAtLocation((View) findViewById(R.id.setlayout), Gravity.BOTTOM, 0, 0);
					break;
				case R.id.minus:
					// The quantity cannot go below 1. For example, "3" becomes "2", while "1"
					// stays "1".
					i = Integer.parseInt(nums.getText().toString());
					if (i > 1) {
						i--;
						nums.setText(i + "");

					}
					break;
				case R.id.add:
					i = Integer.parseInt(nums.getText().toString());
					i++;
					nums.setText(i + "");
					break;
				case R.id.tv_toshop:
					Intent getShop = new Intent(HouseServiceDetailActivity.this, HouseServiceShopDetail.class);
					getShop.putExtra("company", CommunityID);
					startActivity(getShop);
					break;
				case R.id.btn_add_shoppingcart:
					// Users whose type equals Commons.PublicUserID get a dialog that can open
					// ChangeCommunityActivity. Everyone else passes the withdrawn check, then the
					// quantity checks, which reject only the exact texts "" and "0".
					if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
						msgDialog = createMsgDialog(HouseServiceDetailActivity.this, "温馨提示", getResources().getString(R.string.public_tips), "1",
								"添加", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_yes:
											startActivity(new Intent(HouseServiceDetailActivity.this, ChangeCommunityActivity.class)
													.putExtra("TAG", "ActivityService").putExtra("auto", "1"));
											msgDialog.dismiss();
											break;
										case R.id.btn_no:
											msgDialog.dismiss();
											break;

										default:
											break;
										}

									}
								});
						msgDialog.show();
					} else if(goodOutOfDate){
						showLongToast("该商品已下架，请选择其它商品购买");
					}else {
						if (nums.getText().toString().equals("")) {
							showShortToast("数量不能为空");
						} else if (nums.getText().toString().equals("0")) {
							showShortToast("数量不能为“0”,至少为1");
						} else {
							// This second check compares the user ID, not the user type, with
							// Commons.PublicUserID.
							if (!MyApplication.user.getUserID().equals(Commons.PublicUserID)) {
								// Only fetches the cart module. Case 1 builds the cart line and
								// posts it.
								finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/GetMallCarModule", new String[0]);
								progressDialog.show();
							} else {
								msgDialog = createMsgDialog(HouseServiceDetailActivity.this, "提示", "普通用户不能使用家政 服务，请前往切换小区页面添加", "0", null, null);
								msgDialog.show();
							}
						}
					}
					break;

				case R.id.btn_to_pay:
					toPay();
					break;

				case R.id.f_shoppingcar:
					// The same user-type gate as the add button. Opening the cart clears the badge
					// count and hides the badge.
					if (MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
						msgDialog = createMsgDialog(HouseServiceDetailActivity.this, "温馨提示", getResources().getString(R.string.public_tips), "1",
								"添加", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.btn_yes:
											startActivity(new Intent(HouseServiceDetailActivity.this, ChangeCommunityActivity.class)
													.putExtra("TAG", "ActivityService").putExtra("auto", "1"));
											msgDialog.dismiss();
											break;
										case R.id.btn_no:
											msgDialog.dismiss();
											break;

										default:
											break;
										}

									}
								});
						msgDialog.show();
					} else {
						addnumber = 0;
						addNumber.setVisibility(View.INVISIBLE);
						startActivity(new Intent(HouseServiceDetailActivity.this, DistrictShoppingCart.class).putExtra("TAG", TAG));
					}

					break;

				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Opens the full-screen pager at the tapped index over the same mris array that the gallery
	 * shows.
	 */
	MyAdGallery.MyOnItemClickListener onGuanggaoClick = new MyAdGallery.MyOnItemClickListener() {

		@Override
		public void onItemClick(int curIndex) {
			try {
				Intent intent = new Intent(HouseServiceDetailActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", mris);
				intent.putExtra("image_index", curIndex);
				intent.putExtra("image_name", "");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Builds a single order line from detailBean and the typed quantity. ATM is price × quantity
	 * as float text, for example "10" × "3" gives "30.0". The company name is read from
	 * companyList entry 0, which case 5 fills. If the list is empty, get(0) throws and the click
	 * listener swallows the exception.
	 */
	private void toPay() {
		List<OrderBean> orderList = new ArrayList<OrderBean>();
		OrderBean bean = new OrderBean();
		bean.setItemID(detailBean.getId());
		bean.setItemCode("");
		bean.setItemName(detailBean.getTitle());
		bean.setPrice(detailBean.getPrice());
		bean.setQuity(nums.getText().toString());
		bean.setATM(Float.parseFloat(detailBean.getPrice()) * Float.parseFloat(nums.getText().toString()) + "");
		bean.setDiscount("");
		bean.setResultATM("");
		bean.setCompanyID(CommunityID);
		bean.setCompanyName(companyList.get(0).getCompanyName());
		bean.setsMallImage("");
		bean.setItemType("");
		bean.setFreight("");
		orderList.add(bean);
		// Serialized as a JSON array with one order in it.
		String reString1 = gson.toJson(orderList);
		Log.i("dindan", reString1 + "");
		AjaxParams params1 = new AjaxParams();
		params1.put("Content-Type", "application/json");
		params1.put("User-Agent", "Fiddler");
		params1.put("", reString1);
		progressDialog.show();
		// Bill creation reply arrives as what 6.
		finalUitl.postResponse(handler, 6, "http://203.0.113.10:8300/api/Mall/UserCreateBillNew?UserID=" + MyApplication.user.getUserID()
				+ "&HouseID=" + MyApplication.user.getHouseID(), params1);
	}

	/**
	 * These four fields are written only when the popup's confirm succeeds.
	 */
	String chooseDate;
	String chooseWeek;
	String chooseTime1;
	String chooseTime2;

	TimePopupWindow popupWindow;
	/**
	 * getTime fills these lists: five dates, the time slots from R.array.deliverytime, a copy of
	 * those slots for the end picker, and the current hour from 0 to 23.
	 */
	ArrayList<String> dataString;
	ArrayList<String> dataString1;
	ArrayList<String> dataString2;
	int hour;

	/**
	 * Bottom sheet with three pickers: date, start time and end time. Each picker echoes its
	 * choice into a TextView, and confirm copies those texts into the page. The constructor reads
	 * dataString, dataString1 and hour, so getTime must run before it. Any exception during setup
	 * is swallowed.
	 */
	public class TimePopupWindow extends PopupWindow {

		private View vPopWindow;
		PickerView date;
		PickerView time1;
		PickerView time2;

		TextView tv_back;
		TextView tv_date;
		TextView tv_week;
		TextView tv_time1;
		TextView tv_time2;
		TextView tv_confirm;

		public TimePopupWindow(Activity context) {
			super(context);
			try {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.vPopWindow = inflater.inflate(R.layout.popup_time_picker, null);

				date = (PickerView) vPopWindow.findViewById(R.id.picker_date);
				time1 = (PickerView) vPopWindow.findViewById(R.id.picker_time1);
				time2 = (PickerView) vPopWindow.findViewById(R.id.picker_time2);

				tv_back = (TextView) vPopWindow.findViewById(R.id.tv_back);
				tv_date = (TextView) vPopWindow.findViewById(R.id.tv_date);
				tv_week = (TextView) vPopWindow.findViewById(R.id.tv_week);
				tv_time1 = (TextView) vPopWindow.findViewById(R.id.tv_time1);
				tv_time2 = (TextView) vPopWindow.findViewById(R.id.tv_time2);
				tv_confirm = (TextView) vPopWindow.findViewById(R.id.tv_confirm);

				// The default start is the slot after the current hour's index. At hour 14 it is
				// dataString1.get(15), and at hour 23 it wraps to index 0. The list therefore
				// needs at least hour + 2 entries.
				tv_date.setText(dataString.get(0));
				tv_week.setText(Commons.getWeek(dataString.get(0)));
				if (hour == 23) {
					tv_time1.setText(dataString1.get(0));
				} else {
					tv_time1.setText(dataString1.get(hour + 1));
				}
				tv_time2.setText("22:00");

				date.setData(dataString);
				date.setSelected(0);
				time1.setData(dataString1);
				if (hour == 23) {
					// At hour 23 the start picker is selected by the text "00:00" instead of by
					// index.
					time1.setSelected("00:00");
				} else {
					time1.setSelected(hour + 1);
				}
				time2.setData(dataString2);
				time2.setSelected("22:00");

				date.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						tv_date.setText(text);
						tv_week.setText(Commons.getWeek(text));
					}
				});

				time1.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						tv_time1.setText(text);
					}
				});

				time2.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						tv_time2.setText(text);
					}
				});

				this.setContentView(this.vPopWindow);
				this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				this.setFocusable(true);
				this.setAnimationStyle(R.style.AnimBottom);
				// The popup gets a fully transparent, non-null background drawable.
				ColorDrawable dw = new ColorDrawable(0);
				this.setBackgroundDrawable(dw);
				this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				// a touch above the picker panel closes the popup
				vPopWindow.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any press above the top of pop_layout dismisses the popup. Returning
						// true consumes every touch on the root view.
						int height = vPopWindow.findViewById(R.id.pop_layout).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (y < height) {
								popupWindow.dismiss();
							}
						}
						return true;
					}
				});

				tv_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				tv_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only the first two characters, the hour, are compared. For example,
						// start "21:30" and end "22:00" pass because 22 > 21. Equal hours are
						// rejected, and text that is not HH-prefixed throws.
						if (Integer.parseInt(tv_time2.getText().toString().substring(0, 2)) <= Integer.parseInt(tv_time1.getText().toString()
								.substring(0, 2))) {
							msgDialog = createMsgDialog(HouseServiceDetailActivity.this, getResources().getString(R.string.hints), "结束时间小于开始时间",
									"0", null, null);
							msgDialog.show();
						} else {
							chooseDate = tv_date.getText().toString();
							chooseTime1 = tv_time1.getText().toString();
							chooseWeek = tv_week.getText().toString();
							chooseTime2 = tv_time2.getText().toString();
							// The page shows the date, weekday and the start-end range. The date
							// text keeps the trailing space from getTime's format.
							tv_chooseTime.setText(chooseDate + " " + chooseWeek + " " + chooseTime1 + "-" + chooseTime2);
							popupWindow.dismiss();
						}
					}
				});
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds five dates, today through today + 4, each from a fresh Calendar offset by 0 to 4
	 * days. The format pattern ends in a space, so every entry does as well. Commons.getWeek
	 * receives these same strings.
	 */
	private void getTime() {
		dataString = new ArrayList<String>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		dataString.add(str);
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);
		date = calendar.getTime();
		String str1 = formatter.format(date);
		dataString.add(str1);
		Date date1 = new Date();
		Calendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		calendar1.add(Calendar.DATE, 2);
		date1 = calendar1.getTime();
		String str2 = formatter.format(date1);
		dataString.add(str2);
		Date date2 = new Date();
		Calendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		calendar2.add(Calendar.DATE, 3);
		date2 = calendar2.getTime();
		String str3 = formatter.format(date2);
		dataString.add(str3);
		Date date3 = new Date();
		Calendar calendar3 = new GregorianCalendar();
		calendar3.setTime(date3);
		calendar3.add(Calendar.DATE, 4);
		date3 = calendar3.getTime();
		String str4 = formatter.format(date3);
		dataString.add(str4);

		dataString1 = new ArrayList<String>();
		dataString2 = new ArrayList<String>();
		String[] timearray = getResources().getStringArray(R.array.deliverytime);
		for (int i = 0; i < timearray.length; i++) {
			dataString1.add(timearray[i]);
		}
		dataString2.addAll(dataString1);
		// Time.setToNow uses the device's current time zone, and t.hour ranges from 0 to 23.
		Time t = new Time();
		t.setToNow();
		hour = t.hour;
	}
}
