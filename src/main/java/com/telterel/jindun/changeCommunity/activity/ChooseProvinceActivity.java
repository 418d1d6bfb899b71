/*
 * Lets the user pick a province from a list backed by the local SQLite table allProvince, then
 * opens ChooseCityActivity and passes its result back to the caller. initData opens the database
 * and sends the province request with handler attached. When the reply arrives, handler calls
 * getCitys, which refills the table and installs a fresh cursor, AlphabetIndexer and adapter. The
 * search box, the side LetterView and list scrolling all work on that shared cursor and indexer:
 * typing re-queries the table, tapping a letter jumps to its section, and scrolling moves the
 * letter highlight and the floating section header. Tapping a row records the province and starts
 * the next screen with request code 1.
 */
package com.telterel.jindun.changeCommunity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.DBHelper;
import com.telterel.jindun.changeCommunity.LetterView;
import com.telterel.jindun.changeCommunity.LetterView.OnLetterChangeListener;
import com.telterel.jindun.changeCommunity.adapter.ChooseCityAdapter;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;

public class ChooseProvinceActivity extends MyBaseActivity{

	private final String TAG = "ChangeProvinceActivity";
	/**
	 * Set when a row is tapped and read back in onActivityResult, so it still holds the province
	 * chosen before ChooseCityActivity opened.
	 */
	private String chooseCity;

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_please_input)
	private EditText et_please_input;// 快速输入
	@ViewInject(id = R.id.listView)
	private ListView listView;
	@ViewInject(id = R.id.viewOverlay)
	private View viewOverlay;
	@ViewInject(id = R.id.tvOverlay)
	private TextView tvOverlay;
	@ViewInject(id = R.id.letterView)
	private LetterView letterView;

	private ChooseCityAdapter adapter;
	/**
	 * A letter's position in this string is the section index shared by the indexer, LetterView
	 * and the overlay; charAt(section) turns a section back into its letter.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";// 拼音检索表
	/**
	 * The cursor the current adapter shows; item clicks read the tapped row from it, so it must be
	 * replaced together with the adapter or list positions would point at other rows.
	 */
	Cursor cursor;
	Cursor cursors;
	private AlphabetIndexer indexer;

	SQLiteDatabase db;
	private DBHelper databasehelper = new DBHelper(this);

	private Toast toast;
	private TextView tvToast;

	private Dialog progressDialog;

	/**
	 * Filled from the tapped row's city_id together with chooseCity, and forwarded as provinceID
	 * when the child screen returns.
	 */
	private String provinceID;

	public Dialog msgdialog;

	@Override
	public View setContentView() {
		return LayoutInflater.from(ChooseProvinceActivity.this).inflate(
				R.layout.activity_choose_city, null);
	}

	@Override
	public void initUI() {
		try {
			// Expects db to be already opened by initData, since the query below runs on it; any
			// failure here is reported through ErrorMessageService.
			progressDialog = createLoadingDialog(ChooseProvinceActivity.this,
					"loading");
			progressDialog.show();
			initToast();
			// 查询allProvince表，得到所有拼音第一个首字母索引表
			cursor = db.query("allProvince", null, null, null,
					null, null, "firstcode");
			// The indexer maps each of the 26 letters to the first row whose firstcode sorts at or
			// after it, which holds only because every query here orders by firstcode.
			indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"),
					alphabet);
			back.setOnClickListener(onClickListener);

			// 为listview加载adapter
			adapter = new ChooseCityAdapter(cursor, this, indexer);
			listView.setAdapter(adapter);
			// 生成索引键
			letterView = (LetterView) findViewById(R.id.letterView);
			letterView.setOnLetterChangeListener(letterChangeListener);
			// 绑定滚动事件
			listView.setOnScrollListener(scrollListener);
			// 绑定Item点击事件
			listView.setOnItemClickListener(onItemClickListener);
			et_please_input.addTextChangedListener(watcher);

		} catch (Exception e) {
			Intent serviceintent = new Intent(ChooseProvinceActivity.this,
					ErrorMessageService.class);
			startService(serviceintent);
		}
	}

	@Override
	public void initData() {
		try {
			// 创建或打开城市数据库
			db = databasehelper.getReadableDatabase();
			// 生成省级表
			SQLdb.CreateProvince(this);
			// No result is returned here; the reply is delivered to handleMessage through the
			// handler passed in.
			finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/House/Province", new String[0]);
		} catch (Exception e) {

		}

	
	}

	private void initToast() {
		try {
			toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			View layout = LayoutInflater.from(ChooseProvinceActivity.this)
					.inflate(R.layout.choosecity_toast, null);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			tvToast = (TextView) layout.findViewById(R.id.tvToast);
		} catch (Exception e) {
			Intent serviceintent = new Intent(ChooseProvinceActivity.this,
					ErrorMessageService.class);
			startService(serviceintent);
		}

	}



	private Handler handler = new Handler() {

		/**
		 * What代表所发的请求接口标示，Arg代表传回是否有数据
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 1 marks a failed request, so the loading dialog is closed and a hint
				// dialog shown; the switch on what below still runs afterwards.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(ChooseProvinceActivity.this,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null);
					msgdialog.show();

				}
				switch (msg.what) {
				case 0:
				{
					try {
						// The body is parsed as JSON: a false Result only logs and closes the
						// loading dialog, while true hands the whole body to getCitys, which reads
						// the ResultData array.
						boolean success = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						if (success) {
							progressDialog.dismiss();
							String messge = new JSONObject(msg.obj.toString())
									.getString("ResultData");
							getCitys("ResultData", msg.obj.toString());
							adapter.notifyDataSetChanged();

						} else {
							Log.i(TAG, "错误");
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						Intent serviceintent = new Intent(
								ChooseProvinceActivity.this,
								ErrorMessageService.class);
						startService(serviceintent);
					}
				}
					break;
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Intent serviceintent = new Intent(ChooseProvinceActivity.this,
						ErrorMessageService.class);
				startService(serviceintent);
			}
		}

	};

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

			try {
				db = databasehelper.getReadableDatabase();
				// An empty box shows every row; otherwise city_name is matched as a substring,
				// e.g. typing "an" queries with "%an%", still sorted by firstcode so the indexer
				// sections stay valid.
				if ((et_please_input.getText().toString()).equals("")) {
					cursor = db.query("allProvince", null, null,
							null, null, null, "firstcode");
				} else {
					cursor = db.query("allProvince", null,
							"city_name like ?",
							new String[] { "%"
									+ et_please_input.getText().toString()
									+ "%" }, null, null, "firstcode");
				}
				// 查询allProvince表，得到所有拼音第一个首字母索引表
				indexer = new AlphabetIndexer(cursor,
						cursor.getColumnIndex("firstcode"),
						alphabet);
				// 为listview加载adapter
				adapter = new ChooseCityAdapter(cursor,
						ChooseProvinceActivity.this, indexer);
				// A new adapter is built instead of reusing the old one so that the list, cursor
				// and indexer all describe the same filtered rows.
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				Log.i(TAG, e.toString());
			} finally {
				db.close();
			}
		}
	};

	View.OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					onBackPressed();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent serviceintent = new Intent(ChooseProvinceActivity.this,
						ErrorMessageService.class);
				startService(serviceintent);
			}
		}
	};

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				// 根据当前滚动的位置设置右侧字母导航的选中状态
				int section = indexer.getSectionForPosition(firstVisibleItem);
				letterView.setSelectedIndex(section);
				/****************** 以下是字母提示控件变化处理 ******************/
				int nextSecPosition = indexer.getPositionForSection(section + 1);
				// True when the row just below the top one starts the next letter, i.e. the top
				// row is the last of its section and the header must start sliding away.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						// Example: child bottom 30 and overlay height 40 give -10, so a top
						// padding of -10 pushes the header up 10 pixels as the next section
						// arrives; a positive value leaves it in place.
						int titleHeight = childView.getBottom()
								- tvOverlay.getHeight();
						if (titleHeight <= 0) {
							viewOverlay.setPadding(0, titleHeight, 0, 0);
							tvOverlay.setText(alphabet.charAt(section) + "");
						} else {
							viewOverlay.setPadding(0, 0, 0, 0);
							tvOverlay.setText(alphabet.charAt(section) + "");
						}
					}
				} else {
					viewOverlay.setPadding(0, 0, 0, 0);
					tvOverlay.setText(alphabet.charAt(section) + "");
				}
			} catch (Exception e) {
				Intent serviceintent = new Intent(ChooseProvinceActivity.this,
						ErrorMessageService.class);
				startService(serviceintent);
			}
			return;
		}
	};

	private OnLetterChangeListener letterChangeListener = new OnLetterChangeListener() {
		@Override
		public void onLetterChange(int selectedIndex) {
			try {
				// Jumps to the first row of the chosen letter, or of the next letter present if
				// none start with it, and flashes the letter in the centered toast built by
				// initToast.
				int provincesition = indexer
						.getPositionForSection(selectedIndex);
				listView.setSelection(provincesition);
				tvToast.setText(alphabet.charAt(selectedIndex) + "");
				toast.show();
			} catch (Exception e) {
				Intent serviceintent = new Intent(ChooseProvinceActivity.this,
						ErrorMessageService.class);
				startService(serviceintent);
			}
		}
	};

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// The clicked position equals the cursor row because the adapter was built over
				// this same cursor.
				cursor.moveToPosition(position);
				Intent in = new Intent(ChooseProvinceActivity.this,
						ChooseCityActivity.class);
				chooseCity = cursor.getString(cursor.getColumnIndex("city_name"));
				provinceID = cursor.getString(cursor.getColumnIndex("city_id"));
				in.putExtra("province", chooseCity);
				in.putExtra("provinceID", provinceID);
				// Request code 1 is the only case onActivityResult acts on.
				startActivityForResult(in, 1);
			} catch (Exception e) {
				Intent serviceintent = new Intent(ChooseProvinceActivity.this,
						ErrorMessageService.class);
				startService(serviceintent);
			}
		}

	};

	@Override
	public void onBackPressed() {
		try {
			// A plain back returns RESULT_OK with no Intent, so the caller receives null data in
			// that case.
			setResult(Activity.RESULT_OK);
			this.finish();
		} catch (Exception e) {
			Intent serviceintent = new Intent(ChooseProvinceActivity.this,
					ErrorMessageService.class);
			startService(serviceintent);
		}
	}

	/**
	 * Replaces the contents of allProvince with the array found under key in data, then rebuilds
	 * the cursor, indexer and adapter and sets the overlay to the first row's letter. The JSON
	 * fields FirstChar, CityName and CityId go into firstcode, city_name and city_id. An empty
	 * array leaves the table empty and makes the moveToPosition(0) read throw, which is reported
	 * through ErrorMessageService.
	 */
	public void getCitys(String key, String data) {
		new ArrayList<>();
		try {
			// 清空表allProvince
			db.execSQL("delete from allProvince");
			JSONObject allProvince = new JSONObject(data);
			JSONArray jsonArray = allProvince.getJSONArray(key);
			String sql;
			// 进行事务操作
			db.beginTransaction();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject province = jsonArray.getJSONObject(i);
				sql = "insert into allProvince(firstcode,city_name,city_id) values(?,?,?)";
				db.execSQL(sql, new Object[] {
						province.getString("FirstChar"),
						province.getString("CityName"),
						province.getString("CityId") });
			}
			//将我们事务操作的结果更新到数据库中
			db.setTransactionSuccessful();
			cursor = db.query("allProvince", null, null, null, null, null, "firstcode");
			indexer = new AlphabetIndexer(cursor,
					cursor.getColumnIndex("firstcode"), alphabet);
			adapter = new ChooseCityAdapter(cursor, ChooseProvinceActivity.this,
					indexer);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			cursor.moveToPosition(0);
			tvOverlay.setText(cursor.getString(cursor.getColumnIndex("firstcode")));
		} catch (Exception e) {
			Intent serviceintent = new Intent(ChooseProvinceActivity.this,
					ErrorMessageService.class);
			startService(serviceintent);
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; otherwise the
			// inserts are rolled back.
			db.endTransaction();
			db.close();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// data is null when the child screen finishes without an Intent; this screen then
			// stays open.
			if (data != null) {
				try {
					Intent intent = new Intent();

					//所有已选项的名字
					String allchooseName = data.getExtras().getString("allchoosename");
					//乡镇的ID
					String countryID = data.getExtras().getString("countryID");
					//乡镇的名字
					String countryName = data.getExtras().getString("countryName");
					//区的ID
					String districtID = data.getExtras().getString("cityID");
					//区的名字
					String districtName = data.getExtras().getString("cityName");
					
					intent.putExtra("allchoosename", allchooseName);
					//省的ID
					intent.putExtra("provinceID", provinceID);
					//省的名字
					intent.putExtra("provinceName", chooseCity);
					//区的ID
					intent.putExtra("cityID", districtID);
					//区的名字
					intent.putExtra("cityName", districtName);
					//乡镇的ID
					intent.putExtra("countryID", countryID);
					//乡镇的名字
					intent.putExtra("countryName", countryName);
					
					// Finishing here passes the combined province, district and township choice
					// straight back to whoever opened this screen.
					ChooseProvinceActivity.this.setResult(Activity.RESULT_OK,intent);
					ChooseProvinceActivity.this.finish();
					
				} catch (Exception e) {

				}
			}
			break;

		default:
			break;
		}
	}

}
