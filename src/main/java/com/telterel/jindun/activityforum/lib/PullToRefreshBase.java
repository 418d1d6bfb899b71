/*
 * A vertical LinearLayout of header, wrapped child and footer. Negative top and bottom padding of
 * one loading height keeps both loading layouts off screen, and a pull scrolls this container
 * itself: negative scrollY reveals the header, positive scrollY the footer. onInterceptTouchEvent
 * decides when a move becomes a pull, and onTouchEvent then tracks it, switching the label at one
 * loading height. Releasing past that height calls startRefresh, which pins the layout in view and
 * ignores touches until onRefreshComplete. Subclasses supply the child and the two edge tests.
 */
package com.telterel.jindun.activityforum.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telterel.jindun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical pull-to-refresh container around a scrolling view (the refreshable view). Pulling down
 * at the top shows the start loading layout, pulling up at the bottom the end one; letting go past
 * the layout's height starts a refresh and calls the OnRefreshListener2, and onRefreshComplete()
 * hides the layout again. The layout attribute ptrMode chooses the allowed directions.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Pull directions a PullToRefreshBase allows (ptrMode values 1, 2 and 3). */
	public enum Mode {
		/**
		 * These numbers are the integers that the ptrMode layout attribute takes.
		 */
		PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3);

		final int value;

		Mode(int value) {
			this.value = value;
		}

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}

		static Mode fromValue(int value) {
			for (Mode mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			// An unknown value falls back to PULL_FROM_START, the same as the attribute's default.
			return PULL_FROM_START;
		}
	}

	/** Separate callbacks for a pull from the start (down) and from the end (up). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger travel is divided by this, so the layouts follow the finger at a slower pace. */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout, footerLayout;
	/**
	 * 60 dp in pixels, used both as the layout height and as the release threshold. For example,
	 * density 2 gives 120 px; density 1.5 gives 90.
	 */
	private final int loadingHeight;
	private final int touchSlop;
	private Mode mode;
	private OnRefreshListener2<T> onRefreshListener2;
	private float initialY, lastY;
	/**
	 * beingDragged is set only by onInterceptTouchEvent. pullFromStart is chosen once per gesture.
	 * While refreshing, no touch is handled here.
	 */
	private boolean beingDragged, pullFromStart, refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Without the attribute, value 1 (PULL_FROM_START) is read.
		mode = Mode.fromValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.value));
		a.recycle();

		headerLayout = new LoadingLayout(context, "下拉刷新...", "松开刷新...", "正在加载...");
		footerLayout = new LoadingLayout(context, "上拉加载...", "松开加载更多...", "正在加载...");
		// Called from this constructor, before any subclass field initializers have run, so an
		// implementation cannot rely on its own instance fields.
		refreshableView = createRefreshableView(context, attrs);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Header and footer lie in the negative padding, just outside the visible area; pulling
		// scrolls this view to bring one of them in.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
		// A height of 0 with weight 1 gives the wrapper all the space left between header and
		// footer.
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
		// Must match loadingHeight: with this padding, scrollY 0 is the resting state with both
		// layouts hidden.
		setPadding(0, -loadingHeight, 0, -loadingHeight);
	}

	/** Makes the view that scrolls inside this container; attrs are this view's layout attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener2 = listener;
	}

	/**
	 * The labels of the start (header) and/or end (footer) loading layout, to change them.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// The list is fixed when the proxy is made; later calls change only the layouts chosen
		// here.
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(headerLayout);
		}
		if (includeEnd) {
			layouts.add(footerLayout);
		}
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setLastUpdatedLabel(label);
				}
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				for (LoadingLayout l : layouts) {
					l.setLoadingDrawable(drawable);
				}
			}

			@Override
			public void setPullLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setPullLabel(label);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setRefreshingLabel(label);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				for (LoadingLayout l : layouts) {
					l.setReleaseLabel(label);
				}
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				for (LoadingLayout l : layouts) {
					l.setTextTypeface(tf);
				}
			}
		};
	}

	/** Ends a refresh: the loading layout goes out of sight again. */
	public final void onRefreshComplete() {
		// Also used to snap back after a short pull. Both layouts and the scroll are reset
		// whichever side was pulled.
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
		scrollTo(0, 0);
	}

	private boolean readyForPull() {
		// True if any edge that the mode allows has been reached; used on the first touch in
		// onTouchEvent.
		return (mode.allowsStart() && isReadyForPullStart()) || (mode.allowsEnd() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Up and cancel clear the drag but are never intercepted, so the child sees them.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		// While refreshing, every gesture goes to the child.
		if (refreshing) {
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			initialY = lastY = event.getY();
			beingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
			// lastY stays at the down point until a drag starts, so dy is the total travel since
			// the down event, not the step since the last move.
			float dy = event.getY() - lastY;
			if (Math.abs(dy) > touchSlop) {
				// For example, at the top with the finger moving down past the slop, a start pull
				// begins. Moving up at the top with only PULL_FROM_START allowed is not
				// intercepted, so the child scrolls.
				if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
					beingDragged = true;
					pullFromStart = true;
				} else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
					beingDragged = true;
					pullFromStart = false;
				}
				if (beingDragged) {
					// initialY is not moved, so the scroll below is measured from the down point,
					// slop included.
					lastY = event.getY();
				}
			}
		}
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down event; this view claims the gesture only if an
			// allowed edge has been reached.
			if (readyForPull()) {
				initialY = lastY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				return false;
			}
			lastY = event.getY();
			// For example, a pull down from initialY 100 to lastY 300 gives min(-200, 0) / 2 =
			// -100, which reveals 100 px of header. Going back past the start point clamps to 0,
			// so a pull never turns into the other direction.
			int scroll = pullFromStart ? Math.round(Math.min(initialY - lastY, 0) / FRICTION)
					: Math.round(Math.max(initialY - lastY, 0) / FRICTION);
			scrollTo(0, scroll);
			LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
			// With loadingHeight 120, a scroll of -100 keeps the pull label and -120 switches to
			// the release label; moving back below the height switches it back.
			if (Math.abs(scroll) >= loadingHeight) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			// Uses the real scroll position at release, not the finger's last point.
			if (Math.abs(getScrollY()) >= loadingHeight) {
				startRefresh();
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return beingDragged;
		}
	}

	private void startRefresh() {
		refreshing = true;
		(pullFromStart ? headerLayout : footerLayout).refreshing();
		// Pins the active layout fully in view at exactly one loading height.
		scrollTo(0, pullFromStart ? -loadingHeight : loadingHeight);
		// The listener is called right away on this thread and must later call onRefreshComplete;
		// until it does, every touch is ignored.
		if (onRefreshListener2 != null) {
			if (pullFromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** Header or footer: a progress wheel and a label that follows the pull. */
	private static final class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final ProgressBar progress;
		private final TextView label, subLabel;
		private CharSequence pullLabel, releaseLabel, refreshingLabel;

		/**
		 * Keeps the three labels and calls reset, so a new layout starts in the pull state with
		 * its progress hidden.
		 */
		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			setGravity(Gravity.CENTER);
			float dp = context.getResources().getDisplayMetrics().density;
			progress = new ProgressBar(context);
			addView(progress, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setPadding((int) (8 * dp), 0, 0, 0);
			label = new TextView(context);
			subLabel = new TextView(context);
			// The second line stays hidden until setLastUpdatedLabel gives it non-empty text.
			subLabel.setVisibility(GONE);
			texts.addView(label);
			texts.addView(subLabel);
			addView(texts);
			pullLabel = pull;
			releaseLabel = release;
			refreshingLabel = refreshing;
			reset();
		}

		void reset() {
			progress.setVisibility(GONE);
			label.setText(pullLabel);
		}

		void pullToRefresh() {
			label.setText(pullLabel);
		}

		void releaseToRefresh() {
			label.setText(releaseLabel);
		}

		void refreshing() {
			progress.setVisibility(VISIBLE);
			label.setText(refreshingLabel);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence text) {
			subLabel.setText(text);
			subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			progress.setIndeterminateDrawable(drawable);
		}

		@Override
		public void setPullLabel(CharSequence text) {
			pullLabel = text;
			// A visible progress wheel marks the refreshing state: a new pull label shows at once
			// only when not refreshing, and otherwise on the next reset.
			if (progress.getVisibility() != VISIBLE) {
				label.setText(text);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence text) {
			refreshingLabel = text;
			if (progress.getVisibility() == VISIBLE) {
				label.setText(text);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence text) {
			// Not applied immediately even if the release text is showing; it appears on the next
			// releaseToRefresh.
			releaseLabel = text;
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			// Only the main label changes; the second line keeps its typeface.
			label.setTypeface(tf);
		}
	}
}
