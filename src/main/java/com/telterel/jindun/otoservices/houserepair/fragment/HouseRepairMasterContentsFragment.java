package com.telterel.jindun.otoservices.houserepair.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairActivity;
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairOneMasterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.FinalUitl;

/**
 * The anonymous Handler below keeps a reference to this fragment, and that is what the lint
 * warning is about.
 */
@SuppressLint("HandlerLeak")
public class HouseRepairMasterContentsFragment extends Fragment {

	LinearLayout ll;
	Button btn;

	public FinalUitl finalUitl;
	boolean result;
	
	/**
	 * result starts false, so a view shows the rating button until a reply says otherwise.
	 */
	public HouseRepairMasterContentsFragment() {
		result = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		finalUitl = FinalUitl.getInstance(getActivity());
		View v = inflater.inflate(R.layout.fragment_house_repair_master_detail_no_number, null);
		// The noestimate layout shows until the reply says the master has reviews. Its discuss
		// button opens HouseRepairActivity.
		ll = (LinearLayout) v.findViewById(R.id.noestimate);
		btn = (Button) v.findViewById(R.id.discuss);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HouseRepairActivity.class);
				startActivity(intent);
			}
		});
		// masterBean is static and must be set before this view is created, or getID() throws.
		// The reply comes as what 1.
		finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/O2OService/GetServiceManEvaluation" , 
				new String []{"ManID="+HouseRepairOneMasterActivity.masterBean.getID() });
		return v;
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled. Any other message is ignored.
			switch (msg.what) {
			case 1:
				Log.d("数据显示：", msg.obj.toString());
				try {
					// The reply must be a JSON object with a boolean "Result". If the body is not
					// JSON or the key is missing, result keeps its old value and only a stack
					// trace is printed.
					JSONObject objj = new JSONObject(msg.obj.toString());
					result = objj.getBoolean("Result");
					
					if(result){
						ll.setVisibility(View.GONE);
						Log.d("result为", "true");
					}else{
						Log.d("result为", "false");
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};

}
