/*
 * Decides at startup whether to show the guide pages. When MyApplication reports the first-launch
 * flag as "1", it forwards straight to SplashActivity. Otherwise it clears the saved user ID and
 * builds a ViewPager of four image pages. Every page's close button shares one listener, which
 * stores "1" under firstApp1 in the ehomeSysInfo preferences and then moves on to the splash
 * screen.
 */
package com.telterel.jindun.welcomepage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.welcomepage.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends MyBaseActivity {
	// 定义ViewPager对象
	private ViewPager vp;

	// 定义ViewPager适配器
	private ViewPagerAdapter vpAdapter;

	// 定义一个ArrayList来存放View
	private List<View> views;

	// 引导页图片
	private static final int[] pics={R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcomepagestart};
	/**
	 * These arrays have five slots, but initUI fills only as many as pics has entries, which is
	 * four.
	 */
	private ImageView[] image = new ImageView[5];
	private Button[] welcomeclose =new Button[5];
	private View[] view=new View[5];
	// 记录当前选中位置
	private int currentIndex;
	/**
	 * This is the value the first-launch flag is compared against; setContentView also uses it as
	 * the log tag.
	 */
	private String firstApp="1";

	@Override
	public View setContentView() {// 设置界面资源,在父类的时候自动调用
		Log.i(firstApp, ((MyApplication)this.getApplication()).getFirstApp(this));
		// On a repeat launch the guide is skipped, but execution still continues below and returns
		// the inflated layout.
		if(((MyApplication) this.getApplication()).getFirstApp(this).equals(firstApp)){
			startActivity(new Intent(WelcomePageActivity.this, SplashActivity.class)); // 跳转到splash页面
			this.finish(); // 结束欢迎动画页面
		}else{
			// On a first launch, the user ID is cleared through MyApplication, then userId from
			// ehomeSysInfo (empty string when absent) is copied into the shared user object.
			SharedPreferences shared = getSharedPreferences("ehomeSysInfo",
					MODE_PRIVATE);
			((MyApplication)this.getApplication()).setUserID(this, "");
			MyApplication.user.setUserID(shared.getString("userId", ""));
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_welcomepage, null);
		return view;
	}

	@Override
	public void initUI() {
		// 实例化各个界面的布局对象						
		views=new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Every page inflates the same lead_a layout, so the per-page arrays keep its image and
		// button apart, and all pages register the same listener instance.
		for(int i=0;i<pics.length;i++){
			view[i] = inflater.inflate(R.layout.lead_a, null);	
			image[i]=(ImageView)view[i].findViewById(R.id.iv_image);
			welcomeclose[i]=(Button)view[i].findViewById(R.id.welcomeclose);
			welcomeclose[i].setOnClickListener(listener);
			image[i].setBackgroundResource(pics[i]);
			// Only the last page's button gets the login_now1 background; the others keep the
			// background from the layout.
			if(i==pics.length-1)welcomeclose[i].setBackgroundResource(R.drawable.login_now1);
			views.add(view[i]);
		}
		// 实例化ViewPager
		vp = (ViewPager) findViewById(R.id.viewpager);
		// 设置Adapter
		vp.setAdapter(new MyViewPagerAdapter(views));
		// 设置默认显示位置
		currentIndex = 0;
		vp.setCurrentItem(currentIndex);
		// 设置监听器
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	
	}

	@Override
	public void initData() {

	}
	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inserted at index 0, and the same View is returned as the page key,
			// which is why isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
	}


	/**
	 * ViewPager页面切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}

	}

	/**
	 * 关闭滑动页面
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {	
			SharedPreferences shared =getSharedPreferences("ehomeSysInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("firstApp1", "1");
			// commit() writes synchronously, so the flag is stored before the splash screen
			// starts.
			editor.commit();
			startActivity(new Intent(WelcomePageActivity.this, SplashActivity.class)); // 跳转到splash页面
			finish(); // 结束欢迎动画页面界面
		}
	};

}
