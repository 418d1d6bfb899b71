/*
 * Logs a user in either with a mobile number and password or through a ShareSDK QZone or Wechat
 * account, then loads the user's profile and opens the next screen. initUI restores any saved
 * session into MyApplication.user and jumps straight to TabHostMainActivity when a user ID is
 * already stored. A password login is a chain of server requests whose replies all arrive in
 * `handler`, keyed by msg.what: LOGIN (0), then 1 for the user type, then 2 for the profile, with
 * each step firing the next request. A third-party login goes through the PlatformActionListener
 * callbacks, which UIHandler routes to handleMessage. On success that asks the server, via
 * `handler` case 3, whether the platform UID is already bound. The profile fields and QQorWechat
 * are state shared between handleMessage and `handler`.
 */
package com.telterel.jindun.login.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.register.activity.NewRegisterActivity;
import com.telterel.jindun.register.activity.RegisterActivity;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.SQLdb;
import util.UpdateMessage;

public class LoginActivity extends MyBaseActivity implements PlatformActionListener, Handler.Callback {
	
	 /**
	  * Filled from the platform bundle in handleMessage case 4 and passed as extras to
	  * OtherLoginRegisterActivity when `handler` case 3 finds no binding.
	  */
	 private String id;// 用户ID  
	 private String name;// 用户名  
	 private String gender;// 描述  
	 private String profile_image_url;// 用户头像地址  
	 
	 /**
	  * Copied from the platform database in handleMessage case 4.
	  */
	 private String platformNname;
	 private String tokenSecret;
	 public TabHostMainActivity tabHostMainActivity;
	 
	 /**
	  * Assigned just after otherLogin returns and before any platform callback is handled. It is
	  * sent as the Type parameter of the bind check and passed on as the "QQorWechat" extra.
	  */
	 private String QQorWechat;//0 是qq登陆  1是微信登陆
	 /** 设置进度框 */
	 public Dialog progressdialog;
	 /** 设置提示框 */
	 public Dialog msgdialog;
	 
	/**
	 * Used as the log tag and as the "TAG" extra on every Intent this screen starts.
	 */
	private final String TAG = "LoginActivity";
	/**
	 * msg.what of the UserLogin reply; the other `handler` cases use 1, 2 and 3, so 0 must stay
	 * unique.
	 */
	private final int LOGIN = 0;

	/**
	 * These views are bound from activity_login through afinal's ViewInject; initUI and setShape
	 * expect them to be bound before they run.
	 */
	@ViewInject(id = R.id.ll_login)
	private LinearLayout ll_login;
	@ViewInject(id = R.id.ll_user_name)
	private LinearLayout ll_user_name;
	@ViewInject(id = R.id.ll_user_password)
	private LinearLayout ll_user_password;
	@ViewInject(id = R.id.loginBtn)
	private TextView loginBtn;
	@ViewInject(id = R.id.register)
	private TextView register;
	@ViewInject(id = R.id.userName)
	private EditText userName;
	@ViewInject(id = R.id.password)
	private EditText password;
	@ViewInject(id = R.id.tv_find_password)
	private TextView find_password;
	@ViewInject(id = R.id.iv_qq_login)
	private ImageView qq_login; 
	@ViewInject(id = R.id.iv_wechat_login)
	private ImageView wechat_login;
	//推荐注册
	@ViewInject(id = R.id.user_commit)
	private TextView user_commit;
	

	//导入微信登录IWXAPI
	public static IWXAPI api;
	/**
	 * Set to this activity in initUI, so it holds the most recently created LoginActivity
	 * statically.
	 */
	public static LoginActivity instance =null;
	
