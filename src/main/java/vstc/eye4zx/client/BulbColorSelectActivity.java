/*
 * Lets the user pick a bulb colour from a gradient bitmap and sends each choice to the device,
 * with one of two command paths. onCreate reads the device extras, seeds and paints ten saved
 * preset swatches, and decodes a colour gradient and a white gradient. It then applies the current
 * colour and wires the listeners. Whenever the colour seek bar moves, its progress selects a pixel
 * column of the active gradient; that colour tints the backgrounds and is sent through
 * sendBulbColor when UID is null, or through changColorCommand otherwise. Swipes on SparkView
 * change the shared progress and write it back to the seek bar, which re-enters the same listener.
 * The isMove, isWhite, bitmap and backgroundColor fields carry the mode and the current colour
 * between handlers; in flow mode, colours reported through onColorChange repaint the screen
 * through a Handler.
 */
package vstc.eye4zx.client;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dk.view.drop.CoverManager;
import com.example.smartlife.sparks.SparkView;
import com.example.smartlife.view.ColorSeekBar;

import object.p2pipcam.utils.LanguageUtil;

public class BulbColorSelectActivity extends BaseBulbControlActivity implements BaseBulbControlActivity.OnBulbChangeListener 
{
	private static final String TAG = "BulbColorSelectActivity";
	/**
	 * Null selects the sendBulbColor/sendBulbClose path and keeps the sleep control visible;
	 * non-null selects changColorCommand and hides the sleep control.
	 */
	private String UID;
	/**
	 * Read only by LightOffClick, which acts only while this is false.
	 */
	private boolean lightState;
	/**
	 * After setColor or a colour-bar change this holds the x coordinate of the sampled pixel, not
	 * a width; OnMove uses it to centre the preview strip.
	 */
	private int bitmapWidth;
	/**
	 * Used by OnMove as swipe thresholds: width/50 horizontally and height/30 vertically.
	 */
	private int screenWidth,screenHeigh;
	/**
	 * Sleep setting in seek bar units, snapped to 0, 900 or 1800 by onStopTrackingTouch and used
	 * to initialise the popup bar.
	 */
	private int time;
	/**
	 * 图片宽度
	 */
	private int bitmapHeigh;
	private RelativeLayout titleLayout;
	private RelativeLayout layout;
	private RelativeLayout reBackLayout;
	/**
	 * Working copy of the colour bar progress; OnMove steps it and pushes it back with
	 * setProgress.
	 */
	private int progress;
	/**
	 * Last chosen colour; stored into empty preset slots and used as the base colour for
	 * brightness-bar commands.
	 */
	private int backgroundColor;
	private boolean isMove = true; // true 判断按钮还是流光  按钮点击 ，，流光自驱
	private boolean isWhite = false; // true白色   false 彩色
	private ImageView imgColor;
	private SparkView SparkView;
	private Button bulbSwitch, bulbColor,bulbliu,bulbday;
	private LinearLayout colors1;
	private LinearLayout colors2;
	private SeekBar seekbarSleep;
	PopupWindow popupWindow;
	/**
	 * 控制彩色显示
	 */
	private ColorSeekBar seekBarColor;
	/**
	 * 调节亮度控制条
	 */
	private SeekBar mAlphaSeekbar;
	/**
	 * 彩色图
	 */
	private Bitmap mBitmap;
	/**
	 * 白色图
	 */
	private Bitmap mWhiteBitamp;

	public final float BlueAdjust = 0.75f;
	/**
	 * Only the brightness-bar path applies these, to the green and blue channels. Example: green
	 * 200 at brightness 100 gives ColorToLux 78, times 0.8 is 62.4, which sendBulbColor receives
	 * as 62 but changColorCommand receives as the string "62.4".
	 */
	public final float GreenAdjust = 0.8f;

