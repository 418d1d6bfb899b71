/*
 * Shows a paged list of service items and lets the user switch between all items and one chosen
 * category. initData reads the category from the launching intent and sends two requests through
 * finalUitl, both answered on the shared handler: the item list arrives as what 0 and the category
 * tree as what 1. Item replies are appended to page, which backs mAdapter; the refresh, the
 * all-items tab and a sub-category pick clear page before requesting, and load-more sends the last
 * item's id as StartID. The tree reply fills List and List1, which the popup from showPopupWindow
 * shows as two linked lists.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.telterel.jindun.newdistrict.adapter.DistrictAdapter;
import com.telterel.jindun.otoservices.houserepair.adapter.HouseRepairSortAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class HouseServiceActivity extends MyBaseActivity {

	
	private String TAG = "HouseServiceActivity";
	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.ll_sort)
	private LinearLayout sort;

	@ViewInject(id = R.id.v_sort1)
	private View line_sort;

	@ViewInject(id = R.id.ll_sort1)
	private LinearLayout sort1;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	@ViewInject(id = R.id.v_line_sort)
	private View v_line_sort;

	@ViewInject(id = R.id.ll_sort_by_all)
	private LinearLayout sort_all;

	@ViewInject(id = R.id.ll_sort_by_select)
	private LinearLayout sort_select;

	@ViewInject(id = R.id.v_line_all)
	private View v_line_all;
	
	private ListView mainList;
	private ListView assistantList;
	private LinearLayout bg;
	private LinearLayout include_layout;
	private Dialog progressDialog;
	private Dialog msgDialog;
	/**
	 * Category id sent as TypeID when whichList is 2; set from the intent and replaced when a
	 * sub-category is picked in the popup.
	 */
	private String typeid;
	private String typename;
	DistrictAdapter<DistrictBean> mAdapter;
	/**
	 * Items shown by mAdapter, in arrival order; the id of the last one is the StartID for the
	 * next page.
	 */
	ArrayList<DistrictBean> page = new ArrayList<DistrictBean>();
	/**
	 * Index of the top-level category highlighted in the popup and whose sub-categories fill List1
	 * after the tree loads; it stays 0 in this class.
	 */
	private int initPosition = 0;
	private MSListView mListView;
	/**
	 * 1 selects all items (TypeID=0), 2 selects the category in typeid; refresh and load-more pick
	 * TypeID from it.
	 */
	private int whichList = 1;


	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_district_sort, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		try {
			title.setText(typename);

			// Closed by the handler when a reply with what 0 or 1 arrives, or when a failure
			// message with arg1 1 arrives.
			progressDialog = createLoadingDialog(HouseServiceActivity.this,
					"loading");
			progressDialog.show();
			mListView = (MSListView) findViewById(R.id.district_listView);

			mAdapter = new DistrictAdapter<DistrictBean>(
					HouseServiceActivity.this, page);

			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new ListItemClickListener());
			// Turns on the footer pull that calls onLoadMore.
			mListView.setPullLoadEnable(true);
			back.setOnClickListener(listener);
			sort_all.setOnClickListener(listener);
			sort_select.setOnClickListener(listener);
			

			// Only sort1 is shown on this screen; sort stays hidden.
			sort.setVisibility(View.GONE);
			sort1.setVisibility(TextView.VISIBLE);
			mListView.setOnRefreshListener(new MSRefreshListener() {

				@Override
				public void onRefresh() {
					// Both branches restart from StartID=0 with an emptied page and differ only in
					// TypeID: 0 for all items, typeid for the chosen category.
					if(whichList == 1){
						page.clear();
						finalUitl.getResponse(
								handler,
								"http://203.0.113.10:8300/api/Services/GetMallItems",
								new String[] { "TypeID=0", "StartID=0",
										"HouseID=" + MyApplication.user.getHouseID() });
						// These run once the request is queued, before its reply; the handler
						// notifies the adapter again after it parses the items.
						mListView.stopRefreshData();
						mAdapter.refresh();
					}else{
						page.clear();
						finalUitl.getResponse(
								handler,
								"http://203.0.113.10:8300/api/Services/GetMallItems",
								new String[] { "TypeID="+typeid, "StartID=0",
										"HouseID=" + MyApplication.user.getHouseID() });
						mListView.stopRefreshData();
						mAdapter.refresh();
					}
					
				}

				@Override
				public void onLoadMore() {
					// count1 is read before the reply arrives, so setSelection scrolls to the
					// current end of the list, e.g. with 20 items it selects position 20.
					initData1();

					mListView.stopRefreshData();
					int count1 = page.size();
					mAdapter.refresh();
					mListView.setSelection(count1);

				}

				private void initData1() {
					// No request is sent while page is empty, since there is no last id for
					// StartID; e.g. if the last item has id 57, the next request sends StartID=57.
					if (page.size() > 0) {
						finalUitl
								.getResponse(
										handler,
										"http://203.0.113.10:8300/api/Services/GetMallItems",
										new String[] {
												"TypeID=" + (whichList == 1 ? "0" : typeid),
												"StartID="
														+ page
																.get(page
																		.size() - 1)
																.getId(),
												"HouseID="
														+ MyApplication.user
																.getHouseID() });
					}
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			typeid = intent.getStringExtra("typeid");
			typename = intent.getStringExtra("typename");
			// whichList 2 marks that the first list is the intent's category, matching the
			// underline shown under the category tab.
			whichList = 2;
			v_line_sort.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the underline's space, unlike GONE.
			v_line_all.setVisibility(View.INVISIBLE);
			// Both replies come to handler: this one is handled as what 0, the tree request below
			// as what 1 from its extra argument.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Services/GetMallItems",
					new String[]{"TypeID="+typeid,"StartID=0","HouseID="+MyApplication.user.getHouseID()});
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Services/GetFullTypeInfo",
					new String[] { "HouseID=" + MyApplication.user.getHouseID()});
			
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

				// Moves the underline to the all tab and empties page and the adapter before the
				// TypeID=0 request, so earlier items don't mix with the new list.
				case R.id.ll_sort_by_all: {
					v_line_all.setVisibility(View.VISIBLE);
					v_line_sort.setVisibility(View.INVISIBLE);
					whichList=1;
					page.clear();
					mAdapter.notifyDataSetChanged();
					finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Services/GetMallItems",
							new String[]{"TypeID=0","StartID=0","HouseID="+MyApplication.user.getHouseID()});
				}
					break;

				// Only opens the category popup; whichList and the list change once a sub-category
				// is picked there.
				case R.id.ll_sort_by_select: {
					v_line_all.setVisibility(View.INVISIBLE);
					v_line_sort.setVisibility(View.VISIBLE);
					showPopupWindow(v);
					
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
	 * Builds a popup with two lists: top-level categories from List, and in List1 the
	 * sub-categories of the selected one. Picking a top-level entry refills List1; picking a
	 * sub-category loads its items and closes the popup. List.get(0) needs the tree reply to have
	 * filled List with at least one entry; otherwise the exception is caught by onClick's try.
	 */
	public  void showPopupWindow(View v) {
		
		View popView = LayoutInflater.from(HouseServiceActivity.this).inflate(
				R.layout.activity_district_more, null);
		final PopupWindow popupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.mine_diliver));
		// This height replaces the FILL_PARENT height given to the constructor.
		popupWindow.setHeight(800);

		mainList = (ListView) popView.findViewById(R.id.lv_mainlist);
		assistantList = (ListView) popView.findViewById(R.id.lv_assistantlist);
		bg = (LinearLayout) popView.findViewById(R.id.ll_bg);
		include_layout = (LinearLayout) popView.findViewById(R.id.include_layout);
		include_layout.setVisibility(View.GONE);

		bg.setBackgroundResource(R.drawable.bg_white_dian9);

		

		mAdapter1 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(this,
				List, "1");
		mainList.setAdapter(mAdapter1);
		// List1 is the object mAdapter2 is built on, so it is refilled in place rather than
		// replaced.
		List1.clear();
		List1.addAll(List.get(0).getNextLevel());
		mAdapter2 = new HouseRepairSortAdapter<HouseRepairSortMainBean>(this,
				List1, "2");

		assistantList.setAdapter(mAdapter2);
		mAdapter1.setSelectedPosition(initPosition);
		mAdapter1.notifyDataSetChanged();
		mAdapter2.notifyDataSetChanged();

		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Refills List1 in place with the clicked entry's next level and marks that
					// entry selected, so mAdapter2 shows the new sub-categories.
					List1.clear();
					mAdapter1.setSelectedPosition(position);
					List1.addAll(List.get(position).getNextLevel());
					mAdapter1.notifyDataSetChanged();
					mAdapter2.notifyDataSetChanged();
				
			}
		});
		
		assistantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches to the picked sub-category: title, typeid and whichList change, page is
				// emptied, and its first page is requested from StartID=0.
				whichList = 2;
				typeid = List1.get(position).getId();
				typename = List1.get(position).getTypeName();
				title.setText(typename);
				page.clear();
				mAdapter.notifyDataSetChanged();
				finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/Services/GetMallItems",
						new String[]{"TypeID="+typeid,"StartID=0","HouseID="+MyApplication.user.getHouseID()});
				popupWindow.dismiss();
			}
		});

		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press above pop_layout's top edge, in popView coordinates, closes the popup;
				// e.g. with a top of 120, a press at y 80 dismisses it. Returning true consumes
				// every touch on popView.
				int height = popView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

		// Anchors the popup below line_sort.
		popupWindow.showAsDropDown(line_sort);

	}

	/**
	 * Opens the detail screen for the tapped item. The list position is one ahead of the page
	 * index, e.g. position 3 opens page.get(2); a bad index is only logged.
	 */
	private final class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				startActivity(new Intent(HouseServiceActivity.this,
						HouseServiceDetailActivity.class).putExtra("FORUMID",
								page.get(position - 1).getId()));

				Log.i(TAG, position + "");
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				
				// arg1 1 marks a failed request: the loading dialog closes and a message dialog
				// appears, then the switch below still runs on the same message.
				if(msg.arg1==1){
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(HouseServiceActivity.this,
							getResources().getString(R.string.hints), "网络请求失败，请检查网络",
							"0", null, null);
					msgDialog.show();
				}
				// what 0: service item list, what 1: service category tree
				switch (msg.what) {

				case 0:
					progressDialog.dismiss();
					ArrayList<DistrictBean> pagelist = new ArrayList<DistrictBean>();

					// Result and ResultData are each parsed from the same raw text; ResultData as
					// the literal text null means no items.
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					Log.i("hanler", msg.obj.toString() + "");
					String resultd = new JSONObject(msg.obj.toString())
							.getString("ResultData");
					if (resultd.equals("null")) {
						// The empty view appears only when nothing is shown yet, so an empty
						// load-more keeps the current items; the toast shows either way.
						if (page.size() == 0) {
							no_data.setVisibility(View.VISIBLE);
						}
						showLongToast("暂时没有对应服务");
						mAdapter.notifyDataSetChanged();
					}else{
						no_data.setVisibility(View.GONE);
					}
					if (result) {
						// Parsed items are appended to page. Requests that start a new list clear
						// page before they are sent.
						no_data.setVisibility(View.GONE);
						JSONArray listrepa = new JSONObject(msg.obj.toString())
								.getJSONArray("ResultData");
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							DistrictBean bean = new DistrictBean();
							// getString throws on a missing key, and the catch below then starts
							// ErrorMessageService; items reach page only after the whole array
							// parses, so no partial page is added.
							String id = jsonObject.getString("Id");
							String imgsamll = jsonObject
									.getString("ImgSamll");
							String content = jsonObject.getString("Content");
							String commentCount = jsonObject
									.getString("CommentCount");
							String publicDate = jsonObject
									.getString("PublicDate");
							String publicUser = jsonObject
									.getString("PublicUser");
							String publicUserID = jsonObject
									.getString("PublicUserID");
							String publicUserImage = jsonObject
									.getString("PublicUserImage");
							String title = jsonObject
									.getString("Title");
							String price = jsonObject
									.getString("Price");
						
							
							
							bean.setId(id);
							bean.setImgSamll(imgsamll);
							bean.setContent(content);
							bean.setCommentCount(commentCount);
							bean.setPublicDate(publicDate);
							bean.setPublicUser(publicUser);
							bean.setPublicUserID(publicUserID);
							bean.setPublicUserImage(publicUserImage);
							bean.setTitle(title);
							bean.setPrice(price);
							pagelist.add(bean);
						}
						page.addAll(pagelist);
						// The empty view shows only when the list holds nothing.
						if (page.size() > 0) {
							no_data.setVisibility(View.GONE);
						} else {
							no_data.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 1:

					Log.i(TAG, msg.obj.toString());
					progressDialog.dismiss();
					boolean success = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (success) {
						// Gson turns the ResultData text into the category tree, each entry
						// carrying its sub-categories in getNextLevel.
						List<HouseRepairSortMainBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<HouseRepairSortMainBean>>() {
								}.getType());
						// List and List1 are cleared in place, so adapters built on them keep the
						// same objects; an empty tree leaves both empty.
						List.clear();
						List1.clear();
						if (temp.size() > 0) {
							List.addAll(temp);
							List1.addAll(List.get(initPosition)
									.getNextLevel());
							Log.i("1", List.size() + "");
							Log.i("2", List1.size() + "");
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception while handling a reply starts ErrorMessageService instead of
				// ending the activity.
				Intent intent = new Intent(HouseServiceActivity.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * Top-level categories from the tree reply, shown in the popup's main list.
	 */
	private ArrayList<HouseRepairSortMainBean> List = new ArrayList<HouseRepairSortMainBean>();
	/**
	 * Sub-categories of the selected top-level entry; refilled in place by the handler and by the
	 * popup.
	 */
	private ArrayList<HouseRepairSortMainBean> List1 = new ArrayList<HouseRepairSortMainBean>();
	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter1;

	private HouseRepairSortAdapter<HouseRepairSortMainBean> mAdapter2;
}
