/*
 * Shared base for activities: it creates a FinalUitl helper on creation, hides the soft keyboard
 * on any touch-down that reaches the activity, and wraps one ProgressDialog field with show,
 * dismiss and back-key handling. showDialog stores the dialog that dismissDialog, onBackPressed
 * and the key listener later close, so they only ever act on the newest one. saveLoginLog writes
 * the login values together into the "userInfo" preferences file, and the read methods fetch them
 * back one key at a time. The picture helpers write JPEGs at quality 40 into Constants.IMAGEPATH
 * and return the resulting path, or null on failure.
 */
package com.telterel.jindun.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telterel.jindun.base.UserVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.tsz.afinal.FinalActivity;

import util.FinalUitl;
import util.KeyboardUtils;
import util.common.Constants;
import util.common.UserInfo;
import util.picture.PictureUtil;

public class BaseActivity extends FinalActivity {
	public   FinalUitl finalUitl;
	public static String URL="http://192.168.1.38:8028/";
	/**
	 * Static, so every subclass instance shares one value for the life of the process.
	 */
	public static UserVO userInfo;
	
	
	String SUCESS="0";
	String FAILED="0";
	
	/**
	 * Both start empty and are filled from preferences by readPhone and readPassword.
	 */
	public 	String photoNum="",password="";
	public  DatePickerDialog dateDialog;
	String OK_TEXT="确定";
	String CANCEL_TEXT="取消";
	String PROCESSING="处理中 ...";
	String LOADING="数据加载中...";
	
	/**
	 * Holds only the most recent progress dialog, because each showDialog call replaces the
	 * reference.
	 */
	public ProgressDialog dialog;
	 