	/**
	 * 显示当前选中颜色的控件
	 */
	private LinearLayout alpha;
	private TextView color1,color2,color3,color4,color5,color6,color7,color8,color9,color10;
	/**
	 * Holds the "one" first-run flag and keys "color1" to "color10"; a stored 0 marks an empty
	 * preset slot.
	 */
	private SharedPreferences colorSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulb);
		
		// Must be assigned before setOneColor, which reads it.
		colorSave = getPreferences(MODE_PRIVATE);
		Intent intent = getIntent();
		UID = intent.getStringExtra("UID");
		// Device extras are only read when UID is present; LightOffClick forwards them to the next
		// screen.
		if(UID != null){
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver  = intent.getStringExtra("dev_ver");
		}
		setOneColor();
		reBackLayout = (RelativeLayout)findViewById(R.id.re);
		// findView must run before getColor, because getColor paints the swatch views that
		// findView looks up.
		findView();
		getColor();
		mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_picker);
		mWhiteBitamp = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_white);
		mAlphaSeekbar = (SeekBar) findViewById(R.id.seekbar_alpha);
		
		// Brightness starts at 100 each time the screen opens; ColorToLux scales channels by this
		// value.
		mAlphaSeekbar.setProgress(100);
		imgColor.setImageBitmap(mBitmap);
		SparkView.setZOrderOnTop(true);
		// A translucent surface placed on top lets the views under SparkView show through it.
		SparkView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		bitmapWidth = mBitmap.getHeight();
		bitmapHeigh = mBitmap.getWidth();
		CoverManager.getInstance().init(this);
		CoverManager.getInstance().setMaxDragDistance(150);
	    CoverManager.getInstance().setExplosionTime(150);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
        screenWidth = wm.getDefaultDisplay().getWidth(); 
        // These sizes must be known before any touch reaches OnMove.
        screenHeigh= wm.getDefaultDisplay().getHeight();
		// Runs before setListener, so the initial colour is applied and sent without going through
		// onProgressChanged.
		setColor();
		setListener();
		reBackLayout.setOnClickListener(new onClick());
	}
	/**
	 * 设置第一次点进来的颜色
	 */
	public void setOneColor(){
		// A missing "one" key reads as 0, so the ten defaults are written only on the first run.
		// The flag is then set to 1 so that later edits to the slots survive.
		int one = colorSave.getInt("one", 0);
		if(one == 0){
			SharedPreferences.Editor editor = colorSave.edit();
			editor.putInt("color1", this.getResources().getColor(R.color.color1));
			editor.putInt("color2", this.getResources().getColor(R.color.color2));
			editor.putInt("color3", Color.RED);
			editor.putInt("color4", this.getResources().getColor(R.color.color4));
			editor.putInt("color5", this.getResources().getColor(R.color.color5));
			editor.putInt("color6", this.getResources().getColor(R.color.color6));
			editor.putInt("color7", this.getResources().getColor(R.color.color7));
			editor.putInt("color8", -2424735);
			editor.putInt("color9", -8257281);
			editor.putInt("color10", this.getResources().getColor(R.color.color10));
			
			editor.putInt("one", 1);
			// commit writes synchronously, so getColor in the same onCreate reads the seeded
			// values.
			editor.commit();
		}
	}
	
	/**
	 * Casts each swatch background to GradientDrawable and fills it with the stored slot colour. A
	 * cleared slot holds 0, which is an ARGB value with zero alpha, so the swatch is drawn
	 * transparent.
	 */
	public void getColor(){
		GradientDrawable myGrad = (GradientDrawable)color1.getBackground();    
		myGrad.setColor(colorSave.getInt("color1", R.color.transparent));
		GradientDrawable myGrad1 = (GradientDrawable)color2.getBackground();    
		myGrad1.setColor(colorSave.getInt("color2", R.color.transparent));
		GradientDrawable myGrad2 = (GradientDrawable)color3.getBackground();    
		myGrad2.setColor(colorSave.getInt("color3", R.color.transparent));
		GradientDrawable myGrad3 = (GradientDrawable)color4.getBackground();    
		myGrad3.setColor(colorSave.getInt("color4", R.color.transparent));
		GradientDrawable myGrad4 = (GradientDrawable)color5.getBackground();    
		myGrad4.setColor(colorSave.getInt("color5", R.color.transparent));
		GradientDrawable myGrad5 = (GradientDrawable)color6.getBackground();    
		myGrad5.setColor(colorSave.getInt("color6", R.color.transparent));
		GradientDrawable myGrad6 = (GradientDrawable)color7.getBackground();    
		myGrad6.setColor(colorSave.getInt("color7", R.color.transparent));
		GradientDrawable myGrad7 = (GradientDrawable)color8.getBackground();    
		myGrad7.setColor(colorSave.getInt("color8", R.color.transparent));
		GradientDrawable myGrad8 = (GradientDrawable)color9.getBackground();
		myGrad8.setColor(colorSave.getInt("color9", R.color.transparent));
		GradientDrawable myGrad9 = (GradientDrawable)color10.getBackground();
		myGrad9.setColor(colorSave.getInt("color10", R.color.transparent));
		
	}
	
	/**
	 * Color值转换为lux
	 */
	public int ColorToLux(int param) {
		return  (int)((float) param * (float) (mAlphaSeekbar.getProgress()) / 255f);

	}

	/*
	 * 初始化控件
	 */
	private void findView() {
		imgColor = (ImageView) findViewById(R.id.img_point);
		seekBarColor = (ColorSeekBar) findViewById(R.id.seekbar_color);
		SparkView = (SparkView) findViewById(R.id.sparkview);
		layout = (RelativeLayout) findViewById(R.id.bulb);
		alpha = (LinearLayout)findViewById(R.id.alpha);
		colors1 = (LinearLayout)findViewById(R.id.color_pressed_1);
		colors2 = (LinearLayout)findViewById(R.id.color_pressed_2);
		View sleepView = findViewById(R.id.sleep);
		// The sleep control is hidden on the UID path, so the sleep popup is reachable only when
		// UID is null.
		if(UID != null){
			sleepView.setVisibility(View.GONE);
		}
		bulbSwitch = (Button) findViewById(R.id.img_switch);
		bulbColor = (Button) findViewById(R.id.img_color);
		bulbliu = (Button)findViewById(R.id.img_liu);
		bulbday = (Button)findViewById(R.id.img_day);
		titleLayout = (RelativeLayout)findViewById(R.id.bulb_title);
		color1 = (TextView)findViewById(R.id.color1);
		color2 = (TextView)findViewById(R.id.color2);
		color3 = (TextView)findViewById(R.id.color3);
		color4 = (TextView)findViewById(R.id.color4);
		color5 = (TextView)findViewById(R.id.color5);
		color6 = (TextView)findViewById(R.id.color6);
		color7 = (TextView)findViewById(R.id.color7);
		color8 = (TextView)findViewById(R.id.color8);
		color9 = (TextView)findViewById(R.id.color9);
		color10 = (TextView)findViewById(R.id.color10);
		sleepView.setOnClickListener(new onClick());
	}

	/**
	 * 设置响应事件监听器
	 */
	private void setListener() {
		setOnBulbChangeListener(this);
		seekBarColor.setOnSeekBarChangeListener(new onChangeListener());
		// Syncs the working progress so that the first swipe steps from the bar's real position.
		progress = seekBarColor.getProgress();
		SparkView.setOnMoveCallback(new OnMove());
		mAlphaSeekbar.setOnSeekBarChangeListener(new onChangeListener());
		bulbSwitch.setOnClickListener(new onClick());
		bulbColor.setOnClickListener(new onClick());
		bulbliu.setOnClickListener(new onClick());
		bulbday.setOnClickListener(new onClick());
		SparkView.setOnClickListener(new onClick());
		// The slot numbers 1–10 match the "color" + pos preference keys.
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

	private Bitmap bitmap;

	/**
	 * 根据seekbar进度来改变提示点的位置
	 */
	public void setColor() {
		if (isWhite)
			bitmap = mWhiteBitamp;
		else
			bitmap = mBitmap;
		bitmapWidth = bitmap.getWidth();
		progress = seekBarColor.getProgress();
		bitmapWidth = (int) (bitmapWidth * ((float) progress / (float) seekBarColor.getMax()));
		if (bitmapWidth < bitmap.getWidth()) {
			backgroundColor = bitmap.getPixel(bitmapWidth, 3);
			layout.setBackgroundColor(backgroundColor);
			super.setColor(backgroundColor);
			titleLayout.setBackgroundColor(backgroundColor);

		}
		if(UID == null)
		sendBulbColor(Color.red(backgroundColor), Color.green(backgroundColor),
				Color.blue(backgroundColor), 0, 50, 300);
	}
	
	/**
	 * Created in a field initializer, so it is bound to the Looper of the thread that constructs
	 * the activity. onColorChange posts through it, so the view changes run on that thread. It
	 * tints the bulb_bg drawable with MULTIPLY and recolours the title bar.
	 */
	private  Handler colorChangedHandler  = new  Handler(){
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 int color = msg.arg1;
			 Drawable wallpaperDrawable = getResources().getDrawable(R.drawable.bulb_bg);
			 wallpaperDrawable.setColorFilter(color,PorterDuff.Mode.MULTIPLY);  
			layout.setBackgroundDrawable(wallpaperDrawable);
			 BulbColorSelectActivity.super.setColor(color);
			 titleLayout.setBackgroundColor(color);
		 }; 
	 };

	/**
	 * 根据控件id返回对应的颜色块
	 */
	private TextView colorSet(TextView color,int id) {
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
	Dialog dialog;
	/**
	 * Converts pixels using densityDpi / 160. Example: 300 px at 480 dpi gives 100.
	 */
	public int px2dp(float px) 
	{
		float scale = getResources().getDisplayMetrics().densityDpi;
		return (int) (px * 160 / scale);
	}
	
	/**
	 * Opens a non-cancelable confirmation dialog for clearing preset slot pos. OK stores 0 under
	 * that slot and clears the swatch, which makes the slot empty again for colorClick. Cancel
	 * only dismisses. Each call replaces the dialog field.
	 */
	public LinearLayout showDevDialog(int text,final int pos,final TextView color){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_del, null); 
		dialog = new Dialog(this, R.style.loading_dialog);  
		dialog.setCancelable(false);  
		dialog.setContentView(layout, new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT));  
		dialog.show();  
		
		TextView hint = (TextView) layout.findViewById(R.id.hint);
		hint.setText(text);
		TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btnOk = (TextView)layout.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = colorSave.edit();
				editor.putInt("color" + pos, 0);
				editor.commit();
				GradientDrawable grad = (GradientDrawable) color.getBackground();
				grad.setColor(0);
				dialog.dismiss();
			}
		});
		return layout;
	}
	
	
	
	
	/**
	 * Resets all three mode buttons to their normal icons, then highlights the one matching id;
	 * any other id leaves all three normal.
	 */
	public void pressed(int id){
		bulbColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_color_normal, 0, 0);  
		bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_liu_normal, 0, 0); 
		bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_day_normal, 0, 0);
		switch(id){
		case R.id.img_color:
			bulbColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_color_pressed, 0, 0);  
			break;
		case R.id.img_day:
			bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_day_pressed, 0, 0);
			break;
		case R.id.img_liu:
			bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bulb_setting_liu_pressed, 0, 0); 
			break;
		}
	}
	/**
	 * 息屏弹出框
	 * @param view
	 */
	private void showPopupWindow(View view) {
		 View contentView = LayoutInflater.from(this).inflate(R.layout.sleep_popwindow, null);
		 popupWindow = new PopupWindow(
					contentView,
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			seekbarSleep = (SeekBar)contentView.findViewById(R.id.seekbar_sleep);
			TextView middleview= (TextView) contentView.findViewById(R.id.text3);
			// The label text depends on LanguageUtil.isRueeLanguage.
			if (LanguageUtil.isRueeLanguage()) {
				middleview.setText("15 мин");
			}else {
				middleview.setText("15 min");
			}
			TextView maxleview= (TextView) contentView.findViewById(R.id.text4);
			if (LanguageUtil.isRueeLanguage()) {
				maxleview.setText("30 мин");
			}else {
				maxleview.setText("30 min");
			}
			TextView minleview= (TextView) contentView.findViewById(R.id.text2);
			if (LanguageUtil.isRueeLanguage()) {
				minleview.setText("30 мин");
			}else {
				minleview.setText("30 min");
			}
			
			seekbarSleep.setProgress(time);
		    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bulb_setting_sleep_popwindow));
		    seekbarSleep.setOnSeekBarChangeListener(new onChangeListener());
			// 设置好参数之后再show
			popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
	
	}
	
	//关灯调用的接口
	public void LightOffClick() {
		if (!lightState) {
			System.out.println("LightOffClick");
			// 发送关灯指令
			if(UID == null)
			sendBulbClose();
			else{
				changColorCommand("0", "close", "0", "0", " 0",
								mAlphaSeekbar.getProgress()+"", mAlphaSeekbar.getProgress()+ "", "0", " 1");
			}
				
			Intent intent = new Intent(BulbColorSelectActivity.this,
					LightCloseActivity.class);
			if(UID == null)
			intent.putExtra("mac", dev.mac);
			else{
				intent.putExtra("UID", UID);
				
				intent.putExtra("dev_did", dev_did);
				intent.putExtra("dev_name", dev_name);
				intent.putExtra("dev_type", dev_type);
				intent.putExtra("dev_ver", dev_ver);
				intent.putExtra("rf_type", rf_type);
			}
			finish();
			this.startActivity(intent);
		}
	}

	// 流光模式下跟随灯泡上报的颜色刷新界面
	@Override
	public void onColorChange(int red, int green, int blue, int white, int lux) {
		if (!isMove) {
			System.out.println(red + ":" + green + ":" + blue);
			Message msg = Message.obtain();
			msg.arg1 = Color.rgb(red, green, blue);
			colorChangedHandler.sendMessage(msg);
		}
	}

	// seekbar滑动监听
	class onChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int nowProgress, boolean arg2) {
			int id = seekBar.getId();
			//改变色盘的值
			if(id == R.id.seekbar_color ){
				// In flow mode colour-bar changes are ignored entirely.
				if (isMove) {
					progress = nowProgress;
					if (isWhite)
						bitmap = mWhiteBitamp;
					else
						bitmap = mBitmap;
					bitmapWidth = bitmap.getWidth();
					bitmapWidth = (int) (bitmapWidth * ((float) nowProgress / (float) seekBarColor.getMax()));
					if (bitmapWidth < bitmap.getWidth()) {
						backgroundColor = bitmap.getPixel(bitmapWidth, 3);
						Drawable wallpaperDrawable = getResources().getDrawable(R.drawable.bulb_bg);
						wallpaperDrawable.setColorFilter(backgroundColor,PorterDuff.Mode.MULTIPLY);  
						
						BulbColorSelectActivity.super.setColor(backgroundColor);
						titleLayout.setBackgroundColor(backgroundColor);
						
						backgroundColor = backgroundColor;

						
						layout.setBackgroundDrawable(wallpaperDrawable);
							
						// The white gradient sends zero RGB with the brightness value; the colour
						// gradient sends the sampled RGB unscaled plus brightness.
						if (bitmap.equals(mWhiteBitamp)) {
							if (UID == null) {
								sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(),
										mAlphaSeekbar.getProgress(), 1000);
							} else {
								changColorCommand("0", "open", "0", "0", " 0",
										mAlphaSeekbar.getProgress()+"", mAlphaSeekbar.getProgress()+ "", "0", " 1");
							}
						} else {
							if (UID == null)
								sendBulbColor(Color.red(backgroundColor),Color.green(backgroundColor),Color.blue(backgroundColor),
												0, mAlphaSeekbar.getProgress(), 1000);
							else {
								changColorCommand("0", "open",Color.red(backgroundColor)+ "",Color.green(backgroundColor)+ "",
										Color.blue(backgroundColor)+ "", "0",mAlphaSeekbar.getProgress()+"", "0", " 1");
							}
						}
						System.out.println("backgroundColor: "
								+ Long.toHexString((long) backgroundColor));
					}
				}
			}
			//改变透明度和改变明亮值
			else if(id == R.id.seekbar_alpha){
					// Relies on bitmap having been set by setColor during onCreate. Unlike the
					// colour bar, this path scales the RGB channels by brightness through
					// ColorToLux.
					BulbColorSelectActivity.super.setColor(backgroundColor);
					titleLayout.setBackgroundColor(backgroundColor);

				if (bitmap.equals(mWhiteBitamp)) {
					if (UID == null) {
						
						sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(),
								mAlphaSeekbar.getProgress(), 1000);
					} else {
						changColorCommand("0", "open", "0", "0", " 0",
										mAlphaSeekbar.getProgress() + "",mAlphaSeekbar.getProgress() + "", "0"," 1");
					}
				} else {
					if (UID == null) {
						
						sendBulbColor(ColorToLux(Color.red(backgroundColor)),
								(int) (GreenAdjust* ColorToLux(Color.green(backgroundColor))),
								(int) (BlueAdjust* ColorToLux(Color.blue(backgroundColor))), 0,
								nowProgress, 300);
					} else {
						changColorCommand("0", "open",
								ColorToLux(Color.red(backgroundColor))+ "",
								GreenAdjust * ColorToLux(Color.green(backgroundColor))+ "",
								BlueAdjust* ColorToLux(Color.blue(backgroundColor))+ "",
										"0",nowProgress + "", "0", " 1");
					}
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			int id = arg0.getId();
			if(id == R.id.seekbar_sleep){
				time = seekbarSleep.getProgress();
				if(time < 450){
					time = 0;
				}else if(time < 1350){
					time = 900;;
				}else{
					time = 1800;
				}
				seekbarSleep.setProgress(time);
				sendSleep(time);
				}
			
		}

	}
	@Override
	public void onBulbFree(boolean isFree) {
	}
	
	@Override
	public void onSleepTime(int sleepTime) {
		if(seekbarSleep != null)
		seekbarSleep.setProgress(sleepTime);
		
	}
	
	
	/**
	 * Anchor of the current gesture; it is reset on ACTION_DOWN and after each step.
	 */
	int x1 = 0;
	int y1 = 0;
	class OnMove implements SparkView.OnMoveCallback {

		@Override
		// x,y坐标 每次移动的滑动距离
		public void OnMoveClick(int x, int y, int action) {
			// 移动时
			if (isMove) {
				if (isWhite)
					bitmap = mWhiteBitamp;
				else
					bitmap = mBitmap;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					x1 = x;
					y1 = y;
					break;

				case MotionEvent.ACTION_MOVE:
					Log.i("BulbColorSelectActivity", y+":"+y1);
					if(Math.abs(x-x1) > Math.abs(y-y1)){
						if (Math.abs(x - x1) > screenWidth/50) {
							// Progress wraps: at or above max it jumps to 0, and at 0 it jumps to
							// max.
							if (x > x1) {
								if (progress < seekBarColor.getMax()) {
									progress = progress + 4;
								} else if (progress >= seekBarColor.getMax()) {
									progress = 0;
								}
							} else {
								if (progress > 0) {
									progress = progress - 4;
								} else if (progress <= 0) {
									progress = seekBarColor.getMax();
								}
							}
							// Shows a 100×5 strip of the gradient centred on the last sampled x,
							// only when 50 px fit on both sides, so createBitmap stays inside the
							// bitmap. The x is the one from before this step's setProgress.
							if (bitmapWidth >= 50
									&& bitmapWidth + 50 <= bitmap.getWidth()) {
								Bitmap cutbitmap = Bitmap.createBitmap(bitmap,bitmapWidth - 50, 0, 100, 5);
								imgColor.setImageBitmap(cutbitmap);
							}
							x1 = x;
							y1 = y;
						}
					}else{
						if (Math.abs(y - y1) > screenHeigh/30) {
							if (isWhite)
								bitmap = mWhiteBitamp;
							else
								bitmap = mBitmap;
							if (y > y1) {
								if (progress < seekBarColor.getMax()) {
									progress = progress + 20;
								} else if (progress >= seekBarColor.getMax()) {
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
				}
				// Runs for every action while isMove is true; when the value differs, the bar's
				// listener resamples the colour and sends it.
				seekBarColor.setProgress(progress);
			}
		}

	}
	
	class colorClick implements View.OnClickListener {
		int pos;

		public colorClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			TextView color = null;
			System.out.println(colorSave.getInt("color" + pos, 0));
			if (colorSave.getInt("color" + pos, 0) == 0) {
				SharedPreferences.Editor editor = colorSave.edit();
				editor.putInt("color" + pos, backgroundColor);
				editor.commit();
				int id = v.getId(); 
				color = colorSet(color,id);
				
				GradientDrawable myGrad = (GradientDrawable)color.getBackground();    
				myGrad.setColor(backgroundColor);
						
			} else {
				backgroundColor = colorSave.getInt("color" + pos, 0);

					// The UID-null path sends fixed trailing values here, while the UID path uses
					// the current brightness.
					if (UID == null)
						sendBulbColor(Color.red(backgroundColor),Color.green(backgroundColor),
								Color.blue(backgroundColor), 0, 50, 300);
					else{
						changColorCommand("0", "open",
								Color.red(backgroundColor) + "",
								Color.green(backgroundColor) + "",
								Color.blue(backgroundColor) + "", "0",
								mAlphaSeekbar.getProgress() + "", "0", " 1");
					}
					Drawable wallpaperDrawable = getResources().getDrawable(R.drawable.bulb_bg);
					wallpaperDrawable.setColorFilter(backgroundColor,PorterDuff.Mode.MULTIPLY);  
					BulbColorSelectActivity.super.setColor(backgroundColor);
					titleLayout.setBackgroundColor(backgroundColor);
					layout.setBackgroundDrawable(wallpaperDrawable);
			}
		}
	}
	
	class colorLongClick implements View.OnLongClickListener {
		int pos;

		public colorLongClick(int pos) {
			this.pos = pos;
		}

		

		@Override
		public boolean onLongClick(View v) {
			TextView color = null;
			int id = v.getId(); 
			color = colorSet(color,id);
			showDevDialog(R.string.del_alert,pos,color);
			return true;
		}

	}
	class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
		   
			case R.id.re:
				finish();
				return;
			case R.id.sleep:
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				} else {
					showPopupWindow(v);
				}
				return;
			case R.id.img_switch:
				finish();
				LightOffClick();
				isMove =true;

				return;
			case R.id.img_color:
				// Toggles between the brightness bar and the two preset rows.
				if(alpha.getVisibility()==View.VISIBLE){
					alpha.setVisibility(View.GONE);
					colors1.setVisibility(View.VISIBLE);
					colors2.setVisibility(View.VISIBLE);
				}else{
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
			case R.id.img_day:
				alpha.setVisibility(View.VISIBLE);

				colors1.setVisibility(View.GONE);
				colors2.setVisibility(View.GONE);
				isMove = true;
				isWhite = true;
				imgColor.setImageBitmap(mWhiteBitamp);
				pressed(id);
				break;
			case R.id.img_liu:
				Log.i("BulbColorSelectActivity", "————————————————————流光");
				// Entering flow mode stops colour-bar and swipe handling and lets onColorChange
				// drive the view; sendBulbFree receives true.
				isMove = false;
				alpha.setVisibility(View.VISIBLE);
				colors1.setVisibility(View.GONE);
				colors2.setVisibility(View.GONE);
				pressed(id);
				sendBulbFree(!isMove);
				return;
			}
				sendBulbFree(!isMove);
				setColor();
		}
	}
	
}
