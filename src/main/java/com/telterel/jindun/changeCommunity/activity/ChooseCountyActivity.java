/*
 * Lists the counties of the city handed over by the previous screen and returns the one the user
 * taps as the activity result. initData opens the database, empties the allcountry table, reads
 * the city id and name from the intent and starts the request whose reply reaches handler.
 * getCitys then stores the reply rows and rebuilds cursor, indexer and adapter. The scroll
 * listener, letter listener, item click listener and text watcher all read those three shared
 * fields, so every rebuild replaces all three together. The search box re-queries the table, and a
 * tapped row is read straight from cursor before setResult and finish.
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
import util.SQLdb;

/**
 * 选择县级
 */


public class ChooseCountyActivity extends MyBaseActivity {

    // TAG
    private final String TAG = "ChooseCountyActivity";
    // 上一个页面传递过来的城市名和id
    private String cityName;
    /**
     * Sent as the CityID request parameter in initData, while the name read beside it is shown in
     * tv_city and put in front of the county name in the result.
     */
    private String cityID;

    // 返回
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;

    @ViewInject(id = R.id.title_title)
    private TextView title;

    // 正在切换到
    @ViewInject(id = R.id.tv_city)
    private TextView tv_city;

    // 拖动字母view
    @ViewInject(id = R.id.letterView)
    private LetterView letterView;

    // Listview
    @ViewInject(id = R.id.listView)
    private ListView listView;

    // 悬浮textview
    @ViewInject(id = R.id.tvOverlay)
    private TextView tvOverlay;

    // 点击字母显示
    @ViewInject(id = R.id.tvToast)
    private TextView tvToast;

    // toast
    @ViewInject(id = R.id.tvToast)
    private Toast toast;

    // 悬浮textview和父布局控件
    @ViewInject(id = R.id.viewOverlay)
    private View viewOverlay;

    // 城市adapter
    private ChooseCityAdapter adapter;

    // 字母排列的字符数组
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    // 数据库
    Cursor cursor;
    /**
     * db is opened in initData and closed by getCitys in its finally block, and the text watcher
     * reopens it on every edit. cursor is the query behind the current adapter and indexer, and
     * item clicks read from it, so it must be replaced whenever they are.
     */
    SQLiteDatabase db;

    // 数据库辅助类
    private DBHelper databasehelper = new DBHelper(this);

    // 索引
    private AlphabetIndexer indexer;

    // 进度条
    private Dialog progressDialog;

    // 输入框
    @ViewInject(id = R.id.et_please_input)
    private EditText et_please_input;

    //自定义dialog
    public Dialog msgdialog;

