/*
 * Custom-drawn index bar: onDraw splits the height into equal cells, one per key, and onTouchEvent
 * maps the finger's y to the same cells. The two share touched, so the highlighted cell follows
 * the finger and clears on release. The listener receives the key string, while the overlay shows
 * the label, which is a word for the first three keys and the letter itself for the rest.
 */
package com.telterel.jindun.changeCommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Side index of the city list: the three header rows (located, recent and hot cities, keyed "#",
 * "$" and "*" in the list) followed by A to Z. Touching or sliding over it reports the key under
 * the finger and shows its label in the overlay until the finger lifts.
 */
public class SideLetterBar extends View {

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private static final String[] KEYS = { "#", "$", "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final String[] LABELS = { "定位", "最近", "热门" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touched = -1;
	private TextView overlay;
	private OnLetterChangedListener listener;

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	private static String label(int i) {
		// The first three indexes have words, e.g. index 1 gives "最近"; every later index shows its
		// own key.
		return i < LABELS.length ? LABELS[i] : KEYS[i];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / KEYS.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < KEYS.length; i++) {
			paint.setColor(i == touched ? Color.parseColor("#ffa037") : Color.GRAY);
			// drawText places text by baseline, so subtracting half of top plus bottom centres the
			// text box on the middle of the cell.
			float baseline = cell * i + cell / 2 - (fm.bottom + fm.top) / 2;
			canvas.drawText(label(i), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Example: a height of 580 gives 20 px cells; y 45 maps to 45 / 580 * 29 = 2.25, so
			// index 2, the "*" key.
			int index = (int) (event.getY() / getHeight() * KEYS.length);
			// While sliding, y can go above or below the view, so the index is clamped to the
			// first or last key.
			index = Math.max(0, Math.min(KEYS.length - 1, index));
			// Only changes are reported, so sliding within one cell calls the listener once.
			if (index != touched) {
				touched = index;
				if (listener != null) {
					listener.onLetterChanged(KEYS[index]);
				}
				if (overlay != null) {
					overlay.setText(label(index));
					overlay.setVisibility(VISIBLE);
				}
				invalidate();
			}
		} else {
			touched = -1;
			if (overlay != null) {
				overlay.setVisibility(GONE);
			}
			invalidate();
		}
		// Consuming every event keeps the following move and up events coming to this view.
		return true;
	}
}
