/*
 * Base Handler for request replies. Each incoming Message first passes a network check. The
 * reserved what codes 998 (timeout) and 999 (exception) then get a standard toast or dialog, and
 * every other code goes to the subclass's handleResponse. setContext must be called before the
 * first message arrives, because the checks and dialogs all use that screen.
 */
package util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.BaseActivity;

/**
 * 请求结果回调处理
 *
 */
public abstract class ResponseHandler extends Handler {
	/**
	 * 请求成功提示
	 */
	public final static String SUCESS = "success";
	/**
	 * 异常标识
	 */
	public final static int EXCEPTION_KEY = 999;
	/**
	 * 连接超时
	 */
	public final static int TIME_OUT =  998;
	protected BaseActivity context;
	public Context getContext() {
		return context;
	}
	
	public void setContext(BaseActivity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// The check runs on every message, including successful replies; while offline the message
		// is dropped and handleResponse is not called.
		if(!isNetworkConnected(context))
		{
			context.ShowMsgDialog(context.getString(R.string.system_info), "请打开网络连接", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(context!=null)
						context.dismissDialog();
				}
			});
		}else
		{
			// These what codes are caught here, so request codes passed to FinalUitl must avoid
			// 998 and 999, or their replies never reach handleResponse.
			switch (msg.what) {
			case TIME_OUT:
				Toast toast = Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if(context!=null)
					context.dismissDialog();
				break;
			case EXCEPTION_KEY:
				context.ShowMsgDialog(context.getString(R.string.system_info), context.getString(R.string.system_error), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(context!=null)
							context.dismissDialog();
					}
				});
				break;
			default:
				handleResponse(msg);
				break;
			}
		}
	}
	
	protected abstract void handleResponse(Message msg);
	

	/**
	 * Returns false for a null context or when there is no active network; otherwise it reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {        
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
}
