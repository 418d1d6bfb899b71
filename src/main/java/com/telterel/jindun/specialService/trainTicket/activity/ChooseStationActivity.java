/*
 * Lists stations from the local SQLite table allstation, ordered by their firstcode letter, for
 * choosing a trip's start or destination. initData must run before initUI, because initUI reads
 * station_type and db, which initData sets. initData also creates the table if it is missing.
 * initUI wires an AlphabetIndexer over the cursor, which powers three things: the LetterView
 * sidebar jumps, the pinned letter header that is pushed up while scrolling, and a centred toast
 * showing the chosen letter. The handler parses a JSON Result flag and closes the progress dialog
 * either way.
 */
package com.telterel.jindun.specialService.trainTicket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.DBHelper;
import com.telterel.jindun.changeCommunity.LetterView;
import com.telterel.jindun.register.ProcessDialog;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ChooseStationActivity extends MyBaseActivity {
	private final String TAG = "ChooseStationActivity";
	@ViewInject(id=R.id.listView)
	private ListView listView;
	@ViewInject(id=R.id.tvOverlay)
	private TextView tvOverlay;
	@ViewInject(id=R.id.letterView)
	private LetterView letterView;
	@ViewInject(id=R.id.tvToast)
	private TextView tvToast;
	/**
	 * Section i of the indexer is the letter alphabet.charAt(i), so firstcode values must start
	 * with these uppercase letters for rows to land in the right section. The same index selects
	 * the text shown in the overlay and the toast.
	 */
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	@ViewInject(id=R.id.viewOverlay)
	private  View viewOverlay;
	@ViewInject(id=R.id.tvToast)
	private Toast toast;
	private AlphabetIndexer indexer;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	
	private String station_type;
	
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_choose_city, null);
	}

	@Override
	public void initUI() {
		// Only the exact value start gives the start-station title; any other value gets the
		// destination title. A missing extra leaves station_type null and throws here.
		if (station_type.toString().equals("start")) {
			title.setText("选择起点");
		}else {
			title.setText("选择目的地");
		}
		back.setOnClickListener(listener);
		initToast();
		// Ordering by firstcode keeps each letter's rows contiguous, which AlphabetIndexer relies
		// on to find section boundaries. The table's _id column satisfies SimpleCursorAdapter. An
		// empty table simply gives an empty list.
		cursor = db.query("allstation", null, null, null, null, null, "firstcode");
		indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
		// Flag 0 turns off the adapter's automatic requery, so rows added later do not appear
		// until a new cursor is set.
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { "station_name" }, new int[] { android.R.id.text1 }, 0));
		letterView.setOnLetterChangeListener(letterChangeListener);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(onItemClickListener);
	}
	Cursor cursor;
	SQLiteDatabase db;
	@Override
	public void initData() {
		// The create-if-missing statement guarantees that the query in initUI has a table to read
		// on first run, even before any stations are stored.
		station_type = getIntent().getStringExtra("station_type");
		db = databasehelper.getReadableDatabase();
		String createStation = "create table if not exists allstation(_id integer primary key autoincrement,"
				+ "firstcode string,station_name string,station_id string)";
		db.execSQL(createStation);
	}
	/**
	 * Only what == 0 is handled. Whether Result is true or false, the progress dialog is
	 * dismissed. A missing or malformed JSON body falls into the catch, which also dismisses the
	 * dialog and starts ErrorMessageService.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					boolean action = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if (action) {
						processDialog.mDialog.dismiss();
					} else {
						Log.i(TAG, "错误");
						processDialog.mDialog.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				processDialog.mDialog.dismiss();
				Intent errormsg = new Intent(ChooseStationActivity.this,
						ErrorMessageService.class);
				startService(errormsg);
			}
		}
	};
	    /**
	     * Skips work while the first row is at the top, leaving the overlay as it was. Otherwise
	     * it highlights the top row's section in the sidebar. If the next section starts at the
	     * row just below, the top row is the last of its letter, and the overlay is pushed up by
	     * the overlap. For example, a child bottom of 30 with an overlay height of 48 gives -18,
	     * shifting the header up 18 px, while a bottom of 60 gives 12 and resets the padding to 0.
	     */
	    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            if (firstVisibleItem != 0){
					try {
						int section = indexer.getSectionForPosition(firstVisibleItem);
						letterView.setSelectedIndex(section);
						int nextSection = section + 1;
						int pos = indexer.getPositionForSection(nextSection);
						if (pos == (firstVisibleItem + 1)) {
							View child = view.getChildAt(0);
							if (child != null) {
								int distance = child.getBottom() - tvOverlay.getHeight();

								if (distance <= 0) {
									viewOverlay.setPadding(0, distance, 0, 0);
									tvOverlay.setText("" + alphabet.charAt(section));
								} else {
									viewOverlay.setPadding(0, 0, 0, 0);
									tvOverlay.setText("" + alphabet.charAt(section));
								}
							}
						} else {
							viewOverlay.setPadding(0, 0, 0, 0);
							tvOverlay.setText("" + alphabet.charAt(section));
						}
					} catch (Exception e) {
						Intent errormsg = new Intent(ChooseStationActivity.this,
								ErrorMessageService.class);
						startService(errormsg);
					}
				}
	        }
	    };

	    /**
	     * Jumps the list to the first row the indexer gives for the touched letter, then shows
	     * that letter in the custom toast. Any exception, such as an index outside the alphabet,
	     * is routed to ErrorMessageService.
	     */
	    private LetterView.OnLetterChangeListener letterChangeListener = new LetterView.OnLetterChangeListener() {
	        @Override
	        public void onLetterChange(int selectedIndex) {
	        	try {
	            int position = indexer.getPositionForSection(selectedIndex);
	            listView.setSelection(position);
	            tvToast.setText(""+alphabet.charAt(selectedIndex));
	            toast.show();
				} catch (Exception e) {
					Intent errormsg = new Intent(ChooseStationActivity.this,
							ErrorMessageService.class);
					startService(errormsg);
				}
	        }
	    };
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					ChooseStationActivity.this.finish();
					break;
				}
			} catch (Exception e) {
				Intent errormsg = new Intent(ChooseStationActivity.this,
						ErrorMessageService.class);
				startService(errormsg);
			}
		}
	};
	ProcessDialog processDialog = new ProcessDialog();
	/**
	 * Constructed along with the activity; the database is opened only when initData calls
	 * getReadableDatabase.
	 */
	private DBHelper databasehelper = new DBHelper(this);
	/**
	 * Builds a centred short toast from choosecity_toast and points tvToast at the TextView inside
	 * that toast view. After this, the letter listener's setText updates the toast's content
	 * rather than the TextView in the activity layout.
	 */
	private void initToast() {
		try {
			toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			View view = LayoutInflater.from(this).inflate(
					R.layout.choosecity_toast, null);
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			tvToast = (TextView) view.findViewById(R.id.tvToast);
		} catch (Exception e) {
			Intent errormsg = new Intent(this,
					ErrorMessageService.class);
			startService(errormsg);
		}
	}
}
