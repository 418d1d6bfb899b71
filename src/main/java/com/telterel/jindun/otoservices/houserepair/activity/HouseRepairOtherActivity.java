/*
 * Shows a single full-width image page whose title and picture come from the intent. initData
 * stores the "name" and "which" extras, and initUI uses them: "1" and "2" each choose one
 * drawable, and any other value leaves the image empty. The back button only finishes the
 * activity.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseRepairOtherActivity extends MyBaseActivity {
	@ViewInject(id=R.id.title_title)
	private  TextView titles;
	@ViewInject(id=R.id.lin_left)
	private LinearLayout back;
	
	@ViewInject(id=R.id.image)
	private ImageView image;
	
	@ViewInject(id=R.id.image1)
	private ImageView image1;
	@ViewInject(id=R.id.image2)
	private ImageView image2;
	@ViewInject(id=R.id.image3)
	private ImageView image3;
	@ViewInject(id=R.id.image4)
	private ImageView image4;
	@ViewInject(id=R.id.image5)
	private ImageView image5;
	@ViewInject(id=R.id.image6)
	private ImageView image6;
	@ViewInject(id=R.id.image7)
	private ImageView image7;
	@ViewInject(id=R.id.image8)
	private ImageView image8;
	@ViewInject(id=R.id.image9)
	private ImageView image9;
	@ViewInject(id=R.id.image10)
	private ImageView image10;
	@ViewInject(id=R.id.image11)
	private ImageView image11;
	
	
	@ViewInject(id=R.id.lv_image)
	private ListView lv_image;
	private String which;
	private List<Integer> list = new ArrayList<Integer>();
	private String name = "";
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_mine_jifen, null);
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		titles.setText(name);
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels from the default display; the image is sized from this alone.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		
		ViewGroup.LayoutParams para = image.getLayoutParams();
		para.width = width; // 框框的宽度
		// Integer division comes first: a width of 1080 gives 540 * 3 = 1620, and 1081 gives the
		// same 1620.
		para.height = width/2*3;
		image.setLayoutParams(para);
		
		// which must be non-null here; a missing "which" extra makes equals throw a
		// NullPointerException, since initUI has no try block.
		if(which.equals("1")){
			image.setImageResource(R.drawable.otocompanyintro);
		}else if(which.equals("2")){
			image.setImageResource(R.drawable.otoservicepromition);
		}
		
		back.setOnClickListener(listener);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		// Both values are read by initUI, which depends on them already being set.
		which = intent.getStringExtra("which");
	}
	View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					HouseRepairOtherActivity.this.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
}
