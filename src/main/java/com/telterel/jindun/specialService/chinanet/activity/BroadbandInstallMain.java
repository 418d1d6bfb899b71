/*
 * Loads the broadband packages for the current user's house and shows them in two tabbed rows. One
 * row holds items whose type equals CommonsInfo.DIANXIN and the other holds every other item.
 * initUI binds empty lists to both adapters, and initData shows a loading dialog and sends the
 * request. The handler parses the reply, files each item into yidongGroup or dianxinGroup under a
 * running index, builds one tab per entry and fills each list from the first entry's
 * getNextLevel(). The two click listeners reuse those counts, maps and tab arrays to swap a list's
 * rows and move its underline, so they rely on the handler having run first.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.chinanet.CommonsInfo;
import com.telterel.jindun.specialService.chinanet.adapter.BroadbandInstallMainAdapter;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * @ClassName: BroadbandInstallMain
 * @Description: 宽带安装套餐选择
 */
public class BroadbandInstallMain extends MyBaseActivity {


	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	private Dialog progressDialog;

	private String TAG = "BroadbandInstallMain";

	@ViewInject(id = R.id.lv_1)
	private ListView lv_1;
	/**
	 * Backing lists handed to the adapters in initUI; they are cleared and refilled in place, so
	 * each adapter keeps pointing at the same list object.
	 */
	private List<BroadbandListBean> showList1 = new ArrayList<BroadbandListBean>();
	private BroadbandInstallMainAdapter<BroadbandListBean> mAdapter1;

	@ViewInject(id = R.id.lv_2)

	private ListView lv_2;
	private List<BroadbandListBean> showList2 = new ArrayList<BroadbandListBean>();
	private BroadbandInstallMainAdapter<BroadbandListBean> mAdapter2;

	/**
	 * One tab view per group entry, indexed like the maps, so a listener can recolor every tab of
	 * its row in one loop.
	 */
	private TextView[] textview1;
	private TextView[] textview2;

	@ViewInject(id = R.id.ll_group1)
	private LinearLayout ll_group1;

	@ViewInject(id = R.id.ll_group2)
	private LinearLayout ll_group2;

	/**
	 * Static reference set in initData and used as the Context for the dialog and the tab views
	 * that the handler creates.
	 */
	private static BroadbandInstallMain instants = null;

	/**
	 * Left edge of the currently selected tab in each row, handed to Commons.moveLine as the
	 * underline's starting point; both stay 0 until a tab in that row is clicked.
	 */
	private float mCurrentCheckedRadioLeft1;
	/**
	 * 当前游标初始化位置
	 */
	private float mCurrentCheckedRadioLeft2;

	@ViewInject(id = R.id.iv_line1)
	private ImageView iv_line1;

	@ViewInject(id = R.id.iv_line2)
	private ImageView iv_line2;

	private Dialog msgDialog;

	@ViewInject(id = R.id.iv_no_img)
	private ImageView iv_no_image;

	@ViewInject(id = R.id.tv_no_text)
	private TextView tv_no_text;// 无数据显示的信息

	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;// 无数据布局隐藏显示

	@ViewInject(id = R.id.ll_yidong)
	private LinearLayout ll_yidong;

	@ViewInject(id = R.id.ll_dianxin)
	private LinearLayout ll_dianxin;

	/**
	 * Colors read in initUI: blue marks the selected tab and black marks the others.
	 */
	private int TELCOM_BLUE;
	private int TELCOM_BLACK;

	/**
	 * Keys run 0, 1, 2, ... in the order the items arrive, so get(j) and the tab at index j refer
	 * to the same package.
	 */
	private HashMap<Integer, BroadbandListBean> yidongGroup = new HashMap<Integer, BroadbandListBean>();
	private HashMap<Integer, BroadbandListBean> dianxinGroup = new HashMap<Integer, BroadbandListBean>();

