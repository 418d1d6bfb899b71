/*
 * Builds the "mine" tab: it inflates the layout, fills name, avatar and address from the global
 * MyApplication.user, and sends each row tap to another screen or a notice. All network replies
 * arrive on one Handler keyed by msg.what: 0 shows the score, 1 fills the scan-discount popup, and
 * 2 refreshes name and avatar after the profile editor returns. A scan result for request code 1
 * is kept in CompanyKeys and opens popup 4, whose confirm button posts the amount and key and then
 * waits for the what 1 reply. showPopupWindow builds one of four popups into static fields that
 * its listeners share, and backgroundAlpha dims or restores the host window around them. Most
 * failures start ErrorMessageService instead of being thrown on.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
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
import com.telterel.jindun.activityforum.collection.ActivityCollctionPage;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.homepage.adapte.VpopAdpter;
import com.telterel.jindun.homepage.mine.ActivityMineJiFen;
import com.telterel.jindun.homepage.mine.MyCoupon;
import com.telterel.jindun.homepage.tenantremove.activity.TenantRemoveActivity;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.qrCode.activity.MipcaActivityCapture;
import com.telterel.jindun.setting.activity.AboutUsActivity;
import com.telterel.jindun.setting.activity.SetupMainActivity;
import com.telterel.jindun.setting.activity.SuggestionActivity;
import com.telterel.jindun.setting.activity.UpdateMyInfo;
import com.telterel.jindun.setting.activity.UserHelpActivity;
import com.telterel.jindun.setting.bean.GetUserInfoBean;
import com.telterel.jindun.wxapi.share.ShareActivity;
import com.telterel.jindun.youngandoldservice.activity.YoungAndElderIntroduction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.FinalUitl;

public class ActivityMine extends Fragment{
	
	private String TAG ="ActivityMine";
	private CircularImage myImage ;
	private TextView nickName,areaName,address ;
	private ActivityHomePage activityHomePage;
	private FinalUitl finalUitl;
	
	/**
	 * These popup widgets are static, so each showPopupWindow call overwrites them for every
	 * instance of this fragment, and listeners and the handler act on whichever popup was built
	 * last.
	 */
	private static Button wgjs,li,confirm;
    private static Button wgzx,sys,lxwg,cencelLeft,wqyk,tchd,ft,liq;
    private static TextView preferential_code,preferential_msg,should_pay,whichqr,recycle_msg;
    private static TextView preferential_price,notpreferential;
    private static EditText pay_price;
    private static ImageView cancel;
    private static LinearLayout btn_popup_cancel,btn_popup_cancel2,btn_popup_cancel3,ispreferential,showpreferential;
    private static View vPopWindow;
    public  static PopupWindow popWindow;
    /**
     * Popup selector: it is set to 1 by the lin_left case and to 3 by the ft button before
     * showPopupWindow is called.
     */
    int vpop;
    LinearLayout left,right;
    TextView center,jifens;
    View view;
    LinearLayout ll_jifen,ll_mycommunity,ll_mycoupon,ll_daijinquan,ll_yue,
    ll_update_info,ll_jifengonglue,ll_tenant_remove,ll_my_collection,ll_my_info,ll_invite,ll_youngandelder,ll_about_us,ll_user_help,ll_app_feedback;
    LinearLayout ll_setting;
    private Dialog msgDialog;
    /**
     * CompanyKeys holds the scanned text from onActivityResult and is sent with the confirm
     * request; newatm receives NewATM from a what 1 reply.
     */
    String CompanyKeys,newatm;
    private static ListView listView1; 
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    // The inflate must come first because initUI and initData look up views inside `view`; if any
    // step throws, the service is started and whatever view exists, possibly null, is still
    // returned.
    try {
    	view = inflater.inflate(R.layout.activity_mine_main, container, false);
		initUI();
    	initData();
    }catch(Exception e) {
    	Intent intent = new Intent(getActivity(),ErrorMessageService.class);
		getActivity().startService(intent);
    }
		return view;
	}
    
    /**
     * options is built in initUI and reused by the handler's what 2 branch when the avatar
     * reloads, so initUI must have run before that reply arrives.
     */
    DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
    @SuppressLint("NewApi")
	private void initUI() {
    	try {
    	Commons.setTranslucentStatus(getActivity(),view);
		options = Commons.getOptions(R.anim.loading, R.drawable.my_image, R.drawable.my_image);
		myImage = (CircularImage) view.findViewById(R.id.myImage);
		left = (LinearLayout) view.findViewById(R.id.lin_left);
		center = (TextView) view.findViewById(R.id.public_tab_center);
		jifens = (TextView) view.findViewById(R.id.jifens);
		right = (LinearLayout) view.findViewById(R.id.public_tab_right);
		nickName = (TextView) view.findViewById(R.id.name);
		nickName.setText(MyApplication.user.getName());
		ll_update_info = (LinearLayout) view.findViewById(R.id.ll_updateInfo);
		ll_mycommunity =  (LinearLayout) view.findViewById(R.id.ll_myCommunity);
		ll_jifengonglue =  (LinearLayout) view.findViewById(R.id.ll_jifen);
		ll_tenant_remove =  (LinearLayout) view.findViewById(R.id.ll_tenant_remove);
		ll_my_collection =  (LinearLayout) view.findViewById(R.id.ll_my_collection);
		ll_my_info =  (LinearLayout) view.findViewById(R.id.ll_updateInfo2);
		ll_invite =  (LinearLayout) view.findViewById(R.id.ll_invite);
		ll_youngandelder =  (LinearLayout) view.findViewById(R.id.ll_youngandalder_intro);
		ll_about_us =  (LinearLayout) view.findViewById(R.id.ll_aboutus);
		ll_user_help =  (LinearLayout) view.findViewById(R.id.ll_user_help);
		ll_app_feedback =  (LinearLayout) view.findViewById(R.id.ll_app_feedback);
		ll_setting =  (LinearLayout) view.findViewById(R.id.ll_setting);
		ll_yue = (LinearLayout) view.findViewById(R.id.yue);
		ll_daijinquan = (LinearLayout) view.findViewById(R.id.daijinquan);
	    ll_jifen = (LinearLayout) view.findViewById(R.id.jifen1);
	    ll_mycoupon = (LinearLayout) view.findViewById(R.id.ll_mycoupon);
		areaName = (TextView) view.findViewById(R.id.tv_area);
		address = (TextView) view.findViewById(R.id.addr);
		String houseName = MyApplication.user.getHouseName();
	    String buildingName = MyApplication.user.getBuildingName();
	    String communityName = MyApplication.user.getCommunityName();
		// The avatar first loads from ActivityHomePage.myImage; a later what 2 reply replaces it
		// with the image the server returns.
		MyApplication.Imageload(ActivityHomePage.myImage,myImage,options);
		
		if(MyApplication.user.getUserType().equals(Commons.PublicUserID)){
			
		}
		// The address is filled only when all three parts are non-null; e.g. community "A",
		// building "B", house "101" gives "A B101", with a space only after the community.
		if(houseName!=null&&buildingName!=null&&communityName!=null){
			areaName.setText(MyApplication.user.getAreaName());
			address.setText(communityName+" "+buildingName+houseName);
		}
		// The title text is set only when a community name exists; otherwise it keeps the layout's
		// default.
		if(MyApplication.user.getCommunityName()!=null){
			center.setText("我的");
		}
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);
		ll_update_info.setOnClickListener(clickListener);
		ll_mycommunity.setOnClickListener(clickListener);
		ll_jifengonglue.setOnClickListener(clickListener);
		ll_tenant_remove.setOnClickListener(clickListener);
		ll_my_collection.setOnClickListener(clickListener);
		ll_my_info.setOnClickListener(clickListener);
		ll_invite.setOnClickListener(clickListener);
		ll_youngandelder.setOnClickListener(clickListener);
		ll_about_us.setOnClickListener(clickListener);
		ll_user_help.setOnClickListener(clickListener);
		ll_app_feedback.setOnClickListener(clickListener);
		ll_setting.setOnClickListener(clickListener);
		ll_yue.setOnClickListener(clickListener);
	    ll_daijinquan.setOnClickListener(clickListener);
	    ll_jifen.setOnClickListener(clickListener);
	    ll_mycoupon.setOnClickListener(clickListener);
		center.setFocusable(true);
		center.setFocusableInTouchMode(true);
		center.requestFocus();
    }catch(Exception e) {
    	Intent intent = new Intent(getActivity(),ErrorMessageService.class);
		getActivity().startService(intent);
    }
	}
	
    /**
     * One listener serves every row, switching on the view id. The inner try blocks swallow
     * failures silently, while anything thrown outside them, such as from a null user, reaches the
     * outer catch and starts ErrorMessageService.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
    	@Override
		public void onClick(View v) {
try {
	 // userType is read for every click, so a null MyApplication.user fails even for rows that
	 // never use it.
	 String userType = MyApplication.user.getUserType();
	    switch(v.getId()){
	    case R.id.lin_left:
	    	vpop=1;
			showPopupWindow(vpop);
	    	break;
	    case R.id.public_tab_right:
	    try {
	    	Intent intent = new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			// Opened for result with request code 1; the scanned text comes back in
			// onActivityResult case 1.
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityMine.this.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    	break;
	    	
	    case R.id.ll_updateInfo:
	    try {
			Intent intent2 = new Intent(getActivity(), UpdateMyInfo.class);
			// Request code 2 makes onActivityResult fetch user info again when the editor returns;
			// ll_updateInfo2 does the same.
			startActivityForResult(intent2,2);
	    	} catch (Exception e1) {
			}
	    	break;
	    	
	    case R.id.yue:
        try{
        	Toast.makeText(getActivity(), "本小区暂未开放", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
        }
     	break;
     case R.id.daijinquan:
     	try{
     		// The break inside the if leaves the switch, so visitor and public-user accounts see
     		// only the string-resource notice, and all other accounts see the fixed notice.
     		if(userType.equals(Commons.VisitorID)||userType.equals(Commons.PublicUserID)) {
     			Toast.makeText(getActivity(), getResources().getString(R.string.Notopentovisitors), Toast.LENGTH_SHORT).show();
     			break;
     		}
     		Toast.makeText(getActivity(), "本小区暂未开放", Toast.LENGTH_SHORT).show();
     	}catch(Exception e){
     		
     	}
    	break;
    case R.id.jifen1:
      try{
      	Toast.makeText(getActivity(), "本小区暂未开放", Toast.LENGTH_SHORT).show();
      }catch(Exception e){
      	
      }
     	break;
    	case R.id.ll_myCommunity:
    		//extra 用于activity之间的传值
	    	 try {
	    	 // The TAG extra marks this fragment as the caller; the public_tab_center case sends
	    	 // the same extra.
	    	 Intent intent7 = new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityMine");
				startActivity(intent7);
				
			} catch (Exception e) {
				
			}
	    	 break;
	    case R.id.ll_jifen:
			Intent intent8 = new Intent(getActivity(), ActivityMineJiFen.class);
			startActivity(intent8);
	    	 break;
			case R.id.ll_tenant_remove:
			try {
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(), TenantRemoveActivity.class);
				startActivity(intent3);
			} catch (Exception e) {
				
			}
	    	 break;
			case R.id.ll_mycoupon:
			Intent intent13 = new Intent(getActivity(), MyCoupon.class);
			startActivity(intent13);
	    	 break;
			case R.id.ll_my_collection:
			Intent intent12 = new Intent(getActivity(), ActivityCollctionPage.class);
			startActivity(intent12);
	    	 break;
			case R.id.ll_updateInfo2:
		try {
			Intent intent2 = new Intent(getActivity(), UpdateMyInfo.class);
			startActivityForResult(intent2,2);
		} catch (Exception e) {
			
		}
	    	 break;
			case R.id.ll_invite:
		try {
			Intent intent11 = new Intent(getActivity(), ShareActivity.class);
			startActivity(intent11);
		} catch (Exception e) {
			
		}
	    	 break;
			case R.id.ll_youngandalder_intro:
			Intent intent10 = new Intent(getActivity(), YoungAndElderIntroduction.class);
			startActivity(intent10);
	    	 break;
			case R.id.ll_aboutus:
			Intent intent6 = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent6);
	    	 break;
			case R.id.ll_user_help:
			Intent intent4 = new Intent(getActivity(), UserHelpActivity.class);
			startActivity(intent4);
	    	 break;
			case R.id.ll_app_feedback:
			Intent intent5 = new Intent(getActivity(), SuggestionActivity.class);
			startActivity(intent5);
			break;
		case R.id.ll_setting:
			try {
				Intent intent9 = new Intent(getActivity(), SetupMainActivity.class);
				startActivity(intent9);
			} catch (Exception e) {
				
			}
			break;
	    case R.id.public_tab_center:
	    	 Intent intent14 = new Intent(getActivity(), ChangeCommunityActivity.class).putExtra("TAG", "ActivityMine");
	    	 startActivity(intent14);
	      break;
	    }
} catch (Exception e) {
	Intent intent = new Intent(getActivity(),ErrorMessageService.class);
	getActivity().startService(intent);
}
    }
	};
	
	/**
	 * Sends one request with the user id and no explicit what code, unlike the later calls that
	 * pass 1 and 2; the handler's case 0 writes into jifens, so this must run after initUI.
	 */
	private void initData() {
		try {
		finalUitl = FinalUitl.getInstance(getActivity().getApplicationContext());
		finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/GetUserIntegral", new String[]{"UserID="+MyApplication.user.getUserID()});
		}catch(Exception e) {
			Intent intent = new Intent(getActivity(),ErrorMessageService.class);
			getActivity().startService(intent);
	    }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			try {
			// An empty scan result is ignored; a non-empty one is stored in CompanyKeys before
			// popup 4 opens, because confirm reads it from there.
			if(!data.getExtras().getString("result").equals("")) {
				CompanyKeys = data.getExtras().getString("result");
				showPopupWindow(4);
			}
			}catch(Exception e) {
			}
			break;
			case 2:
				try {
				// The reply is routed to the handler as what 2. This relies on finalUitl having
				// been set by initData; otherwise the exception is swallowed.
				finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/User/GetuserInfo", new String[]{"HouseID="+MyApplication.user.getHouseID(),"UserID="+MyApplication.user.getUserID()});
				}catch(Exception e) {
				}
				break;
		}
	}
    
	/**
	 * Filled by a what 1 reply and copied into the popup 4 views in the same branch.
	 */
	String message,ln,atm;
	Boolean hasPreferential ;
    /**
     * Created without a Looper, so it binds to the thread that constructs the fragment, and
     * handleMessage runs there.
     */
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
			Gson gson = new Gson();
			String jf;
			// Result and ErrorMessage are read before the switch for every reply, so a null
			// msg.obj or a body missing either key goes straight to the catch.
			boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
			String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
			switch (msg.what) {
			case 0:
				if(result){
					jf = new JSONObject(msg.obj.toString()).getString("ResultData");
					// e.g. ResultData "120" is shown as "120分".
					jifens.setText(jf+"分");
				}
				break;
				case 1:
					if(result) {
						// On success, LN, ATM, Messages and NewATM are copied; e.g. ATM "8" is
						// shown as "¥8". The target views exist only after showPopupWindow(4),
						// which is where this request is sent.
						JSONObject resultData = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						ln = resultData.getString("LN");
						atm = resultData.getString("ATM");
						message = resultData.getString("Messages");
						newatm = resultData.getString("NewATM");
					hasPreferential = true;
					}else {
						hasPreferential= false;
					}
					// When Result is false, only ispreferential is hidden; showpreferential keeps
					// its inflated state.
					if(hasPreferential){
					    showpreferential.setVisibility(View.VISIBLE);
						preferential_code.setText(ln);
						preferential_price.setText("¥"+atm);
						preferential_msg.setText(message);
						should_pay.setText(newatm);
					}
					else {
						ispreferential.setVisibility(View.GONE);
					}
					break;
				case 2:
					if(result){
				    							// ResultData is parsed into GetUserInfoBean. The
				    							// name goes into the global user first, is passed to
				    							// setNickname only while the fragment is attached,
				    							// and then the label and avatar are updated.
				    							GetUserInfoBean infoban = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),new TypeToken<GetUserInfoBean>(){}.getType());
												String nickNames = infoban.getName();
												String myImages = infoban.getImage();
												MyApplication.user.setName(nickNames);
												if(getActivity()!=null) {
												((MyApplication)getActivity().getApplication())
												.setNickname(getActivity(),MyApplication.user.getName());
												}
												nickName.setText(nickNames);
												MyApplication.Imageload(myImages,myImage,options);
					}
					break;
			}
			}catch(Exception e) {
				// A reply can arrive after the fragment has detached, when getActivity() returns
				// null, so the service is started only while attached.
				if(getActivity()!=null) {
				Intent intent = new Intent(getActivity(),ErrorMessageService.class);
				getActivity().startService(intent);
				}
		    }
			
		};
	};
	
	/**
	 * 显示PopupWindow
	 * 
	 * @param vpop
	 */
	public void showPopupWindow(int vpop) {
	try {
		// Each branch inflates a fresh layout and replaces the static popWindow; values other than
		// 1 to 4 show nothing.
		if(vpop==1){
			final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vPopWindow = layoutInflater.inflate(R.layout.activity_homepage_left_popup, null, false);
			// The third argument makes the popup focusable at creation. It fills the screen and is
			// shown at offset (1, 0).
			popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,true);
			popWindow.setFocusable(true);
			popWindow.setAnimationStyle(R.style.AnimBottom);
			popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
			vPopWindow.setFocusable(true);
			wgjs =(Button) vPopWindow.findViewById(R.id.wg_js);
		    wgzx =(Button) vPopWindow.findViewById(R.id.wg_zx);
		    lxwg =(Button) vPopWindow.findViewById(R.id.lx_wg);
		    cencelLeft = (Button) vPopWindow.findViewById(R.id.cencelLeft);
		    btn_popup_cancel = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel);
			// Dims the host window to 0.6; every close path of this popup restores 1f, otherwise
			// the screen stays dimmed.
			backgroundAlpha(0.6f);
	
			/**
			 * 物管介绍
			 */
			wgjs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View arg0) {
					try {
					Intent it = new Intent(getActivity(), ActivityPropertyIntroduction.class);
					startActivity(it);
					backgroundAlpha(1f);
					popWindow.dismiss();
					} catch (Exception e) {
						Intent intent = new Intent(getActivity(),ErrorMessageService.class);
						getActivity().startService(intent);
				    }
				}
			});
	
			/**
			 * 物管咨询
			 */
			wgzx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// Opens a confirm dialog whose yes button dials the management number through
					// onDialogClick; the popup closes while the dialog stays up.
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",null,
							new onDialogClick());
					msgDialog.show();
					backgroundAlpha(1f);
					popWindow.dismiss();
				}
			});
			/**
			 * 联系物管
			 */
			lxwg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// Same dialog, but onDialogClick1 dials a fixed number without checking it.
					msgDialog = MyBaseActivity.createMsgDialog(getActivity(), getResources().getString(R.string.hints), "启动拨打电话功能", "1",null,
							new onDialogClick1());
					msgDialog.show();
					backgroundAlpha(1f);
					popWindow.dismiss();
				}
			});
			cencelLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					backgroundAlpha(1f);
					popWindow.dismiss();
				}
			});
			btn_popup_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View arg0) {
					backgroundAlpha(1f);
					popWindow.dismiss();
				}
			});
	}
	
	if(vpop==2){
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = layoutInflater.inflate(R.layout.activity_homepage_right_popup, null, false);
		// Sized from systeminfo's screen width and height and shown 140 px from the top, with no
		// dimming.
		popWindow = new PopupWindow(vPopWindow, MyApplication.systeminfo.getScreenWidth(),
				MyApplication.systeminfo.getScreenHeight());
		popWindow.setFocusable(true);
		popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 0, 140);
		vPopWindow.setFocusable(true);
		ft = (Button) vPopWindow.findViewById(R.id.ft);
		li = (Button) vPopWindow.findViewById(R.id.li);
		sys = (Button) vPopWindow.findViewById(R.id.sys);
		btn_popup_cancel2 = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel2);
		
		// Closes this popup and opens the forum-type list (popup 3) through the vpop field.
		ft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				popWindow.dismiss();
				ActivityMine.this.vpop = 3;
				showPopupWindow(ActivityMine.this.vpop);
			}
		});
		li.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
			
				popWindow.dismiss();
			}
		});
		sys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				//快捷扫码
				popWindow.dismiss();
			}
		});
		btn_popup_cancel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				popWindow.dismiss();
			}
		});
	}
	if(vpop==3){
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = layoutInflater.inflate(R.layout.activity_homepage_right_ft_popup, null, false);
		popWindow = new PopupWindow(vPopWindow, MyApplication.systeminfo.getScreenWidth(),
				MyApplication.systeminfo.getScreenHeight());
		popWindow.setFocusable(true);
		// A 10x10 ALPHA_8 bitmap only gives the popup a non-null background drawable.
		popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createBitmap(10,10, Bitmap.Config.ALPHA_8))); 
		popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 0, 140);
		listView1 = (ListView) vPopWindow.findViewById(R.id.listView1);
 		// Both the adapter and the item clicks read ActivityHomePage.mforumlist, so a tapped
 		// position matches its entry only while that list is unchanged.
 		VpopAdpter adapter=new VpopAdpter(
 				getActivity().getApplicationContext(), ActivityHomePage.mforumlist);	
        listView1.setAdapter(adapter);
 		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the tapped entry's id as typeid, its type name as forumna, and "1" as
				// start.
				startActivity(new Intent(getActivity(), ActivityForumPageAdd.class).putExtra("typeid", 
						ActivityHomePage.mforumlist.get(position).getId()).putExtra("forumna", 
								ActivityHomePage.mforumlist.get(position).getForumsTypeName()).putExtra("start", "1"));
				
	 			popWindow.dismiss();
	 			
			}
		});
 		btn_popup_cancel3 = (LinearLayout) vPopWindow.findViewById(R.id.btn_popup_cancel3);
		btn_popup_cancel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				popWindow.dismiss();
			}
		});
	}
	
	if(vpop == 4) {
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		vPopWindow = layoutInflater.inflate(R.layout.preferential_pop, null, false);
		popWindow = new PopupWindow(vPopWindow,LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,true);
		popWindow.setFocusable(true);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		// All views built below are the targets of the handler's what 1 branch, which reads them
		// after confirm sends its request.
		popWindow.showAtLocation(vPopWindow, Gravity.NO_GRAVITY, 1, 0);
		vPopWindow.setFocusable(true);
		preferential_code = (TextView) vPopWindow.findViewById(R.id.preferential_code);
		preferential_price = (TextView) vPopWindow.findViewById(R.id.preferential_price);
		preferential_msg = (TextView) vPopWindow.findViewById(R.id.preferential_msg);
		notpreferential = (TextView) vPopWindow.findViewById(R.id.notpreferential);
		whichqr = (TextView) vPopWindow.findViewById(R.id.whichqr);
		recycle_msg = (TextView) vPopWindow.findViewById(R.id.recycle_msg);
		should_pay = (TextView) vPopWindow.findViewById(R.id.should_pay);
		showpreferential = (LinearLayout) vPopWindow.findViewById(R.id.showpreferential);
		ispreferential = (LinearLayout) vPopWindow.findViewById(R.id.ispreferential);
		pay_price = (EditText) vPopWindow.findViewById(R.id.pay_price);
		confirm= (Button) vPopWindow.findViewById(R.id.confirm);
		cancel = (ImageView) vPopWindow.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				popWindow.dismiss();
			}
		});	
		confirm.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(android.view.View arg0) {
				// Sends the typed amount as-is (typing 50 sends "Atm=50") with the user type and
				// the last scanned CompanyKeys; the reply comes back as what 1. The button is then
				// disabled and greyed, so further taps do nothing until showPopupWindow(4) builds
				// a new one.
				finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/Mall/ScanOnSale", 
						new String[]{"UserID="+MyApplication.user.getUserID(),"Atm="+pay_price.getText().toString(),"UserTypeID="+MyApplication.user.getUserType(),"CompanyKeys="+CompanyKeys});
						confirm.setEnabled(false);
						confirm.setBackgroundResource(R.color.line_gray);
			}
			});
		}
	       }catch(Exception e) {
		    	// Any failure while building a popup starts the error service; this also needs an
		    	// attached activity.
		    	Intent intent = new Intent(getActivity(),ErrorMessageService.class);
				getActivity().startService(intent);
		    }
	}
	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}
	
	/**
	 * 拨打电话对话框事件监听类
	 * 
	 */
	private class onDialogClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				// The number comes from ActivityHomePage.managementCompanyTel; when it is null or
				// empty a notice is shown instead, and the dialog is dismissed either way.
				if (ActivityHomePage.managementCompanyTel != null && !ActivityHomePage.managementCompanyTel.equals("")) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + ActivityHomePage.managementCompanyTel));
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "暂无物管电话号码", Toast.LENGTH_SHORT).show();
				}
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * 拨打电话对话框事件监听类
	 * 
	 */
	private class onDialogClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:4000000000"));
				startActivity(intent);
				msgDialog.dismiss();
				break;
			case R.id.btn_no:
				msgDialog.dismiss();
				break;
			}
		}
	}
}
