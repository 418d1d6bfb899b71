/*
 * Wraps one shared afinal FinalHttp, FinalDb and FinalBitmap behind a lazily created singleton, so
 * screens can send HTTP requests, store entities locally and load images through one object. Each
 * request method sets the token header and a 6000 ms timeout, then sends the call. It reports the
 * result later as a Message built by getMessage and sent to the caller's Handler. In every reply,
 * what echoes the caller's request code; arg1 is 0 on success with the response in obj, and 1 on
 * failure with obj null. The varargs and shorter overloads only convert their arguments and
 * delegate to the List-based methods.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 请求工具类
 */
public class FinalUitl {
	/**
	 * Log标签
	 */
	private final String TAG = "FinalUitl";
    
	/**
	 * 工具类可直接对外使用
	 */
	private static FinalUitl finalUitl;
	
	/**
	 * http请求对象
	 */
	private  FinalHttp http;
	
	/**
	 * 本地数据库管理对象
	 */
	private FinalDb db;
	
	/**
	 * 加载图片对象
	 */
	private FinalBitmap bitmap;
	
	/**
	 * 上下文
	 */
	private  Context context;
	/**
	 * 等待进度条
	 */
	private Dialog progressdialog;
	
	/**
	 * java与json转换类对象
	 */
	private Gson gson = new Gson();
	
	/**
	 * 单例模式：使用者请调用此方法获取请求工具对象
	 * @param contexts 上下文
	 * @return
	 */
	public static FinalUitl getInstance(Context contexts)
	{
		// The context from the first call is kept for the life of the process, and contexts passed
		// on later calls are ignored, so whichever context arrives first is the one retained.
		if(finalUitl==null)
			finalUitl = new FinalUitl(contexts);
		return finalUitl;
	}
	
	/**
	 * 构造函数初始化各项参数
	 * @param contexts
	 */
    private FinalUitl(Context contexts)
    {
    	this.context = contexts;
    	
    	http = new FinalHttp();
    	// The timeout is in milliseconds, so 6*1000 gives 6000 ms; each request method sets it
    	// again before sending.
    	http.configTimeout(6*1000);
    	
    	// Opens afinal.db with schema version 10; when the stored version is older, the listener
    	// below runs.
    	db = FinalDb.create(context, "afinal.db", true, 10, new FinalDb.DbUpdateListener() {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Drops only a table literally named tableName and leaves every other table as it
				// was, then logs the new version number.
				db.execSQL("drop table if exists tableName");
				Log.i("application", "当前数据库已升级为:"+newVersion);				
			}
		});
    	
