/*
 * Lets the user pick a colour for a Zigbee bulb and sends it to the bulb through methods inherited
 * from ZigbeeBaseBulbControlActivity. A colour is chosen by reading one pixel from a gradient
 * bitmap at an x position set by the colour seek bar. It then tints the page and title bar. Swipes
 * on the spark view step that seek bar, so they go through the same sampling path. Ten swatches
 * are stored in activity preferences under keys "color1".."color10", with 0 meaning an empty slot.
 * The shared flags isWhite and isMove pick the white strip and block manual changes in flowing
 * mode, where colours reported by the bulb repaint the page instead.
 */
package vstc.eye4zx.rzi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.LanguageUtil;
import com.dk.view.drop.CoverManager;
import com.example.smartlife.sparks.SparkView;
import com.example.smartlife.view.ColorSeekBar;

import object.p2pipcam.utils.RziInfraredDevice;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

/**
 * Implements the base class's bulb listener; setListener registers this instance, so the base
 * class delivers onColorChange and onSleepTime here.
 */
public class ZigbeeBulbColorSelectActivity extends ZigbeeBaseBulbControlActivity implements ZigbeeBaseBulbControlActivity.OnZigbeeBulbChangeListener {
    private static final String TAG = "ZigbeBulbColorSelectActivity";
    private RelativeLayout layout;
    private Button bulbSwitch;
    private Button bulbColor;
    private Button bulbliu;
    private Button bulbday;
    private ColorSeekBar seekBarColor;

    private ImageView imgColor;
    private Bitmap mBitmap;
    private Bitmap mWhiteBitamp;
    private Bitmap bitmap;
    private RelativeLayout reBackLayout;

    private SparkView SparkView;
    /**
     * False only after the flowing-mode button is pressed; while false, colour bar changes and
     * swipes are ignored and onColorChange repaints the page.
     */
    private boolean isMove = true;
    /**
     * Selects mWhiteBitamp instead of mBitmap as the strip that colours are sampled from.
     */
    private boolean isWhite = false;
    /**
     * Reference point of the current swipe; it is moved forward each time a step is taken, so a
     * long drag yields several steps.
     */
    int x1 = 0;
    int y1 = 0;
    /**
     * Mirrors the colour seek bar; the swipe handler changes this copy and pushes it back with
     * setProgress.
     */
    private int progress;   //色条滚动记录
    /**
     * Reassigned in setColor and onProgressChanged to the x pixel sampled from the strip; the
     * swipe preview is cropped around that x.
     */
    private int bitmapWidth;    //图片宽/长
    private int bitmapHeigh;
    private int screenWidth;   //屏幕宽/长
    private int screenHeigh;
    /**
     * The currently selected colour; every send, swatch save and repaint reads it.
     */
    private int backgroundColor;

    private LinearLayout alpha;
    private SeekBar mAlphaSeekbar;

    private LinearLayout colors1;
    private LinearLayout colors2;
    private TextView color1;
    private TextView color2;
    private TextView color3;
    private TextView color4;
    private TextView color5;
    private TextView color6;
    private TextView color7;
    private TextView color8;
    private TextView color9;
    private TextView color10;
    private SharedPreferences colorSave;
    Dialog dialog;
    PopupWindow popupWindow;
    private SeekBar seekbarSleep;
    private RelativeLayout titleLayout;
    /**
     * Sleep timer value, snapped to 0, 900 or 1800 when the sleep bar is released, and restored
     * into each new popup.
     */
    private int time;

    /**
     * Factors applied to blue and green only when the brightness bar is released in colour mode.
     */
    public final float BlueAdjust = 0.75F;
    public final float GreenAdjust = 0.8F;


