/*
 * Hosts the app's main screen: a bottom bar of tabs whose selected page runs as an embedded
 * activity inside the container layout. onCreate reads login extras from the launching intent,
 * wires the tab touch listeners and shows the camera grid page first. Each tab switch highlights
 * the new tab, resets the one recorded in tabPosition, stores the new position and calls
 * ShowScreen, which passes the login extras on to the page. It also keeps shared-preference flags
 * such as isexit, and the traffic counters, in step with the activity's lifetime.
 */
package vstc.eye4zx.client;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.history.LocalPicAndVideoActivity;

/**
 * Extends ActivityGroup so that its LocalActivityManager can run each tab page as a child activity
 * whose window is placed in this layout.
 */
public class MainActivity extends ActivityGroup implements View.OnTouchListener {

    private View view;

    private LinearLayout layoutVidicon;
    private LinearLayout layoutPic;
    private LinearLayout layoutVid;
    private LinearLayout layoutAbout;
    private LinearLayout layoutMore;
    private LinearLayout container;
    private LinearLayout bottom_tab;
    /**
     * Selected tab: 1 camera grid, 2 local pictures and videos, 3 camera list, 4 more. It starts
     * at 1 to match the page onCreate shows first.
     */
    private int tabPosition = 1;
 
    private TextView textView_pic;
    private TextView textView_vidicon;
    private TextView textView_vido;
    private TextView textView_about;
    
    private ImageView imageView_pic;
    private ImageView imageView_vidicon;
    private ImageView imageView_vido;
    private ImageView imageView_about;

    /**
     * State for the exit dialog's back-key handling: timeTag 0 means no press counted yet, 1 means
     * timeOne holds the seconds field of the first press.
     */
    private int timeTag=0;
    private int timeOne=0;
    private int timeTwo=0;
    
    private RelativeLayout llWatch;
    private TextView tvSj;
    private TextView tvLn;
    private TextView tvDz;
    private TextView tvUid;
    
    private String OpenId=null;

    private DisplayImageOptions options;

    private MyBroadCast receiver;

	
    /**
     * Filled only when isThirdLogin is 0, and only then forwarded to pages.
     */
    private String accname,accpwd;
	private String whetherupdate_localdata="aaa";
	
	private int isThirdLogin;
	/**
	 * Stays -1 when the launching intent has no login_isauto extra.
	 */
	private int isAutoLogin = -1;
	private Context ctxt;

	private ImageView ivPopIcon;
	private HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("info", "mian-oncreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 屏幕常亮
        
        setContentView(R.layout.buttom_main);
        ctxt=MainActivity.this;
        MyApplication.getInstance().addActivity(this);
        // isexit stays true while this activity lives; onDestroy writes false.
        MySharedPreferenceUtil.putBoolean(ctxt, "isexit", true);
        getData();// 获取初始数据 
        findView();
        setListener();
        // Shows the grid page directly rather than through goCamerGridActivity; tabPosition
        // already holds 1, so a later switch resets the grid tab correctly.
        ShowScreen(CamerGridActivity.class);
        // Any broadcast with action "back" sends the whole task to the background without
        // finishing it; onDestroy unregisters the receiver.
        receiver = new MyBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("back");
		registerReceiver(receiver, intentFilter);
		
		
		  // Image loader settings: the default snapshot drawable is shown while loading, for empty
		  // URIs and on failure, and RGB_565 decodes at two bytes per pixel instead of four.
		  options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.snapshot_default) //设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.snapshot_default) //设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.snapshot_default) //设置图片加载或解码过程中发生错误显示的图片     
			.cacheInMemory() //设置下载的图片是否缓存在内存中
			.cacheOnDisc() //设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
			.build();
            
        mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.i("MainActivity", "按了home");
				// A home press writes start_home as true only when a lock password is stored; with
				// none, nothing is written.
				if(MySharedPreferenceUtil.getString(MainActivity.this,
						"lock_pwd",null)!=null){
					MySharedPreferenceUtil.putBoolean(MainActivity.this,"start_home",true);
				}
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		// Paired with stopWatch in onDestroy.
		mHomeWatcher.startWatch();
		
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, so month+1 is the calendar month. Example: stored 3, now April
		// gives month 3, plus 1 is 4, which differs, so the stored month becomes 4 and both
		// monthly totals reset to 0.
		int month=t.month;
		
