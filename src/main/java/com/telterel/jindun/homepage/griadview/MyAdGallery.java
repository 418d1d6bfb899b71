/*
 * Auto-scrolling ad banner built on Gallery. start sets up the images, adapter, dots and initial
 * selection, then schedule posts switcher on a main-thread Handler; switcher advances one image
 * unless a finger is down, and reposts itself. Selection changes update curIndex and redraw the
 * dots, and a tap reports curIndex. Scheduling needs a window token, so switching begins at attach
 * and stops at detach, and nothing is shown until start is called.
 */
package com.telterel.jindun.homepage.griadview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telterel.jindun.base.MyApplication;

/**
 * Ad banner: a Gallery of full-size images that moves on to the next image every few seconds,
 * with a row of dots marking the current one. A tap reports the index of the image shown.
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private Context context;
	private String[] urls = new String[0];
	private int[] defaultImgs;
	/**
	 * Number of real images: the URL count, or the default drawable count when there are no URLs.
	 */
	private int count;
	private int switchTime;
	private LinearLayout ovalLayout;
	private int focusedId, normalId;
	private int curIndex;
	private boolean touching;
	private MyOnItemClickListener myOnItemClickListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable switcher = new Runnable() {
		@Override
		public void run() {
			// Skips the step while a finger is down or when there is only one image, but
			// reschedules anyway, so switching resumes after the finger lifts.
			if (!touching && count > 1) {
				// Without endless scrolling, the last image jumps back to the first; otherwise a
				// right key press makes Gallery scroll to the next item.
				if (getSelectedItemPosition() >= getCount() - 1) {
					setSelection(0);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
			}
			schedule();
		}
	};

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpacing(0);
		setUnselectedAlpha(1);
		setSoundEffectsEnabled(false);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps adapter positions back to images: with 3 images, position 7 is image 1.
				curIndex = count == 0 ? 0 : position % count;
				showDots();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(curIndex);
				}
			}
		});
	}

	/**
	 * Shows the images and starts switching them.
	 *
	 * @param context context for the image views
	 * @param urls image addresses; when empty, the defaultImgs resources are shown instead
	 * @param defaultImgs drawables shown while an image loads (image i uses entry i modulo length)
	 * @param switchTime milliseconds between switches; 0 for no automatic switching
	 * @param ovalLayout container for the dots, or null
	 * @param focusedId drawable of the current image's dot
	 * @param normalId drawable of the other dots
	 * @param circular true to scroll on endlessly (after the last image comes the first again)
	 */
	public void start(Context context, String[] urls, int[] defaultImgs, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, boolean circular) {
		this.context = context;
		this.urls = urls == null ? new String[0] : urls;
		this.defaultImgs = defaultImgs == null ? new int[0] : defaultImgs;
		this.count = this.urls.length > 0 ? this.urls.length : this.defaultImgs.length;
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		// A single image never loops, so it is shown once and cannot be scrolled.
		final boolean endless = circular && count > 1;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// Endless mode reports Integer.MAX_VALUE items and maps each one to position %
				// count.
				return endless ? Integer.MAX_VALUE : count;
			}

			@Override
			public Object getItem(int position) {
				return position % count;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled ImageView and resets its layout, so every item fills the
				// gallery.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(MyAdGallery.this.context);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				bind(image, position % count);
				return image;
			}
		});
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			int margin = (int) (4 * getResources().getDisplayMetrics().density);
			// One dot per image, each with 4 dp side margins; showDots sets their drawables.
			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, 0, margin, 0);
				ovalLayout.addView(dot, lp);
			}
		}
		curIndex = 0;
		if (count > 0) {
			// Endless mode starts at a multiple of count near the middle, so it shows image 0 and
			// can scroll either way: with 3 images, Integer.MAX_VALUE / 2 / 3 * 3 = 1073741823,
			// and 1073741823 % 3 = 0.
			setSelection(endless ? Integer.MAX_VALUE / 2 / count * count : 0);
		}
		showDots();
		schedule();
	}

	private void bind(ImageView image, int index) {
		// The default drawable is set first as the placeholder, then the URL load is started on
		// top of it.
		if (defaultImgs.length > 0) {
			image.setImageResource(defaultImgs[index % defaultImgs.length]);
		}
		if (urls.length > 0) {
			MyApplication.Imageload(urls[index], image);
		}
	}

	private void showDots() {
		if (ovalLayout == null) {
			return;
		}
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == curIndex ? focusedId : normalId);
		}
	}

	private void schedule() {
		// Removing first keeps at most one pending switch, however often schedule is called.
		handler.removeCallbacks(switcher);
		// Without a window token the view is not attached yet; onAttachedToWindow calls schedule
		// again.
		if (switchTime > 0 && count > 1 && getWindowToken() != null) {
			handler.postDelayed(switcher, switchTime);
		}
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Any action other than UP or CANCEL marks a finger as down, which pauses switcher.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(switcher);
		super.onDetachedFromWindow();
	}
}
