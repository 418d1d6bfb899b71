/*
 * Lets the user pick a city and hands its name and ID back to the caller through setResult.
 * initData empties the local allcity SQLite table, loads the recent-city list from ACache, and
 * sends two network requests whose replies arrive in handler: case 0 carries every city, which
 * getCitys writes into allcity and reads back sorted by firstcode; case 1 fills hotList. Both
 * getCitys and the search watcher rebuild cityList with three header rows at indexes 0 to 2
 * (location, recent, hot) ahead of the database rows, then build a new adapter over it. The letter
 * bar, scroll overlay and click listeners all work from those positions.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.DBHelper;
import com.telterel.jindun.changeCommunity.adapter.NewChooseCityLAdapter;
import com.telterel.jindun.changeCommunity.bean.ChooseCityBean;
import com.telterel.jindun.changeCommunity.view.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 选择城市界面
 */
public class NewChooseCityActivity extends MyBaseActivity {

	@ViewInject(id = R.id.et_please_input)
	private EditText et_search;
	@ViewInject(id = R.id.iv_cancel)
	private ImageView iv_cancel;
	@ViewInject(id = R.id.listview_all_city)
	private ListView listView;
	@ViewInject(id = R.id.tv_letter_overlay)
	private TextView overlay;
	@ViewInject(id = R.id.side_letter_bar)
	private SideLetterBar mLetterBar;
	@ViewInject(id=R.id.tvOverlay)
	private TextView tvOverlay;
	@ViewInject(id=R.id.viewOverlay)
	private View viewOverlay;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;//返回
	
	/**
	 * Replaced by a new instance each time getCitys or the search watcher rebuilds cityList.
	 */
	private NewChooseCityLAdapter adapter;
	private ACache mCache;
	public Dialog msgDialog;
	private Dialog progressDialog;
	
	private String TAG = "NewChooseCityActivity";