    private RziInfraredDevice zdev;
    private boolean lightState;
    private long sendTime;
    private String did;
    private String pwd;
    /**
     * The default Handler binds to the thread that built the activity, so onColorChange can post
     * colours here and the views are still touched on that thread.
     */
    private Handler colorChangedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int bulbColor = msg.arg1;
            Drawable drawable = getResources().getDrawable(R.drawable.bulb_bg);
            // MULTIPLY tints the bulb background image with the reported colour instead of
            // replacing it.
            drawable.setColorFilter(bulbColor, PorterDuff.Mode.MULTIPLY);
            layout.setBackgroundDrawable(drawable);
            setColor(bulbColor);
            titleLayout.setBackgroundColor(bulbColor);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zigbee_bulb);
        // Must be assigned before setOneColor and getColor, which both read it.
        colorSave = getPreferences(Context.MODE_PRIVATE);
        Intent patternIntent = getIntent();
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        zdev = (RziInfraredDevice) patternIntent.getSerializableExtra("dev");
        // The extra device fields below, inherited from the base class, are read only when a UID
        // extra is present.
        UID = getIntent().getStringExtra("UID");
        if (UID != null) {
            dev_did = getIntent().getStringExtra("dev_did");
            dev_name = getIntent().getStringExtra("dev_name");
            rf_type = getIntent().getStringExtra("rf_type");
            dev_type = getIntent().getStringExtra("dev_type");
            dev_ver = getIntent().getStringExtra("dev_ver");
        }
        // Seeds the swatch preferences before getColor reads them; findView must also run first,
        // because getColor paints the swatch views.
        setOneColor();
        reBackLayout  = (RelativeLayout) findViewById(R.id.re);
        findView();
        getColor();

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_picker);
        mWhiteBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.color_white);
        mAlphaSeekbar = (SeekBar) findViewById(R.id.seekbar_alpha);
        // Brightness starts at 100, which ColorToLux treats as full scale.
        mAlphaSeekbar.setProgress(100);
        imgColor.setImageBitmap(mBitmap);
        SparkView.setZOrderOnTop(true);    //设置画布  在最顶层
        SparkView.getHolder().setFormat(PixelFormat.TRANSPARENT);  //设置画布  背景透明
        bitmapWidth = mBitmap.getHeight();
        bitmapHeigh = mBitmap.getWidth();

        // init CoverManager
        CoverManager.getInstance().init(this);
        CoverManager.getInstance().setMaxDragDistance(150);
        CoverManager.getInstance().setExplosionTime(150);

        //计算屏幕宽/长
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen size sets the swipe thresholds in OnMove: width/50 horizontally and height/30
        // vertically, e.g. 21 px on a 1080 px wide screen.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeigh = wm.getDefaultDisplay().getHeight();

        // Samples the first colour before the listeners are attached; in the starting colour mode
        // this only repaints and sends nothing.
        setColor();
        setListener();
        reBackLayout.setOnClickListener(new  onClick());

    }

    /**
     * The "one" flag makes this seed the ten default swatches only on first run, so later runs
     * keep the user's saves and clears.
     */
    public void setOneColor() {
        int one = colorSave.getInt("one", 0);
        if (one == 0) {
            SharedPreferences.Editor edit = colorSave.edit();
            edit.putInt("color1", getResources().getColor(R.color.color1));
            edit.putInt("color2", getResources().getColor(R.color.color2));
            edit.putInt("color3", 0xFFFF0000);
            edit.putInt("color4", getResources().getColor(R.color.color4));
            edit.putInt("color5", getResources().getColor(R.color.color5));
            edit.putInt("color6", getResources().getColor(R.color.color6));
            edit.putInt("color7", getResources().getColor(R.color.color7));
            edit.putInt("color8", 0xFFDB0061);
            edit.putInt("color9", 0xFF8200FF);
            edit.putInt("color10", getResources().getColor(R.color.color10));
            edit.putInt("one", 1);
            edit.commit();
        }
    }

    /**
     * Paints each swatch's GradientDrawable background with its stored colour; the fallback
     * applies only when a key is missing, which the seeding normally prevents.
     */
    public void getColor() {
        GradientDrawable or1 = (GradientDrawable) color1.getBackground();
        or1.setColor(colorSave.getInt("color1", R.color.transparent));
        GradientDrawable or2 = (GradientDrawable) color2.getBackground();
        or2.setColor(colorSave.getInt("color2", R.color.transparent));
        GradientDrawable or3 = (GradientDrawable) color3.getBackground();
        or3.setColor(colorSave.getInt("color3", R.color.transparent));
        GradientDrawable or4 = (GradientDrawable) color4.getBackground();
        or4.setColor(colorSave.getInt("color4", R.color.transparent));
        GradientDrawable or5 = (GradientDrawable) color5.getBackground();
        or5.setColor(colorSave.getInt("color5", R.color.transparent));
        GradientDrawable or6 = (GradientDrawable) color6.getBackground();
        or6.setColor(colorSave.getInt("color6", R.color.transparent));
        GradientDrawable or7 = (GradientDrawable) color7.getBackground();
        or7.setColor(colorSave.getInt("color7", R.color.transparent));
        GradientDrawable or8 = (GradientDrawable) color8.getBackground();
        or8.setColor(colorSave.getInt("color8", R.color.transparent));
        GradientDrawable or9 = (GradientDrawable) color9.getBackground();
        or9.setColor(colorSave.getInt("color9", R.color.transparent));
        GradientDrawable or10 = (GradientDrawable) color10.getBackground();
        or10.setColor(colorSave.getInt("color10", R.color.transparent));

    }



    /**
     * Scales a 0-255 channel by the brightness bar: channel * progress / 255. For example, channel
     * 128 at progress 50 gives 6400/255 = 25; channel 255 at progress 100 gives 100.
     */
    public int  ColorToLux(int color) {
        /*归一0--100，100对应亮度255*/
        return (int) ((float) color * mAlphaSeekbar.getProgress() / 255f);
    }


    private void findView() {
        imgColor = (ImageView) findViewById(R.id.img_point);
        seekBarColor = (ColorSeekBar) findViewById(R.id.seekbar_color);
        SparkView = (SparkView) findViewById(R.id.sparkview);
        layout = (RelativeLayout) findViewById(R.id.bulb);

        alpha = (LinearLayout) findViewById(R.id.alpha);
        colors1 = (LinearLayout) findViewById(R.id.color_pressed_1);
        colors2 = (LinearLayout) findViewById(R.id.color_pressed_2);

        // The sleep entry is hidden in every case here, though it still gets a click listener that
        // opens the sleep popup.
        View sleep = findViewById(R.id.sleep);
        sleep.setVisibility(View.GONE);
        if (UID != null) {
            sleep.setVisibility(View.GONE);
        }
        bulbSwitch = (Button) findViewById(R.id.img_switch);
        bulbColor = (Button) findViewById(R.id.img_color);
        bulbliu = (Button) findViewById(R.id.img_liu);
        bulbday = (Button) findViewById(R.id.img_day);
        titleLayout = (RelativeLayout) findViewById(R.id.bulb_title);

        color1 = (TextView) findViewById(R.id.color1);
        color2 = (TextView) findViewById(R.id.color2);
        color3 = (TextView) findViewById(R.id.color3);
        color4 = (TextView) findViewById(R.id.color4);
        color5 = (TextView) findViewById(R.id.color5);
        color6 = (TextView) findViewById(R.id.color6);
        color7 = (TextView) findViewById(R.id.color7);
        color8 = (TextView) findViewById(R.id.color8);
        color9 = (TextView) findViewById(R.id.color9);
        color10 = (TextView) findViewById(R.id.color10);
        sleep.setOnClickListener(new onClick());

    }

    private void setListener() {
        // A single onChangeListener class serves the colour, brightness and sleep bars and tells
        // them apart by view id.
        this.setOnZigbeeBulbChangeListener(this);
        seekBarColor.setOnSeekBarChangeListener(new onChangeListener());

        // Syncs the field with the bar before any swipe uses it.
        progress = seekBarColor.getProgress();
        SparkView.setOnMoveCallback(new OnMove());
        mAlphaSeekbar.setOnSeekBarChangeListener(new onChangeListener());
        bulbSwitch.setOnClickListener(new onClick());
        bulbColor.setOnClickListener(new onClick());
        bulbliu.setOnClickListener(new onClick());
        bulbday.setOnClickListener(new onClick());
        SparkView.setOnClickListener(new onClick());

        // Each swatch listener carries its 1-based slot number, which builds the preferences key
        // "color" + pos.
        color1.setOnClickListener(new colorClick(1));
        color2.setOnClickListener(new colorClick(2));
        color3.setOnClickListener(new colorClick(3));
        color4.setOnClickListener(new colorClick(4));
        color5.setOnClickListener(new colorClick(5));
        color6.setOnClickListener(new colorClick(6));
        color7.setOnClickListener(new colorClick(7));
        color8.setOnClickListener(new colorClick(8));
        color9.setOnClickListener(new colorClick(9));
        color10.setOnClickListener(new colorClick(10));
        color1.setOnLongClickListener(new colorLongClick(1));
        color2.setOnLongClickListener(new colorLongClick(2));
        color3.setOnLongClickListener(new colorLongClick(3));
        color4.setOnLongClickListener(new colorLongClick(4));
        color5.setOnLongClickListener(new colorLongClick(5));
        color6.setOnLongClickListener(new colorLongClick(6));
        color7.setOnLongClickListener(new colorLongClick(7));
        color8.setOnLongClickListener(new colorLongClick(8));
        color9.setOnLongClickListener(new colorLongClick(9));
        color10.setOnLongClickListener(new colorLongClick(10));

    }

    /**
     * Maps the bar position to a pixel column: x = stripWidth * progress / max, read at row 3.
     * Example: a 600 px strip, max 100, progress 25 gives x = 150. At progress == max, x equals
     * the width and fails the check, so the colour stays unchanged rather than reading past the
     * bitmap.
     */
    public void setColor() {

        if (isWhite) {
            bitmap = mWhiteBitamp;
        } else {
            bitmap = mBitmap;
        }
        bitmapWidth = bitmap.getWidth();
        progress = seekBarColor.getProgress();   //色条滚动记录
        bitmapWidth = (int) (bitmapWidth * (progress / (float) seekBarColor.getMax())); //获取图片某一位置宽度
        if (bitmapWidth < bitmap.getWidth()) {
            backgroundColor = bitmap.getPixel(bitmapWidth, 3);
            layout.setBackgroundColor(backgroundColor);
            // Explicitly calls the inherited setColor(int), which this class does not override.
            super.setColor(backgroundColor);
            titleLayout.setBackgroundColor(backgroundColor);
        }
        LogTools.rzi("isWhite" + isWhite);
        // White mode sends at once, with zero RGB and the brightness value passed twice; colour
        // mode sends only when a bar or swipe is released.
        if (isWhite) {
            sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
        }
    }

    /**
     * Maps a swatch view id to its TextView field; for any other id the passed-in value is
     * returned, which is null for the callers here.
     */
    private TextView colorSet(TextView color, int id) {
        switch (id) {
            case R.id.color1:
                color = color1;
                break;
            case R.id.color2:
                color = color2;
                break;
            case R.id.color3:
                color = color3;
                break;
            case R.id.color4:
                color = color4;
                break;
            case R.id.color5:
                color = color5;
                break;
            case R.id.color6:
                color = color6;
                break;
            case R.id.color7:
                color = color7;
                break;
            case R.id.color8:
                color = color8;
                break;
            case R.id.color9:
                color = color9;
                break;
            case R.id.color10:
                color = color10;
                break;
        }
        return color;
    }

    class onChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only the colour bar repaints while dragging; the brightness and sleep bars act only
            // on release.
            if (seekBar.getId() == R.id.seekbar_color) {   //色条滚动
                if (!isMove) {
                    return;
                }
                // Qualified because the parameter shadows the field.
                ZigbeeBulbColorSelectActivity.this.progress = progress;
                if (isWhite) {
                    bitmap = mWhiteBitamp;
                } else {
                    bitmap = mBitmap;
                }
                bitmapWidth = bitmap.getWidth();
                // Same x = width * progress / max mapping as setColor.
                bitmapWidth = (int) (bitmapWidth * (progress / (float) seekBarColor.getMax())); //获取图片某一位置宽度
                if (bitmapWidth < bitmap.getWidth()) {
                    backgroundColor = bitmap.getPixel(bitmapWidth, 3);
                    Drawable drawable = getResources().getDrawable(R.drawable.bulb_bg);
                    drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
                    // Repaints only; the bulb is not sent anything until onStopTrackingTouch, so
                    // dragging does not send a command for every step.
                    setColor(backgroundColor);
                    titleLayout.setBackgroundColor(backgroundColor);
                    backgroundColor = backgroundColor;
                    layout.setBackgroundDrawable(drawable);
                }
            }
        }

        /**
         * Sends to the bulb when the user releases a bar; every send is skipped when zdev is null.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("info", "onStopTrackingTouch");
            // Only exists after showPopupWindow has created seekbarSleep.
            if (seekBar.getId() == R.id.seekbar_sleep) {
                time = seekbarSleep.getProgress() ;
                // Snaps to the nearest of three stops, e.g. 1000 becomes 900 and 1400 becomes
                // 1800, then moves the bar to the snapped value before sending.
                if (time<450){
                    time = 0;
                }else if (time<1350){
                    time = 900;
                }else{
                    time = 1800;
                }
                seekbarSleep.setProgress(time);
                sendSleep(time);
            } else if (seekBar.getId() == R.id.seekbar_alpha) {//透明度调节
                setColor(backgroundColor);
                titleLayout.setBackgroundColor(backgroundColor);
                // Compares with the white strip by identity of the last sampled bitmap, set by
                // setColor or the colour-bar handler.
                if (bitmap.equals(mWhiteBitamp)) {
                    if (zdev != null) {
                        sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
                    }
                } else {
                    if (zdev != null) {
                        // Example: colour (255,200,100) at brightness 100 sends red 100, green
                        // (int)(78*0.8) = 62 and blue (int)(39*0.75) = 29.
                        int colorRed = ColorToLux(Color.red(backgroundColor));
                        int colorGreen = (int) (ColorToLux(Color.green(backgroundColor))*GreenAdjust);
                        int colorBlue = (int) (ColorToLux(Color.blue(backgroundColor))* BlueAdjust);
                        sendBulbColor(colorRed,colorGreen,colorBlue,0,mAlphaSeekbar.getProgress(),300);
                    }

                }
            }else if (seekBar.getId() == R.id.seekbar_color && isMove){
                if (bitmap.equals(mWhiteBitamp)) {
                    if (zdev != null) {
                        sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
                    }
                } else {
                    if (zdev != null) {
                        sendBulbColor(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor), 0, mAlphaSeekbar.getProgress(), 1000);
                    }

                }
            }

        }

    }

    /**
     * flag 0 stores the start point (the code's own comments call it the down position); flag 2
     * steps the colour bar once the drag passes a threshold; flag 1 sends the current colour.
     */
    class OnMove implements SparkView.OnMoveCallback {

        @Override
        public void OnMoveClick(int x, int y, int flag) {
            if (!isMove) {
                return;
            }
            if (isWhite) {
                bitmap = mWhiteBitamp;
            } else {
                bitmap = mBitmap;
            }
            switch (flag) {
                case 0:
                    x1 = x;
                    y1 = y;
                    break;
                case 2:
                    Log.i("", y + ":" + y1);
                    // The dominant axis decides the step size: 4 units for horizontal drags and 20
                    // for vertical ones.
                    if (Math.abs(x - x1) > Math.abs(y - y1)) {  //判断滑动方向
                        int i = (screenWidth / 50);
                        if (Math.abs(x - x1) > i) { //屏幕滑动大于一定数值执行滑动程度
                            if ((x - x1) > 0) {  // X > action_down X轴坐标时
                                // Steps can overshoot max, e.g. 98 + 4 = 102; once at or past max,
                                // the next step in that direction wraps to 0, and stepping down
                                // from 0 or below wraps to max.
                                if (progress < seekBarColor.getMax()) {
                                    progress = progress + 4;
                                } else if (progress >= seekBarColor.getMax()) {
                                    progress = 0;
                                }
                            } else {     //  X < action_down X轴坐标时
                                if (progress > 0) {
                                    progress = progress - 4;
                                } else if (progress <= 0) {
                                    progress = seekBarColor.getMax();
                                }
                            }
                            // Crops a 100x5 preview centred on the last sampled x only when 50 px
                            // of room exists on both sides, which keeps createBitmap inside the
                            // strip.
                            if (bitmapWidth >= 50 && bitmapWidth + 50 <= bitmap.getWidth()) {
                                Bitmap bitmapss = Bitmap.createBitmap(bitmap, bitmapWidth - 50, 0, 100, 5);
                                imgColor.setImageBitmap(bitmapss);
                            }

                            x1 = x;
                            y1 = y;
                        }
                    } else {    //判断上下方向
                        // Vertical swipes show the full strip again instead of a cropped preview.
                        int i = screenHeigh / 30;
                        if (Math.abs(y - y1) > i) {  //屏幕滑动大于一定数值执行滑动程度

                            if (isWhite) {
                                bitmap = mWhiteBitamp;
                            } else {
                                bitmap = mBitmap;
                            }

                            if ((y - y1) > 0) { //Y方向  小于0 向上滑动   大于0向下滑动

                                if (progress < seekBarColor.getMax()) {//色条滑动长度小于100%
                                    progress = progress + 20;
                                } else if (progress >= seekBarColor.getMax()) {//色条滑动长度等于100%
                                    progress = 0;
                                }
                            } else {
                                if (progress > 0) {
                                    progress = progress - 20;
                                } else if (progress <= 0) {
                                    progress = seekBarColor.getMax();
                                }
                            }
                            imgColor.setImageBitmap(bitmap);
                            x1 = x;
                            y1 = y;
                        }
                    }
                    break;
                case 1:
                    if (zdev != null) {
                        sendBulbColor(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor), 0, mAlphaSeekbar.getProgress(), 1000);
                    }
                    break;
            }
            // Runs for every flag; when the value changes, it fires onProgressChanged, which
            // resamples and repaints the colour.
            seekBarColor.setProgress(progress);
        }
    }

    /**
     * A slot stored as 0 is empty: tapping it saves the current colour, while tapping a filled
     * slot applies its colour to the bulb and the page.
     */
    class colorClick implements View.OnClickListener {
        int pos;

        public colorClick(int p) {
            super();
            pos = p;
        }

        @Override
        public void onClick(View v) {

            System.out.println(colorSave.getInt("color" + pos, 0));
            if (colorSave.getInt("color" + pos, 0) == 0) {
                SharedPreferences.Editor edit = colorSave.edit();
                edit.putInt("color" + pos, backgroundColor);
                edit.commit();
                GradientDrawable myGrad = (GradientDrawable) colorSet(null, v.getId()).getBackground();
                myGrad.setColor(backgroundColor);
            } else {

                backgroundColor = colorSave.getInt("color" + pos, 0);
                if (zdev != null) {
                    // Swatch colours are sent unscaled, with 50 and 300 as the last two arguments
                    // rather than the brightness bar value.
                    sendBulbColor(Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor), 0, 50, 300);
                }

                Drawable drawable = getResources().getDrawable(R.drawable.bulb_bg);
                drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
                setColor(backgroundColor);
                titleLayout.setBackgroundColor(backgroundColor);
                layout.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Returning true consumes the long press, so the slot's short-click handler does not also run.
     */
    class colorLongClick implements View.OnLongClickListener {
        int pos;

        public colorLongClick(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public boolean onLongClick(View v) {
            TextView colorSet = colorSet(null, v.getId());
            showDevDialog(com.common.R.string.del_alert, pos, colorSet);
            return true;
        }
    }

    /**
     * dp = px * 160 / densityDpi; for example, 300 px at 480 dpi gives 100.
     */
    public int px2dp(float pxValue) {
        float scale = getResources().getDisplayMetrics().densityDpi;

        return (int) (pxValue * 160 / scale);
    }

    /**
     * Shows a non-cancelable confirm dialog. OK writes 0 to the slot and clears the swatch, so the
     * next tap on it saves the current colour. The local layout shadows the field, and the
     * inflated view is returned.
     */
    public LinearLayout showDevDialog(int hint, int pos, TextView color) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(ZigbeeBulbColorSelectActivity.this).inflate(R.layout.dialog_del, null);
        dialog = new Dialog(this, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        TextView hintText = (TextView) layout.findViewById(R.id.hint);
        hintText.setText(hint);
        TextView btn_cancel = (TextView) layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // The variable is reused for the OK button.
        btn_cancel = (TextView) layout.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor edit = colorSave.edit();
                edit.putInt("color" + pos, 0);
                edit.commit();

                GradientDrawable myGrad = (GradientDrawable) color.getBackground();
                myGrad.setColor(0);
                dialog.dismiss();
            }
        });


        return layout;
    }

    //按钮按下恢复
    public void pressed(int i) {
        // Resets all three mode buttons to their normal icons first, so at most one is
        // highlighted; an id that matches none leaves all three normal.
        bulbColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_color_normal, 0, 0);
        bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_liu_normal, 0, 0);
        bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_day_normal, 0, 0);
        switch (i) {
            case R.id.img_color:
                bulbColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_color_pressed, 0, 0);
                break;
            case R.id.img_liu:
                bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_liu_pressed, 0, 0);
                break;
            case R.id.img_day:
                bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_day_pressed, 0, 0);
                break;
        }
    }

    /**
     * Builds a new focusable popup on every call and replaces seekbarSleep, so onSleepTime and the
     * release handler act on the newest bar.
     */
    private void showPopupWindow(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.sleep_popwindow, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        seekbarSleep = (SeekBar) popupView.findViewById(R.id.seekbar_sleep);
        TextView text3 = (TextView) popupView.findViewById(R.id.text3);
        // The minute labels switch to Russian when LanguageUtil reports that language.
        if (LanguageUtil.isRueeLanguage()) {
            text3.setText("15 мин");
        } else {
            text3.setText("15 min");
        }

        TextView text4 = (TextView) popupView.findViewById(R.id.text4);
        if (LanguageUtil.isRueeLanguage()) {
            text4.setText("30 мин");
        } else {
            text4.setText("30 min");
        }

        TextView text2 = (TextView) popupView.findViewById(com.common.R.id.text2);
        if (LanguageUtil.isRueeLanguage()) {
            text2.setText("0 мин");
        } else {
            text2.setText("0 min");
        }
        seekbarSleep.setProgress(time);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bulb_setting_sleep_popwindow));
        seekbarSleep.setOnSeekBarChangeListener(new onChangeListener());
        // Anchored to the top centre, offset 150 px down.
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
    }


    class onClick implements View.OnClickListener {
        @SuppressLint("LongLogTag")
        @Override
        public void onClick(View v) {

            int id = v.getId();
            // Only img_color and the default case fall through to the trailing sendBulbFree and
            // setColor; the other cases return first.
            switch (id) {
                case R.id.img_switch:
                    finish();
                    // Closes the activity, then asks LightOffClick to switch the bulb off.
                    LightOffClick();
                    isMove = true;
                    return;
                case R.id.img_color:
                    // Toggles between the brightness bar and the two swatch rows, and also forces
                    // colour mode back on.
                    if (alpha.getVisibility() == View.VISIBLE) {
                        alpha.setVisibility(View.GONE);
                        colors1.setVisibility(View.VISIBLE);
                        colors2.setVisibility(View.VISIBLE);
                    } else {
                        alpha.setVisibility(View.VISIBLE);
                        colors1.setVisibility(View.GONE);
                        colors2.setVisibility(View.GONE);
                    }
                    isMove = true;
                    isWhite = false;
                    imgColor.setImageBitmap(mBitmap);
                    pressed(id);
                    setColor();
                    break;
                case R.id.img_liu:
                    Log.i("ZigbeBulbColorSelectActivity", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014流光");

                    // Flowing mode: manual colour input is blocked, and sendBulbFree receives
                    // true.
                    isMove = false;

                    alpha.setVisibility(View.VISIBLE);
                    colors1.setVisibility(View.GONE);
                    colors2.setVisibility(View.GONE);
                    pressed(id);
                    sendBulbFree(!isMove);
                    return;
                case R.id.img_day:
                    alpha.setVisibility(View.VISIBLE);
                    colors1.setVisibility(View.GONE);
                    colors2.setVisibility(View.GONE);
                    isMove = true;
                    // White mode; setColor then sends the white setting at once.
                    isWhite = true;
                    imgColor.setImageBitmap(mWhiteBitamp);
                    pressed(id);
                    setColor();
                    return;
                case R.id.sleep:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow(v);
                    }
                    return;
                case R.id.re:
                    finish();
                    return;

                default:
                    break;
            }

            // Reached from img_color and from other clicks such as the spark view; isMove is true
            // here, so this passes false.
            sendBulbFree(!isMove);
            setColor();

        }
    }

    /**
     * Sends the close command only when lightState is false and a device was passed in.
     */
    public void LightOffClick() {
        if (!lightState) {
            System.out.println("LightOffClick");
            if (zdev != null) {
                sendBulbClose();
            }
        }
    }

    /**
     * Acts only in flowing mode; it packs the channels into one colour and posts it to the
     * handler, ignoring times and brightness.
     */
    @Override
    public void onColorChange(int red, int green, int blue, int times, int brightness) {
        if (!isMove) {
            System.out.println(red + ":" + green + ":" + blue);

            Message msg = Message.obtain();
            msg.arg1 = Color.rgb(red, green, blue);
            colorChangedHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBulbFree(boolean free) {

    }

    @Override
    public void onSleepTime(int sleepTime) {
        // Null until the sleep popup has been opened at least once.
        if (seekbarSleep != null) {
            seekbarSleep.setProgress(sleepTime);
        }
    }
}