	/**
	 * Inflates activity_login with no parent and returns it as this screen's content view.
	 */
	@Override
	public View setContentView() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.activity_login, null);
		return v;
	}
	
	@Override
	public void initUI() {
		try {
			 // ShareSDK must be initialised here, because the QQ and Wechat click cases call
			 // ShareSDK.getPlatform.
			 ShareSDK.initSDK(this);
		      SQLdb.CreateNotic(this);
		      SQLdb.CreateReadMessage(this);
		      SQLdb.CreateDummy(this);
		      // One loading dialog is created here and shared by login(), the `handler` reply
		      // chain and the bound third-party path.
		      progressdialog = LoginActivity.this.createLoadingDialog(
						LoginActivity.this, "登录中");
		      UpdateMessage up = new UpdateMessage(this);
		      up.checkUpdate(1);
		      instance = this;
		        setShape();
				//获得屏幕高度和宽度
				Display display = getWindowManager().getDefaultDisplay();
				// Screen width and height in pixels are stored in MyApplication.systeminfo for
				// other screens to read.
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);
				MyApplication.systeminfo.setScreenWidth(dm.widthPixels); 
				MyApplication.systeminfo.setScreenHeight(dm.heightPixels);
				MyApplication.systeminfo.setStartHomepage(true);
				Log.i("Main", "Width = " + MyApplication.systeminfo.getScreenWidth());
				Log.i("Main", "Height = " + MyApplication.systeminfo.getScreenHeight());
				
				
				// Restores the session fields persisted by a previous `handler` case 2 into the
				// in-memory MyApplication.user.
				MyApplication.user.setUserID(((MyApplication)getApplication()).getUserID(LoginActivity.this));
				MyApplication.user.setHouseID(((MyApplication)getApplication()).getHouseId(LoginActivity.this));
				MyApplication.user.setUserType(((MyApplication)getApplication()).getUserType(LoginActivity.this));
				MyApplication.user.setCommunityID(((MyApplication)getApplication()).getCommunityID(LoginActivity.this));
				MyApplication.user.setOwnerId(((MyApplication)getApplication()).getOwnerID(LoginActivity.this));
				Log.i("Main", "UserID = " + MyApplication.user.getUserID());
				Log.i("Main", "HouseID = " + MyApplication.user.getHouseID());
				Log.i("Main", "UserType = " + MyApplication.user.getUserType());
				Log.i("Main", "CommunityID = " + MyApplication.user.getCommunityID());
				Log.i("Main", "OwnerID = " + MyApplication.user.getOwnerId());
				    // All six clickable views share one listener, which switches on the view ID.
				    loginBtn.setOnClickListener(listener);
			        register.setOnClickListener(listener);
				    qq_login.setOnClickListener(listener);
				    wechat_login.setOnClickListener(listener);
				    find_password.setOnClickListener(listener);
				    user_commit.setOnClickListener(listener);
				    
				    // A non-empty saved user ID counts as an existing login, so the tab screen
				    // opens and this activity finishes without showing the form.
				    if (!MyApplication.user.getUserID().equals("")) {
						try {
							startActivity(new Intent(LoginActivity.this,
									TabHostMainActivity.class));
							LoginActivity.this.finish();
						} catch (Exception e) {
							Intent intentt = new Intent(LoginActivity.this,
									ErrorMessageService.class);
							startService(intentt);
						}
					} 
		} catch (Exception e) {
			// Any exception during setup starts ErrorMessageService instead of crashing the
			// activity.
			Intent intent = new Intent(LoginActivity.this,ErrorMessageService.class);
				startService(intent);
		}
	}

	@Override
	public void initData() {
		try {
			 // The "pawc" extra chooses the prompt: "pawc" reports a changed password, "pawn" asks
			 // for a fresh login, and any other value or no extra shows nothing; exceptions here
			 // are swallowed.
			 Intent paw = getIntent();
		        if(paw.getStringExtra("pawc") != null){
		        	if(paw.getStringExtra("pawc").equals("pawc")){
		        		 msgdialog = LoginActivity.this.createMsgDialog(
		        		 		LoginActivity.this, "提示", "密码已修改，请重新登录", "0",
		        		 		null, null);
		        		 msgdialog.show();
		        	}
		        	else if(paw.getStringExtra("pawc").equals("pawn")){
		        		 msgdialog = LoginActivity.this.createMsgDialog(
		        		 		LoginActivity.this, "提示", "请重新登录", "0",
		        		 		null, null);
		        		 msgdialog.show();
		        	}
		        }
		} catch (Exception e) {
		}
	}

	/**
	 * Routes each click by view ID; any exception thrown inside a case starts ErrorMessageService.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View view) {
			try {
				switch (view.getId()) {
				case R.id.loginBtn:
					//软件盘操作
					   InputMethodManager imml =(InputMethodManager)getSystemService
							   (Context.INPUT_METHOD_SERVICE);
					   // Hides the soft keyboard before login() validates the input and shows the
					   // loading dialog.
					   imml.hideSoftInputFromWindow(view.getWindowToken(), 0);
					login();
					break;
				case R.id.tv_find_password:
					Intent  forget_intent = new Intent(LoginActivity.this,FindPassword.class);
					startActivity(forget_intent);
					break;
				case R.id.register:
					//软件盘操作
					   InputMethodManager im =(InputMethodManager)getSystemService
							   (Context.INPUT_METHOD_SERVICE);
					   im.hideSoftInputFromWindow(view.getWindowToken(), 0);
					try {
						startActivity(new Intent(LoginActivity.this,NewRegisterActivity.class)
						.putExtra("TAG", TAG));
					} catch (Exception e) {
						Log.i("Main", e.getMessage());
					}
					break;
				// QQ login goes through the QZone platform; QQorWechat is "0" for this path and
				// "1" for Wechat.
				case R.id.iv_qq_login:
					Platform qq = ShareSDK.getPlatform(LoginActivity.this, QZone.NAME);
					otherLogin(qq);
					QQorWechat = "0";
					break;
				case R.id.iv_wechat_login:
					Platform wechat = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
					otherLogin(wechat);
					QQorWechat = "1";
					break;
				case R.id.user_commit:
					try {
						startActivity(new Intent(LoginActivity.this,RegisterActivity.class)
						.putExtra("TAG", TAG));
					} catch (Exception e) {
						Log.i("Main", e.getMessage());
					}
				}
				} catch (Exception e) {
				Intent intent = new Intent(LoginActivity.this,ErrorMessageService.class);
					startService(intent);
			}
		}
	};


	 /**
     * 登陆
     */
    private void login() {
    	// Empty fields are checked in order, so with both empty only the login-number toast
    	// appears. Only when both are filled does the request go out with what LOGIN. Only the
    	// password is URL-encoded as UTF-8, so "a&b" is sent as "a%26b", while the number is sent
    	// unchanged.
    	try {
    		final String loginName = userName.getText().toString();
        	final String paw = password.getText().toString();
        	if(loginName.equals("")){
        		showLongToast(getResources().getString(R.string.enterloginnumber));
        	}else if (paw.equals("")) {
        		showLongToast(getResources().getString(R.string.enterpassword));
    		}else {
    			progressdialog.show();
	          finalUitl.getResponse1(handler, LOGIN,
						"http://203.0.113.10:8300/api/User/UserLogin",
						new String[] { "mobileNumber=" + loginName,
								"userPass=" + URLEncoder.encode(paw, "UTF-8") });
	          // The credentials are stored as soon as the request is sent, so `handler` case 2 can
	          // persist them with setLoginTel and setPAW once the profile arrives.
	          MyApplication.user.setLoginTel(loginName);
		      MyApplication.user.setPaw(paw);
			}
		} catch (Exception e) {
			Intent intent = new Intent(LoginActivity.this, ErrorMessageService.class);
			startService(intent);
		}
    }
    protected void onDestroy() {
    	super.onDestroy();	
    	finish();
    }
    
    
    
    /**
     * Logs any cached account ID, then removes the stored authorisation with removeAccount(true),
     * so showUser(null) has to authorise again. The outcome arrives in onComplete, onError or
     * onCancel.
     */
    private void otherLogin(Platform plat) {  
        //指定认真回调，回调必须在显示之前设置  
          
        //获取帐号 
         String userId  = plat.getDb().getUserId();
         String userIcon  = plat.getDb().getUserIcon();
         if (userId != null) {
        	 Log.i("QQ", userId);
        	 Log.i("QQdfa", userIcon);
		}
          
        //移除之前授权的信息  
        plat.removeAccount(true);  

        // The listener is set before showUser, because showUser reports its result only through
        // this listener.
        plat.setPlatformActionListener(this);  

        plat.showUser(null);  
    }

    /**
     * Gives the login panel, the two input rows and the login button shaped backgrounds through
     * Commons.setShape; only the input rows pass line_gray as the second colour argument, and
     * every call passes 10 as the last argument.
     */
    private void setShape(){
    	 Commons.setShape(this,ll_login,Color.parseColor("#f7f1f1"),
    			 0,10);
    	 Commons.setShape(this,ll_user_name,Color.parseColor("#eeeeee"),
    			 getResources().getColor(R.color.line_gray),10);
    	 Commons.setShape(this,ll_user_password,Color.parseColor("#eeeeee"),
    			 getResources().getColor(R.color.line_gray),10);
    	 Commons.setShape(this, loginBtn,getResources().getColor(R.color.main_orange),
    			 0,10);
    }
	@Override
	public void onCancel(Platform platform, int action) {
		// Each platform callback packs its data into a Message with what 3 (cancel), 4 (complete)
		// or 5 (error) and posts it through UIHandler to handleMessage below. These codes are
		// separate from the ones that `handler` uses.
		Message msg = new Message();  
        msg.what = 3;  
        msg.arg2 = action;  
        msg.obj = platform;  
        UIHandler.sendMessage(msg, this);  
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Account fields are copied from the platform database into a Bundle, and the raw result
        // map is attached as a Serializable under "res".
        Bundle b = new Bundle();
        
        b.putString("userID", plat.getDb().getUserId());
        b.putString("userIcon", plat.getDb().getUserIcon());
        b.putString("userGender", plat.getDb().getUserGender());
        b.putString("userName", plat.getDb().getUserName());
        b.putString("platformNname", plat.getDb().getPlatformNname());
        b.putString("tokenSecret", plat.getDb().getTokenSecret());
        b.putSerializable("res", res);
          
        Message msg = new Message();  
        msg.what = 4;  
        msg.arg2 = action;  
        msg.obj = plat;  
        msg.setData(b);
        UIHandler.sendMessage(msg, this);  
		
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();  
        msg.what = 5;  
        msg.arg2 = action;  
        msg.obj = throwable;  
        UIHandler.sendMessage(msg, this); 
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only case 4 does any work beyond a toast. It collects the profile and issues the bind
		// check, whose reply comes back as what 3 on `handler`. Returning false tells UIHandler
		// the message was not consumed.
		switch(msg.what) {  
        case 3: {  
            showShortToast("登录取消");
        } break;  
        case 4: {  
            showShortToast("登录成功");
              
            Bundle b = msg.getData();
            
            HashMap<String, Object> res = new HashMap<String, Object>();
            
             res = (HashMap<String, Object>)b.getSerializable("res");
             
             
             // Kept in fields rather than locals because `handler` case 3 later forwards them to
             // OtherLoginRegisterActivity.
             id = b.getString("userID");
             name = b.getString("userName");
             gender = b.getString("userGender");
             // 判断userIcon 是不是QQ返回的
             if (res.get("figureurl_qq_2") == null) {
				// With no figureurl_qq_2 entry in res (as in a Wechat result), the icon comes from
				// the platform database; otherwise the URL from the QQ result wins.
				profile_image_url = b.getString("userIcon");
			}else {
				 profile_image_url = (String)res.get("figureurl_qq_2");
			}
             
             
            platformNname = b.getString("platformNname");
            tokenSecret = b.getString("tokenSecret");
           
            String text = "ID: " + id + ";\n用户名： " + name + ";\n描述：" + gender   
                    + ";\n用户头像地址：" + profile_image_url + ";\n不知道" + platformNname;  
            System.out.println("用户资料: " + text);
            // Asks the server whether this platform UID with Type "0" or "1" is bound to an
            // account; the reply is handled as what 3 by `handler`.
            finalUitl.getResponse(handler, 3,
            		"http://203.0.113.10:8300/api/User/CheckUserBingQQ_WX",
					new String[] { "UID=" + id,
					"Type=" + QQorWechat});
            
          } break;  
          case 5: {  
              showShortToast("登录失败");
          } break; 
          
          
        }  
		return false;
	}
	
	/**
	 * Receives the replies of the login chain. msg.obj carries the response text, and arg1 == 1
	 * marks a failed request. Any exception inside, including JSON parse errors, starts
	 * ErrorMessageService.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					progressdialog.dismiss();
					msgdialog = LoginActivity.this.createMsgDialog(
							LoginActivity.this, getResources().getString(R.string.hints), "网络请求失败，请检查网络", "0",
							null, null);
					msgdialog.show();
				}
				String result = (String) msg.obj;
				switch (msg.what) {
				case LOGIN:
					// The reply is parsed into a plain map, so "Result" must be a JSON boolean for
					// the cast to Boolean.
					Map<String, Object> map1 = gson.fromJson(result, HashMap.class);
					Boolean o = (Boolean) map1.get("Result");
					if (o) {
						String userId = map1.get("ResultData").toString();
						// 将用户存在本地
						MyApplication.user.setUserID(userId);
						// A read-message row is created for this user ID the first time it logs in
						// on this device, and never duplicated afterwards.
						if(!SQLdb.readMessageuserIDExist(LoginActivity.this, userId)){
						    SQLdb.InsertReadMessage(LoginActivity.this, userId, "1", "1", 0);
					 	  }
						// The second step fetches the user type, which arrives as what 1.
						finalUitl.getResponse(handler, 1,
								"http://203.0.113.10:8300/api/User/GetUserType", new String[] { "UserID=" + userId});
						
					}else {
						progressdialog.dismiss();
						Log.i(TAG, map1.get("ErrorMessage").toString());
						msgdialog = LoginActivity.this.createMsgDialog(
								LoginActivity.this, getResources().getString(R.string.hints), map1.get("ErrorMessage").toString(), "0",
								null, null);
						msgdialog.show();
					}
					break;
				case 1:
			       		boolean r = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					if(r){
					String userType = new JSONObject(msg.obj.toString())
					.getString("ResultData");

					// Only a user type of "1045" goes on to fetch the profile as what 2. Any other
					// type opens ChangeCommunityActivity with autoHomepage "1" and closes this
					// screen.
					if (userType.toString().equals("1045")) {
						finalUitl.getResponse(handler, 2,
								"http://203.0.113.10:8300/api/User/GetPublicUserExpInfo",
								 new String[] { "UserID=" + MyApplication.user.getUserID()});
					}else {
						startActivity(new Intent(LoginActivity.this, ChangeCommunityActivity.class)
						.putExtra("TAG", TAG).putExtra("autoHomepage","1"));
						progressdialog.dismiss();
						finish();
					}
					} else {
						progressdialog.dismiss();
						msgdialog = LoginActivity.this.createMsgDialog(
								LoginActivity.this, getResources().getString(R.string.hints), new JSONObject(msg.obj.toString()).optString("ErrorMessage"), "0",
								null, null);
						msgdialog.show();
					}
					break;
				case 2 : 
					Log.i(TAG, msg.obj.toString());
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String errorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result1) {
						String b = new JSONObject(msg.obj.toString())
								.getString("ResultData");
						 // The TypeToken lets Gson turn the ResultData string into a
						 // ChangeCommunityBean.
						 Type type = new TypeToken<ChangeCommunityBean>(){}.getType();
					  ChangeCommunityBean temp = gson.fromJson(b, type);
					  // 传递数据
					  MyApplication.user.setCommunityName(temp.getCommunityName());
					  MyApplication.user.setBuildingName(temp.getBuilddingName());
					  MyApplication.user.setHouseName(temp.getHouseName());
					  MyApplication.user.setHouseID(temp.getHouseID());
					  MyApplication.user.setUserType(temp.getUserTypeID());
					  MyApplication.user.setCommunityID(temp.getCommunityID());
					  MyApplication.user.setOwnerId(temp.getOwnerID());
					  MyApplication.user.setName(temp.getUserTypeName());
					  MyApplication.user.setCity(temp.getCity());
					  MyApplication.user.setCityName(temp.getCityName());
					  MyApplication.user.setProvince(temp.getProvince());
					  MyApplication.user.setProvinceName(temp.getProvinceName());
					  MyApplication.user.setAreaID(temp.getAreaID());
					  MyApplication.user.setAreaName(temp.getAreaName());
					  ((MyApplication)getApplication()).setUserID(LoginActivity.this, MyApplication.user.getUserID());
					  ((MyApplication)getApplication()).setUserType(LoginActivity.this, temp.getUserTypeID());
					  ((MyApplication)getApplication()).setOwnerID(LoginActivity.this, temp.getOwnerID());
					  ((MyApplication)getApplication()).setHouseId(LoginActivity.this, temp.getHouseID());
					  ((MyApplication)getApplication()).setHouseName(LoginActivity.this, temp.getHouseName());
					  ((MyApplication)getApplication()).setBuildingName(LoginActivity.this, temp.getBuilddingName());
					  ((MyApplication)getApplication()).setCommunityName(LoginActivity.this, temp.getCommunityName());
					  ((MyApplication)getApplication()).setCommunityID(LoginActivity.this, temp.getCommunityID());
					  ((MyApplication)getApplication()).setCityID(LoginActivity.this, temp.getCity());
					  ((MyApplication)getApplication()).setCityName(LoginActivity.this, temp.getCityName());
					  ((MyApplication)getApplication()).setProvinceID(LoginActivity.this, temp.getProvince());
					  ((MyApplication)getApplication()).setProvinceName(LoginActivity.this, temp.getProvinceName());
					  ((MyApplication)getApplication()).setLoginTel(LoginActivity.this, MyApplication.user.getLoginTel());
					  ((MyApplication)getApplication()).setPAW(LoginActivity.this, MyApplication.user.getPaw());
					  ((MyApplication)getApplication()).setNickname(LoginActivity.this, temp.getUserTypeName());
					  ((MyApplication)getApplication()).setAreaID(LoginActivity.this, temp.getAreaID());
					  ((MyApplication)getApplication()).setAreaName(LoginActivity.this, temp.getAreaName());
					  // When SQLdb.InsertOrUpdate returns false for this house ID, a notice row is
					  // added for it with InsetrNoticHouse.
					  if (!SQLdb.InsertOrUpdate(LoginActivity.this, temp.getHouseID())) {
						SQLdb.InsetrNoticHouse(LoginActivity.this, temp.getHouseID());
					   }
					  
					  // The activity finishes after opening the tabs, so Back does not return to
					  // the login form.
					  startActivity(new Intent(LoginActivity.this,TabHostMainActivity.class)
					  .putExtra("TAG", TAG));
					  progressdialog.dismiss();
					  finish();
					} else {

						Log.i(TAG, errorMessage);
						progressdialog.dismiss();
						msgdialog = LoginActivity.this.createMsgDialog(
								LoginActivity.this, getResources().getString(R.string.hints), errorMessage, "0",
								null, null);
						msgdialog.show();
					}
					break; 
				// Reply to the bind check. It carries no loading dialog of its own, so the dialog
				// is dismissed only if it is showing.
				case 3:
					if (progressdialog.isShowing()) {
						progressdialog.dismiss();
					}
					Log.i("是否有绑定", String.valueOf(new JSONObject(msg.obj.toString()).getBoolean("Result")));
					
					boolean f = new JSONObject(msg.obj.toString())
					.getBoolean("Result");
					
					 String msgg = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					
					// When the UID is bound, the server returns a phone number and password, and
					// the ordinary LOGIN chain is rerun with them. Storing them in
					// MyApplication.user lets case 2 persist them as if they had been typed.
					if (f) {  // 已经绑定手机号 直接登陆
						JSONObject messagedata = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						String phone =  messagedata.getString("phone");
						String password = messagedata.getString("password");
						progressdialog.show();
						finalUitl.getResponse1(handler, LOGIN,
								"http://203.0.113.10:8300/api/User/UserLogin",
								new String[] { "mobileNumber=" + phone,
										"userPass=" + URLEncoder.encode(password, "UTF-8") });
						MyApplication.user.setLoginTel(phone);
				        MyApplication.user.setPaw(password);

					}else {
						 // An unbound UID opens OtherLoginRegisterActivity with the platform
						 // profile, and this activity stays open underneath.
						 Intent otherregister = new Intent(LoginActivity.this, OtherLoginRegisterActivity.class);
						 otherregister.putExtra("loginUid", id);
						 otherregister.putExtra("gender", gender);
						 otherregister.putExtra("name", name);
						 otherregister.putExtra("image", profile_image_url);
						 otherregister.putExtra("QQorWechat", QQorWechat);
						 startActivity(otherregister);	
					}

					break;

				}
			} catch (Exception e) {
				Intent intent = new Intent(LoginActivity.this,ErrorMessageService.class);
				startService(intent);
			}
			
		};
	};
	//提示框监听
	public class onDialogClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Only the btn_yes button dismisses the shared msgdialog; clicks on other views are
			// ignored.
			if (view.getId() == R.id.btn_yes) {
				msgdialog.dismiss();
			}
		}
	}
	
	
}
