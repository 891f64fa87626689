package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dial for the zoom multiple of a camera's lens: ticks from 1 to the lens's largest multiple round
 * a circle, the chosen one marked. Turning a finger round the circle chooses another and tells the
 * listener. In full screen it sits half out of the right edge.
 */
public class CircleTickView extends View {

	public interface OnTimeChangeListener {
		void onChange(int cmd);
	}

	/** Radius of the dial in pixels; the play screen sets it from the screen width. */
	public static int fixCircleRadius = 300;
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTimeChangeListener listener;
	private int tickMaxCount = 5;
	private int value = 1;

	public CircleTickView(Context context) {
		this(context, null);
	}

	public CircleTickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tickPaint.setStrokeWidth(4f);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(36f);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Left and top margins that put the dial's centre on the middle of the right screen edge. */
	public static int[] getPositionForAngle(int screenWidth, int screenHeight) {
		return new int[]{screenWidth - fixCircleRadius, screenHeight / 2 - fixCircleRadius};
	}

	public void setOnTimeChangeListener(OnTimeChangeListener listener) {
		this.listener = listener;
	}

	/** Sets the largest multiple of the lens, the number of ticks. */
	public void updateParamForDebug(int maxCount) {
		tickMaxCount = maxCount;
		value = Math.min(value, maxCount);
		invalidate();
	}

	public void updateValue(int value) {
		this.value = Math.max(1, Math.min(tickMaxCount, value));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(fixCircleRadius * 2, fixCircleRadius * 2);
	}

	/** The ticks run over the dial's left half, 1 at the top, the largest at the bottom. */
	private double angleOf(int tick) {
		return Math.PI / 2 + Math.PI * (tick - 1) / Math.max(1, tickMaxCount - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float c = fixCircleRadius;
		for (int tick = 1; tick <= tickMaxCount; tick++) {
			double a = angleOf(tick);
			float inner = tick == value ? c * 0.7f : c * 0.8f;
			tickPaint.setColor(tick == value ? Color.rgb(0x1E, 0x88, 0xE5) : Color.LTGRAY);
			canvas.drawLine(c + (float) Math.cos(a) * inner, c - (float) Math.sin(a) * inner,
					c + (float) Math.cos(a) * c * 0.95f, c - (float) Math.sin(a) * c * 0.95f, tickPaint);
		}
		canvas.drawText(value + "X", c * 0.55f, c, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
			double a = Math.atan2(fixCircleRadius - event.getY(), event.getX() - fixCircleRadius);
			if (a < 0) {
				a += 2 * Math.PI;
			}
			int tick = 1 + (int) Math.round((a - Math.PI / 2) / Math.PI * (tickMaxCount - 1));
			tick = Math.max(1, Math.min(tickMaxCount, tick));
			if (tick != value) {
				value = tick;
				invalidate();
			}
			if (listener != null) {
				listener.onChange(value);
			}
		}
		return true;
	}
}