	public  Gson gson=new Gson();
	public String userId;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned right after super.onCreate, so a subclass can use it in its own onCreate once
		// it has called super.
		finalUitl=FinalUitl.getInstance(this);
	}
	
			 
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
	
	/**
	 * The dialog ignores back and outside taps on its own. onKeyListener handles the back key
	 * instead and closes it through dismissDialog.
	 */
	public   void showDialog(CharSequence title, CharSequence message){ 
		dialog=ProgressDialog.show(this, title, message); 
		dialog.setCancelable(false); 
		dialog.setOnKeyListener(onKeyListener); 
	}  
	
	public void showExitDialog(){
		// dialog is null if showDialog never ran. The catch swallows that failure so the exit
		// prompt still appears.
		try{
			dialog.dismiss();
		}catch(Exception e){
			
		}
		ShowConfirmDialog("提示", "你确定要退出程序?", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Killing the process ends every activity at once, without their finish or destroy
				// callbacks.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, null);
	}
	
	public void ShowMsgDialog(String title,String msg,DialogInterface.OnClickListener OkClick){
		try{
			dialog.dismiss();
		}catch(Exception e){
			
		}
		AlertDialog.Builder MyAlertDialog=new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(title);
		MyAlertDialog.setMessage(msg);
		// With a null listener the button is still shown. Its empty handler lets the dialog's
		// default dismissal close it.
		if(OkClick!=null){
			MyAlertDialog.setNeutralButton(OK_TEXT, OkClick);
		}else{
			MyAlertDialog.setNeutralButton(OK_TEXT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which){}
			});
		}
		MyAlertDialog.show();
	}
	
	public void ShowConfirmDialog(String title,String msg,
			DialogInterface.OnClickListener OkClick,DialogInterface.OnClickListener cancelClick){
		AlertDialog.Builder MyAlertDialog=new AlertDialog.Builder(this);
		MyAlertDialog.setTitle(title);
		MyAlertDialog.setMessage(msg);
		// A null OK or cancel listener is replaced by one that cancels the dialog, so both buttons
		// always close it.
		if(OkClick!=null){
			MyAlertDialog.setPositiveButton(OK_TEXT, OkClick);
		}else{
			MyAlertDialog.setPositiveButton(OK_TEXT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which){ dialog.cancel();}
			});
		}
		if(cancelClick!=null){
			MyAlertDialog.setNegativeButton(CANCEL_TEXT, cancelClick);
		}else {
			MyAlertDialog.setNegativeButton(CANCEL_TEXT, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which){ dialog.cancel();}
			});
		}
		MyAlertDialog.show();
	}  
	
	
	public  void dismissDialog(){
	    // Skips the dismiss while the activity is finishing, when no dialog was ever shown, or
	    // when it is already closed.
	    if(!isFinishing()&&dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
	    }
	}
	
	
	
	@Override
	public void onBackPressed() {
		// The first back press only closes an open progress dialog. The activity is left only when
		// no dialog is showing.
		if(dialog!=null&&dialog.isShowing()){
			dismissDialog();
		}else{
			super.onBackPressed();
		}
	}
	private   DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Checking ACTION_DOWN makes dismissDialog run once per press rather than on both down
			// and up. Returning false passes the key on to default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
				  dismissDialog();
		      }
			return false;
		}
	};
	 
	/**
	 * Returns false for a null context or when there is no active network. Otherwise it reports
	 * isAvailable of the active network, which says nothing about whether a server can be reached.
	 */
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
	public void readUserId(Activity context){
    
		// Reads the same "userInfo" file that saveLoginLog writes and gives an empty string if
		// nothing was saved. The context argument only supplies the MODE_PRIVATE constant; the
		// preferences come from this activity.
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", context.MODE_PRIVATE);
		userId=(sharedPreferences.getString("userId", ""));
	}
	public void readPassword(Activity context){
    
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", context.MODE_PRIVATE);
		password=(sharedPreferences.getString("password", ""));
	}
	/**
	 * 读取用户登陆信息
	 */
	public void readPhone(Activity context){

		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", context.MODE_PRIVATE);
		photoNum=(sharedPreferences.getString("photoNum", ""));
		// Also copies the value into the static UserInfo.photoNum so other classes can read it
		// without going to preferences.
		UserInfo.photoNum=photoNum;
	}
	/**
	 * 长吐司
	 * @param message
	 */
	public void showLongToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	public void showShortToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 通过原始图片地址获取缩略图存放的路径
	 * @return
	 */
	public String getSmallPicture(String filePath) {
		try {
			File f = new File(filePath);
			 Bitmap bm = PictureUtil.getSmallBitmap(filePath);
			// The thumbnail keeps the source file's name inside IMAGEPATH. The returned path is
			// built by plain concatenation, so it matches the written file only when IMAGEPATH
			// ends with a separator.
			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, f.getName()));
			bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			return Constants.IMAGEPATH + f.getName();
		} catch (FileNotFoundException e) {
			// Only FileNotFoundException is caught, for example a missing IMAGEPATH directory, and
			// that case returns null.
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
			// The name is the current millisecond count, so two calls within the same millisecond
			// write to the same file.
			String fileName=System.currentTimeMillis()+".jpg";
			FileOutputStream fos = new FileOutputStream(new File(Constants.IMAGEPATH, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			return Constants.IMAGEPATH+fileName;
		}catch (Exception e)
		{
			
		}
		return null;
	}
	
	public void saveLoginLog(Context view,String photoNum,String pwd,String userId,String CommnuityID,String companyId){
		   
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString("photoNum",photoNum);
		editor.putString("password",pwd);
		editor.putString("userId",userId);
		editor.putString("CommnuityID",CommnuityID);
		editor.putString("companyId",companyId);
		// commit writes synchronously, and all five keys are saved in one edit.
		editor.commit();
	
	}	
	
	public int readLogin(String message){
		SharedPreferences sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
        // Parses the stored string as an int, so a stored "3" returns 3 and a missing key falls
        // back to "0" and returns 0. A stored value that is not numeric, such as an empty string,
        // throws NumberFormatException.
        return Integer.valueOf(sharedPreferences.getString(message, "0"));		
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
