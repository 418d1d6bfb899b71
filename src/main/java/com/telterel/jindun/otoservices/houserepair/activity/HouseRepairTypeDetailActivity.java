/*
 * Shows one house-repair item fetched by forum id, lets the user choose a quantity, and passes the
 * item's fields on to the repair-ordering screen. initUI wires the click listener, makes the
 * gallery square, shows a loading dialog and sets the quantity to 1, while initData reads FORUMID
 * from the intent and sends the detail request to the handler. The handler branches on msg.what:
 * case 0 fills the text views, the shared fields and the gallery, and other cases send follow-up
 * requests (add to cart answered as 4, collection toggle answered as 3) or store a company. Fields
 * set in case 0 are read later by the click listener and by case 1, so those paths depend on case
 * 0 having run first.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.bean.DistrictShopBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.newdistrict.bean.CompanyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseRepairTypeDetailActivity extends MyBaseActivity {
	/* 返回的按钮 */
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.minus)
	private LinearLayout minus;
	@ViewInject(id = R.id.add)
	private LinearLayout add;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.xommodity_introduction)
	private TextView xommodity;
	@ViewInject(id = R.id.dis_nums)
	private EditText nums;
	@ViewInject(id = R.id.price)
	private TextView pric;
	@ViewInject(id = R.id.tv_unit)
	private TextView good_unit;
	@ViewInject(id = R.id.xiangxi)
	private TextView xiangxi;
	@ViewInject(id = R.id.btn_order_edit)
	private Button to_add_order;

	@ViewInject(id = R.id.tv_tips)
	private TextView tv_tips;

	private Dialog progressDialog;
	private String typeid;
	private String typename;
	private Dialog msgDialog;
	MyAdGallery gallery;
	LinearLayout ovalLayout;
	View view;
	DisplayImageOptions options;
	/**
	 * Static reference to the running screen, assigned in initUI.
	 */
	public static HouseRepairTypeDetailActivity instance;
	String forumid;

	/**
	 * These item fields stay null until case 0 parses a successful detail reply.
	 */
	String rem;
	String pricse;
	String name;
	String CommunitID;
	String areaID;
	String areaName;
	String sname;

	/* 商品条目*/
	private String itemid;
	private String itemname;
	private String itemprice;
	private String TAG = "HouseRepairTypeDetailActivity";
	/**
	 * Image URLs for the gallery; stays null unless case 0 finds an Images array.
	 */
	String[] mris;
	ArrayList<String> arrayList = new ArrayList<String>();

	/**
	 * Drawable list handed to gallery.start together with mris.
	 */
	private int[] imageId = {
			R.drawable.cacheloading

	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				Gson gson = new Gson();
				// arg1 == 1 marks a failed request; after the dialog is shown, the switch below
				// still runs on msg.what.
				if (msg.arg1 == 1) {
					progressDialog.dismiss();
					msgDialog = createMsgDialog(
							HouseRepairTypeDetailActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				switch (msg.what) {
				case 0:
					progressDialog.dismiss();
					Log.i("商品详细", msg.obj.toString());
					new ArrayList<Object>();
					JSONObject object = new JSONObject(msg.obj.toString());
					// On a false Result the else branch shows ErrorMessage, but the gallery and
					// tips lines after the if/else run in both cases.
					boolean result = object.getBoolean("Result");
					Log.i("hanler", result + "");
					if (result) {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						JSONObject listrepa = jsonObject
								.getJSONObject("ResultData");
						JSONObject temp = new JSONObject(msg.obj.toString());
						String so = temp.getString("ResultData");
						pricse=listrepa.getString("Price");
						name=listrepa.getString("PublicUserName");
						CommunitID=listrepa.getString("CommunitID");
						sname=listrepa.getString("Title");
						areaID=listrepa.getString("AreaID");
						areaName=listrepa.getString("AreaName");
						rem=listrepa.getString("Rem");
						typeid = listrepa.getString("TypeId");
						String content = listrepa.getString("Content");
						Log.i("hanler", so + "");
						itemid = listrepa.getString("Id");
						itemname = sname;
						itemprice = pricse;
						xommodity.setText(listrepa.getString("Title"));
						pric.setText("¥" + listrepa.getString("Price"));
						xiangxi.setText(content);
						// An empty Unit falls back to a default unit label.
						if(listrepa.getString("Unit")!=null&&!listrepa.getString("Unit").equals("")){
							good_unit.setText(listrepa.getString("Unit"));
						}else{
							good_unit.setText("个");
						}
						// Images are read only when the raw reply text contains '['; each URL goes
						// into both arrayList and mris at the same index.
						if (msg.obj.toString().contains("[")) {
							JSONArray images = listrepa.getJSONArray("Images");
							if (listrepa.getJSONArray("Images") != null) {
								mris = new String[images.length()];
								for (int i = 0; i < images.length(); i++) {
									arrayList.add(images.get(i).toString());
									Log.i("sss", images.get(i).toString());
									mris[i] = images.get(i).toString();
								}
							}
						}

					} else {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						String ErrorMessage = jsonObject.getString("ErrorMessage");
						showLongToast(ErrorMessage);

					}
					// Starts the gallery with whatever mris holds at this point, which may still
					// be null.
					gallery.start(HouseRepairTypeDetailActivity.this, mris, imageId,
							3000, ovalLayout, R.drawable.checkbox_1,
							R.drawable.checkbox_2, true);
					tv_tips.setText(rem);

					break;
				// Builds a cart entry from the fields set in case 0 and the current quantity, then
				// posts it. A price or quantity that is not a number throws, and the catch below
				// starts ErrorMessageService.
				case 1:
					String listrepa = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					Log.i("listrepa", listrepa);
					DistrictShopBean bean = gson.fromJson(listrepa,
							new TypeToken<DistrictShopBean>() {
							}.getType());
					DistrictShopBean shopforumBean = new DistrictShopBean();
					shopforumBean.setItemID(forumid);
					shopforumBean.setItemCode("0");
					shopforumBean.setItemName(sname);
					shopforumBean.setPrice(pricse);
					shopforumBean.setQuity(nums.getText().toString());
					float s=Float.parseFloat(pricse);
					float c=Float.parseFloat(nums.getText().toString());
					// Total is price times quantity, for example "25.5" and "2" give 51.0, stored
					// as the text "51.0"; with Discount "0" ResultATM equals ATM.
					float count=s*c;
					shopforumBean.setATM(count+"");
					shopforumBean.setDiscount("0");
					shopforumBean.setResultATM(count+"");
					shopforumBean.setCompanyID(CommunitID);
					shopforumBean.setCompanyName(name);
					String reString = gson.toJson(shopforumBean);
					Log.i("restring", reString);
					// 将商品加入购物车
					AjaxParams params = new AjaxParams();
					params.put("Content-Type", "application/json");
					params.put("User-Agent", "Fiddler");
					// The JSON cart entry is sent under an empty parameter name as the request
					// body.
					params.put("", reString);
					// The add-to-cart reply comes back as message 4, which shows the success
					// dialog only when Result is true.
					finalUitl.postResponse(handler,
							4,
							"http://203.0.113.10:8300/api/Mall/UserAddItemDataToMalLCar?UserID="
									+ MyApplication.user.getUserID(), params);
					break;
				// An empty ErrorMessage sends TypeID 0 with a "cancel favourite" toast, any other
				// value sends TypeID 1 with a "favourite" toast; both replies come back as message
				// 3.
				case 2:
					JSONObject task2jObject = new JSONObject(msg.obj.toString());
					task2jObject.getBoolean("Result");
					Log.i("hanler3", msg.obj.toString() + "");
					String to = task2jObject.getString("ErrorMessage");

					if (to.equals("")) {
						Toast.makeText(HouseRepairTypeDetailActivity.this, "取消收藏", 3)
								.show();
						finalUitl.getResponse(handler, 3,
								"http://203.0.113.10:8300/api/Mall/CollectionForums",
								new String[] {
										"UserID=" + MyApplication.user.getUserID(),
										"ForumsID=" + forumid, "TypeID=" + 0 + "" });
					} else {// 否则提交收藏
						Toast.makeText(HouseRepairTypeDetailActivity.this, "收藏", 3).show();
						finalUitl.getResponse(handler, 3,
								"http://203.0.113.10:8300/api/Mall/CollectionForums",
								new String[] {
										"UserID=" + MyApplication.user.getUserID(),
										"ForumsID=" + forumid, "TypeID=" + 1 + "" });
					}

					break;
				// The collection reply is parsed but only logged, so nothing on screen changes.
				case 3:
					JSONObject task3jObject = new JSONObject(msg.obj.toString());
					boolean success3 = task3jObject.getBoolean("Result");
					Log.i("shouc", msg.obj.toString() + "");
					break;
				case 4:
					progressDialog.dismiss();
					JSONObject task4jObject = new JSONObject(msg.obj.toString());
					boolean success4 = task4jObject.getBoolean("Result");
					Log.i("shouc", msg.obj.toString() + "");
					if (!success4) {
						showLongToast(task4jObject.getString("ErrorMessage"));
						break;
					}
					msgDialog = createMsgDialog(HouseRepairTypeDetailActivity.this,
							"提示", "添加成功", "0", null, null);
					msgDialog.show();
					break;
				// On success, replaces companyList with the single company from ResultData.
				case 5:
					Log.i("s数据", msg.obj.toString()+"");
					progressDialog.dismiss();

					JSONObject task5jObject = new JSONObject(msg.obj.toString());
					boolean success5 = task5jObject.getBoolean("Result");
					if(success5){
						JSONObject temp=new JSONObject(msg.obj.toString());
						String data=temp.getString("ResultData");
						CompanyBean b=gson.fromJson(data,new TypeToken<CompanyBean>(){}.getType());
						companyList.clear();
						companyList.add(b);
					}


					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(HouseRepairTypeDetailActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}

		};

	};
	/**
	 * Quantity counter, re-read from the quantity field on every plus or minus press.
	 */
	public int i = 1;

	// 点击事件监听
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.minus:
					// Non-numeric text in the field throws here and the empty catch ignores the
					// tap.
					i = Integer.parseInt(nums.getText().toString());
					// Minus never lowers the quantity below 1.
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
				// Passes the type id, title, item id, name, price and company id set in case 0; if
				// the detail has not loaded, these extras are null.
				case R.id.btn_order_edit:
					Intent intent =new Intent();
					intent.setClass(HouseRepairTypeDetailActivity.this, HouseAddRepairActivity.class);
					intent.putExtra("typeid", typeid);
					intent.putExtra("sort", sname);
					intent.putExtra("itemId", itemid);
					intent.putExtra("itemName", itemname);
					intent.putExtra("itemPrice", itemprice);
					intent.putExtra("CompanyId", CommunitID);
					Log.i(TAG, itemid+itemname+itemprice);
					startActivity(intent);
				default:
					break;
				}

			} catch (Exception e) {
			}

		}
	};
	/**
	 * Filled only by handler case 5, which holds at most one company at a time.
	 */
	public List<CompanyBean> companyList=new ArrayList<>();
	@Override
	public View setContentView() {
		// Inflated with no parent, so the base activity receives a detached view.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_type_detail, null);
	}

	@Override
	public void initUI() {
		title.setText("类型明细");
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		gallery = (MyAdGallery) findViewById(R.id.adgallery);
		ViewGroup.LayoutParams params = gallery.getLayoutParams();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Width comes from the default display, and height is set equal to it so the gallery is
		// square.
		params.width = wm.getDefaultDisplay().getWidth();
		params.height =  params.width;
		gallery.setLayoutParams(params);
		progressDialog = createLoadingDialog(HouseRepairTypeDetailActivity.this,
				"loading");
		progressDialog.show();
		back.setOnClickListener(listener);
		minus.setOnClickListener(listener);
		add.setOnClickListener(listener);
		to_add_order.setOnClickListener(listener);
		// Starting quantity, so the first minus press cannot go below 1.
		nums.setText("1");// 数量初始为一
		instance = this;
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		// Focus moves to the title so the quantity field does not start focused.
		title.requestFocus();
	}

	@Override
	public void initData() {
		try {
			forumid = getIntent().getStringExtra("FORUMID");
			// Sends the forum id and the user's house id; the reply is delivered to the handler.
			// If anything here throws, the empty catch leaves the loading dialog shown.
			finalUitl.getResponse(
					handler,
					"http://203.0.113.10:8300/api/Mall/GetForumInfo",
					new String[] { "ForumId=" + forumid,
							"HouseID=" + MyApplication.user.getHouseID() });

		} catch (Exception e) {
		}

	}

}
