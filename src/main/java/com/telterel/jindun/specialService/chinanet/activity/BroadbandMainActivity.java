/*
 * Shows the broadband service page, where three entries open the install, repair and history
 * screens. It also fetches a list of image items for the user's house and stacks them as tappable
 * images. initData reads the title from the intent, shows a loading dialog and sends the request.
 * The handler parses the reply, appends the items to list and adds one ImageView per item to
 * ll_group. Each image's view id is its index in list, and imgeClick uses that index to pass the
 * item's ID to the detail screen.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.specialService.chinanet.bean.BroadCastBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带业务界面
 *
 */
@SuppressLint("HandlerLeak")
public class BroadbandMainActivity extends MyBaseActivity {

    private String TAG = "BroadbandMainActivity";

    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.ll_install)
    private LinearLayout ll_install;
    @ViewInject(id = R.id.ll_repair)
    private LinearLayout ll_repair;
    @ViewInject(id = R.id.ll_history)
    private LinearLayout ll_history;

    /**
     * Used as the Context for the dialogs and image views built in the handler and for the detail
     * Intent.
     */
    private BroadbandMainActivity instants;

    /**
     * Items stored at indexes that equal the ids of their ImageViews in ll_group.
     */
    private List<BroadCastBean> list = new ArrayList<BroadCastBean>();
    @ViewInject(id = R.id.ll_group)
    private LinearLayout ll_group;
    
    /**
     * Image options built in initData, with the same default_broadband drawable passed in all
     * three positions.
     */
    private DisplayImageOptions options;

    /**
     * Read from the intent extra menuName in initData and shown as the page title by initUI.
     */
    private String menuName;

    private Dialog progressDialog;
    private Dialog msgDialog;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_broadband_main, null);
    }

    @Override
    public void initUI() {

    	try {
    		title.setText(menuName);
            // One listener serves the back button and all three entries, and it dispatches on the
            // view id.
            back.setOnClickListener(listener);
            ll_install.setOnClickListener(listener);
            ll_repair.setOnClickListener(listener);
            ll_history.setOnClickListener(listener);
		} catch (Exception e) {
		}

        
    }

    @Override
    public void initData() {
        try {
        	menuName = this.getIntent().getStringExtra("menuName");
        	
        	instants = this;
        	
        	progressDialog = createLoadingDialog(this,
        			"loading");
        	progressDialog.show();
        	options = Commons.getOptions(R.drawable.default_broadband, R.drawable.default_broadband, R.drawable.default_broadband);
            // Requests the image items for the logged-in user's house; the reply arrives in
            // handler.
            finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/BroadbandServices/GetKDHostList",
                    new String[]{"HouseID=" + MyApplication.user.getHouseID()});
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    OnClickListener listener = new OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        BroadbandMainActivity.this.finish();
                        break;
                    // Each entry starts its own screen with no extras.
                    case R.id.ll_install:
                        Intent intent = new Intent(BroadbandMainActivity.this,
                                BroadbandInstallMain.class);
                        startActivity(intent);
                        break;
                    case R.id.ll_repair:// 在线故障维修
                        Intent repair = new Intent(BroadbandMainActivity.this,
                                BroadbandRepairMain.class);
                        startActivity(repair);

                        break;
                    case R.id.ll_history:
                        Intent history = new Intent(BroadbandMainActivity.this,
                                BroadbandHisory.class);
                        startActivity(history);

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
            }

        }
    };

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // arg1 of 1 marks a failed request: the loading dialog is closed and a network
                // error dialog is shown.
                if (msg.arg1 == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    msgDialog = createMsgDialog(instants,
                            getResources().getString(R.string.hints),
                            "网络请求失败，请检查网络", "0", null, null); // 显示没有网的对话框

                    msgDialog.show();
                }
                boolean result = new JSONObject(msg.obj.toString())
                        .getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString())
                        .getString("ErrorMessage");
                // Only what 0 is parsed; any other value is ignored.
                switch (msg.what) {

                    case 0:

                        Log.i(TAG, "广告" + msg.obj.toString());

                        if (result) {

                        	List<BroadCastBean> temp = gson.fromJson(
                        			new JSONObject(msg.obj.toString())
                        			.getString("ResultData"),
                        			new TypeToken<List<BroadCastBean>>() {
                        			}.getType());
                        	
                        	// An empty ResultData adds no images, and the loading dialog is still
                        	// dismissed below.
                        	if (temp.size()>0) {
                        		
                        		list.addAll(temp);
                        		
                        		Log.i(TAG, "长度" + list.size());
                            	
                        		// Loops over the whole list rather than temp, so ids match list
                        		// positions as long as the list was empty before this reply; for
                        		// example, the third image gets id 2 and opens list.get(2).
                        		for (int m = 0; m < list.size(); m++) {
                        			
                        			ImageView testImage = new ImageView(instants);  
                        		    // Full width with wrap_content height, together with
                        		    // setAdjustViewBounds, lets each image keep its own
                        		    // proportions, with a 20px top margin between images.
                        		    LayoutParams params = new LayoutParams(  
                        		        LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);  
                        		    params.setMargins(0, 20, 0, 0);
                        		    testImage.setLayoutParams(params); 
                        		    testImage.setId(m);
                        		    testImage.setAdjustViewBounds(true); 
                        		    testImage.setOnClickListener(imgeClick);
                        		    
                        		    // Loads the item's image URL into the view with the options
                        		    // built in initData.
                        		    MyApplication.Imageload(list.get(m).getImageUrl(), testImage, options);
                        		    
                        		    ll_group.addView(testImage);  
                        	        
                        		}

							}

                        }
                        if (progressDialog.isShowing()) {
                        }
                        // Dismissed whether or not the dialog is showing, including when Result is
                        // false.
                        progressDialog.dismiss();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ;
    };

    OnClickListener imgeClick = new OnClickListener() {
        public void onClick(View v) {
        	
        	try {
            	// v.getId() is the item's index in list, set when the image was created; an id
            	// with no matching item throws, and the exception is only logged.
            	Intent intent = new Intent(instants, BroadbandDetail.class);
            	intent.putExtra("autoId", list.get(v.getId()).getItemID());
            	startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    };
    

}
