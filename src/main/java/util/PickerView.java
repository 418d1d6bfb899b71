package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the chosen entry sits large in the middle, its neighbours above and below grow
 * smaller and fainter. Dragging turns the wheel (it wraps around); on release the entry in the
 * middle is chosen and reported to the onSelectListener.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	/** Distance between two entries, in multiples of the smallest text size. */
	private static final float SPACE_RATIO = 2.8f;

	private List<String> data = new ArrayList<String>();
	private int selected;
	/** How far the wheel is dragged down from the resting position, in px. */
	private float offset;
	private float lastY;
	private float maxTextSize, minTextSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(0x33, 0x33, 0x33));
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public void setData(List<String> data) {
		this.data = data;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** Puts the entry at index in the middle (no onSelect call). */
	public void setSelected(int index) {
		if (!data.isEmpty()) {
			selected = ((index % data.size()) + data.size()) % data.size();
			offset = 0;
			invalidate();
		}
	}

	/** Puts the given entry in the middle, if the data hold it (no onSelect call). */
	public void setSelected(String item) {
		int index = data.indexOf(item);
		if (index >= 0) {
			setSelected(index);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maxTextSize = h / 4f;
		minTextSize = maxTextSize / 2f;
	}

	private float space() {
		return SPACE_RATIO * minTextSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = data.size();
		if (n == 0) {
			return;
		}
		drawItem(canvas, selected, offset);
		for (int k = 1; k <= n / 2; k++) {
			drawItem(canvas, (selected - k + n) % n, offset - k * space());
		}
		for (int k = 1; k <= (n - 1) / 2; k++) {
			drawItem(canvas, (selected + k) % n, offset + k * space());
		}
	}

	/** Draws entry index at distance d (px) below the middle. */
	private void drawItem(Canvas canvas, int index, float d) {
		float zero = getHeight() / 4f;
		float scale = Math.max(0f, 1f - (d / zero) * (d / zero));
		paint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
		paint.setAlpha((int) ((255 - 120) * scale + 120));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = getHeight() / 2f + d - (fm.bottom + fm.top) / 2f;
		canvas.drawText(data.get(index), getWidth() / 2f, baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int n = data.size();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (n == 0 || space() <= 0) {
				break;
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			while (offset > space() / 2) {
				selected = (selected - 1 + n) % n;
				offset -= space();
			}
			while (offset < -space() / 2) {
				selected = (selected + 1) % n;
				offset += space();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (listener != null && n > 0) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		return true;
	}
}