	/**
	 * Shared by getCitys and the search watcher; each reopens db through databasehelper and closes
	 * it when done.
	 */
	Cursor cursor;
	SQLiteDatabase db;
	private DBHelper databasehelper = new DBHelper(this);
	private String[] hotcity = { "北京市", "广州市", "佛山市", "郑州", "赣州" };
	private List<String> hotList = new ArrayList<String>();
	/**
	 * Indexes 0 to 2 hold header entries whose sub-lists are locationList, nearList and hotList,
	 * so database cities start at index 3.
	 */
	private List<ChooseCityBean> cityList = new ArrayList<ChooseCityBean>();
	/**
	 * Recent cities, stored in the cache under "nearcitylist" oldest first but kept in memory
	 * newest first.
	 */
	private List<String> nearList = new ArrayList<String>();
	private List<String> locationList = new ArrayList<String>();
	private String chooseCity;// 选中城市名称
	private String cityID;// 选中城市ID
	private String locationCity;//定位城市

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_choose_city_new, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			back.setOnClickListener(listener);
			iv_cancel.setOnClickListener(listener);
			listView.setOnItemClickListener(onItemClickListener);
			listView.setOnScrollListener(scrollListener);
			et_search.addTextChangedListener(watcher);
			mLetterBar.setOverlay(overlay);
			mLetterBar
					.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
						@Override
						public void onLetterChanged(String letter) {
							int position = adapter.getLetterPosition(letter);
							listView.setSelection(position);
						}
					});
		} catch (Exception e) {
		}
	}

	@Override
	public void initData() {
		try {
			progressDialog = MyBaseActivity.createLoadingDialog(this, "loading");
			progressDialog.show();
			
			db = databasehelper.getReadableDatabase();
			// Emptying the table on every start means the rows getCitys inserts come only from
			// this session's reply, with none repeated from earlier visits.
			db.execSQL("delete from allcity");
			locationCity = getIntent().getStringExtra("locationcity");
			// readCache below reads locationCity, so it must be set before that call.
			locationList.add(locationCity);
			mCache = ACache.get(this);
			readCache();
			// The all-city reply is handled by case 0 of handler, the hot-city reply by case 1.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/House/GetCity", new String[0]);
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/HotCity/GeHotCityList", new String[0]);
		} catch (Exception e) {
		}
	}

	/**
	 * 取缓存数据
	 */
	private void readCache(){
		try {
			List<String> cacheList = (List<String>) mCache.getAsArrayList("nearcitylist");
			nearList.clear();
			if(cacheList!=null){
				for (int i = 0; i < cacheList.size(); i++) {
					nearList.add(Commons.replaceBlank(cacheList.get(i)));
				}
			}
			// The check runs on the list's toString, so a name that is part of a stored name
			// counts as present: with [佛山市] stored, "佛山" is not added.
			if(!nearList.toString().contains(locationCity)){
				// A sixth entry drops the oldest before appending, so the list holds at most six
				// names.
				if(nearList.size()>5){
					nearList.remove(0);
				}
				nearList.add(locationCity);
			}
			mCache.remove("nearcitylist");
			mCache.put("nearcitylist", nearList);
			// Saved oldest first, then flipped so the recent-city header shows the newest first.
			Collections.reverse(nearList);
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
				case R.id.iv_cancel:
					et_search.setText("");
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 *网络请求
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is closed and a
				// network-failure dialog is shown.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(NewChooseCityActivity.this, getResources()
							.getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgDialog.show();
				}
				JSONObject jsonobj = new JSONObject(msg.obj.toString());
				// The Result flag gates the handling in both cases below.
				boolean result = jsonobj.getBoolean("Result");
				new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {
				case 0:
					Log.i(TAG, "全部城市：" + msg.obj.toString());
					// Only the all-city reply closes the loading dialog, since it is the one that
					// fills the list.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (result) {
						getCitys("ResultData", msg.obj.toString());
					}
					break;
				case 1:
					Log.i(TAG, "热门城市：" + msg.obj.toString());
					if (result) {
						List<ChooseCityBean> temp = gson
								.fromJson(
										new JSONObject(msg.obj.toString())
												.getString("ResultData"),
										new TypeToken<List<ChooseCityBean>>() {
										}.getType());
						if (temp.size() > 0) {
							for (int i = 0; i < temp.size(); i++) {
								// Only names are kept; a hot-city ID is found later by name
								// through getCityId.
								hotList.add(temp.get(i).getCityName());
							}
						}
					}
					break;

				}

			} catch (Exception e) {

			}
		}

	};

	/**
	 * 解析全部城市json
	 */
	public void getCitys(String key, String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(key);
			// All inserts run in one transaction; setTransactionSuccessful marks it for commit at
			// endTransaction in the finally block, which also closes db.
			db.beginTransaction();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject cityJson = jsonArray.getJSONObject(i);
				String insertSql = "insert into " + "allcity"
						+ "(firstcode,city_name,city_id) values(?,?,?)";
				db.execSQL(insertSql, new Object[] {
						cityJson.getString("FirstChar"),
						cityJson.getString("CityName"),
						cityJson.getString("CityId") });
			}
			db.setTransactionSuccessful();
			// Ordering by firstcode keeps cities with the same initial next to each other.
			cursor = db.query("allcity", null, null, null, null, null,
					"firstcode");
			cityList.clear();
			while (cursor.moveToNext()) {
				ChooseCityBean bean = new ChooseCityBean(cursor.getString(cursor
						.getColumnIndex("firstcode")), cursor.getString(cursor
						.getColumnIndex("city_name")), cursor.getString(cursor
						.getColumnIndex("city_id")), null);
				cityList.add(bean);
			}
			// The marker characters and sub-lists set these three rows apart from database cities.
			cityList.add(0, new ChooseCityBean("#",
					"定位城市", "0", locationList));
			cityList.add(1, new ChooseCityBean("$",
					"最近访问城市", "0", nearList));
			cityList.add(2, new ChooseCityBean("*",
					"热门城市", "0", hotList));
			adapter = new NewChooseCityLAdapter(cityList, this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			tvOverlay.setText(cityList.get(0).getCityName());
			// Header rows only report a name, so the ID is looked up by name in cityList.
			adapter.setOnCityClickListener(new NewChooseCityLAdapter.OnCityClickListener() {
				@Override
				public void onCityClick(String name) {
					Intent intent = new Intent();
					chooseCity = name;
					cityID = getCityId(name);
					intent.putExtra("cityName", chooseCity);
					intent.putExtra("cityId", cityID);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		} catch (Exception e) {
			// Any failure while parsing or querying starts ErrorMessageService.
			Intent intent = new Intent(NewChooseCityActivity.this, ErrorMessageService.class);
			startService(intent);
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 监听 ListView滑动事件
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				// section is the position where the top row's letter group starts; pos is the same
				// for the next row.
				int section = adapter.getLetterPosition(cityList.get(
						firstVisibleItem).getFirstChar().toUpperCase());
				int pos = adapter.getLetterPosition(cityList.get(
						firstVisibleItem + 1).getFirstChar().toUpperCase());
				// 是否到达某个section的position了
				if (pos == firstVisibleItem + 1) {
					View v = view.getChildAt(0);
					if (v != null) {
						// Example: overlay height 40 and top row bottom 25 give dex -15, shifting
						// the overlay up 15 pixels; a positive dex leaves it in place.
						int dex = v.getBottom() - tvOverlay.getHeight();
						if (dex <= 0) {
							viewOverlay.setPadding(0, dex, 0, 0);
							// The first three rows are headers, so the overlay shows the header
							// name there and the uppercased letter for city rows.
							if(firstVisibleItem>2){
								tvOverlay.setText(new StringBuilder().append(cityList.get(section).getFirstChar().toUpperCase()).toString());
							}else{
								tvOverlay.setText(new StringBuilder().append(cityList.get(section).getCityName()).toString());
							}
						} else {
							viewOverlay.setPadding(0, 0, 0, 0);
							if(firstVisibleItem>2){
								tvOverlay.setText(new StringBuilder().append(cityList.get(section).getFirstChar().toUpperCase()).toString());
							}else{
								tvOverlay.setText(new StringBuilder().append(cityList.get(section).getCityName()).toString());
							}
						}
					}
				} else {
					viewOverlay.setPadding(0, 0, 0, 0);
					if(firstVisibleItem>2){
						tvOverlay.setText(new StringBuilder().append(cityList.get(section).getFirstChar().toUpperCase()).toString());
					}else{
						tvOverlay.setText(new StringBuilder().append(cityList.get(section).getCityName()).toString());
					}
				}
			} catch (Exception e) {
				Intent intent = new Intent(NewChooseCityActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * 查询城市事件
	 */
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			try {
				db = databasehelper.getReadableDatabase();
				// Empty text lists every city and hides the clear button; otherwise the LIKE
				// pattern matches the text anywhere in city_name.
				if (et_search.getText().toString().equals("")) {
					iv_cancel.setVisibility(View.GONE);
					cursor = db.query("allcity", null, null, null, null, null,"firstcode");
				} else {
					iv_cancel.setVisibility(View.VISIBLE);
					cursor = db.query("allcity", null, "city_name like ?",
							new String[] { "%" + et_search.getText().toString() + "%" },
							null, null, "firstcode");
				}
				cityList.clear();
				while (cursor.moveToNext()) {
					ChooseCityBean bean = new ChooseCityBean(
							cursor.getString(cursor.getColumnIndex("firstcode")),
							cursor.getString(cursor.getColumnIndex("city_name")),
							cursor.getString(cursor.getColumnIndex("city_id")),
							null);
					cityList.add(bean);
				}
				// The same three header rows are put back in front, so positions 0 to 2 keep their
				// meaning for the overlay and listeners.
				cityList.add(0, new ChooseCityBean("#",
						"定位城市", "0", locationList));
				cityList.add(1, new ChooseCityBean("$",
						"最近访问城市", "0", nearList));
				cityList.add(2, new ChooseCityBean("*",
						"热门城市", "0", hotList));
				adapter = new NewChooseCityLAdapter(cityList, NewChooseCityActivity.this);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			} finally {
				// The database is closed after every text change and reopened on the next.
				db.close();
			}
		}
	};

	/**
	 * 城市列表条目点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent intent = new Intent();
				chooseCity = cityList.get(position).getCityName();
				cityID = cityList.get(position).getCityID();
				intent.putExtra("cityName", chooseCity);
				intent.putExtra("cityId", cityID);
				
				// Flipped back to oldest first so index 0 is the oldest entry to drop and the new
				// name goes at the end, matching the cached order.
				Collections.reverse(nearList);
				// Same substring check and six-entry limit as readCache.
				if(!nearList.toString().contains(chooseCity)){
					if(nearList.size()>5)
						nearList.remove(0);
					nearList.add(chooseCity);
				}
				mCache.remove("nearcitylist");
				mCache.put("nearcitylist", nearList);
				// Restores newest-first order in memory after saving.
				Collections.reverse(nearList);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				Intent intent = new Intent(NewChooseCityActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * 根据城市名字，返回城市编号
	 */
	private String getCityId(String name) {
		String cityIDD = "";
		// Every row is scanned and the last one whose name contains the given name wins; with no
		// match the result stays an empty string.
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getCityName().contains(name)) {
				cityIDD = cityList.get(i).getCityID();
			}
		}
		return cityIDD;
	}

}