		int shared_month = (int) SharedFlowData.getSharedPreferenceMonthDateData(getApplicationContext());
		if((month+1)!= shared_month){//月份不等,月份更新+流量数据清零
			SharedFlowData.setSharedPreferenceMonthDateData(month+1, getApplicationContext());//更新month日期
			
			SharedFlowData.setSharedPreference3gMonthFlowData(0.00, getApplicationContext());//clear 3g月流量
			SharedFlowData.setSharedPreferencewifiMonthFlowData(0.00, getApplicationContext());//clear wifi月流量
		}
			
    }

	private void getData() {
		Intent it = getIntent();
		// Missing extras fall back to -1 for the ints and null for the strings.
		isThirdLogin = it.getIntExtra("isThirdLogin", -1);
		OpenId = it.getStringExtra("OpenId");
		isAutoLogin = it.getIntExtra("login_isauto", -1);
		// The intent keys here are name and pwd; ShowScreen forwards them as accname and accpwd.
		if (isThirdLogin == 0) {
			accname = it.getStringExtra("name");
			accpwd =  it.getStringExtra("pwd");
		}
		
		Log.i("info", "Mian--- accname"+accname
				+"----isThirdLogin"+isThirdLogin
				+"whetherupdate_localdata:"+whetherupdate_localdata);
    }
 


	private void setListener() {
        // layoutMore also gets this listener, but onTouch has no case for its id, so touches on it
        // change nothing.
        layoutVidicon.setOnTouchListener(this);
        layoutPic.setOnTouchListener(this);
        layoutVid.setOnTouchListener(this);
        layoutMore.setOnTouchListener(this);
        layoutAbout.setOnTouchListener(this);
    }

    private void findView() {
        layoutVidicon = (LinearLayout) findViewById(R.id.main_layout_vidicon);
        layoutPic = (LinearLayout) findViewById(R.id.main_layout_pic);
        layoutVid = (LinearLayout) findViewById(R.id.main_layout_vid);
        layoutMore = (LinearLayout) findViewById(R.id.main_layout_more);
        layoutAbout = (LinearLayout) findViewById(R.id.main_layout_about);
        container = (LinearLayout) findViewById(R.id.container);
        bottom_tab = (LinearLayout) findViewById(R.id.bottom_tab);
        imageView_about = (ImageView) findViewById(R.id.main_img_about);
        imageView_pic = (ImageView) findViewById(R.id.main_img_picture);
        imageView_vido = (ImageView) findViewById(R.id.main_img_vid);
        imageView_vidicon = (ImageView) findViewById(R.id.main_img_vidicon);
        textView_about = (TextView) findViewById(R.id.main_tv_about);
        textView_pic = (TextView) findViewById(R.id.main_tv_picture);
        textView_vido = (TextView) findViewById(R.id.main_tv_vid);
        textView_vidicon = (TextView) findViewById(R.id.main_tv_vidicon);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Only ACTION_DOWN switches tabs, so a tab changes as soon as the finger lands; returning
    	// false leaves the event unconsumed.
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
    		
            switch (v.getId()) {
            case R.id.main_layout_vidicon:
            	goCamerGridActivity();	
                break;
            case R.id.main_layout_pic:
           	    goLocalPicAndVideoActivity();
                break;
            case R.id.main_layout_vid:
             	goCamerListViewActivity();
                break;
            case R.id.main_layout_about:

                goMoreActivity();    
                break;    
            default:
 
                break;
            }
		}
			break;

		default:
			break;
		}
        
        
        return false;
    }

    /**
     * Each go method follows the same order: highlight its own tab in yellow, use tabPosition to
     * grey out only the previously selected tab, store the new position, then show the page.
     * Re-selecting the current tab hits the empty case and just calls ShowScreen again.
     */
    private void goMoreActivity() {
    	
    	imageView_about.setImageResource(R.drawable.buttom_more_press);
        textView_about.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
        switch (tabPosition) {
		case 1:
			  imageView_vidicon.setImageResource(R.drawable.buttom_camera);
			  textView_vidicon.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
	        break;
		case 2:
			imageView_pic.setImageResource(R.drawable.buttom_picture);
            textView_pic.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 3:
				imageView_vido.setImageResource(R.drawable.buttom_message);
				textView_vido.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 4:
			break;
		default:
			break;
		}
        // Must come after the switch, which reads the old position.
        tabPosition=4;
        ShowScreen(MoreActivity.class);
	}

	 private void goCamerListViewActivity() {
		 
		imageView_vido.setImageResource(R.drawable.buttom_message_press);
         textView_vido.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
         
         switch (tabPosition) {
		case 1:
			  imageView_vidicon.setImageResource(R.drawable.buttom_camera);
			  textView_vidicon.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
	        break;
		case 2:
			imageView_pic.setImageResource(R.drawable.buttom_picture);
            textView_pic.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 3:
			break;
		case 4:
			imageView_about.setImageResource(R.drawable.buttom_more);
            textView_about.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		default:
			break;
		}
         // Set after the switch for the same reason as in goMoreActivity.
         tabPosition=3;
         ShowScreen(CamerListViewActivity.class);
	}

 

	private void goLocalPicAndVideoActivity() {
		
		imageView_pic.setImageResource(R.drawable.buttom_picture_press);
        textView_pic.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
        
        switch (tabPosition) {
		case 1:
			  imageView_vidicon.setImageResource(R.drawable.buttom_camera);
			  textView_vidicon.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
	        break;
		case 2:
			break;
		case 3:
				imageView_vido.setImageResource(R.drawable.buttom_message);
				textView_vido.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 4:
			imageView_about.setImageResource(R.drawable.buttom_more);
            textView_about.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		default:
			break;
		}
        tabPosition=2;
        ShowScreen(LocalPicAndVideoActivity.class);
		
	}

	private void goCamerGridActivity() {
		
		imageView_vidicon.setImageResource(R.drawable.buttom_camera_press);
        textView_vidicon.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
        switch (tabPosition) {
		case 1:
			break;
		case 2:
			imageView_pic.setImageResource(R.drawable.buttom_picture);
            textView_pic.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 3:
			imageView_vido.setImageResource(R.drawable.buttom_message);
			textView_vido.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		case 4:
			imageView_about.setImageResource(R.drawable.buttom_more);
            textView_about.setTextColor(getResources().getColor(R.color.color_main_buttom_textcolor));
			break;
		default:
			break;
		}
        tabPosition=1;
        ShowScreen(CamerGridActivity.class);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 3000 ms to finish. firstime starts at 0, so the first
		// press always shows the toast. Example: a press at 10000 ms shows it; a press at 11500 ms
		// differs by 1500, not over 3000, and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("info", "mian back");
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) {
				Toast.makeText(this, getString(R.string.alert_toast),
						Toast.LENGTH_SHORT).show();
				firstime = System.currentTimeMillis();
				return true;
			} else {
				// After finish the event still goes on to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
public void mainFinish() {
	finish();
}
    
    private long firstime = 0;
     

    private AlertDialog dialog=null;
    
    /**
     * Asks to confirm exit: OK finishes, Cancel resets timeTag and closes the dialog.
     */
    private void showSureDialog() { 
    	Log.i("info", "showSureDialog()---main");
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setIcon(R.drawable.eye4);
         builder.setMessage(R.string.exit_alert);
         builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int whichButton) {
              
            	 finish();
             }
         });
         builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int whichButton) {
            	 
            	 timeTag=0;
            	 dialog.dismiss();// 关闭dialog  					
             }
         });
 
         dialog=builder.create();
         builder.show();
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
 			
 			@Override
 			public boolean onKey(DialogInterface dialogInterface, int keyCode,
 					KeyEvent event) {
 				if(keyCode==KeyEvent.KEYCODE_BACK){
 					
 					// Compares only the seconds field of the clock. Example: first press at second
 					// 10, second at second 12 gives 2, at most 3, so the task goes to the
 					// background; a larger gap keeps timeTag at 1 and opens the dialog again.
 					Date date = new Date();
 					
 					if(timeTag==0){
 						timeTag=1;
 						timeOne=date.getSeconds();
 					}else if(timeTag==1){
 						timeTwo=date.getSeconds();
						if ((timeTwo - timeOne) <= 3 ) {
	                        moveTaskToBack(true);
	                    	timeTag=0;
	                    	
	                    	dialog.dismiss();// 关闭dialog
	                    	
						} else {
							timeTag=1;
							showSureDialog();
						}
 					}
 					
 					
 				}
 				return false;
 			}
 		});
 
    }
    /**
     * Runs the page class in the LocalActivityManager under its simple class name as id, then
     * places that page's decor view in the container. Every page gets the same extras under the
     * keys accname, accpwd, isThirdLogin, OpenId and login_isauto.
     */
    private void ShowScreen(Class clzz){
		LocalActivityManager localActivityManager = this.getLocalActivityManager();
		String id = clzz.getSimpleName();
		
		Log.i("info", "Mian--id"+id);
		Intent intent = new Intent(this,clzz);
		
		if (isThirdLogin == 0) {
			intent.putExtra("accname",accname);
			intent.putExtra("accpwd",accpwd);
		}
		intent.putExtra("isThirdLogin",isThirdLogin);
		intent.putExtra("OpenId", OpenId);
		intent.putExtra("login_isauto", isAutoLogin);
		Log.i("info", "thirdLoginOpenId==="+OpenId);
		
		Window window = localActivityManager.startActivity(id, intent);
		View view = window.getDecorView();
		// Removing first leaves only the new page's view in the container, sized to fill it.
		container.removeAllViews();
		container.setVisibility(android.view.View.VISIBLE);
		container.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	}
			
    @Override
	protected void onDestroy() {
		super.onDestroy();
        Log.i("info", "mian-onDestroy");
        // Undoes the receiver registration and home watching set up in onCreate.
        unregisterReceiver(receiver);
        mHomeWatcher.stopWatch();
   		MySharedPreferenceUtil.putBoolean(ctxt, "isexit", false);
        // Clears only the per-session 3G and Wi-Fi traffic; the monthly totals reset only when
        // onCreate sees a new month.
        SharedFlowData.setSharedPreference3gFlowData(0.00, getApplicationContext());
		SharedFlowData.setSharedPreferencewifiFlowData(0.00, getApplicationContext());
	}

    private class MyBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			moveTaskToBack(true);
		}
    	
    }

    /** Slid */
	private final int MINLEN = 100;
	private final int MAXLEN = 50;
    /**
     * Swipe navigation between tabs: a fling counts when horizontal travel exceeds a third of the
     * display width and vertical drift stays under MAXLEN (50 px). Left moves to the next tab,
     * right to the previous one, and nothing happens past tab 1 or tab 4. Example: on a 1080 px
     * wide display a 400 px leftward fling with 20 px drift on tab 2 opens tab 3.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) 
		{
			// This local MINLEN hides the field of 100, so the threshold follows the display
			// width.
			int MINLEN = getWindowManager().getDefaultDisplay().getWidth()/3;
			float x1=e1.getX();
			float x2=e2.getX();		
			float y1=e1.getY();
			float y2=e2.getY();
			
			float xx=0,yy=0;
			if(x1-x2>0)
			{
				xx=x1-x2;
			}
			else
			{
				xx=x2-x1;
			}
			
			if(y1-y2>0)
			{
				yy=y1-y2;
			}
			else
			{
				yy=y2-y1;
			}
			if(x1>x2  && xx>MINLEN && yy<MAXLEN){	
				//向左滑动
				if(tabPosition==1){
					goLocalPicAndVideoActivity();
				}else if(tabPosition==2){
					goCamerListViewActivity();
				}else if(tabPosition==3){
					goMoreActivity();
				}
			}else if(x1<x2  && xx>MINLEN && yy<MAXLEN){
				//向右滑动
				 if(tabPosition==3){
					 goLocalPicAndVideoActivity();
				 }else if(tabPosition==4){
					 goCamerListViewActivity();
				 }else if(tabPosition==2){
					 goCamerGridActivity();
				 }
			}
			// Returns the base class result whatever tab switch was made.
			return super.onFling(e1, e2, velocityX, velocityY);
		}  
	}

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
  
    /**
     * Fades in an image over 500 ms only on the first completed load of each URI; later loads of
     * the same URI are not animated here.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
  
        /**
         * Static and synchronized, so the record of shown URIs is shared by all instances and
         * across threads for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
  
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
