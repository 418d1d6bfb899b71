/*
 * Builds the service tab: a fragment that loads an advert gallery and three grids of service menu
 * entries from the server, opens the page each entry maps to, and hosts several popup windows,
 * including a discount payment form. onCreateView shows a loading dialog, fires two requests
 * through FinalUitl and looks up the views. Every server reply comes back to the single handler,
 * keyed by msg.what, which fills the gallery, the three menu lists and their adapters, or the
 * discount popup views. Badge counts are shared through static fields on ActivityHomePage and
 * reset here on click. showPopupWindow swaps the static popWindow for each mode, and the mode 4
 * popup must exist before its reply arrives.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activity.ActivityForumPageAdd;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.IsNetwork;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.view.MyGridView;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.homepage.adapte.MenuAdapter;
import com.telterel.jindun.homepage.adapte.VpopAdpter;
import com.telterel.jindun.homepage.bean.AppMenuBean;
import com.telterel.jindun.homepage.bean.AppMenuBean.NextLevelBean;
import com.telterel.jindun.homepage.bean.GuGaoBean;
import com.telterel.jindun.homepage.griadview.MyAdGallery;
import com.telterel.jindun.monitor.activity.HouseMonitorMainActivity;
import com.telterel.jindun.monitor.activity.PublicAreaMonitorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.FinalUitl;

public class ActivityService extends Fragment {
	/**
	 * Loading dialog shown in onCreateView; it is dismissed only by the menu reply (case 3) or by
	 * a reply flagged as failed.
	 */
	private Dialog progressDialog;
	View view;
    LinearLayout left;
    TextView center;
    LinearLayout right;
    /**
     * Root view and window of whichever popup showPopupWindow built last; because they are static,
     * each popup listener dismisses whatever popWindow currently holds.
     */
    private static View vPopWindow;
	public static PopupWindow popWindow;

	private MyGridView gv_communityservice;
	private MyGridView gv_specialservice;
	private MyGridView gv_convenienceservice;

	LinearLayout iv_gallery;
	MyAdGallery gallery;
	LinearLayout ll_communityService;
	LinearLayout ll_convenienceService;
	LinearLayout ll_specialService;
	/**
	 * Parallel arrays filled from the advert reply: index i of mris is an image address and index
	 * i of links is the target address of that same advert.
	 */
	String[] links;
	String[] mris;

	private ActivityHomePage activityHomePage;
	private IsNetwork isNetwork;
	LinearLayout ovalLayout;

	private MenuAdapter<NextLevelBean> communityserviceAdapter;
	private MenuAdapter<NextLevelBean> specialserviceAdapter;
	private MenuAdapter<NextLevelBean> convenienceserviceAdapter;
	/**
	 * Chooses the page the Network dialog opens on confirm: 1 opens the public area monitor, 2 the
	 * house monitor, and any other value opens nothing.
	 */
	private int monitor;
	private Dialog msgDialog;
	/**
	 * Views of the mode 4 discount popup, static and assigned only when showPopupWindow(4)
	 * inflates it; handler case 1 writes to them, so that reply must arrive after the popup has
	 * been shown.
	 */
	private static TextView preferential_code;
	private static TextView preferential_price;
	private static TextView preferential_msg;
	private static TextView notpreferential;
	private static TextView whichqr;
	private static TextView recycle_msg;
	private static TextView should_pay;
	private static EditText pay_price;
	private static LinearLayout showpreferential;
	private static LinearLayout ispreferential;
	/**
	 * Placeholder drawable handed to the gallery together with the image addresses.
	 */
	private int[] imageId = new int[] {
			R.drawable.cacheloading
	};
	ArrayList<GuGaoBean> guGaoBeans=new ArrayList<GuGaoBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_service, container, false);
		progressDialog = MyBaseActivity.createLoadingDialog(getActivity(), "loading");
		progressDialog.show();
		// initData fires the requests before initUI looks up the views; handler cases 0 and 3 use
		// gallery and the grids, so initUI must have run before any reply is handled.
		initData();
		initUI();
		return view;
	}

	/**
	 * Fields of the last discount reply: code, amount, message text and the new amount to pay;
	 * case 2 stores the JF field in atm instead of ATM.
	 */
	String ln;
	String atm;
	String message;
	String newatm;

	/**
	 * Requests the adverts for the user's community (reply code 0) and the menu groups for the
	 * user's house with TypeID 1 (reply code 3). Any exception is dropped, so no reply arrives and
	 * nothing dismisses the loading dialog.
	 */
	private void initData() {
		try {
			finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
			finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/Commercials/GetGuangGaoListOnFuWu", new String[] { "CommunityID=" + MyApplication.user.getCommunityID() });
			finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/AppMenu/GetCommunityMenuList", new String[] { "HouseID=" + MyApplication.user.getHouseID(), "TypeID=1" });
		} catch (Exception e) {

		}

	}

	private List<NextLevelBean> communityservicelist = new ArrayList<NextLevelBean>();
	private List<NextLevelBean> specialservicelist = new ArrayList<NextLevelBean>();
	private List<NextLevelBean> convenienceservicelist = new ArrayList<NextLevelBean>();
	FinalUitl finalUitl;
	String g;
	String CompanyKeys;
	/**
	 * Boxed flags set by handler cases 1 and 2: whether the last discount reply succeeded, and
	 * whether it came through case 2.
	 */
	Boolean hasPreferential;
	Boolean isjifen;
	String userType;
	/**
	 * Popup mode remembered when the mode 2 post button chains into mode 3; the parameter of the
	 * same name in showPopupWindow shadows it, so that code uses ActivityService.this.vpop.
	 */
	int vpop;
	private Handler handler = new Handler() {

		// Single callback for all FinalUitl requests: msg.what is the code passed to getResponse
		// and msg.obj the reply body. When arg1 is 1, the loading dialog is closed and a network
		// error dialog is shown. The switch still runs afterwards, and any parse error it hits is
		// caught and ignored.
		public void handleMessage(Message msg) {
			try {
				if(msg.arg1==1){
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0", null, null);
					msgDialog.show();
				}
				 Gson gson = new Gson() ;
				switch (msg.what) {
				case 0:
					Log.i("广告图", msg.obj.toString());
					// Adverts: when Result is true, each ResultData entry puts its ImageUrl and
					// LinkUrl at the same index, and the gallery is then started with the image
					// list, the placeholder and the two indicator drawables. With an empty array,
					// gallery.start is still called with empty arrays.
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					if (result) {
						JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
						mris = new String[listrepa.length()];
						links = new String[listrepa.length()];
						for (int i = 0; i < listrepa.length(); i++) {
							JSONObject jsonObject = listrepa.getJSONObject(i);
							GuGaoBean bean = new GuGaoBean();
							String linkUrl = jsonObject.getString("LinkUrl");
							String imageUrl = jsonObject.getString("ImageUrl");
							bean.setLinkUrl(linkUrl);
							bean.setImageUrl(imageUrl);
							mris[i] = imageUrl;
							links[i]=linkUrl;
						}
						gallery.start(getActivity().getApplicationContext(), mris, imageId, 3000, ovalLayout, R.drawable.checkbox_1, R.drawable.checkbox_2, true);
					}
					break;
				case 1:
					// Reply to the confirm button in popup 4 (ScanOnSale). On success the code,
					// amount, message and new payable amount fill the popup; on failure only the
					// ispreferential block is hidden. Either way the static views must already
					// exist, which holds only after showPopupWindow(4).
					isjifen=false;
					boolean result4 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage2 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (result4) {
						JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						ln = resultData.getString("LN");
						atm = resultData.getString("ATM");
						message = resultData.getString("Messages");
						newatm = resultData.getString("NewATM");
						hasPreferential=true;
					} else {
                        hasPreferential=false;
					}
					if(hasPreferential){
						showpreferential.setVisibility(View.VISIBLE);
						preferential_code.setText(ln);
						preferential_price.setText("¥"+atm);
						preferential_msg.setText(message);
						should_pay.setText(newatm);
					}else{
						ispreferential.setVisibility(View.GONE);
					}
					break;
				case 2:
					// Points variant: the same fields are read, with JF stored as the amount, and
					// popup 4 is opened whether or not Result is true, so the reply only decides
					// hasPreferential.
					isjifen=true;
					boolean result2 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage1 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					Log.i("TAG", result2 + "");
					if (result2) {
						Log.i("TAG", msg.obj.toString());
						JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						ln = resultData.getString("LN");
						atm = resultData.getString("JF");
						message = resultData.getString("Messages");
						hasPreferential=true;
						showPopupWindow(4);
					} else {
						hasPreferential=false;
						showPopupWindow(4);
					}
					break;
				case 3:
					// Menu reply: ResultData is a list of AppMenuBean groups, read by position as
					// community (0), special (1) and convenience (2). With only one or two groups,
					// get(1) or get(2) throws, the catch swallows it and no adapters are set. With
					// none, all three lists stay empty and their sections are never made visible
					// here.
					progressDialog.dismiss();
					boolean result1 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					Log.i("TAG", msg.obj.toString());
					if (result1) {
						List<AppMenuBean> temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<List<AppMenuBean>>() {
						}.getType());// 整体
						communityservicelist.clear();
						specialservicelist.clear();
						convenienceservicelist.clear();
						if (temp.size() > 0) {
							communityservicelist.addAll(temp.get(0).getNextLevel());
							// Copies the pending counts from ActivityHomePage onto matching
							// entries: info goes to the MESSAGE entry and notic to the VOTE entry.
							// Each is skipped when it is null or reads "0" or "null". For example,
							// info "3" sets that entry's notic to "3", while "0" leaves it unset.
							for (int i = 0; i < communityservicelist.size(); i++) {
								String code = communityservicelist.get(i).getCode();
								if (code.equals(Commons.MESSAGE) && ActivityHomePage.info != null&&!ActivityHomePage.info.toString().equals("0")&&!ActivityHomePage.info.toString().equals("null")) {
									communityservicelist.get(i).setNotic(ActivityHomePage.info.toString());
								}

								if (code.equals(Commons.VOTE) && ActivityHomePage.notic != null&&!ActivityHomePage.notic.toString().equals("0")&&!ActivityHomePage.notic.toString().equals("null")) {
									communityservicelist.get(i).setNotic(ActivityHomePage.notic.toString());
								}
							}
							specialservicelist.addAll(temp.get(1).getNextLevel());
							// Same rule for the special group: ActivityHomePage.travel is copied
							// onto the TRAVL entry unless it is null, "0" or "null".
							for (int i = 0; i < specialservicelist.size(); i++) {
								String code = specialservicelist.get(i).getCode();

								if (code.equals(Commons.TRAVL) && ActivityHomePage.travel != null&&!ActivityHomePage.travel.toString().equals("0")&&!ActivityHomePage.travel.toString().equals("null")) {
									specialservicelist.get(i).setNotic(ActivityHomePage.travel.toString());
								}

							}
							convenienceservicelist.addAll(temp.get(2).getNextLevel());
							// 用空项把每组补齐到4的倍数
							if (communityservicelist.size() % 4 != 0) {
								for (int i = 0; i < communityservicelist.size() % 4; i++) {
									AppMenuBean appbean = new AppMenuBean();
									NextLevelBean bean = appbean.new NextLevelBean();
									communityservicelist.add(bean);
								}

							}

							if (specialservicelist.size() % 4 != 0) {
								for (int i = 0; i < specialservicelist.size() % 4; i++) {
									AppMenuBean appbean = new AppMenuBean();
									NextLevelBean bean = appbean.new NextLevelBean();
									specialservicelist.add(bean);
								}
							}

							if (convenienceservicelist.size() % 4 != 0) {
								for (int i = 0; i < convenienceservicelist.size() % 4; i++) {
									AppMenuBean appbean = new AppMenuBean();
									NextLevelBean bean = appbean.new NextLevelBean();
									convenienceservicelist.add(bean);
								}
							}

							// Adapters are rebuilt on every menu reply. The click listeners keep
							// working because they index the same list fields by position, and
							// those lists are cleared and refilled, never replaced.
							communityserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), communityservicelist, 2);
							gv_communityservice.setAdapter(communityserviceAdapter);
							communityserviceAdapter.refresh();
							specialserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), specialservicelist, 2);
							gv_specialservice.setAdapter(specialserviceAdapter);
							specialserviceAdapter.refresh();
							convenienceserviceAdapter = new MenuAdapter<AppMenuBean.NextLevelBean>(getActivity(), convenienceservicelist, 2);
							gv_convenienceservice.setAdapter(convenienceserviceAdapter);
							convenienceserviceAdapter.refresh();
							// A section is made visible only when its list is non-empty; nothing
							// here hides it again.
							if (communityservicelist.size() > 0) {
								ll_communityService.setVisibility(View.VISIBLE);

							}
							if (specialservicelist.size() > 0) {
								ll_specialService.setVisibility(View.VISIBLE);
							}
							if (convenienceservicelist.size() > 0) {
								ll_convenienceService.setVisibility(View.VISIBLE);
							}
						}
					} else {
						Log.i("TAG", ErrorMessage);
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
	 * Looks up the title bar, gallery and grid views, hides the title bar's side areas, sizes the
	 * gallery and wires the three grid click listeners. Any failure is printed, and the remaining
	 * lookups and wiring are skipped.
	 */
	private void initUI() {
		try {
		Commons.setTranslucentStatus(getActivity(), view);
        left=(LinearLayout)view.findViewById(R.id.lin_left);
        center=(TextView)view.findViewById(R.id.public_tab_center);
        right=(LinearLayout)view.findViewById(R.id.public_tab_right);
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
		iv_gallery = (LinearLayout) view.findViewById(R.id.iv_gallery_bg);
		gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
		ll_communityService = (LinearLayout) view.findViewById(R.id.ll_communityService);
		ll_convenienceService = (LinearLayout) view.findViewById(R.id.ll_convenienceService);
		ll_specialService = (LinearLayout) view.findViewById(R.id.ll_specialService);
		gv_communityservice = (MyGridView) view.findViewById(R.id.gv_communityService);
		gv_specialservice = (MyGridView) view.findViewById(R.id.gv_specialService);
		gv_convenienceservice = (MyGridView) view.findViewById(R.id.gv_convenienceService);
        ViewGroup.LayoutParams params  = gallery.getLayoutParams();
        ViewGroup.LayoutParams param = iv_gallery.getLayoutParams();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gallery height is the screen width divided by 2.35. For a 1080 pixel wide screen,
        // 1080/2.35 is 459.57, truncated to 459. The parent iv_gallery is given the same width and
        // height.
        params.height=(int) (width*1/2.35);//设置当前控件布局的高度
        param.width = params.width;
        param.height = params.height;
        iv_gallery.setLayoutParams(param);//这个控件的父控件的大小
        gallery.setLayoutParams(params);//设置控件大小
        if (MyApplication.user.getCommunityName()!=null) {
          center.setText("服务");
      }
		gv_communityservice.setOnItemClickListener(communityClickListener);
		gv_specialservice.setOnItemClickListener(specialClickListener);
		gv_convenienceservice.setOnItemClickListener(convenienceClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 社区服务区域事件 **/
	AdapterView.OnItemClickListener communityClickListener = new AdapterView.OnItemClickListener() {
		// Entries are read by grid position from communityservicelist. Public users tapping the
		// CHILDANELDER entry get a dialog whose yes button opens ChangeCommunityActivity with auto
		// "1". Every other tap opens the page Commons.getClass maps the code to, with menuName as
		// an extra.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				String code = communityservicelist.get(position).getCode();
				String menuName = communityservicelist.get(position).getMenuname();
				if (code.equals(Commons.CHILDANELDER) && (MyApplication.user.getUserType().equals(Commons.PublicUserID))) {
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示", getResources().getString(R.string.public_tips), "1", "添加", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_yes:
								startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto", "1"));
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
					// Opening messages or votes clears the entry's notic and sets the shared count
					// on ActivityHomePage to "0", so the next menu reply skips it instead of
					// copying it back.
					if(code.equals(Commons.MESSAGE)){
						communityservicelist.get(position).setNotic("");
						ActivityHomePage.info ="0";
						communityserviceAdapter.refresh();
					}
					if(code.equals(Commons.VOTE)){
						communityservicelist.get(position).setNotic("");
						ActivityHomePage.notic ="0";
						communityserviceAdapter.refresh();
					}
					Intent intent = new Intent(getActivity(), Commons.getClass(code));
					intent.putExtra("menuName", menuName);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 特色服务区域事件 **/
	AdapterView.OnItemClickListener specialClickListener = new AdapterView.OnItemClickListener() {
		// ERSHOUJIAOYI and YIZIJIN entries only show a not-yet-available dialog. TRAVL opens its
		// page with tid, name and AllowNew extras instead of menuName, then resets
		// ActivityHomePage.travel to "0" so the next menu reply sets no count on it.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				String code = specialservicelist.get(position).getCode();
				String menuName = specialservicelist.get(position).getMenuname();
				if (!code.equals(Commons.ERSHOUJIAOYI)&&!code.equals(Commons.YIZIJIN)) {
                    Intent intent = new Intent(getActivity(), Commons.getClass(code));
                    if (code.equals(Commons.TRAVL)) {
                        intent.putExtra("tid", "1700");
                        intent.putExtra("name", specialservicelist.get(position).getMenuname());
                        intent.putExtra("AllowNew", "0");
                        startActivity(intent);
                        ActivityHomePage.travel="0";
                        specialserviceAdapter.refresh();
                    } else {
                        intent.putExtra("menuName", menuName);
                        startActivity(intent);
                    }
				}
				else{
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), "温馨提示", "该功能尚未开通，敬请期待", "0", null, null);
					msgDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 便民服务区域事件 **/
	AdapterView.OnItemClickListener convenienceClickListener = new AdapterView.OnItemClickListener() {
		// No special codes here: every entry opens Commons.getClass(code) with its menuName, and a
		// failing lookup or start is printed and ignored.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				String code = convenienceservicelist.get(position).getCode();

				String menuName = convenienceservicelist.get(position).getMenuname();
				Intent intent = new Intent(getActivity(), Commons.getClass(code));
				intent.putExtra("menuName", menuName);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 非WIFI网络下确认后打开监控页面
	private Dialog Network() {
		// Builds, without showing, a confirm dialog for opening a monitor page while off WIFI. On
		// confirm, visitors and public users only get a toast; other users open the page picked by
		// monitor.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("您当前网络不在WIFI连接状态，建议连接WIFI后使用,确定继续使用？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!MyApplication.user.getUserType().equals(Commons.VisitorID) && !MyApplication.user.getUserType().equals(Commons.PublicUserID)) {
					try {
						if (monitor == 1) {
							startActivity(new Intent(getActivity(), PublicAreaMonitorActivity.class));
						} else if (monitor == 2) {
							startActivity(new Intent(getActivity(), HouseMonitorMainActivity.class));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.Notopentovisitors), Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.setNegativeButton("取消", null);
		return dialog.create();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1&&data!=null&&!data.getExtras().getString("result").equals("")){
			CompanyKeys=data.getExtras().getString("result");
			showPopupWindow(4);
		}
	}
	/**
	 * Dims the host window behind a popup by setting its alpha and the dim-behind flag. Mode 1
	 * sets 0.6 on open, and each of its buttons sets 1.0 back before dismissing.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}
	private class onDialogClick implements View.OnClickListener {
		/**
		 * Yes dials ActivityHomePage.managementCompanyTel through ACTION_CALL, or shows a toast
		 * when it is null or empty; both buttons close msgDialog.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				if (ActivityHomePage.managementCompanyTel != null && !ActivityHomePage.managementCompanyTel.equals("")) {
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ActivityHomePage.managementCompanyTel));
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "暂无物管电话号码", Toast.LENGTH_SHORT).show();
				}
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Same yes/no handling as onDialogClick, but yes dials a fixed number.
	 */
	private class onDialogClick1 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
				msgDialog.dismiss();
				break;

			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Same yes/no handling as the inline dialog in the community listener: yes opens
	 * ChangeCommunityActivity with TAG and auto extras, and both buttons close msgDialog.
	 */
	View.OnClickListener onAddHouseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				startActivity(new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityService").putExtra("auto", "1"));
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * 弹出窗口
	 *
	 */
	private static ListView listView1;
	private static Button wgjs;
	private static Button wgzx;
	private static Button lxwg;
	private static Button ft;
	private static Button li;
	private static Button liq;
	private static Button sys;
	private static Button tchd;
	private static Button wqyk;
	private static Button cencelLeft;
	private static LinearLayout btn_popup_cancel;
	private static LinearLayout btn_popup_cancel2;
	private static LinearLayout btn_popup_cancel3;
	private static Button confirm;
	private static ImageView cancel;
	/**
	 * Builds and shows one popup by mode. Each call inflates a new layout into vPopWindow,
	 * replaces popWindow and rebinds the static button fields. Mode 1 is a full-screen property
	 * menu with dimming, 2 a posting menu, 3 the forum section list and 4 the discount payment
	 * form.
	 */
	public void showPopupWindow(int vpop){
		try {
			if(vpop==1){
				vPopWindow = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_homepage_left_popup, null,false);
				popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY,1, 0);
				vPopWindow.setFocusable(true);
				wgjs = (Button) vPopWindow.findViewById(R.id.wg_js);
				wgzx = (Button) vPopWindow.findViewById(R.id.wg_zx);
				lxwg = (Button) vPopWindow.findViewById(R.id.lx_wg);
				cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
				btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel);
				//设置阴影效果
				backgroundAlpha(0.6f);
				// Introduction opens ActivityPropertyIntroduction, and the two call buttons open a
				// call prompt handled by onDialogClick or onDialogClick1.
				wgjs.setOnClickListener(new OnClickListener(){
					public void onClick(View arg0) {
						try {

							Intent it = new Intent(getActivity(),ActivityPropertyIntroduction.class);
							startActivity(it);
							backgroundAlpha(1.0f);
							popWindow.dismiss();

						} catch (Exception e) {

						}

					}
				});


				wgzx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",
								null,new onDialogClick());
						msgDialog.show();
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});

				lxwg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",
								null,new onDialogClick1());
						msgDialog.show();
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});

				cencelLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});
				btn_popup_cancel.setOnClickListener(new OnClickListener(){
					public void onClick(View arg0) {
						backgroundAlpha(1.0f);
						popWindow.dismiss();
					}
				});
			}
			if (vpop == 2) {
				vPopWindow = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_homepage_right_popup, null, false);
				// Sized to the screen from MyApplication.systeminfo and shown 140 pixels down. ft
				// closes it and opens mode 3 through the vpop field, while li and sys only close
				// it.
				popWindow = new PopupWindow(vPopWindow, MyApplication.systeminfo.getScreenWidth(), MyApplication.systeminfo.getScreenHeight());
				popWindow.setFocusable(true);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 0, 140);
				vPopWindow.setFocusable(true);
				ft = (Button) vPopWindow.findViewById(R.id.ft);
				li = (Button) vPopWindow.findViewById(R.id.li);
				sys = (Button) vPopWindow.findViewById(R.id.sys);
				btn_popup_cancel2 = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel2);
				ft.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						popWindow.dismiss();
						ActivityService.this.vpop = 3;
						showPopupWindow(ActivityService.this.vpop);
					}
				});
				li.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				sys.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				btn_popup_cancel2.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						popWindow.dismiss();
					}
				});
			}
			if (vpop == 3) {
				vPopWindow = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_homepage_right_ft_popup, null, false);
				popWindow = new PopupWindow(vPopWindow, MyApplication.systeminfo.getScreenWidth(), MyApplication.systeminfo.getScreenHeight());
				popWindow.setFocusable(true);
				popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8)));
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 0, 140);
				// Lists ActivityHomePage.mforumlist. Picking a row opens ActivityForumPageAdd with
				// that section's id and name and start "1", then closes the popup.
				listView1 = (ListView) vPopWindow.findViewById(R.id.listView1);
				VpopAdpter adapter = new VpopAdpter(getActivity().getApplicationContext(), ActivityHomePage.mforumlist);
				listView1.setAdapter(adapter);
				listView1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 把所选版块传到发布帖子的页面
						startActivity(
								new Intent(getActivity(), ActivityForumPageAdd.class).putExtra("typeid", ActivityHomePage.mforumlist.get(position).getId())
										.putExtra("forumna", ActivityHomePage.mforumlist.get(position).getForumsTypeName()).putExtra("start", "1"));
						popWindow.dismiss();
					}
				});
				btn_popup_cancel3 = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel3);
				btn_popup_cancel3.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						popWindow.dismiss();
					}
				});
			}
			// Discount form: the amount typed into pay_price is sent to ScanOnSale as request 1,
			// with the user id, user type and CompanyKeys. The reply fills these same static views
			// through the handler.
			if(vpop==4){
				vPopWindow=((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.preferential_pop, null,false);
				popWindow=new PopupWindow(vPopWindow,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
				popWindow.setFocusable(true);
				popWindow.setAnimationStyle(R.style.AnimBottom);
				popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
				vPopWindow.setFocusable(true);
				preferential_code=(TextView)vPopWindow.findViewById(R.id.preferential_code);
				preferential_price=(TextView)vPopWindow.findViewById(R.id.preferential_price);
				preferential_msg=(TextView)vPopWindow.findViewById(R.id.preferential_msg);
				notpreferential=(TextView)vPopWindow.findViewById(R.id.notpreferential);
				whichqr=(TextView)vPopWindow.findViewById(R.id.whichqr);
				recycle_msg=(TextView)vPopWindow.findViewById(R.id.recycle_msg);
				should_pay=(TextView)vPopWindow.findViewById(R.id.should_pay);
				pay_price=(EditText)vPopWindow.findViewById(R.id.pay_price);
				showpreferential=(LinearLayout) vPopWindow.findViewById(R.id.showpreferential);
				ispreferential=(LinearLayout) vPopWindow.findViewById(R.id.ispreferential);
				confirm=(Button)vPopWindow.findViewById(R.id.confirm);
				cancel=(ImageView)vPopWindow.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				confirm.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/ScanOnSale", new String[]{"UserID="+MyApplication.user.getUserID(),"Atm="+pay_price.getText().toString(),"UserTypeID="+MyApplication.user.getUserType(),"CompanyKeys="+CompanyKeys});
						// Disabled and greyed after one send, so a single popup sends the request
						// at most once; the next showPopupWindow(4) inflates a fresh button.
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.line_gray);
					}
				} );
			}
		} catch (Exception e) {
			// Any failure while building a popup ends here with a toast.
			Toast.makeText(getActivity(), "/IntelligenceUptown/src/com/example/myfirstandroid/homepage/homepageActivity/ActivityHomePage.java onpop", 3).show();
		}

	}

}
