package com.telterel.jindun.changeCommunity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the letters A to Z, top to bottom. Touching or sliding over it reports the index
 * (0 = A) of the letter under the finger; setSelectedIndex marks the letter of the list's section.
 */
public class LetterView extends View {

	public interface OnLetterChangeListener {
		void onLetterChange(int selectedIndex);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectedIndex = -1;
	private OnLetterChangeListener listener;

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterChangeListener(OnLetterChangeListener listener) {
		this.listener = listener;
	}

	public void setSelectedIndex(int index) {
		if (index != selectedIndex) {
			selectedIndex = index;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length();
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length(); i++) {
			paint.setColor(i == selectedIndex ? Color.parseColor("#ffa037") : Color.GRAY);
			float baseline = cell * i + cell / 2 - (fm.bottom + fm.top) / 2;
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int index = (int) (event.getY() / getHeight() * LETTERS.length());
			index = Math.max(0, Math.min(LETTERS.length() - 1, index));
			if (index != selectedIndex || action == MotionEvent.ACTION_DOWN) {
				setSelectedIndex(index);
				if (listener != null) {
					listener.onLetterChange(index);
				}
			}
		}
		return true;
	}
}
