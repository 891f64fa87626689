/*
 * Draws a vertical picker of strings. A GestureDetector that receives every touch turns flings
 * into a new choice and reports long presses. setData fills the list and starts at the middle
 * item, and setSelected moves quietly to a known value. A fling goes through select, which checks
 * bounds, redraws and tells the select listener. onDraw shows the chosen item with its neighbours
 * above and below.
 */
package com.example.smartlife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The air conditioner's temperature picker: the chosen value large in the middle, its neighbours
 * small above and below. A fling up or down picks the next value and tells it; a long press tells
 * onLongSelect.
 */
public class InfraAirPickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	public interface onLongSelectListener {
		void onLongSelect();
	}

	/**
	 * The view keeps its own copy of the values, so later changes to the caller's list do not
	 * show.
	 */
	private final List<String> data = new ArrayList<String>();
	/**
	 * An index into data; it is only used while data is not empty.
	 */
	private int selected;
	private final float maxTextSize, minTextSize;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener selectListener;
	private onLongSelectListener longSelectListener;
	private final GestureDetector detector;

	public InfraAirPickerView(Context context, float maxTextSize, float minTextSize, int color) {
		super(context);
		this.maxTextSize = maxTextSize;
		this.minTextSize = minTextSize;
		// Forces full alpha, so a colour passed without alpha bits still draws opaque.
		paint.setColor(color | 0xff000000);
		paint.setTextAlign(Paint.Align.CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Accepting the down is what lets the detector see the fling or long press that
				// follows.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A negative vertical speed is an upward fling and moves to the next index; from
				// index 4, an upward fling selects 5 and a downward one selects 3.
				select(selected + (vy < 0 ? 1 : -1));
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longSelectListener != null) {
					longSelectListener.onLongSelect();
				}
			}
		});
	}

	public void setData(List<String> values) {
		data.clear();
		data.addAll(values);
		// Starts at the middle: five values give index 2, four also give 2, and none gives 0.
		selected = data.size() / 2;
		invalidate();
	}

	public void setSelected(String value) {
		int i = data.indexOf(value);
		// An unknown value keeps the current choice, and in either case no listener is told.
		if (i >= 0) {
			selected = i;
			invalidate();
		}
	}

	private void select(int index) {
		// Indexes out of range or unchanged do nothing, so a fling at either end is silent.
		if (index >= 0 && index < data.size() && index != selected) {
			selected = index;
			invalidate();
			if (selectListener != null) {
				selectListener.onSelect(data.get(index));
			}
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		selectListener = listener;
	}

	public void setOnLongSelectListener(onLongSelectListener listener) {
		longSelectListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector, and its result tells the system whether this view
		// keeps the gesture.
		return detector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data.isEmpty()) {
			return;
		}
		float x = getWidth() / 2f, y = getHeight() / 2f;
		// All sizes are halved. The chosen item uses half of maxTextSize and its neighbours half
		// of minTextSize, and the neighbours sit half of maxTextSize above and below the centre
		// baseline.
		paint.setTextSize(maxTextSize / 2);
		canvas.drawText(data.get(selected), x, y, paint);
		paint.setTextSize(minTextSize / 2);
		if (selected > 0) {
			canvas.drawText(data.get(selected - 1), x, y - maxTextSize / 2, paint);
		}
		if (selected < data.size() - 1) {
			canvas.drawText(data.get(selected + 1), x, y + maxTextSize / 2, paint);
		}
	}
}
