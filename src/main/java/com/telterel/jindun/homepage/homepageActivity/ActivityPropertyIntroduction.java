/*
 * Screen that shows the property management company's introduction for the logged-in user's house.
 * initUI sets the title, wires the back button and sizes the image, and initData asks the server
 * for the company info. handler1 receives the reply as message 1, fills the image and text views,
 * and keeps both values in static fields. Failures in setup, the request, clicks or reply handling
 * start ErrorMessageService.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class ActivityPropertyIntroduction extends MyBaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id = R.id.title_title)
	private TextView titles;
	@ViewInject(id = R.id.textView1)
	private TextView textView1;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id=R.id.lin_right)
	private TextView right;
	
	/**
	 * These fields are static, so the last loaded image address and content are shared across
	 * instances of this screen.
	 */
	public static String managementimgurl=null,managementcontent=null;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_property_introduction, null);

	}

	@Override
	public void initUI() {
		try{
		titles.setText("物业介绍");
		back.setOnClickListener(this);
		ViewGroup.LayoutParams params=imageView1.getLayoutParams();
		params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// Gives the image a 16:9 box at full width. Integer division runs first, so a 1080-pixel
		// screen gives 1080/16 = 67, and 67 times 9 = 603.
		params.height=MyApplication.systeminfo.getScreenWidth()/16*9;
		}catch(Exception e){
			Intent service=new Intent(ActivityPropertyIntroduction.this, ErrorMessageService.class);
			startService(service);
		}
	}

	@Override
	public void initData() {
		try{
		// Tags the request with 1 so that case 1 in handler1 handles the reply. The house and user
		// IDs come from the logged-in user.
		finalUitl.getResponse(handler1, 1,
				"http://203.0.113.84:8300/api/ManagementCompany/GetManagementCompanyInfoByHouse",
				new String[] {
				"HouseID=" + MyApplication.user.getHouseID(),
				"UserID=" + MyApplication.user.getUserID() });
		}catch(Exception e){
			Intent service=new Intent(ActivityPropertyIntroduction.this, ErrorMessageService.class);
			startService(service);
		}
	}

	@Override
	public void onClick(View v) {
		try{
		// Only the left bar closes the screen; any other view falls to default and does nothing.
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
	
		default:
			break;
		}
	}catch(Exception e){
		Intent service=new Intent(ActivityPropertyIntroduction.this, ErrorMessageService.class);
		startService(service);
	}
  }

	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		try{
			switch (msg.what) {
			case 1:
				Log.i("物管公司介绍", msg.obj.toString());
				// The result flag is read but not used; a malformed response falls through to the outer catch
				new JSONObject(msg.obj.toString()).getBoolean("Result");
				// Errors in this block, such as a missing ResultData, ImgUrl or Content key, are
				// only logged and not sent to ErrorMessageService.
				try {
					JSONObject o1 = new JSONObject(msg.obj.toString());
					JSONObject o2 = o1.getJSONObject("ResultData");
					managementimgurl=o2.getString("ImgUrl");
					managementcontent=o2.getString("Content");
					// An empty image address hides the image view; any other address is loaded
					// into it through MyApplication.
					if(managementimgurl.equals("")){
						imageView1.setVisibility(View.GONE);
					}else{
					MyApplication.Imageload(managementimgurl, imageView1);
					}
					textView1.setText(managementcontent);					
					Log.i("asdf",managementimgurl);
					Log.i("asdf",managementcontent);
				} catch (Exception e1) {
					Log.i("ActivityHomePage", e1.toString());
				}
				break;

			default:
				break;
			}
	}catch(Exception e1){
			Intent service=new Intent(ActivityPropertyIntroduction.this, ErrorMessageService.class);
			startService(service);
	}
		};

	};

}
