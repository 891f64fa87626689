/*
 * Draws one month as a grid of 7 columns and 6 rows, and turns touches into callbacks. month
 * always holds the 1st of the shown month, so its DAY_OF_WEEK gives the column of day 1 for both
 * dayAt and onDraw; every method that moves it keeps the day at 1. Days listed in dataAll are
 * drawn darker, and only they can be selected by a tap. Swipes and long presses only call the
 * listener; the view changes month only through clickRightMonth, clickLeftMonth, setCurrentMonth
 * and setCalendarData.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month of days in a 7-column grid. Days that have recordings (setDataAll, "yyyyMMdd") are
 * marked and can be tapped; a swipe goes to the next or previous month; a long press starts the
 * log capture.
 */
public class CalendarView extends View {

    public interface OnItemClickListenerString {
        void OnItemClick(String year, String month, int clickDay);

        void moveTouchRight();

        void moveTouchLeft();

        void logcatStart();
    }

    /**
     * A finger held down this long fires logcatStart. Lifting the finger, or a cancel, before then
     * removes the pending call.
     */
    private static final long LONG_PRESS_MS = 3000;

    private final Calendar month = Calendar.getInstance();
    /**
     * -1 means no day is selected; onDraw matches no day against it.
     */
    private int selectedDay = -1;
    private ArrayList<String> dataAll = new ArrayList<String>();
    private boolean lockTouch;
    private boolean selectMore;
    private float downX, downY;
    private OnItemClickListenerString listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler timer = new Handler();
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.logcatStart();
            }
        }
    };

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pins the day to 1 so that DAY_OF_WEEK describes the first of the month.
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setOnItemClickListenerString(OnItemClickListenerString listener) {
        this.listener = listener;
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    public void setDataAll(ArrayList<String> dataAll) {
        // The list must not be null, because both onDraw and onTouchEvent call contains on it.
        this.dataAll = dataAll;
    }

    /** Shows the month of the given date, with that day selected. */
    public void setCalendarData(Date date, int day) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // day is not checked against dataAll, so this can highlight a day without recordings.
        selectedDay = day;
        invalidate();
    }

    /** The month shown, as "yyyy-MM". */
    public String getYearAndmonth() {
        // Calendar.MONTH counts from 0, hence the +1: March prints as "-03" after the year.
        return String.format(Locale.US, "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    /** Moves to the next month and returns it as "yyyy-MM". */
    public String clickRightMonth() {
        // Adding a month to the 1st stays on the 1st. The selection is cleared because the old day
        // number belongs to the other month.
        month.add(Calendar.MONTH, 1);
        selectedDay = -1;
        invalidate();
        return getYearAndmonth();
    }

    /** Moves to the previous month and returns it as "yyyy-MM". */
    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        selectedDay = -1;
        invalidate();
        return getYearAndmonth();
    }

    /** The month number (1 to 12, a leading zero allowed) within the shown year. */
    public void setCurrentMonth(String currentMonth) {
        // Throws NumberFormatException on text that is not a number. The calendar is lenient by
        // default, so "13" rolls over into January of the next year. The selected day is kept.
        month.set(Calendar.MONTH, Integer.parseInt(currentMonth.trim()) - 1);
        invalidate();
    }

    public void cancelTimer() {
        timer.removeCallbacks(longPress);
    }

    private String dayKey(int day) {
        // Builds the key that dataAll is checked against: month 3 and day 7 give the year followed
        // by "0307".
        return String.format(Locale.US, "%d%02d%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
    }

    /** The day under a point of the grid, or -1. */
    private int dayAt(float x, float y) {
        int col = (int) (x * 7 / getWidth());
        int row = (int) (y * 6 / getHeight());
        // Subtracts the offset of day 1. If the 1st is a Wednesday (DAY_OF_WEEK 4, offset 3), row
        // 0 column 3 gives 0 + 3 - 3 + 1 = 1, and row 1 column 0 gives 7 - 3 + 1 = 5. Calendar
        // numbers Sunday as 1, so the first column is Sunday.
        int day = row * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        return day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            // Returning true while locked consumes every touch, so nothing beneath the view
            // receives it and no callback fires.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Moving the finger does not remove this call; only UP or CANCEL does. A 3-second
                // hold therefore fires even during a drag.
                timer.postDelayed(longPress, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_UP:
                cancelTimer();
                float dx = event.getX() - downX;
                // A horizontal move of more than a quarter of the width counts as a swipe; at
                // width 400 that is more than 100 px. A leftward swipe (dx < 0) reports
                // moveTouchRight, a rightward one moveTouchLeft, and no day is chosen.
                if (Math.abs(dx) > getWidth() / 4f) {
                    if (listener != null) {
                        if (dx < 0) {
                            listener.moveTouchRight();
                        } else {
                            listener.moveTouchLeft();
                        }
                    }
                    return true;
                }
                int day = dayAt(event.getX(), event.getY());
                // A tap on a day without recordings, or outside the days, changes nothing.
                if (day > 0 && dataAll.contains(dayKey(day))) {
                    selectedDay = day;
                    invalidate();
                    if (listener != null) {
                        // The year is not padded, while the month always has two digits, for
                        // example "03".
                        listener.OnItemClick(String.valueOf(month.get(Calendar.YEAR)),
                                String.format(Locale.US, "%02d", month.get(Calendar.MONTH) + 1), day);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelTimer();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f, cellH = getHeight() / 6f;
        // The column of day 1, from 0 for Sunday to 6 for Saturday.
        int first = month.get(Calendar.DAY_OF_WEEK) - 1;
        paint.setTextSize(cellH / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // cell / 7 gives the row and cell % 7 the column. A 31-day month starting on a
            // Saturday ends at cell 36, in row 5, which is still inside the six rows.
            int cell = first + day - 1;
            float cx = (cell % 7 + 0.5f) * cellW, cy = (cell / 7 + 0.5f) * cellH;
            if (day == selectedDay) {
                paint.setColor(0xff1e88e5);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.5f, paint);
            }
            // Picks one of three text colours: one for the selected day over its circle, a dark
            // one for days with recordings, and a pale one for the rest.
            paint.setColor(day == selectedDay ? 0xffffffff : dataAll.contains(dayKey(day)) ? 0xff333333 : 0xffbbbbbb);
            // Lowering the baseline by a third of the text size roughly centres the digits in
            // their cell.
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
        }
    }
}
