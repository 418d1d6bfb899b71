/*
 * Full-screen image viewer: onCreate reads the URL array, start index and cache folder name from
 * the Intent, builds one ImageDetailFragment per URL in a ViewPager, and keeps the "n of total"
 * indicator in step with the selected page. The current page is saved in onSaveInstanceState and
 * takes precedence over image_index when the activity is recreated.
 */
package com.telterel.jindun.exampleRepair.imageview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.telterel.jindun.R;

import java.io.File;

/**
 * 全屏图片浏览：extras image_urls（String[]）、image_index（起始位置）、image_name（图片缓存目录名）
 */
public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	private ViewPager mPager;
	private TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// A missing array becomes empty, so getCount and the indicator total are 0 instead of
		// failing on null.
		if (urls == null) {
			urls = new String[0];
		}
		String name = getIntent().getStringExtra("image_name");
		// Every fragment receives the same cache folder, placed under the app's cache directory.
		final String cacheDir = new File(getCacheDir(), name == null ? "" : name).getPath();
		int position = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION)
				: getIntent().getIntExtra("image_index", 0);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(ImagePagerActivity.this, urls[position], cacheDir, urls.length);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		mPager.setCurrentItem(position);
		// Reads the pager back instead of using position, so the indicator shows the page the
		// pager actually selected; index 2 of 5 shows 3 and 5.
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
}
