/*
 * Restyles the wheels inside a TimePicker by finding the platform hour, minute and AM/PM
 * NumberPickers by resource id and writing their private fields through reflection; it also sets a
 * NumberPicker's width in dp. The divider and text helpers depend on internal framework ids and
 * field names. A failed field lookup is caught, and the picker keeps its current look.
 */
package vstc.eye4zx.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

import vstc.eye4zx.client.R;

public class TimePickerColorUitls {

    /**
     * Only the hour and minute dividers are recoloured, not AM/PM.
     */
    public static void setDeviderColor(Context mContext,TimePicker timePicker) {
        int mHour=0,mTime=0;
        Resources systemResources = Resources.getSystem();
        // getIdentifier returns 0 when the platform has no such id; the spinners found here must
        // exist, because the helper calls getChildCount on them.
        mHour = systemResources.getIdentifier("hour","id","android");
        mTime = systemResources.getIdentifier("minute","id","android");

        NumberPicker mHourSpinner = (NumberPicker) timePicker.findViewById(mHour);
        NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(mTime);
        setNumberPickerDivider(mContext,mHourSpinner);//设置分割线颜色
        setNumberPickerDivider(mContext,mMinuteSpinner);//设置分割线颜色
    }


    private static void setNumberPickerDivider(Context context, NumberPicker picker) {
        NumberPicker numberPicker = picker;
        int childCount = numberPicker.getChildCount();

        // Each pass sets the same field, so the result is the same as one pass; a picker with no
        // children is left unchanged.
        for (int i = 0; i < childCount; i++){
            try{
                @SuppressLint("DiscouragedPrivateApi")//android 不鼓励使用私有软件api
                Field dividerField = numberPicker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                // The private divider drawable is replaced with a ColorDrawable in the app's
                // pick_devider colour.
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context,R.color.pick_devider));
                dividerField.set(numberPicker, colorDrawable);
                // invalidate makes the picker redraw with the new divider.
                numberPicker.invalidate();
            }catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.w("setNumberPickerTxtClr", e);
            }
        }
    }


    /**
     * Unlike setDeviderColor, this also colours the AM/PM spinner, so that id must resolve as
     * well.
     */
    public static void setTimePickerTextColour(Context mContext,TimePicker timePicker){
        int mHour=0,mTime=0,mAmPm;
        Resources systemResources = Resources.getSystem();
        mHour = systemResources.getIdentifier("hour","id","android");
        mTime = systemResources.getIdentifier("minute","id","android");
        mAmPm = systemResources.getIdentifier("amPm","id","android");
        NumberPicker mHourSpinner = (NumberPicker) timePicker.findViewById(mHour);
        NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(mTime);
        NumberPicker mAmPmSpinner = (NumberPicker) timePicker.findViewById(mAmPm);


        setNumberPickerTextColour(mContext,mHourSpinner);
        setNumberPickerTextColour(mContext,mMinuteSpinner);
        setNumberPickerTextColour(mContext,mAmPmSpinner);
    }

    private static void setNumberPickerTextColour(Context context, NumberPicker picker) {
        NumberPicker numberPicker = picker;
        int childCount = numberPicker.getChildCount();

        // The colour is the fixed framework holo_orange_dark and does not come from the app's
        // resources.
        int textColor = context.getResources().getColor(android.R.color.holo_orange_dark);

        for (int i = 0; i < childCount; i++){
            View child = numberPicker.getChildAt(i);
            try {
                // The wheel paint and each child EditText are both set, so the scrolling numbers
                // and the shown value share one colour; lookup failures are ignored silently.
                Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(textColor);
                ((EditText) child).setTextColor(textColor);

                numberPicker.invalidate();
            }
            catch(NoSuchFieldException | IllegalAccessException | IllegalArgumentException e){
            }
        }
    }


    /**
     * dp are converted to pixels with the display density and truncated, so 50 dp at density 2.0
     * gives 100 px.
     */
    private static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * size is a width in dp; the height wraps its content, margins are zero, and the params are
     * LinearLayout ones, for a picker placed in a LinearLayout.
     */
    public static void setPickerSize(Context mContext,NumberPicker mNumberPicker,int size){

        int mDateWidth=dp2px(mContext,size);
        LinearLayout.LayoutParams mNumLayoutParams=new LinearLayout.LayoutParams(mDateWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        mNumLayoutParams.setMargins(0,0,0,0);
        mNumberPicker.setLayoutParams(mNumLayoutParams);
    }

}
