/*
 * Turns touches into a pattern of grid dots and draws it. onTouchEvent adds the dot under each
 * down or move point to the list, reports to the listener and redraws. onDraw colours the chosen
 * dots and joins them in order, plus a line to the finger while drawing. setPattern,
 * setDisplayMode and clearPattern change the same list and mode from outside.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. The finger draws a pattern by passing over dots (each at most once); the
 * listener hears the start, each dot added, the pattern when the finger lifts, and clearing. The
 * pattern is shown in its display mode's colour (wrong in red), with its path unless setDrawPath
 * hides it. A disabled view takes no input.
 */
public class LockPatternView extends View {

	/** One dot of the grid. */
	public static final class Cell {
		/**
		 * All nine cells are made once here and the constructor is private, so the default equals
		 * that contains uses matches a dot only to itself.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Cell> pattern = new ArrayList<>();
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean drawPath = true;
	private boolean tactileFeedback = true;
	private boolean inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDrawPath(boolean drawPath) {
		this.drawPath = drawPath;
		invalidate();
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/** Shows the pattern drawn so far as wrong, path included. */
	public void setPatternWrong(DisplayMode mode) {
		drawPath = true;
		setDisplayMode(mode);
	}

	public void setPattern(DisplayMode mode, List<Cell> cells) {
		pattern.clear();
		// The cells are copied in, so later changes to the caller's list do not show.
		pattern.addAll(cells);
		setDisplayMode(mode);
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private float cellX(int column) {
		// Each dot sits in the middle of a third of the width: width 300 and column 1 give 300 × 3
		// / 6 = 150.
		return getWidth() * (column * 2 + 1) / 6f;
	}

	private float cellY(int row) {
		return getHeight() * (row * 2 + 1) / 6f;
	}

	private Cell cellAt(float x, float y) {
		// The touch radius is an eighth of the shorter side, twice the drawn dot radius: a 300 px
		// side gives 37.5 px against 18.75 px.
		float radius = Math.min(getWidth(), getHeight()) / 8f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				if (Math.hypot(x - cellX(c), y - cellY(r)) <= radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		// A dot already in the pattern is skipped. Only dots under sampled points are added, so a
		// dot passed over between two move events stays out.
		if (cell != null && !pattern.contains(cell)) {
			pattern.add(cell);
			if (tactileFeedback) {
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			}
			if (listener != null) {
				// The listener gets a copy, so it cannot change the view's list.
				listener.onPatternCellAdded(new ArrayList<>(pattern));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// Returning false leaves a disabled view's touches unconsumed.
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch drops the old pattern and mode, then reports cleared before start.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			// A lift that touched no dot reports nothing.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		}
		// Redrawing on every event makes the trailing line follow the finger.
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x21, 0x96, 0xF3);
		float radius = Math.min(getWidth(), getHeight()) / 16f;
		paint.setStrokeWidth(radius / 2);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// With the path hidden every dot is grey, so the pattern cannot be seen.
				paint.setColor(pattern.contains(Cell.of(r, c)) && drawPath ? color : Color.LTGRAY);
				canvas.drawCircle(cellX(c), cellY(r), radius, paint);
			}
		}
		if (drawPath) {
			paint.setColor(color);
			for (int i = 1; i < pattern.size(); i++) {
				Cell a = pattern.get(i - 1), b = pattern.get(i);
				canvas.drawLine(cellX(a.column), cellY(a.row), cellX(b.column), cellY(b.row), paint);
			}
			// While the finger is down, a line runs from the last dot to the finger's position.
			if (inProgress && !pattern.isEmpty()) {
				Cell last = pattern.get(pattern.size() - 1);
				canvas.drawLine(cellX(last.column), cellY(last.row), touchX, touchY, paint);
			}
		}
	}
}
