package vstc.eye4zx.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer that sends its handler the message notifyWhat, first after delay ms and then every
 * period ms, triggerLimit times (no limit when it is 0 or less).
 */
public class TimerUtils {
	private final Handler handler;
	private Timer timer;
	private int triggerLimit;
	private long delay, period;
	private int notifyWhat;

	public TimerUtils(Handler handler) {
		this.handler = handler;
	}

	public void setTriggerLimit(int triggerLimit) {
		this.triggerLimit = triggerLimit;
	}

	public void setTime(long delay, long period) {
		this.delay = delay;
		this.period = period;
	}

	public void setNotifyWhat(int notifyWhat) {
		this.notifyWhat = notifyWhat;
	}

	public void startTimer() {
		closeTimer();
		final int limit = triggerLimit;
		final int what = notifyWhat;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count;

			@Override
			public void run() {
				handler.sendEmptyMessage(what);
				if (limit > 0 && ++count >= limit) {
					cancel();
				}
			}
		}, delay, period);
	}

	public void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