    	bitmap = FinalBitmap.create(context);
    	
    	
    }
    
    /**
     * post请求
     * @param handler 
     * @param url
     * @param params
     */
    public void postResponse(final Handler handler, final String url,final AjaxParams params)
    {
    	// Delegates with what 0, so the handler cannot tell this reply apart from other requests
    	// sent with what 0.
    	postResponse(handler,0, url, params);
    }
    /**
     * post请求
     * @param handler 请求回调处理器
     * @param what 区分不同请求
     * @param url 请求地址
     * @param params 请求参数
     */
    public void postResponse(final Handler handler,final int what, final String url,final AjaxParams params)
    {
    	http.addHeader("token", "");
    	// Locks the shared client only while its timeout is set and the post is queued; the
    	// callback fires later, outside the lock, so the lock is not held while waiting for the
    	// reply.
    	synchronized(http)
    	{
    		try {
    			Log.i(TAG, "请求地址："+url);
    			http.configTimeout(6*1000);
    			JSONObject json = new JSONObject();
    			http.post(url, params, new AjaxCallBack<Object>() {
    				
    				@Override
    				public void onLoading(long count, long current) {
    					super.onLoading(count, current);
    				}
    				
    				@Override
    				public void onSuccess(Object t) {
    					super.onSuccess(t);
    					// On success arg1 and arg2 are 0, there is no Bundle, and obj holds the
    					// raw response object that afinal passes to onSuccess.
    					Message msg = getMessage(handler, what, 0, 0, null, t);

    					//刷新数据
    					handler.sendMessage(msg);
    				}

    				@Override
    				public void onFailure(Throwable t, int errorNo, String strMsg) {
    					super.onFailure(t, errorNo, strMsg);
    					Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
    					// On failure arg1 is 1 and obj is null; the error text goes only to the
    					// log, so the handler never learns the reason.
    					Message msg = getMessage(handler, what, 1, 0, null, null);

    					//刷新数据
    					handler.sendMessage(msg);

    				}
    			});
    		} catch (Exception e) {
    			// An exception thrown while queuing is only logged and no Message is sent, so in
    			// that case the handler gets no reply at all.
    			Log.e(TAG, e.toString());
    		}
    	}
    }

	/**
	 * Same as the four-argument post, except that a successful reply carries a Bundle whose "id"
	 * entry holds billid, so the handler can match the reply to its record.
	 */
	public void postResponse(final Handler handler,final int what,final String billid, final String url,final AjaxParams params)
    {
    	http.addHeader("token", "");
    	synchronized(http)
    	{
    		try {
    			Log.i(TAG, "请求地址："+url);
    			http.configTimeout(6*1000);
    			JSONObject json = new JSONObject();
    			http.post(url, params, new AjaxCallBack<Object>() {
    				
    				@Override
    				public void onLoading(long count, long current) {
    					super.onLoading(count, current);
    				}
    				
    				@Override
    				public void onSuccess(Object t) {
    					super.onSuccess(t);
						Bundle b=new Bundle();
						b.putString("id",billid);
    					Message msg = getMessage(handler, what, 0, 0, b, t);

    					//刷新数据
    					handler.sendMessage(msg);
    				}

    				@Override
    				public void onFailure(Throwable t, int errorNo, String strMsg) {
    					super.onFailure(t, errorNo, strMsg);
    					Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
    					// The failure message has no Bundle, so billid is not available to the
    					// handler when the request fails.
    					Message msg = getMessage(handler, what, 1, 0, null, null);

    					//刷新数据
    					handler.sendMessage(msg);

    				}
    			});
    		} catch (Exception e) {
    			Log.e(TAG, e.toString());
    		}
    	}
    }

    /**
     * get请求
     * @param handler 请求回调处理器
     * @param what 区分不同请求
     * @param url 请求地址
     * @param param 请求参数
     */
    public void getResponse(final Handler handler,final int what, String url,String... param)
    {
    	// Arrays.asList wraps the varargs; with no varargs the list is empty and the URL is sent
    	// unchanged.
    	List<String> list  = Arrays.asList(param);
    	getResponse(handler, what, url, list);
    }
    /**
     * get请求
     * @param handler
     * @param url
     * @param param
     */
    public void getResponse(final Handler handler,String url,String... param)
    {
    	List<String> list = Arrays.asList(param);
    	getResponse(handler, 0, url, list);
    }

    /**
     * get请求
     * @param handler
     * @param what
     * @param url
     * @param param
     */
    public void getResponse(final Handler handler,final int what, String url,final List<String> param)
    {
    	http.addHeader("token", "");
    	String paramStr = "";
    	// Each element is appended as given, without encoding, followed by &: url /list with [a=1,
    	// b=2] becomes /list?a=1&b=2&. A null or empty list leaves url untouched.
    	if(param != null&&param.size()>0)
    	{
    		for(String string : param)
    		{
    			paramStr +=string+"&";
    		}
    		url = url+"?"+paramStr;
    	}
    	synchronized(http)
    	{
    		try {
    			Log.i(TAG, "请求地址："+url);
    			http.configTimeout(6*1000);
    			http.get(url, new AjaxCallBack<Object>() {
    				
    				@Override
    				public void onLoading(long count, long current) {
    					super.onLoading(count, current);
    				}
    				
    				@Override
    				public void onSuccess(Object t) {
    					super.onSuccess(t);
    					Message msg = getMessage(handler, what, 0, 0, null, t);

    					//刷新数据
    					handler.sendMessage(msg);
    				}

    				@Override
    				public void onFailure(Throwable t, int errorNo, String strMsg) {
    					super.onFailure(t, errorNo, strMsg);
    					Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
    					Message msg = getMessage(handler, what, 1, 0, null, null);

    					//刷新数据
    					handler.sendMessage(msg);

    				}
    			});
    		} catch (Exception e) {
    			Log.e(TAG, e.toString());
    		}
    	}
    }

	/**
	 * get请求
	 * @param handler 请求回调处理器
	 * @param what 区分不同请求
	 * @param url 请求地址
	 * @param param 请求参数
	 */
	public void getResponse2(final Handler handler,final int what,final int arg2,final String billid,String url,String... param)
	{
		List<String> list  = Arrays.asList(param);
		getResponse2(handler, what,arg2,billid, url, list);
	}

	/**
	 * Builds the query the same way as getResponse, but on success it adds arg2 and a Bundle with
	 * billid under "id"; the failure message still uses arg2 0 and no Bundle.
	 */
	public void getResponse2(final Handler handler,final int what,final int arg2,final String billid,String url,final List<String> param)
    {
    	http.addHeader("token", "");
    	String paramStr = "";
    	if(param != null&&param.size()>0)
    	{
    		for(String string : param)
    		{
    			paramStr +=string+"&";
    		}
    		url = url+"?"+paramStr;
    	}
    	synchronized(http)
    	{
    		try {
    			Log.i(TAG, "请求地址："+url);
    			http.configTimeout(6*1000);
    			http.get(url, new AjaxCallBack<Object>() {
    				
    				@Override
    				public void onLoading(long count, long current) {
    					super.onLoading(count, current);
    				}
    				
    				@Override
    				public void onSuccess(Object t) {
    					super.onSuccess(t);
						Bundle b=new Bundle();
						b.putString("id",billid);
    					Message msg = getMessage(handler, what, 0, arg2, b, t);

    					//刷新数据
    					handler.sendMessage(msg);
    				}

    				@Override
    				public void onFailure(Throwable t, int errorNo, String strMsg) {
    					super.onFailure(t, errorNo, strMsg);
    					Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
    					Message msg = getMessage(handler, what, 1, 0, null, null);

    					//刷新数据
    					handler.sendMessage(msg);

    				}
    			});
    		} catch (Exception e) {
    			Log.e(TAG, e.toString());
    		}
    	}
    }
    
    
    
    /**
     * get请求
     * @param handler 请求回调处理器
     * @param what 区分不同请求
     * @param url 请求地址
     * @param param 请求参数
     */
    public void getResponse1(final Handler handler,final int what, String url,String... param)
    {
    	List<String> list  = Arrays.asList(param);
    	getResponse1(handler, what, url, list);
    }

    /**
     * Sends the same query and messages as getResponse; the only difference is that it also shows
     * a server error dialog through MyBaseActivity.mb when queuing the request throws.
     */
    public void getResponse1(final Handler handler,final int what, String url,final List<String> param)
    {
    	http.addHeader("token", "");
    	String paramStr = "";
    	if(param != null&&param.size()>0)
    	{
    		for(String string : param)
    		{
    			paramStr +=string+"&";
    		}
    		url = url+"?"+paramStr;
    	}
    	synchronized(http)
    	{
    		try {
    			Log.i(TAG, "请求地址："+url);
    			http.configTimeout(6*1000);
    			http.get(url, new AjaxCallBack<Object>() {
    				
    				@Override
    				public void onLoading(long count, long current) {
    					super.onLoading(count, current);
    				}
    				
    				@Override
    				public void onSuccess(Object t) {
    					super.onSuccess(t);
    					Message msg = getMessage(handler, what, 0, 0, null, t);

    					//刷新数据
    					handler.sendMessage(msg);
    				}

    				@Override
    				public void onFailure(Throwable t, int errorNo, String strMsg) {
    					super.onFailure(t, errorNo, strMsg);
    					Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
    					Message msg = getMessage(handler, what, 1, 0, null, null);

    					//刷新数据
    					handler.sendMessage(msg);

    				}
    			});
    		} catch (Exception e) {
    			MyBaseActivity.mb.ShowMsgDialog("提示", "服务器异常 ", null);
    			Log.e(TAG, e.toString());
    		}
    	}
    }
    
    /**
     * List variant with what fixed at 0.
     */
    public void getResponse(final Handler handler, String url, final List<String> param)
    {
    	getResponse(handler, 0, url, param);
    }
    
	/**
	 * 统一构造消息发送对象
	 * @param handler
	 * @param what
	 * @param arg1 0成功，1失败
	 * @param arg2
	 * @param data
	 * @param object
	 * @return
	 */
	public Message getMessage(Handler handler,int what,int arg1,int arg2,Bundle data,Object object)
	{
		// obtainMessage reuses a pooled Message already targeted at this handler; it is only
		// returned here, so the caller still has to send it.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.setData(data);
		msg.obj = object;
		return msg;
	}
	
	/**
	 * 构造请求参数
	 * @param keys
	 * @param values
	 * @return
	 */
	public AjaxParams createAjaxParams(Object[] keys,Object[] values)
	{
		AjaxParams params = new AjaxParams();
		// Keys and values are paired by index and turned into strings with toString: keys {page,
		// size} with values {1, 20} give page=1 and size=20. Arrays of different length, or arrays
		// that Common.isNotNull rejects, leave the params empty and only log an error. A null
		// element throws NullPointerException.
		if(Common.isNotNull(keys)&&Common.isNotNull(values)&&keys.length==values.length)
		{
			for(int i=0;i<keys.length;i++)
			{
				params.put(keys[i].toString(), values[i].toString());
			}
		}else
		{
			Log.e(TAG, "构造参数不正确");
		}
		return params;
	}
	
	
	/**
	 * 本地数据库保存数据
	 * @param entity 存储数据对象
	 */
	public void saveEntity(Object entity)
	{
		db.save(entity);
	}
	
	/**
	 * 本地数据库查询
	 * @param clazz 查询对象类型
	 * @return 返回查询数据列表
	 */
	public <T> List<T> getEntity(Class<T> clazz)
	{
		return db.findAll(clazz);
	}
	
	/**
	 * 本地数据库根据条件查询
	 * @param clazz 查询对象类型
	 * @return 返回查询数据列表
	 */
	public <T> List<T> getEntityByWhere(Class<T> clazz,String where)
	{
		// The where text is passed to FinalDb unchanged as the query condition.
		return db.findAllByWhere(clazz, where);
	}
	
	/**
	 * 加载图片
	 * @param view 被加载到的view
	 * @param uri 图片路径
	 */
	public void display(View view,String uri)
	{
		bitmap.display(view, uri);
	}
	
	/**
	 * 加载图片
	 * @param view 被加载到的view
	 * @param uri 图片路径
	 */
	public void display(View view ,String uri,Bitmap loadingBitmap)
	{
		// loadingBitmap is shown on the view while the image at uri is still loading.
		bitmap.display(view, uri,loadingBitmap);
	}
	
	/**
	 * 本地数据库按id倒序分页查询
	 * @param clazz 查询对象类型
	 * @param top limit子句的第一个值
	 * @param page limit子句的第二个值
	 * @return 返回查询数据列表
	 */
	public <T> List<T> getEntityByTop(Class<T> clazz,int top,int page)
	{
		// The order string becomes the tail of the query, and SQLite reads limit top,page as
		// offset then count: top 20 and page 10 skip the 20 highest ids and return the next 10.
		return db.findAll(clazz, "id desc limit "+top+","+page);
	}
	
	/**
	 * 下载文件
	 * @param handler 请求回调处理器
	 * @param what 区分不同请求
	 * @param url 请求地址
	 * @param target 保存路径
	 */
	public void download(final Handler handler,final int what, String url,String target)
	{
		// Success sends arg1 0 with the file. Failure sends arg1 1 with a null obj.
		http.download(url, target, new AjaxCallBack<File>(){    


            // This call skips the token header, the timeout reset and the lock that the request
            // methods apply to the shared client.
            @Override    
            public void onSuccess(File t) {    
                super.onSuccess(t);    
                Message msg = getMessage(handler, what, 0, 0, null, t);

				//刷新数据
				handler.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.e(TAG, "网络请求错误反馈=" + t + "   error=" + strMsg);
                Message msg = getMessage(handler, what, 1, 0, null, null);

				//刷新数据
				handler.sendMessage(msg);
            }
		});
	}
	

	
	/**
	 * 更新对象
	 * 
	 * @param entity 对象要求有主键
	 */
	public void updateDb(Object entity)
	{
		db.update(entity);
	}
	/**
	 * 删除对象
	 * 
	 * @param entity 对象要求有主键删除时根据主建
	 */
	public void deleteDb(Object entity)
	{
		db.delete(entity);
	}


}
