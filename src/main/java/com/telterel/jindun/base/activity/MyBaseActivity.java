/*
 * Abstract base that fixes the order of activity setup. onCreate removes the title bar, sets pan
 * input mode and initializes the Baidu map SDK. It then gets the root view from the subclass's
 * setContentView(), installs it, makes the status bar translucent, and calls initData and then
 * initUI. Any exception in that sequence is caught and ErrorMessageService is started instead. The
 * class also offers progress dialogs that share one dialog field and back-key listener, static
 * builders for custom-layout dialogs, string-only preference storage, image saving into
 * Constants.IMAGEPATH, and a getResources override that resets the configuration to defaults.
 */
package com.telterel.jindun.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Cache;
import com.telterel.jindun.base.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.tsz.afinal.FinalActivity;

import util.ErrorMessageService;
import util.FinalUitl;
import util.KeyboardUtils;
import util.common.Constants;
import util.picture.PictureUtil;
import util.titlecolor.SystemStatusManager;

public abstract  class MyBaseActivity extends FinalActivity {

	/**
	 * Assigned at the end of every onCreate, even when setup failed, so it points at the most
	 * recently created instance. onDestroy does not clear it.
	 */
	public     static  MyBaseActivity mb;
	public     FinalUitl finalUitl;
	public		DisplayImageOptions options;
	/**页面根布局*/
	public    View view;
	public    Gson gson=new Gson();
	String OK_TEXT="确定";
	public ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before any content is set, which is why this comes
		// before setContentView(view).
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		finalUitl=FinalUitl.getInstance(this);
		try{
		// The map SDK is initialized before the subclass layout is created and installed, since
		// map views in that layout depend on it.
		SDKInitializer.initialize(getApplicationContext());
		// Calls the subclass's abstract factory, not the framework method. The framework overload
		// on the next line then installs the result.
		view = setContentView();
		setContentView(view);
	    setTranslucentStatus();
		initData();
		initUI();
		
		}catch(Exception e){
			
			// On failure the remaining steps are skipped, so initData or initUI may never have
			// run, yet the activity stays open.
			Intent intent=new Intent(this,ErrorMessageService.class);
			startService(intent);
		}
		mb=this;
	}
	private   DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Reacting only to ACTION_DOWN dismisses once per back press. Returning false leaves
			// the key to default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
				  dismissDialog();
		      }
			return false;
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Called by onCreate after the root view is installed and the status bar is set up, and always
	 * before initUI.
	 */
	public abstract void initData();
	public abstract void initUI();	
	public abstract View setContentView();

	public void startActivity(Class<?> c)
	{
		Intent intent=new Intent(this,c);
		startActivity(intent);
	}
	public void startActivityForResult(Class<?> c,int resultCode)
	{
		Intent intent=new Intent(this,c);
		startActivityForResult(intent, resultCode);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击空白区域自动隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideInputKey(this);
		}
		return super.onTouchEvent(event);
	}
	
	
	
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 保存数据
	 * @param fileName
	 * @param key
	 * @param val
	 */
	public void savePreferences(String fileName ,Object[] key,Object[] val){
		SharedPreferences preferences=getSharedPreferences(fileName, MODE_PRIVATE);
		SharedPreferences.Editor edit=preferences.edit();
		// The arrays are paired by index, so keys {"a","b"} with values {1,2} store "a"="1" and
		// "b"="2". If the lengths differ, nothing is written and only an error is logged.
		if(key.length==val.length){
			for(int i=0;i<val.length;i++){
				// Both keys and values are stored through toString, so a null element throws and a
				// later read returns text, never the original type.
				edit.putString(key[i].toString(), val[i].toString());
			}
			edit.commit();
		}else{
			loge("error", "参数错误!");
		}
	}
	/**
	 * 读取参数
	 * @param fileName
	 * @param key
	 */
	public Object readPreferences(String fileName,String key){
		SharedPreferences preferences=getSharedPreferences(fileName, MODE_PRIVATE);
		// Always returns a String typed as Object, and an empty string when the key is missing.
		return preferences.getString(key, "");
	}
	

	/**
	 * 获取手机的宽度px
	 */
	public static  int getWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A pixel size of the default display in its current orientation, so width and height swap
		// when the device rotates.
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
	/**
	 * 获取手机的高度px
	 */
	public static  int getHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
	
	/**
	 * 打印错误
	 * @param tag
	 * @param error
	 */
	public void loge(String tag , String error){
		Log.e(tag, error);
	}
	/**
	 * 打印消息
	 * @param tag
	 * @param info
	 */
	public void logi(String tag , String info){
		Log.i(tag, info);
	}
	
	public void showLongToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	public void showShortToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	  public void showLogin(){ 
			 // Each of these show methods replaces the dialog field and makes the dialog
			 // non-cancelable. Back is handled through onKeyListener, so dismissDialog closes
			 // whichever was shown last.
			 dialog=ProgressDialog.show(this, null, "登录中"); 
			dialog.setCancelable(false); 
			dialog.setOnKeyListener(onKeyListener); 
		}  
     
	  public void showmess(){ 
			 dialog=ProgressDialog.show(this, null, "图片上传中"); 
			dialog.setCancelable(false); 
			dialog.setOnKeyListener(onKeyListener); 
		}  
	
	  public void showLoading(){ 
			 dialog=ProgressDialog.show(this, null, "loading"); 
			dialog.setCancelable(false); 
			dialog.setOnKeyListener(onKeyListener); 
		}  
     
	  
	  /**
	   * Builds a dialog whose content is the dialog_view layout, with its image animation already
	   * started. The caller must call show() on the result.
	   */
	  public static Dialog createLoadingDialog(Context context, String msg) {  
	        LayoutInflater inflater = LayoutInflater.from(context);  
	        View v = inflater.inflate(R.layout.public_loading_dialog, null);// 得到加载view  
	        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局  
	        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);  
	        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字  
	        // 加载动画  
	        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(  
	                context, R.anim.public_loading_animation);  
	        // 使用ImageView显示动画  
	        spaceshipImage.startAnimation(hyperspaceJumpAnimation);  
	        tipTextView.setText(msg);// 设置加载信息  
	  
	        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
	  
	        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.FILL_PARENT,  
	                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局  
	        return loadingDialog;  
	  
	    }  
      
	    
	    /** 
	     * 创建消息提示dialog 
	     *  
	     * @param context 
	     * @return 
	     */  
	    public static Dialog createMsgDialog(Context context,String title,String msg,String isNo,String btnYes,android.view.View.OnClickListener listener) {  
	        final LayoutInflater inflater = LayoutInflater.from(context);  
	        final View v = inflater.inflate(R.layout.public_msg_dialog, null);// 得到加载view  
	        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局 
	        TextView tv_title=(TextView) v.findViewById(R.id.tv_title);
	        TextView tv_content=(TextView) v.findViewById(R.id.tv_content);
	        TextView tv_yes=(TextView) v.findViewById(R.id.tv_yes);
	        LinearLayout btn_yes=(LinearLayout) v.findViewById(R.id.btn_yes);
	        LinearLayout btn_no=(LinearLayout) v.findViewById(R.id.btn_no);
	        View view=v.findViewById(R.id.v_view);
	        // isNo must not be null. "0" gives a single-button dialog by hiding the divider and
	        // the "no" button, and any other value keeps both buttons.
	        if(isNo.equals("0")){
	        	view.setVisibility(View.GONE);
	        	btn_no.setVisibility(View.GONE);
	        }
	        
	        tv_title.setText(title);
	        tv_content.setText(msg);
    		// A null btnYes keeps the button text defined in the layout.
    		if(btnYes!=null){
    			tv_yes.setText(btnYes);
    		}
	        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
	        // Back and outside taps cannot close the dialog, so only a button handler can dismiss
	        // it.
	        loadingDialog.setCancelable(false);
	        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.FILL_PARENT,  
	                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
	        // One listener is shared by both buttons, so it must tell them apart by view. With no
	        // listener, only the single-button form gets a handler, which dismisses the dialog.
	        if(listener!=null){
	        	btn_yes.setOnClickListener(listener);
        		btn_no.setOnClickListener(listener);
	        }else{
	        	if(isNo.equals("0")){
	        		btn_yes.setOnClickListener(new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				loadingDialog.dismiss();
	        				
	        			}
	        		});
	        	}
	        }
	        return loadingDialog;  
	  
	    } 
	    
	    
	    /** 
	     * 创建输入框dialog 
	     *  
	     * @param context 
	     * @return 
	     */  
	    public static Dialog createEditDialog(Context context,String title,String msg,String isNo,android.view.View.OnClickListener listener) {  
	        final LayoutInflater inflater = LayoutInflater.from(context);  
	        final View v = inflater.inflate(R.layout.public_edit_dialog, null);// 得到加载view  
	        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局 
	        TextView tv_title=(TextView) v.findViewById(R.id.tv_title);
	        EditText et_content=(EditText) v.findViewById(R.id.et_content);
	        LinearLayout btn_yes=(LinearLayout) v.findViewById(R.id.btn_yes);
	        LinearLayout btn_no=(LinearLayout) v.findViewById(R.id.btn_no);

	        // Same scheme as createMsgDialog: "0" hides the "no" button, and msg becomes the
	        // editable starting text.
	        if(isNo.equals("0")){
	        	btn_no.setVisibility(View.GONE);
	        }
	        tv_title.setText(title);
	        et_content.setText(msg);
	        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog  
	        loadingDialog.setCancelable(false);
	        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.FILL_PARENT,  
	                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
	        if(listener!=null){
	        	btn_yes.setOnClickListener(listener);
        		btn_no.setOnClickListener(listener);
	        }else{
	        	if(isNo.equals("0")){
	        		btn_yes.setOnClickListener(new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				loadingDialog.dismiss();
	        				
	        			}
	        		});
	        	}
	        }
	        return loadingDialog;  
	  
	    }   
	    
	    
	    
	    public void ShowMsgDialog(String title,String msg,DialogInterface.OnClickListener OkClick){
			// dialog is null when no progress dialog was shown. The catch swallows that failure so
			// the alert still appears.
			try{
				dialog.dismiss();
			}catch(Exception e){
				
			}
			AlertDialog.Builder MyAlertDialog=new AlertDialog.Builder(this);
			MyAlertDialog.setTitle(title);
			MyAlertDialog.setMessage(msg);
			if(OkClick!=null){
				MyAlertDialog.setNeutralButton(OK_TEXT, OkClick);
			}else{
				MyAlertDialog.setNeutralButton(OK_TEXT, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which){}
				});
			}
			MyAlertDialog.show();
		}
	    
	    
	    
		public   void dismissDialog(){
		    if(!isFinishing()&&dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
		    }
		}
		
		
		
		public String getSmallPicture(String filePath) {
		 	try {
				File f = new File(filePath);
				 Bitmap bm = PictureUtil.getSmallBitmap(filePath);
				// Same naming and path rules as the thumbnail helper: the output keeps the source
				// name inside IMAGEPATH.
				FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, f.getName()));
				bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				return Constants.IMAGEPATH + f.getName();
			} catch (FileNotFoundException e) {
				Log.e("error", e.toString());
			}
			return null;
		}
		
		/**
		 * 保存拍照图片
		 * @param bitmap
		 * @return
		 */
		public String saveTakePhoto(Bitmap bitmap)
		{
			try
			{
				// A millisecond timestamp name, so calls within the same millisecond overwrite one
				// file. Any exception is logged and gives null.
				String fileName=System.currentTimeMillis()+".jpg";
				FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, fileName));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				return Constants.IMAGEPATH+fileName;
			}catch (Exception e)
			{
				loge("error", e.toString());
			}
			return null;
		}
		/**
		 * 初始化缓存
		 * @param cache
		 */
		public Cache getCache(Cache cache){
			// Creates a Cache when given null and stamps the current time on it. Callers must use
			// the return value, since a null argument cannot be replaced for them.
			if(cache==null){
				cache=new Cache();
			}
			cache.setTime(System.currentTimeMillis());
			return cache;
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			dismissDialog();
		}
		/**
		 * 禁止字体大小的改变
		 */
		 @Override
		    public Resources getResources() {
		        Resources res = super.getResources();
		        Configuration config = new Configuration();
		        // A configuration reset by setToDefaults has a font scale of 1. Because this runs
		        // on every getResources call, text sizes ignore the system font-size setting.
		        config.setToDefaults();
		        res.updateConfiguration(config, res.getDisplayMetrics());
		        return res;
		    }
		 
		 public void popupInputMethodWindow(final EditText edittext){
			 // The Handler binds to the calling thread's Looper, so this must be called from a
			 // thread that has one, normally the main thread.
			 Handler handler1=new Handler();

			 handler1.postDelayed(new Runnable() {

			 @Override

			 public void run() {

			  InputMethodManager imm = (InputMethodManager)edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			  // Runs after a 1000 ms delay. Because it toggles, an already visible keyboard is
			  // hidden instead of shown.
			  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			 }

			 }, 1000);
		 }
		 /**
	     * 设置透明状态栏，并用v_title占位状态栏高度
	     */
			private void setTranslucentStatus() {
			// The v_title placeholder is optional, so every use below checks it for null.
			View titleview =view.findViewById(R.id.v_title);
			int statusBarHeight = Commons.getStatusHeight(this);
			
			// On KitKat and later the status bar turns translucent and the placeholder is sized to
			// its height, so content starts below the bar. -1 is the MATCH_PARENT width. On older
			// versions the placeholder is hidden.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Window win = getWindow();
				WindowManager.LayoutParams winParams = win.getAttributes();
				winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				win.setAttributes(winParams);
				if (titleview != null) {
					titleview.setVisibility(View.VISIBLE);
					titleview.setBackgroundColor(getResources().getColor(R.color.line_gray));
					titleview.setLayoutParams(Commons.getLinParams(-1, statusBarHeight));
				}
			}else if (titleview != null) {
				titleview.setVisibility(View.GONE);
			}
			// 这是自己添加的状态栏
			SystemStatusManager tintManager = new SystemStatusManager(this);
			// The tint setup runs on every API level, after the placeholder has been handled.
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(0);//通知栏所需颜色
			// 这是自己添加的状态栏end  
			
		}
	
		
}