	/**
	 * Tab counts for each row; the listeners loop up to these counts to find the clicked tab.
	 */
	private int yidongCount = 0;
	private int dianxinCount = 0;

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_broadband_install_main, null);
	}

	@Override
	public void initUI() {

		try {
			mAdapter1 = new BroadbandInstallMainAdapter<BroadbandListBean>(BroadbandInstallMain.this, showList1);
			lv_1.setAdapter(mAdapter1);
			MyApplication.setListViewHeightBasedOnChildren(lv_1);
			mAdapter1.refresh();

			mAdapter2 = new BroadbandInstallMainAdapter<BroadbandListBean>(BroadbandInstallMain.this, showList2);
			lv_2.setAdapter(mAdapter2);
			MyApplication.setListViewHeightBasedOnChildren(lv_2);
			mAdapter2.refresh();

			title.setText("新报装");

			tv_no_text.setText("暂无宽带报装服务");
			iv_no_image.setBackgroundResource(R.drawable.bg_no_forum);

			TELCOM_BLUE = getResources().getColor(R.color.telecom_blue);

			TELCOM_BLACK = getResources().getColor(R.color.text_black);

			back.setOnClickListener(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() {

		try {

			progressDialog = createLoadingDialog(this, "loading");
			progressDialog.show();

			instants = this;

			// Sends the house ID of the logged-in user as the only query parameter; the reply is
			// handled in handler.
			finalUitl.getResponse(handler, 1,
					"http://203.0.113.1:8300/api/BroadbandServices/GetBroadBandList",
					new String[] { "HouseID=" + MyApplication.user.getHouseID() });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg1 of 1 marks a failed request: the loading dialog is closed, a network error
				// dialog is shown and nothing is parsed.
				if (msg.arg1 == 1) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = createMsgDialog(instants,
							getResources().getString(R.string.hints),
							"网络请求失败，请检查网络", "0", null, null); // 显示没有网的对话框

					msgDialog.show();
					return;
				}
				// Result chooses between building the tabs and showing ErrorMessage as a toast.
				boolean result = new JSONObject(msg.obj.toString())
						.getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString())
						.getString("ErrorMessage");
				switch (msg.what) {

				case 1:

					Log.i(TAG, "套餐列表" + msg.obj.toString());

					if (result) {

						no_data.setVisibility(View.GONE);

						List<BroadbandListBean> temp = gson.fromJson(
								new JSONObject(msg.obj.toString())
										.getString("ResultData"),
								new TypeToken<List<BroadbandListBean>>() {
								}.getType());

						if (temp.size() > 0) {

							for (int i = 0; i < temp.size(); i++) {

								// Only an exact type match goes to the DIANXIN group; any other
								// type value lands in yidongGroup.
								if (temp.get(i).getType().equals(CommonsInfo.DIANXIN)) {

									dianxinGroup.put(dianxinCount, temp.get(i));

									dianxinCount++;

								}
								else {

									yidongGroup.put(yidongCount, temp.get(i));

									yidongCount++;

								}

							}

							if (yidongCount > 0){
								
								ll_yidong.setVisibility(View.VISIBLE);

								textview1 = new TextView[yidongCount];

								for (int j = 0; j < yidongCount; j++) {

									TextView textview = new TextView(instants);
									textview.setBackgroundResource(R.drawable.btn_select);
									textview.setLayoutParams(Commons.getLinParams(-2, -1));// 宽、高
									// A tab id is the parsed CommonsInfo.YIDONG value plus the tab
									// index, so yidongListener can recover the index from the id;
									// if that value parsed to 100, the third tab would get id 102.
									textview.setId(Integer.parseInt(CommonsInfo.YIDONG)+ j);
									textview.setText(yidongGroup.get(j).getTitle());
									textview.setOnClickListener(yidongListener);

									textview.setGravity(Gravity.CENTER);

									// The first tab starts out selected, so it gets the blue color
									// and sets the underline's width.
									if (j == 0) {

										textview.setTextColor(TELCOM_BLUE);

										// Screen width minus a 10dp margin, split evenly with
										// integer division; for example, 1080px minus 30px of
										// margin over 3 tabs gives 350px.
										int itemWidth = (BroadbandInstallMain.getWidth(instants) - Commons.dp2px(10, instants))
												/ yidongCount;
										
										Log.i(TAG, ""+itemWidth);

										LayoutParams parms = new LayoutParams(
												itemWidth, 4);
										iv_line1.setLayoutParams(parms);

									}else {
										textview.setTextColor(TELCOM_BLACK);
									}
									
									ll_group1.addView(textview);
									textview1[j] = textview;
								}
								
								// Fills the list from the first entry so that the list matches the
								// tab shown as selected.
								showList1.clear();
								showList1.addAll(yidongGroup.get(0).getNextLevel());

								MyApplication.setListViewHeightBasedOnChildren(lv_1);
								mAdapter1.refresh();
							}
							
							if (dianxinCount > 0){
								
								ll_dianxin.setVisibility(View.VISIBLE);
								
								textview2 = new TextView[dianxinCount];

								for (int j = 0; j < dianxinCount; j++) {

									TextView textview = new TextView(instants);
									textview.setBackgroundResource(R.drawable.btn_select);
									textview.setLayoutParams(Commons.getLinParams(-2, -1));// 宽、高
									textview.setId(Integer.parseInt(CommonsInfo.DIANXIN)+  j);
									textview.setText(dianxinGroup.get(j).getTitle());
									textview.setOnClickListener(dianxinListener);

									textview.setGravity(Gravity.CENTER);

									if (j == 0) {

										textview.setTextColor(TELCOM_BLUE);

										// Same split as the first row, but here the underline
										// width also adds the tab's left and right padding.
										int itemWidth = (BroadbandInstallMain.getWidth(instants) - Commons.dp2px(10, instants))
												/ dianxinCount ; 

										LayoutParams parms = new LayoutParams(
												textview.getPaddingLeft() + itemWidth + textview.getPaddingRight(), 4);
										iv_line2.setLayoutParams(parms);

									} else {
										textview.setTextColor(TELCOM_BLACK);
									}
									
									ll_group2.addView(textview);
									textview2[j] = textview;
								}
								
								showList2.clear();
								showList2.addAll(dianxinGroup.get(0).getNextLevel());

								mAdapter2.refresh();
								MyApplication.setListViewHeightBasedOnChildren(lv_2);
							}
							
						}

					} else {

						// The empty-data layout is shown only when no tab has been built, so tabs
						// that already exist stay visible on a failed reply.
						if (yidongCount == 0 && dianxinCount == 0) {
							no_data.setVisibility(View.VISIBLE);
						}

						showShortToast(ErrorMessage);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, such as a missing Result key, still closes the loading
				// dialog.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		};
	};

	/**
	 * Only the back area uses this listener, and it closes the activity.
	 */
	OnClickListener listener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				BroadbandInstallMain.this.finish();
				break;

			default:
				break;
			}
		}
	};

	OnClickListener yidongListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Walks every tab so that the clicked one turns blue and the rest turn black in one
			// pass; the match is the tab whose id equals the parsed CommonsInfo.YIDONG plus its
			// index.
			for (int i = 0; i < yidongCount; i++) {
				if (v.getId() == Integer.parseInt(CommonsInfo.YIDONG)+ i) {

					// Passes the clicked view and the previous left edge to Commons.moveLine for
					// iv_line1; the stored edge is updated only after this call, so it still holds
					// the old position here.
					Commons.moveLine(v, iv_line1, mCurrentCheckedRadioLeft1);

					showList1.clear();
					showList1.addAll(yidongGroup.get(i).getNextLevel());

					mAdapter1.refresh();
					MyApplication.setListViewHeightBasedOnChildren(lv_1);

					// 记录当前游标位置
					mCurrentCheckedRadioLeft1 = v.getLeft();

					textview1[i].setTextColor(TELCOM_BLUE);
				} else {
					textview1[i].setTextColor(TELCOM_BLACK);
				}
			}
		}
	};

	OnClickListener dianxinListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Same selection logic as yidongListener, applied to the DIANXIN row, its list, its
			// tab array and iv_line2.
			for (int i = 0; i < dianxinCount; i++) {
				if (v.getId() == Integer.parseInt(CommonsInfo.DIANXIN) + i) {

					Commons.moveLine(v, iv_line2, mCurrentCheckedRadioLeft2);

					showList2.clear();
					showList2.addAll(dianxinGroup.get(i).getNextLevel());

					mAdapter2.refresh();
					MyApplication.setListViewHeightBasedOnChildren(lv_2);

					// 记录当前游标位置
					mCurrentCheckedRadioLeft2 = v.getLeft();

					textview2[i].setTextColor(TELCOM_BLUE);
				} else {
					textview2[i].setTextColor(TELCOM_BLACK);
				}
			}
		}
	};
}
