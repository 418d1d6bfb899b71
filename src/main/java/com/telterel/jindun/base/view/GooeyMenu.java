package com.telterel.jindun.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telterel.jindun.R;

/**
 * Round action button at the bottom centre of the view. A tap opens or closes it; while open, its
 * menu items sit on an arc above it, and a tap on item i (1 = leftmost) reports i and closes the
 * menu. Layout attributes: no_of_menu, fab_radius, menu_radius, gap_between_menu_fab and
 * menu_drawable (an array of the items' icons).
 */
public class GooeyMenu extends View {

	public interface GooeyMenuInterface {
		void menuOpen();

		void menuClose();

		/** @param menuNumber 1-based number of the tapped item */
		void menuItemClicked(int menuNumber);
	}

	private final int menuCount;
	private final float fabRadius, menuRadius, gap;
	private final Drawable[] icons;
	private final Paint fabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint menuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GooeyMenuInterface listener;
	private boolean open;
	/** Item (0-based) or -1 for the button, under the finger that went down; -2 for none. */
	private int pressed = -2;

	public GooeyMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GooeyMenu);
		menuCount = a.getInt(R.styleable.GooeyMenu_no_of_menu, 3);
		fabRadius = a.getDimension(R.styleable.GooeyMenu_fab_radius, 28 * dp);
		menuRadius = a.getDimension(R.styleable.GooeyMenu_menu_radius, 22 * dp);
		gap = a.getDimension(R.styleable.GooeyMenu_gap_between_menu_fab, 30 * dp);
		int iconsId = a.getResourceId(R.styleable.GooeyMenu_menu_drawable, 0);
		a.recycle();
		icons = new Drawable[menuCount];
		if (iconsId != 0) {
			TypedArray ids = context.getResources().obtainTypedArray(iconsId);
			for (int i = 0; i < menuCount && i < ids.length(); i++) {
				icons[i] = ids.getDrawable(i);
			}
			ids.recycle();
		}
		fabPaint.setColor(Color.parseColor("#ffa037"));
		menuPaint.setColor(Color.parseColor("#ffa037"));
		signPaint.setColor(Color.WHITE);
		signPaint.setStrokeWidth(3 * dp);
		signPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnMenuListener(GooeyMenuInterface listener) {
		this.listener = listener;
	}

	private float distance() {
		return fabRadius + gap + menuRadius;
	}

	private float fabX() {
		return getWidth() / 2f;
	}

	private float fabY() {
		return getHeight() - getPaddingBottom() - fabRadius;
	}

	/** Angle of item i on the arc: evenly spread from the left (180 degrees) to the right (0). */
	private double angle(int i) {
		return Math.PI - Math.PI * (i + 0.5) / menuCount;
	}

	private float itemX(int i) {
		return fabX() + (float) (distance() * Math.cos(angle(i)));
	}

	private float itemY(int i) {
		return fabY() - (float) (distance() * Math.sin(angle(i)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (2 * (distance() + menuRadius)) + getPaddingLeft() + getPaddingRight();
		int h = (int) (distance() + menuRadius + fabRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (open) {
			for (int i = 0; i < menuCount; i++) {
				float x = itemX(i), y = itemY(i);
				canvas.drawCircle(x, y, menuRadius, menuPaint);
				if (icons[i] != null) {
					int r = (int) (menuRadius * 0.6f);
					icons[i].setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
					icons[i].draw(canvas);
				}
			}
		}
		float x = fabX(), y = fabY(), arm = fabRadius * 0.4f;
		canvas.drawCircle(x, y, fabRadius, fabPaint);
		canvas.save();
		canvas.rotate(open ? 45 : 0, x, y);
		canvas.drawLine(x - arm, y, x + arm, y, signPaint);
		canvas.drawLine(x, y - arm, x, y + arm, signPaint);
		canvas.restore();
	}

	/** The item (0-based) at the point, -1 for the button itself, or -2 for neither. */
	private int hit(float x, float y) {
		if (Math.hypot(x - fabX(), y - fabY()) <= fabRadius) {
			return -1;
		}
		if (open) {
			for (int i = 0; i < menuCount; i++) {
				if (Math.hypot(x - itemX(i), y - itemY(i)) <= menuRadius) {
					return i;
				}
			}
		}
		return -2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = hit(event.getX(), event.getY());
			return pressed != -2;
		case MotionEvent.ACTION_UP:
			int target = hit(event.getX(), event.getY());
			if (target != -2 && target == pressed) {
				if (target == -1) {
					setOpen(!open);
				} else {
					setOpen(false);
					if (listener != null) {
						listener.menuItemClicked(target + 1);
					}
				}
			}
			pressed = -2;
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressed = -2;
			return true;
		default:
			return pressed != -2;
		}
	}

	private void setOpen(boolean open) {
		this.open = open;
		invalidate();
		if (listener != null) {
			if (open) {
				listener.menuOpen();
			} else {
				listener.menuClose();
			}
		}
	}
}
