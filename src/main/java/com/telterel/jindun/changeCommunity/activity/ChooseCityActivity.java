/*
 * Lets the user pick a city in a province, then a county on a follow-up screen, and returns the
 * combined choice to the caller. initData opens the local database, empties the allcity table,
 * shows the province name and requests that province's cities. The handler passes the reply to
 * getCitys, which stores every city in allcity inside a transaction and rebuilds the cursor,
 * AlphabetIndexer and adapter ordered by firstcode. Search text re-queries allcity with a LIKE
 * filter, the scroll listener keeps the side LetterView and the floating header letter in step
 * with the first visible row, and the side bar jumps the list to a section. A city tap starts
 * ChooseCountyActivity with request code 1, and its result is forwarded together with the city
 * fields before this screen finishes.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.telterel.jindun.changeCommunity.adapter.ChooseCityAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class ChooseCityActivity extends MyBaseActivity {
	private final String TAG="ChooseCityActivity";
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.listView)
	private ListView listView;
	@ViewInject(id=R.id.tv_city)
	private TextView tv_city;
	@ViewInject(id=R.id.tvOverlay)
	private TextView tvOverlay;
	@ViewInject(id=R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.viewOverlay)
	private View viewOverlay;
	/**
	 * The injected value is replaced in initToast by a Toast built from the choosecity_toast
	 * layout.
	 */
	@ViewInject(id=R.id.tvToast)
	private Toast toast;
	@ViewInject(id = R.id.et_please_input)
	private EditText et_please_input;
	private ChooseCityAdapter adapter;
	private Dialog progressDialog;
	/**
	 * Section labels for the indexer; section index i shows as alphabet.charAt(i), e.g. section 2
	 * is "C".
	 */
	private String alphabet ="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private AlphabetIndexer indexer;
	private String provinceName,provinceID;
	private String chooseCity,cityID;
	private LetterView letterView;
	private TextView tvToast;
	/**
	 * Created when the field is initialized, with this activity as its context.
	 */
	private DBHelper databasehelper= new DBHelper(this);
	/**
	 * Shared handle: opened in initData and afterTextChanged, and closed in getCitys' finally
	 * block and the watcher's finally block, so each user reopens it first.
	 */
	SQLiteDatabase db;
	/**
	 * Current query result; the adapter, the indexer and the item click listener all read rows
	 * from it by list position.
	 */
	Cursor cursor;
	public Dialog msgdialog;
	@Override
	public View setContentView() {
		View v=LayoutInflater.from(this).inflate(R.layout.activity_choose_city, null);
		return v;
	}

	@Override
	public void initUI() {
		try {
			progressDialog=createLoadingDialog(this, "loading");
			progressDialog.show();
			initToast();
			// Uses db, which is only assigned in initData, so initData must have run first.
			// Sorting by firstcode keeps each letter's rows contiguous, which AlphabetIndexer
			// needs.
			cursor=db.query("allcity", null, null, null, null, null, "firstcode");
			indexer=new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
			back.setOnClickListener(onClickListener);
			adapter=new ChooseCityAdapter(cursor, this, indexer);
			listView.setAdapter(adapter);
			letterView=(LetterView) findViewById(R.id.letterView);
			letterView.setOnLetterChangeListener(letterChangeListener);
			listView.setOnScrollListener(scrollListener);
			listView.setOnItemClickListener(onItemClickListener);
			et_please_input.addTextChangedListener(watcher);
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			db=databasehelper.getReadableDatabase();
			// Empties the table so it ends up holding only the cities of the current province once
			// getCitys has run.
			db.execSQL("delete from allcity");
			// 得到Intent 中保存的 数据
			Intent intent=getIntent();
			provinceID=intent.getStringExtra("provinceID");
			provinceName=intent.getStringExtra("province");
			// 显示省份
			tv_city.setVisibility(View.VISIBLE);
			tv_city.setText(provinceName);
			// Sends ProvinceID as a query parameter, and the reply comes back to the handler
			// below.
			finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/House/GetProvinceCitys", new String[]{"ProvinceID="+provinceID});
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}
	//初始化toast 显示用户按下哪个字母
	private void initToast(){
		try {
			toast=new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			View view= LayoutInflater.from(this).inflate(R.layout.choosecity_toast, null);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			tvToast=(TextView) view.findViewById(R.id.tvToast);
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
	}
	//访问网络获取数据
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				// An arg1 of 1 is treated as a failed request; the dialog is dismissed only if it
				// is still showing, and then the switch on what still runs.
				if(msg.arg1==1)
				{
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgdialog = createMsgDialog(ChooseCityActivity.this,getResources().getString(R.string.hints), "网络请求失败，请检查网络","0", null, null);
					msgdialog.show();
				}
				switch (msg.what) {
				case 0:
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(msg.obj.toString());
						boolean result=jsonObject.getBoolean("Result");
						// Read before Result is tested, so a reply without ErrorMessage throws
						// even on success and ends in the inner catch.
						String ErrorMessage=jsonObject.getString("ErrorMessage");
						if (result) {
							progressDialog.dismiss();
							new JSONObject(msg.obj.toString()).getString("ResultData");
							getCitys("ResultData", msg.obj.toString());
							adapter.notifyDataSetChanged();
						} else {
							// On Result false the floating letter is hidden and the server's
							// message is shown as a long toast.
							tvOverlay.setVisibility(View.INVISIBLE);
							Log.i(TAG, ErrorMessage);
							showLongToast(ErrorMessage);
							progressDialog.dismiss();
						}	
					} catch (Exception e) {
						Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
						startService(intent);
					}
					break;
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		};
	};
	//获取网络数据后
	public void getCitys(String key,String jsonString){
		// Parses the array under key and inserts one allcity row per element, then rebuilds the
		// cursor, indexer and adapter from the table. Each element must have FirstChar, CityName
		// and CityId, or getString throws and the catch reports the error.
		try {
			JSONObject jsonObject=new JSONObject(jsonString);
			JSONArray jsonArray=jsonObject.getJSONArray(key);

			// setTransactionSuccessful is reached only after every insert succeeds, so
			// endTransaction in the finally block commits all rows or none.
			db.beginTransaction();
			for(int i=0;i<jsonArray.length();i++)
			{	
				jsonObject=jsonArray.getJSONObject(i);
				String FirstChar=jsonObject.getString("FirstChar");
				String CityName=jsonObject.getString("CityName");
				String CityId=jsonObject.getString("CityId");
				// Values are bound through placeholders, so quotes or other characters in city
				// names never alter the SQL.
				String sql="insert into allcity(firstcode,city_name,city_id) values(?,?,?)";
				db.execSQL(sql, new Object[]{FirstChar, CityName, CityId});
			}
			db.setTransactionSuccessful();
			// A fresh cursor, indexer and adapter are needed because the rows were added after the
			// first cursor was built.
			cursor = db.query("allcity", null, null, null, null, null, "firstcode");
			indexer=new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
			adapter=new ChooseCityAdapter(cursor, this, indexer);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Shows the first row's letter in the overlay; with zero cities moveToPosition fails,
			// getString throws and the catch handles it.
			cursor.moveToPosition(0);
			tvOverlay.setText(cursor.getString(cursor.getColumnIndex("firstcode")));
		} catch (Exception e) {
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		} finally{
			// Runs on success and on failure, ending the transaction and closing db, which is why
			// afterTextChanged reopens it.
			db.endTransaction();
			db.close(); 
		}

	}
	//点击监听
	View.OnClickListener onClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					ChooseCityActivity.this.finish();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
				startService(intent);
			}

		}
	};
	//输入筛选
	private TextWatcher watcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Reopens the database because getCitys and earlier runs of this method close it
				// in their finally blocks.
				db=databasehelper.getReadableDatabase();
				if (et_please_input.getText().toString().equals("")) {
					cursor=db.query("allcity", null, null, null, null, null, "firstcode");		
				}else {
					// Matches the text anywhere in city_name through a bound LIKE pattern, e.g.
					// "an" becomes "%an%"; SQLite's LIKE ignores case only for ASCII letters.
					cursor=db.query("allcity", null, "city_name like ?", new String[]{"%"+et_please_input.getText().toString()+"%"}, null, null, "firstcode");		
				}
				indexer=new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
				adapter=new ChooseCityAdapter(cursor, ChooseCityActivity.this, indexer);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
			finally{db.close(); }
		}
	};
	//list滚动监听
	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				// Maps the first visible row to its letter section, e.g. rows 0 to 3 under A and 4
				// to 6 under B give section 0 for row 3.
				int section=indexer.getSectionForPosition(firstVisibleItem);
				letterView.setSelectedIndex(section);
				int sec=section+1;
				int dex=0;
				// 下一分组的起始位置紧跟首个可见项时，把悬浮字母往上推
				int pos=indexer.getPositionForSection(sec);
				// When the next section starts right after the first visible row, the header is
				// pushed up as that row scrolls away. Example: child bottom 30 and overlay height
				// 40 give dex -10, a top padding of -10 that shifts the overlay up by 10 pixels.
				if(pos==firstVisibleItem+1){
					View child=view.getChildAt(0);
					if(child!=null){
						dex=child.getBottom()-tvOverlay.getHeight();
						if (dex<=0) {
							viewOverlay.setPadding(0, dex, 0, 0);
							tvOverlay.setText(""+alphabet.charAt(section));
						} else{
							viewOverlay.setPadding(0, 0, 0, 0);
							tvOverlay.setText(""+alphabet.charAt(section));
						}
					}
				}else{
					viewOverlay.setPadding(0, 0, 0, 0);
					tvOverlay.setText(""+alphabet.charAt(section));
				}
			} catch (Exception e) {
				Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
				startService(intent);
			}	
		}
	}; 
	//自定义侧边栏滑動監聽
	private LetterView.OnLetterChangeListener letterChangeListener=new LetterView.OnLetterChangeListener() {
		@Override
		public void onLetterChange(int selectedIndex) {
			try {
				int section=selectedIndex;
				// Gives the first row for that letter; a letter with no cities yields the start of
				// the next section that has rows.
				int position=indexer.getPositionForSection(section);
				listView.setSelection(position);
				// selectedIndex is used directly as an index into alphabet, so LetterView indices
				// must run 0 to 25 for A to Z.
				tvToast.setText(""+alphabet.charAt(selectedIndex));
				toast.show();
			} catch (Exception e) {
				Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	//listview点击事件
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			try {
				// position is a row of the current cursor, which after a search is the filtered
				// query, so it matches the visible list.
				cursor.moveToPosition(position);
				Intent intent=new Intent(ChooseCityActivity.this, ChooseCountyActivity.class);
				chooseCity=cursor.getString(cursor.getColumnIndex("city_name"));
				cityID=cursor.getString(cursor.getColumnIndex("city_id"));
				// The city extra is the province name followed directly by the city name, with no
				// separator.
				intent.putExtra("city", provinceName+chooseCity);
				intent.putExtra("cityID", cityID);
				// Request code 1 is the value onActivityResult matches to forward the county
				// choice.
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				Intent intent=new Intent(ChooseCityActivity.this,ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// When the county screen returns no data, nothing is forwarded and this screen stays
			// open.
			if(data!=null)
			{
				try {
					Intent intent=new Intent();
					String allchooseName=data.getExtras().getString("allchoosename");
					String countryID=data.getExtras().getString("countryID");
					String countryName=data.getExtras().getString("countryName");
					// cityID and chooseCity still hold the values from the most recent city tap,
					// which started the county screen.
					intent.putExtra("cityID", cityID);
					intent.putExtra("cityName", chooseCity);
					intent.putExtra("allchoosename", allchooseName);
					intent.putExtra("countryID", countryID);
					intent.putExtra("countryName", countryName);
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					Log.i(TAG, e.toString());
				}	
			}
			break;
		}
	}
}