    // 进行网络请求操作
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 1 marks a failed request: the loading dialog is closed and an error
                // dialog is shown. The what switch below still runs after this.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgdialog = createMsgDialog(
                            ChooseCountyActivity.this,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0",
                            null, null);
                    msgdialog.show();
                }

                // A what of 0 carries the reply body in obj as a JSON string with Result,
                // ErrorMessage and ResultData fields, each parsed again from the same text.
                switch (msg.what) {
                    case 0:
                        try {
                            boolean result = new JSONObject(msg.obj.toString())
                                    .getBoolean("Result");
                            String ErrorMessage = new JSONObject(msg.obj
                                    .toString()).getString("ErrorMessage");
                            // 如果result为true
                            if (result == true) {
                                progressDialog.dismiss();
                                String results = new JSONObject(msg.obj.toString()).getString("ResultData");
                                // getCitys inserts the ResultData array and installs a new
                                // adapter, so this notifyDataSetChanged acts on the adapter it
                                // just created.
                                getCitys("ResultData", msg.obj.toString());
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.i(TAG, "错误");
                                // On a false Result the overlay letter is hidden and the server's
                                // ErrorMessage is shown as a toast.
                                tvOverlay.setVisibility(View.INVISIBLE);
                                showLongToast(ErrorMessage);
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON or lacks Result or ErrorMessage ends here
                            // and starts ErrorMessageService.
                            Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                            startService(errintent);
                        }
                        break;
                }
            }catch (Exception e){
                // Reached when something outside the inner try fails, for example progressDialog
                // being null because initUI did not create it.
                progressDialog.dismiss();
                Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                startService(errintent);
            }
        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(ChooseCountyActivity.this).inflate(
                R.layout.activity_choose_city, null);
    }

    @Override
    public void initUI() {
        try {
            // The loading dialog stays open until handler gets a reply and dismisses it.
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            this.initToast();
            // Needs db to have been assigned by initData. Rows are sorted by firstcode because
            // AlphabetIndexer binary-searches that column and only finds letter boundaries in
            // sorted data.
            cursor = db.query("allcountry", null, null, null, null, null, "firstcode");
            // Sections follow the alphabet string, so section 0 is A and section 25 is Z; these
            // same indexes are used with alphabet.charAt in the listeners.
            indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);

            back.setOnClickListener(onClickListener);

            // 适配器
            adapter = new ChooseCityAdapter(cursor, ChooseCountyActivity.this, indexer);

            // 设置listview适配器
            listView.setAdapter(adapter);

            // Looks the letter bar up again by id and then attaches the listener that moves the
            // list when a letter is touched.
            letterView = (LetterView) findViewById(R.id.letterView);
            letterView.setOnLetterChangeListener(letterChangeListener);
            listView.setOnScrollListener(scrollListener);
            listView.setOnItemClickListener(onItemClickListener);

            // 输入框监听
            et_please_input.addTextChangedListener(watcher);
        }catch (Exception e){
            Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
            startService(errintent);
        }
    }

    @Override
    public void initData() {
        try {
            // This handle is shared: getCitys inserts through it and closes it when done.
            db = databasehelper.getReadableDatabase();
            // 创建表
            SQLdb.CreateCountry(ChooseCountyActivity.this);
            // 清空表数据
            db.execSQL("delete from allcountry");
            // 接收传递过来的城市名和id
            Intent intent = getIntent();
            // Either extra is null if the caller did not set it, and a null id is then sent as the
            // text null in the CityID parameter.
            cityID = intent.getStringExtra("cityID");
            cityName = intent.getStringExtra("city");
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText(cityName);

            // The reply is handed to handler: what 0 with the body in obj, and arg1 1 when the
            // request failed.
            finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/House/GetCounty", new String[]{"CityID=" + cityID});
        }catch (Exception e){

        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        // Only the back control is handled. Finishing without setResult hands the caller
        // RESULT_CANCELED.
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                startService(errintent);
            }
        }
    };

    /**
     * 滑动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll step. It keeps the letter bar and the floating header on the
            // letter of the top visible row.
            try {
                // 获取子项对应的区间
                int section = indexer.getSectionForPosition(firstVisibleItem);
                // listview滚动时字母view随着改变
                letterView.setSelectedIndex(section);

                // 获取下一个字母区间的position
                int nextSection = section + 1;
                // getPositionForSection returns the first row of the next letter. If that row sits
                // right below the top row, the top row is the last one of its letter and the
                // header has to be pushed up.
                int pos = indexer.getPositionForSection(nextSection);

                // 如果下一个区间从第二个位置开始, 就开始移动悬浮textview
                if (pos == firstVisibleItem + 1) {
                    // 获取第一条子项
                    View v = view.getChildAt(0);
                    if (v != null) {
                        // 子项底部与悬浮textview高度之差
                        int dex = v.getBottom() - tvOverlay.getHeight();
                        // Worked example: rows 10 to 14 start with C and row 15 with D, with
                        // firstVisibleItem at 14 and pos at 15. If row 14's bottom is at 30 px and
                        // the header is 50 px tall, dex is -20, and a top padding of -20 lifts the
                        // header 20 px so the next letter appears to push it away. Once the bottom
                        // passes 50 px, dex is positive and the padding is reset.
                        if (dex <= 0) {
                            viewOverlay.setPadding(0, dex, 0, 0);
                            tvOverlay.setText(alphabet.charAt(section) + "");
                        } else {
                            viewOverlay.setPadding(0, 0, 0, 0);
                            tvOverlay.setText(alphabet.charAt(section) + "");
                        }
                    }
                } else {
                    // 更新字母
                    viewOverlay.setPadding(0, 0, 0, 0);
                    // When no letter boundary is near the top, the header sits in place and shows
                    // the top row's letter.
                    tvOverlay.setText(alphabet.charAt(section) + "");
                }
            }catch (Exception e){
                Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                startService(errintent);
            }
        }
    };

    /**
     * 拖动字母监听
     */
    private LetterView.OnLetterChangeListener letterChangeListener = new LetterView.OnLetterChangeListener() {

        @Override
        public void onLetterChange(int selectedIndex) {
            // selectedIndex is an index into alphabet. getPositionForSection returns the first row
            // whose firstcode is at or after that letter, so touching a letter that has no
            // counties jumps to the next letter that has some.
            try {
                // 当前字母view选择的索引
                int position = indexer.getPositionForSection(selectedIndex);

                // 设置listview的选择
                listView.setSelection(position);

                // 更新tvToast的字母
                tvToast.setText(alphabet.charAt(selectedIndex) + "");
                // tvToast was repointed by initToast to the text view inside this toast's own
                // layout, which is why the text set just above appears in the toast.
                toast.show();
            }catch (Exception e){
                Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                startService(errintent);
            }
        }
    };

    /**
     * 条目点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
            // The adapter is built on this same cursor, so a list position equals a cursor row.
            // The cursor is moved so the two columns below come from the tapped row.
            try {
                // 使cursor定位到点击的位置
                cursor.moveToPosition(position);

                // 创建意图对象用于传递数据
                Intent intent = new Intent();

                // 获取城市名和id
                countryName = cursor.getString(cursor.getColumnIndex("city_name"));
                countryID = cursor.getString(cursor.getColumnIndex("city_id"));

                // The city and county names are joined with no separator, so city A and county B
                // give AB.
                intent.putExtra("allchoosename",cityName+countryName);
                intent.putExtra("countryName",countryName);
                intent.putExtra("countryID",countryID);

                //传递完成后关闭当前activity
                setResult(RESULT_OK, intent);
                // The result carries allchoosename, countryName and countryID, and the screen
                // closes right after.
                finish();
            }catch (Exception e){
                Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
                startService(errintent);

            }
        }
    };

    /**
     * Hold the last tapped row's values; they are used only to fill the result intent.
     */
    private String countryName;
    private String countryID;


    /**
     * 实时监听文本框
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The database is reopened because getCitys, and the previous call of this
                // watcher, closed it in their finally blocks.
                db = databasehelper.getReadableDatabase();
                // 根据EditText输入的内容搜索数据库
                if (et_please_input.getText().toString().equals("")){
                    // Empty input brings back the full list in firstcode order.
                    cursor = db.query("allcountry", null, null, null, null, null, "firstcode");
                } else {
                    // Surrounding the input with % matches it anywhere in city_name, and any % or
                    // _ typed by the user also acts as a LIKE wildcard. The firstcode ordering is
                    // kept so the new indexer still works.
                    cursor = db.query("allcountry", null, "city_name like ?", new String[]{"%" + et_please_input.getText().toString() + "%"}, null, null, "firstcode");
                }
                // A new indexer and adapter are built for the new cursor so that scrolling, letter
                // jumps and item clicks all see the filtered rows.
                indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
                adapter = new ChooseCityAdapter(cursor, ChooseCountyActivity.this, indexer);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e){
                Log.i(TAG, e.toString());
            } finally {
                // Closes the database after every edit, whether or not the query succeeded.
                db.close();
            }
        }
    };


    /**
     * 初始化toast
     */
    private void initToast() {
        // Builds one reusable toast from choosecity_toast, centred on the screen. It points
        // tvToast at the text view inside that layout, replacing the injected view, so the letter
        // listener's setText shows up in the toast.
        try {
            // 创建toast
            toast = new Toast(ChooseCountyActivity.this);
            toast.setDuration(Toast.LENGTH_SHORT);
            // 获取布局
            View view = LayoutInflater.from(ChooseCountyActivity.this).inflate(R.layout.choosecity_toast, null);
            // 设置视图布局对象
            toast.setView(view);
            // 设置toast在窗口的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            // 初始化控件
            tvToast = (TextView) view.findViewById(R.id.tvToast);
        }catch (Exception e){
            Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
            startService(errintent);
        }
    }

    /**
     * 把返回的县级数据存入数据库并刷新列表
     */
    public void getCitys(String key,String jsonString){
        // Inserts one row per element of the array under key, all inside one transaction. If an
        // element lacks FirstChar, CityName or CityId, the exception skips
        // setTransactionSuccessful, so endTransaction rolls back every insert from this call.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            db.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject object  = jsonArray.getJSONObject(i);
                String data = "insert into allcountry(firstcode,city_name,city_id) values(?,?,?)";
                // Bound arguments keep the JSON values out of the SQL text, and each value is
                // stored as a string.
                db.execSQL(data, new Object[]{object.getString("FirstChar"), object.getString("CityName"), object.getString("CityId")});
            }
            db.setTransactionSuccessful();
            // Re-reads the whole table in firstcode order and rebuilds indexer and adapter on it,
            // as initUI does.
            cursor = db.query("allcountry", null, null, null, null, null, "firstcode");
            indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("firstcode"), alphabet);
            adapter = new ChooseCityAdapter(cursor, ChooseCountyActivity.this, indexer);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The overlay starts on the first row's letter. With an empty array there is no row 0,
            // so getString throws and the catch starts ErrorMessageService.
            cursor.moveToPosition(0);
            tvOverlay.setText(cursor.getString(cursor.getColumnIndex("firstcode")));



        }catch (Exception e){
            Intent errintent =new Intent(ChooseCountyActivity.this, ErrorMessageService.class);
            startService(errintent);
        }finally {
            // endTransaction commits only when setTransactionSuccessful was reached. Closing db
            // here means the text watcher has to reopen it.
            db.endTransaction();
            db.close();
        }
    }










}
