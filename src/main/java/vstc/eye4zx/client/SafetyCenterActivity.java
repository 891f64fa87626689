/*
 * Shows a security score and five check rows: weak camera passwords, phone binding, mail binding,
 * lock password and the need_updatenum count. On open, one AsyncTask reads saved cameras and the
 * phone and mail binding, sets the warning flags and enables the rows in order. The start button
 * runs StartTestRunnable on a plain thread. That thread lowers evaluationScore from 100 and sets
 * btnType, done and testIn, while StartTestSafetyChangeUITask polls those shared fields every 50
 * ms to animate the bar, score, colour and row icons. Tapping a row opens its screen, and on
 * return StringTestOneByOneTask rechecks that single row.
 */
package vstc.eye4zx.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import vstc.eye4zx.activity.user.CGesturePwdActivity;
import vstc.eye4zx.bean.WeakPassWordBean;
import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SafeTyCenterProgressBar;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.fragment.SystemBarTintManager;
import vstc.eye4zx.net.WebData;

/**
 * Its fields are plain, unsynchronized fields that the main thread, the test thread and AsyncTask
 * worker threads all read and write.
 */
public class SafetyCenterActivity extends GlobalActivity implements View.OnClickListener{
    private Context context ;
    private Button btnStartTest ;
    private TextView tvSafeNum ;
    private TextView tvSafeDeviPw ;//设备弱口令
    private TextView tvSafePhone;
    private TextView tvSafeMail ;
    private TextView tvSafePwd ;//安全密码
    private TextView tvSafeUpdate ;//信息中心
    /**
     * Per-row spinners in row order, matching index 0 to 4 of the flag arrays.
     */
    private ProgressBar pb1,pb2,pb3,pb4,pb5 ;
    private ImageView ivSafeDeviPw,ivSafePhone,ivSafeMail,ivSafePwd,ivSafeUpdate,ivBack ;
    private RelativeLayout rlBack,rlNum,rlSafeDeviPw,rlSafePhone,rlSafeMail,rlSafePwd,rlSafeUpdate,rlSafety,rlTop;
    private SafeTyCenterProgressBar pbSafeTest ;
    private View view1,view2;
    /**
     * Request codes tie each row's started screen to the single-row recheck in onActivityResult,
     * which passes rows 1 to 5 to StringTestOneByOneTask.
     */
    private static final int WEAKPASS = 501;
    private static final int PHONEBOUND = 502;
    private static final int MAILBOUND = 503;
    private static final int LOCKPASS = 504;
    private static final int MSGCENTER = 505;
    /**
     * A fresh bean is built for every cursor row before it is filled, so items never holds the
     * same instance twice.
     */
    private WeakPassWordBean weakBean;
    /**
     * Cameras judged weak, unique by DID ignoring case; it is rebuilt by the full test and by the
     * single-row recheck, and handed to WeakCameraPasswordActivity.
     */
    private ArrayList<WeakPassWordBean> items;
    /**
     * Starts at 100 and is only ever lowered, by the test thread; the UI shows negative values as
     * 0 and the final value is saved under "evaluation".
     */
    private int evaluationScore = 100;
    /**
     * Row titles loaded in onCreate; testIn is set to these exact instances so the progress task
     * can match them with ==.
     */
    private String[] testItem = null;
    /**
     * Names the item the test thread is working on; the initial text matches no title, so no row
     * refreshes before the thread sets it.
     */
    private String testIn = "APP State";
    private DatabaseUtil dbUtil;
    private String accountName;
    /**
     * Placeholders until a binding is found in the cache or on the server; passed as "content"
     * when the settings screen is opened.
     */
    private String phoneNum = "phone";
    private String mailNum = "mail";
    /**
     * Index order matches the rows: device passwords, phone, mail, lock password, updates.
     */
    private Boolean[] btnType = new Boolean[]{false,false,false,false,false} ;//true警告展示，false安全展示
    private Boolean[] once = new Boolean[]{true,true,true,true,true} ;//true表示该项的进度条尚未显示过
    private Boolean[] done = new Boolean[]{false,false,false,false,false} ;//true表示该项检测已完成
    private Boolean[] oneByone = new Boolean[]{false,false,false,false,false} ;//true警告展示，false安全展示
    /**
     * Set by the first full test; before that, single-row rechecks still run but leave the row
     * views alone.
     */
    private boolean clickTest = false;
    /**
     * Tick of the progress task in ms; at 50 ms the bar needs 94 ticks, about 4.7 s, to climb from
     * 1 to 95.
     */
    private long controlTime = 50 ;//控制总共的刷新时候
    /**
     * Set once by the test thread after its last step and never cleared, so the progress task
     * waits at 95 only on the first run.
     */
    private boolean isDone = false ;
    private SystemBarTintManager mTintManager ;
    /**
     * Points taken for each failed check: 25 when the phone row is hidden and 20 otherwise; e.g. a
     * weak camera plus a missing lock password costs 40 at 20.
     */
    private int average=100;
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.safety_center);
 		context = this ;
 		dbUtil = new DatabaseUtil(context);
 		MyApplication.getInstance().addActivity(this);
 		// Falls back to "Login fail" when no account name is saved; the value is passed on to the
 		// binding settings screens.
 		accountName = MySharedPreferenceUtil.getString(context, "accountname", "Login fail") ;
 		// The order must match btnType, done and the row views: index 0 is device passwords, index
 		// 4 is updates.
 		testItem = new String[]{getResources().getString(R.string.safety_test_device_weak),
 				getResources().getString(R.string.userset_phone_bound),
 				getResources().getString(R.string.userset_mail_bound)
 				,getResources().getString(R.string.safety_test_lock)
 				,getResources().getString(R.string.cameraset_camera_fir_update)
 				};
 		// The tint manager must exist before applySelectedColor, which every score colour change
 		// calls.
 		mTintManager = new SystemBarTintManager(this);
 		mTintManager.setStatusBarTintEnabled(true);
 		mTintManager.setNavigationBarTintEnabled(true);
 		applySelectedColor(getResources().getColor(R.color.color_startcode_bg));
 		findview();
 	}
 	
 	
 	/**
 	 * Binds the views, hides rows that do not apply to the locale or login state, starts the
 	 * initial check, and only then attaches click listeners.
 	 */
 	private void findview(){
 		rlTop = (RelativeLayout)findViewById(R.id.rl_safe_top);
 		
 		rlSafeDeviPw = (RelativeLayout)findViewById(R.id.rl_safety_devicepw);
 		rlSafePhone= (RelativeLayout)findViewById(R.id.rl_safety_phonebound);
 		rlSafeMail = (RelativeLayout)findViewById(R.id.rl_safety_mailbound);
 		rlSafePwd = (RelativeLayout)findViewById(R.id.rl_safety_lockpwd);
 		rlSafeUpdate = (RelativeLayout)findViewById(R.id.rl_safety_message_center);

 		
 		rlSafety = (RelativeLayout)findViewById(R.id.safety_test);
 		pbSafeTest =  (SafeTyCenterProgressBar)findViewById(R.id.safe_progressbar);	
 		btnStartTest = (Button)findViewById(R.id.btn_now_safetest);
 		
 		view1=findViewById(R.id.view1);
 		view2=findViewById(R.id.view2);
 		
 		rlNum = (RelativeLayout)findViewById(R.id.rl_testnum);
 		tvSafeNum = (TextView)findViewById(R.id.tv_testnum);
 		
 		ivSafeDeviPw = (ImageView)findViewById(R.id.safeiamgeview1);
 		ivSafePhone= (ImageView)findViewById(R.id.safeiamgeview2);
 		ivSafeMail = (ImageView)findViewById(R.id.safeiamgeview3);
 		ivSafePwd = (ImageView)findViewById(R.id.safeiamgeview4);
 		ivSafeUpdate = (ImageView)findViewById(R.id.safeiamgeview5);
 		
 		tvSafeDeviPw = (TextView)findViewById(R.id.tv_safety_devicepw);
 		tvSafePhone = (TextView)findViewById(R.id.tv_safety_phonebound);
 		tvSafeMail = (TextView)findViewById(R.id.tv_safety_mailbound);
 		tvSafePwd = (TextView)findViewById(R.id.tv_safety_lockpwd);
 		tvSafeUpdate = (TextView)findViewById(R.id.tv_safety_message_center);
 		
 		rlBack = (RelativeLayout)findViewById(R.id.rlback);
 		ivBack = (ImageView)findViewById(R.id.ivback);
 		
 		pb1 = (ProgressBar)findViewById(R.id.pbsafe1);
 		pb2 = (ProgressBar)findViewById(R.id.pbsafe2);
 		pb3 = (ProgressBar)findViewById(R.id.pbsafe3);
 		pb4 = (ProgressBar)findViewById(R.id.pbsafe4);
 		pb5 = (ProgressBar)findViewById(R.id.pbsafe5);
 		// Outside isEs the phone row is hidden and four items share the 100 points, so each one
 		// costs 25; otherwise each costs 20.
 		if (!isEs()) {//不是中文或custom不是VSTC
 			
			rlSafePhone.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			average=25;
		}else{
			
			average=20;
			// login_mark hides both binding rows; the test thread skips both checks in the same
			// case, so they never deduct.
			if (MySharedPreferenceUtil.getBoolean(this, "login_mark", false)) {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				rlSafePhone.setVisibility(View.GONE);
				rlSafeMail.setVisibility(View.GONE);
			} 
		}   
 		
 		items = new ArrayList<WeakPassWordBean>();
 		// execute runs onPreExecute on this thread straight away, so the rows are already disabled
 		// when the listeners below are attached.
 		new StartTestCiSafetyChangeUITask().execute();//刷新UI
 		
 		btnStartTest.setOnClickListener(this);
 		
 		rlSafeDeviPw.setOnClickListener(this);
 		rlSafePhone.setOnClickListener(this);
 		rlSafeMail.setOnClickListener(this);
 		rlSafePwd.setOnClickListener(this);
 		rlSafeUpdate.setOnClickListener(this);
 		
 		rlBack.setOnClickListener(this);
 		ivBack.setOnClickListener(this);
 	}
 	
 	/******************************获取检测项*********************************/
 	//刷新单个值
 	public void refresh(int i,RelativeLayout rl,ImageView image , ProgressBar pb ,TextView tv ){
 		if(once[i]){
 			pb.setVisibility(View.VISIBLE);
 			once[i] = false ;
 		}

 		if(pb.isShown() && done[i]){
			pb.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
 			if(btnType[i]){
 				tv.setVisibility(View.VISIBLE);
 				image.setBackgroundResource(R.drawable.safe_wrong);
			}else{
				tv.setVisibility(View.GONE);
				image.setBackgroundResource(R.drawable.safe_can);
			}
 		}
 	}
 	//测试弱口令
 	/**判断密码是否为弱口令,如果本地密码有问题,则判断其不安全*/
	public boolean checkWeakPwd( String pwd ){	
		boolean isWeak = false ;	
		int a ;
		int b ;
		char[] c = pwd.toCharArray();
		// Uniform, empty and one-character passwords skip every test and return false.
		if(checkSame(c)){
			// Even length: "aaabbb" splits into "aaa" and "bbb", both uniform, so it returns
			// false.
			if (c.length % 2 == 0){
				char[] c1 = new char[c.length / 2];
				for(int i = 0 ; i < c.length / 2 ; i++){
					c1[i] = c[i];
				}
				char[] c2 = new char[c.length / 2];
				for(int j = c.length / 2 ; j < c.length ; j++){
					c2[j - c.length / 2] = c[j];
				}
				if(!checkSame(c1) && !checkSame(c2)){
					return isWeak ;
				}
			}else{
				// Odd length gives the extra character to the second half: "aabbb" splits into
				// "aa" and "bbb", both uniform, so it returns false.
				char[] c1 = new char[c.length / 2 ];
				for(int i = 0 ; i < c.length / 2 ; i++){
					c1[i] = c[i];
				}
				char[] c2 = new char[c.length / 2 + 1 ];
				for(int j = c.length / 2 ; j < c.length ; j++){
					c2[j - c.length / 2] = c[j];
				}
				if(!checkSame(c1) && !checkSame(c2)){
					return isWeak ;
				}
			}
			// Interleaved split: even positions go to c3 and odd positions to c4, so "ababab"
			// gives "aaa" and "bbb", both uniform, and returns false.
			if (c.length % 2 == 0){
				char[] c3 = new char[c.length / 2];
				char[] c4 = new char[c.length / 2];
				a = 0 ;
				b = 0 ;
				for(int i = 0 ; i < c.length ; i++){
					if(i % 2 == 0){
						if(a < c.length / 2){
							c3[a] = c[i];
							a++;
						}
					}else{
						if(b < c.length + 1){
							c4[b] = c[i];
							b++ ;
						}
					}
				}
				if(!checkSame(c3) && !checkSame(c4)){
					return isWeak ;
				}
			}else{
				// For odd lengths c3 holds only length/2 characters, so the last even-position
				// character is dropped: "ababa" gives "aa" and "bb" and returns false.
				char[] c3 = new char[c.length / 2];
				char[] c4 = new char[c.length / 2];
				a = 0 ;
				b = 0 ;
				for(int i = 0 ; i < c.length ; i++){
					if(i % 2 == 0){
						if(a < c.length / 2){
							c3[a] = c[i];
							a++;
						}
					}else{
						if(b < c.length + 1){
							c4[b] = c[i];
							b++ ;
						}
					}
				}
				if(!checkSame(c3) && !checkSame(c4)){
					return isWeak ;
				}
			}
			// Reached only after every pattern test has passed; "123456" alone still returns false
			// here.
			if(!pwd.equals("123456")){
				isWeak = true ;
			}
		}
		return isWeak ;
	}
	//遍历
	public boolean checkSame(char[] c){
		boolean issame = false ;
		for(int i = c.length - 1 ; i > 0 ; i--){	
			if(i >= 1 && c[i] != c[i - 1]){
				issame = true ;
			}
		}
		return issame ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback:
			finish();
			break;
		case R.id.ivback:
			finish();
			break;
		case R.id.btn_now_safetest:
			// Lets later single-row rechecks update row views. From here the test thread and the
			// progress task run in parallel and communicate only through shared fields.
			clickTest = true ;
			new Thread(new StartTestRunnable()).start();
			new StartTestSafetyChangeUITask().execute();//刷新UI
			break;
		case R.id.rl_safety_devicepw:
			Intent intentweak = new Intent(this,WeakCameraPasswordActivity.class);
			// Passes the weak-camera list built by the most recent check.
			intentweak.putParcelableArrayListExtra("weak", items);
			startActivityForResult(intentweak, WEAKPASS);
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.rl_safety_phonebound:
			// btnType[1] true means no phone binding was found, so the tip screen opens; otherwise
			// the settings screen receives the current number.
			if(btnType[1]){
				Intent intentphone = new Intent(this,UsetinfoPhoneTip1.class);
				intentphone.putExtra("type", "phone");
				startActivityForResult(intentphone, PHONEBOUND);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}else{
				Intent intent1 = new Intent(this,UserSettingPhoneActivity.class);
				intent1.putExtra("content", phoneNum);
				intent1.putExtra("accountname", accountName);
				intent1.putExtra("type", "phone");
				startActivityForResult(intent1, PHONEBOUND);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
			break;
		case R.id.rl_safety_mailbound:
			if(btnType[2]){
				Intent intentmail = new Intent(this,UsetinfoPhoneTip1.class);
				intentmail.putExtra("type", "mail");
				startActivityForResult(intentmail, MAILBOUND);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}else{
				Intent intent1 = new Intent(this,UserSettingPhoneActivity.class);
				intent1.putExtra("content", mailNum);
				intent1.putExtra("accountname", accountName);
				intent1.putExtra("type", "mail");
				startActivityForResult(intent1, MAILBOUND);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
			break;
		case R.id.rl_safety_lockpwd:
			Intent it = new Intent(this,CGesturePwdActivity.class);
			startActivityForResult(it, LOCKPASS);
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.rl_safety_message_center:
			// Both branches open the same list screen with the same request code.
			if(LanguageUtil.isLunarSetting()){
				Intent intentmsg = new Intent(this,CamerListViewActivity.class);
				startActivityForResult(intentmsg, MSGCENTER);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}else{			
				Intent intentmsg = new Intent(this,CamerListViewActivity.class);
				startActivityForResult(intentmsg, MSGCENTER);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each returning screen rechecks only its own row, whatever the result code, except mail,
		// which skips the recheck when the result code is 100.
		switch (requestCode) {
		case WEAKPASS:
			 new StringTestOneByOneTask().execute(1) ;
			break;
		case PHONEBOUND:
			 new StringTestOneByOneTask().execute(2) ;
			break;
		case MAILBOUND:
				if (resultCode!=100) {
			 		new StringTestOneByOneTask().execute(3) ;
				}
			break;
		case LOCKPASS:
			 new StringTestOneByOneTask().execute(4) ;
			break;
		case MSGCENTER:
			 new StringTestOneByOneTask().execute(5) ;
			break;
		}
	}
	
	/******************************获取检测项*********************************/
		public void onceResonceResonceRes(ImageView image,ProgressBar pb,TextView tv, RelativeLayout rl){
			rl.setEnabled(false);
			
			image.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
	 	}
		
		/**
		 * Ends the checking state: re-enables the row and shows the warning icon and hint when b
		 * is true, or the safe icon otherwise.
		 */
		public void onceGone(ImageView image,ProgressBar pb, boolean b ,TextView tv, RelativeLayout rl){
			pb.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			rl.setEnabled(true);
			if (b) {
				image.setBackgroundResource(R.drawable.safe_wrong);
				tv.setVisibility(View.VISIBLE);
			}else{
				image.setBackgroundResource(R.drawable.safe_can);
				tv.setVisibility(View.GONE);
			}
	 	}
	
	/**
	 * Takes score points off evaluationScore in steps of 2, with the last step 1 when score is
	 * odd, pausing time/count ms between steps so the UI counts down over about time ms. E.g.
	 * score 25 and time 600 give count 13 and 46 ms pauses: twelve steps of 2 and one of 1. Runs
	 * on the test thread; score must be positive because count is the divisor.
	 */
	public void mabyScore(int score,int time) throws InterruptedException{
		
		if (score%2==0) {
			int count=score/2;
			int sleeptime = 1;
			// When there are at least as many steps as milliseconds, time/count would be 0 or 1,
			// so a fixed 1 ms pause is used instead.
			if (count < time) {
				sleeptime = time / count;
			}else{
				sleeptime =1;
			}
			for (int i = 0; i < count; i++) {
					evaluationScore=evaluationScore-2;
					Thread.sleep(sleeptime);
			}
		}else{
			int count=score/2+1;
			int sleeptime = 1;
			if (count < time) {
				sleeptime = time / count;
			}else{
				sleeptime =1;
			}
			for (int i = 0; i < count; i++) {
					if (i==count-1) {
						evaluationScore=evaluationScore-1;
					}else{
						evaluationScore=evaluationScore-2;
					}				
					Thread.sleep(sleeptime);
			}
		}

	}
	private void refreshU(int start,int socre ,int space  ,long time) throws InterruptedException{
		int end=evaluationScore-socre;
		boolean startDo = true ;
		while(startDo){
			evaluationScore -= space ;
			Thread.sleep(time);
			if(evaluationScore == end){
				startDo = false ;
			}
		}
	}
	
	/**
	 * Maps the score to one of 21 colour bands: twenty bands 2 points wide from 60 to 99, plus one
	 * for anything below 60. It applies the band to both headers and the status-bar tint; e.g. 83
	 * falls in the below-84 band. A score of 100 or more matches no branch and keeps the current
	 * colours. Touches views, so it must run on the main thread.
	 */
	public void refreshScoreRgb(int evaluationScore){
		if(evaluationScore < 60){
			rlSafety.setBackgroundColor(Color.parseColor("#ff4500"));	
			rlTop.setBackgroundColor(Color.parseColor("#ff4500"));	
			applySelectedColor(getResources().getColor(R.color.safe_1));
			}
		else if(evaluationScore < 62){
			rlSafety.setBackgroundColor(Color.parseColor("#FF4D00"));	
			rlTop.setBackgroundColor(Color.parseColor("#FF4D00"));	
			applySelectedColor(getResources().getColor(R.color.safe_2));
			}
		else if(evaluationScore < 64){
			rlSafety.setBackgroundColor(Color.parseColor("#ff5500"));	
			rlTop.setBackgroundColor(Color.parseColor("#ff5500"));	
			applySelectedColor(getResources().getColor(R.color.safe_3));
			}
		else if(evaluationScore <  66){
			rlSafety.setBackgroundColor(Color.parseColor("#FF6100"));	
			rlTop.setBackgroundColor(Color.parseColor("#FF6100"));	
			applySelectedColor(getResources().getColor(R.color.safe_4));
			}
		else if(evaluationScore <68){
			rlSafety.setBackgroundColor(Color.parseColor("#ff6500"));		
			rlTop.setBackgroundColor(Color.parseColor("#ff6500"));					
			applySelectedColor(getResources().getColor(R.color.safe_5));
			}
		else if(evaluationScore < 70){
			rlSafety.setBackgroundColor(Color.parseColor("#ff7500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff7500"));	
			applySelectedColor(getResources().getColor(R.color.safe_7));
			}
		else if(evaluationScore < 72){
			rlSafety.setBackgroundColor(Color.parseColor("#ff8500"));	
			rlTop.setBackgroundColor(Color.parseColor("#ff8500"));	
			applySelectedColor(getResources().getColor(R.color.safe_8));
			}
		else if(evaluationScore < 74){
			rlSafety.setBackgroundColor(Color.parseColor("#ff9000"));	
			rlTop.setBackgroundColor(Color.parseColor("#ff9000"));	
			applySelectedColor(getResources().getColor(R.color.safe_9));
			}
		else if(evaluationScore < 76){
			rlSafety.setBackgroundColor(Color.parseColor("#ffa200"));
			rlTop.setBackgroundColor(Color.parseColor("#ffa200"));	
			applySelectedColor(getResources().getColor(R.color.safe_10));
			}
		else if(evaluationScore < 78){
			rlSafety.setBackgroundColor(Color.parseColor("#ffba00"));	
			rlTop.setBackgroundColor(Color.parseColor("#ffba00"));	
			applySelectedColor(getResources().getColor(R.color.safe_11));
			}
		else if(evaluationScore < 80){
			rlSafety.setBackgroundColor(Color.parseColor("#ffc600"));
			rlTop.setBackgroundColor(Color.parseColor("#ffc600"));	
			applySelectedColor(getResources().getColor(R.color.safe_12));
			}
		else if(evaluationScore < 82){
			rlSafety.setBackgroundColor(Color.parseColor("#eed10c"));		
			rlTop.setBackgroundColor(Color.parseColor("#eed10c"));	
			applySelectedColor(getResources().getColor(R.color.safe_13));
			}
		else if(evaluationScore < 84){
			rlSafety.setBackgroundColor(Color.parseColor("#d1d814"));		
			rlTop.setBackgroundColor(Color.parseColor("#d1d814"));	
			applySelectedColor(getResources().getColor(R.color.safe_14));
			}
		else if(evaluationScore < 86){
			rlSafety.setBackgroundColor(Color.parseColor("#c2d714"));	
			rlTop.setBackgroundColor(Color.parseColor("#c2d714"));	
			applySelectedColor(getResources().getColor(R.color.safe_15));
			}
		else if(evaluationScore < 88){
			rlSafety.setBackgroundColor(Color.parseColor("#b5d714"));		
			rlTop.setBackgroundColor(Color.parseColor("#b5d714"));	
			applySelectedColor(getResources().getColor(R.color.safe_16));
			}
		else if(evaluationScore < 90){
			rlSafety.setBackgroundColor(Color.parseColor("#96cf1c"));			
			rlTop.setBackgroundColor(Color.parseColor("#96cf1c"));	
			applySelectedColor(getResources().getColor(R.color.safe_17));
			}
		else if(evaluationScore < 92){
			rlSafety.setBackgroundColor(Color.parseColor("#85cf1c"));				
			rlTop.setBackgroundColor(Color.parseColor("#85cf1c"));	
			applySelectedColor(getResources().getColor(R.color.safe_18));
			}
		else if(evaluationScore < 94){
			rlSafety.setBackgroundColor(Color.parseColor("#72ca1d"));		
			rlTop.setBackgroundColor(Color.parseColor("#72ca1d"));	
			applySelectedColor(getResources().getColor(R.color.safe_19));
			}
		else if(evaluationScore < 96){
			rlSafety.setBackgroundColor(Color.parseColor("#6CC81D"));			
			rlTop.setBackgroundColor(Color.parseColor("#6CC81D"));	
			applySelectedColor(getResources().getColor(R.color.safe_20));
			}
		else if(evaluationScore < 98){
			rlSafety.setBackgroundColor(Color.parseColor("#62c71e"));		
			rlTop.setBackgroundColor(Color.parseColor("#62c71e"));	
			applySelectedColor(getResources().getColor(R.color.safe_21));
			}
		else if(evaluationScore < 100){
			rlSafety.setBackgroundColor(Color.parseColor("#56be22"));		
			rlTop.setBackgroundColor(Color.parseColor("#56be22"));	
			applySelectedColor(getResources().getColor(R.color.safe_22));
			}
	}
	
	/**
	 * Needs mTintManager, which onCreate creates before the first call.
	 */
	private void applySelectedColor(int tintColor) {
        mTintManager.setTintColor(tintColor);
    }
	
	/**
	 * 判断当前的手机语言是否是中文，且oemid为vstc或OEM
	 * */
	private boolean isEs(){
		// The result sets average and the row layout in findview, and gates the phone check in
		// both full checks.
		boolean isEs = false ;
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		SharedPreferences sp = getSharedPreferences("third_party", Context.MODE_PRIVATE);
		String oauth = sp.getString("oauth", "");
		if (language.endsWith("zh")&& (Custom.oemid.equalsIgnoreCase("vstc")||Custom.oemid.equalsIgnoreCase("OEM"))) {
			// 判断相匹配的语言
			isEs = true ;
		} 
		return isEs ;
	}
	
    /**
     * Linear, case-insensitive search of items by DID; keeps a camera that the database lists
     * twice from appearing twice.
     */
    private boolean isSameCamera(String uid){
    	boolean b=false;
    	if(items!=null&&items.size()>0){
    		for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getDid().equalsIgnoreCase(uid)&&items.size()>0) {
					b=true;
					break;
				}
			}
    	}
    	return b;
    }
 	/**
 	 * Initial check started from findview. It fills items and the btnType flags for device
 	 * passwords, phone and mail, so that row taps open the right screen, and enables each row as
 	 * its check ends. It never changes evaluationScore or the row icons.
 	 */
 	class StartTestCiSafetyChangeUITask extends AsyncTask<Void, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Rows stay disabled until onProgressUpdate enables them one by one, and the start
            // button stays disabled until onPostExecute.
            rlSafeDeviPw.setEnabled(false);
     		rlSafePhone.setEnabled(false);
     		rlSafeMail.setEnabled(false);
     		rlSafePwd.setEnabled(false);
     		rlSafeUpdate.setEnabled(false);
     		btnStartTest.setEnabled(false);
        }


		@Override
        protected String doInBackground(Void... params) {
        	// 检测摄像头密码安全
        	dbUtil.open();
        	// Columns are read by position (1 name, 2 DID, 4 password, 6 status), so the query's
        	// column order must stay fixed.
        	Cursor cursor = dbUtil.fetchAllCameras();
        	if(cursor != null){
        		if(cursor.getCount() > 0){
        			int i = 50 / cursor.getCount() ;
       			 while(cursor.moveToNext()){
    	    			weakBean = new WeakPassWordBean(); 
    	    			String name = cursor.getString(1);
    	                String did = cursor.getString(2);
    	                String account = cursor.getString(3);
    	                String pwd = cursor.getString(4);
    	                String acc = cursor.getString(5);
    	                String statu = cursor.getString(6);
    	               // A false result marks a weak camera; the flag stays true once any camera
    	               // is weak.
    	               if(!checkWeakPwd(pwd)){
    	            	   //不用猜测直接把密码和用户名全部写好
                   			btnType[0] = true ; 
                   			weakBean.setDid(did);
                   			weakBean.setName(name);
                   			weakBean.setPwd(pwd);
                   			weakBean.setStatu(statu);
                   			if(!isSameCamera(did)){
                   				items.add(weakBean);
                   			}
                   		}
    	      		}
        		}
        	}
        	if(cursor != null){
        		cursor.close();
        	}
        	dbUtil.close();
        	publishProgress(1);
        	// Outside isEs the phone check is skipped, leaving btnType[1] false and phoneNum at
        	// its placeholder.
        	if (isEs()) {
        	// 测试手机绑定
        	if(MySharedPreferenceUtil.getString(context, "phonebound", null) == null){
        		String xmldata = WebData.getUserInfoPhoneOrMail(1);
        		 // The reply counts as a binding unless it is null, "null", a single space, empty,
        		 // or the 未填写 marker.
        		 if(xmldata != null && !xmldata.equals("null") 
        				 && !xmldata.equals(" ") && !xmldata.equals("") && !xmldata.equals("未填写")){
        			 phoneNum = xmldata.toString();
        			 btnType[1] = false ; 		
        		 }else{
        			 btnType[1] = true ;

        		 }    		 
        	}else{
        		phoneNum = MySharedPreferenceUtil.getString(context, "phonebound", null);
        	}
        	}
        	publishProgress(2);
        	// 测试邮箱绑定
        	if(MySharedPreferenceUtil.getString(context, "mailbound", null) == null){
        		String xmldata = WebData.getUserInfoPhoneOrMail(2);
        		 if(xmldata != null && !xmldata.equals("null") 
        				 && !xmldata.equals(" ") && !xmldata.equals("") && !xmldata.equals("未填写")){
        			 mailNum = xmldata.toString();
        			 LogTools.LogWe("mailNum" + mailNum);
        			 btnType[2] = false ; 		
        		 }else{
        			 btnType[2] = true ;

        		 }    		 
        	}else{
        		mailNum = MySharedPreferenceUtil.getString(context, "mailbound", null);
        	}
        	// Items 4 and 5 need no lookup here, so their rows are enabled at once.
        	publishProgress(3);
        	 publishProgress(4);
        	 //最后检测的项目消息中心
        	 publishProgress(5);
        	
            return null;           
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            switch(values[0]){
            case 1:
 				rlSafeDeviPw.setEnabled(true);
 				break;
            case 2:
 				rlSafePhone.setEnabled(true);
 				break;
            case 3:
 				rlSafeMail.setEnabled(true);
 				break;
            case 4:
 				rlSafePwd.setEnabled(true);
 				break;
            case 5:
 				rlSafeUpdate.setEnabled(true);
 				break;
            default :break;
            
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            btnStartTest.setEnabled(true);
        }

    }

	/**
	 * Full test on a plain thread, run in row order. Each step sets testIn, deducts through
	 * mabyScore or directly, sets btnType[i] and then done[i], is padded to at least 500 ms, and
	 * is followed by an 80 ms pause so the 50 ms UI ticks see each row's spinner and result.
	 * isDone is set last.
	 */
	class StartTestRunnable implements Runnable{

		@Override
		public void run() {
			testIn = testItem[ 0 ] ;
			// Only the first three flags are reset here; btnType[3] and btnType[4] start false and
			// are only set to true below.
			btnType[0] = false ;
			btnType[1] = false ;
			btnType[2] = false ;
			// 测试摄像头密码安全
			dbUtil.open();
			// Rebuilt from scratch so that cameras fixed since the last check drop out of the
			// list.
			items.clear();
        	Cursor cursor = dbUtil.fetchAllCameras();
        	if(cursor != null){
        		boolean isHaveit=false;
        		if(cursor.getCount() > 0){
           		   int i = 50 / cursor.getCount() ;
       			 while(cursor.moveToNext()){
    	    			weakBean = new WeakPassWordBean(); 
    	    			String name = cursor.getString(1);
    	                String did = cursor.getString(2);
    	                String account = cursor.getString(3);
    	                String pwd = cursor.getString(4);
    	                String acc = cursor.getString(5);
    	                String statu = cursor.getString(6);
    	               if(!checkWeakPwd(pwd)){
    	            	   isHaveit = true ;
    	            	   btnType[0] = true ; 
                   			weakBean.setDid(did);
                   			weakBean.setName(name);
                   			weakBean.setPwd(pwd);
                   			weakBean.setStatu(statu);
                   		if(!isSameCamera(did)){
                   			items.add(weakBean);
               			}
                   		}
    	      		}   
       			// The camera step costs average once however many cameras are weak, counted down
       			// over about 3 s; with no weak camera it waits 5 s instead. When the database
       			// holds no cameras, neither wait happens.
       			try {
       				if (isHaveit) {
       					mabyScore(average,3000);
					}else{
						Thread.sleep(5000);
					}
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
       			
        		}
        	}
        	if(cursor != null){
        		cursor.close();
        	}
        	dbUtil.close();
       	 	// Set after the score change, so the row switches to its icon together with the new
       	 	// score.
       	 	done[0] = true ;
       	 	
       	 	// The 80 ms pause is longer than one 50 ms UI tick, which lets refresh see done[0]
       	 	// while testIn still names this row.
       	 	try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
       	 	//测试手机绑定
       	 	testIn = testItem[ 1 ] ;
       	 // Start of the 500 ms minimum for this step; e.g. a cached binding read in 20 ms is
       	 // followed by a 480 ms sleep.
       	 final long startphonebound = Calendar.getInstance().getTimeInMillis();// Get the current time
        	// The phone check runs only when isEs() and login_mark is not set; otherwise it never
        	// deducts. A cached "phonebound" value counts as bound without asking the server. The
        	// mail check below is skipped only when isEs() and login_mark is set.
        	if (isEs() && !MySharedPreferenceUtil.getBoolean(context, "login_mark", false)) {
        	if(MySharedPreferenceUtil.getString(context, "phonebound", null) == null){
        		String xmldata = WebData.getUserInfoPhoneOrMail(1);
        		 if(xmldata != null && !xmldata.equals("null") 
        				 && !xmldata.equals(" ") && !xmldata.equals("") 
        				 && !xmldata.equals("未填写")){
        			 phoneNum = xmldata.toString();
        		 }else{
        			 try {
						// A missing phone binding costs average points, counted down over about
						// 600 ms.
						mabyScore(average,600);
					} catch (InterruptedException e) {
					}
        			 btnType[1] = true ; 
        		 }    		 
        	}else{
        		phoneNum = MySharedPreferenceUtil.getString(context, "phonebound", null);
        	}
        	}
        	 final long endphonebound = Calendar.getInstance().getTimeInMillis();
        	//不足500毫秒则补足
        	if(endphonebound - startphonebound < 500){
        		// Elapsed time is under 500 here, so the remainder is positive and the 1 ms
        		// fallback is not taken.
        		long endphoneboundtime = (500 - (endphonebound - startphonebound)) > 0 ?(500 - (endphonebound - startphonebound)) : 1 ;
        		try {
    				Thread.sleep(endphoneboundtime);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}
       	 	done[1] = true ;
       	 	try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
       	 	//测试邮箱绑定
       	    testIn = testItem[ 2 ] ;
       	    final long startmailbound = Calendar.getInstance().getTimeInMillis();// Get the current time
        	// This is the same case in which findview hides the mail row.
        	if (!(isEs() && MySharedPreferenceUtil.getBoolean(context, "login_mark", false))) {
        	if(MySharedPreferenceUtil.getString(context, "mailbound", null) == null){
        		String xmldata = WebData.getUserInfoPhoneOrMail(2);
        		 if(xmldata != null && !xmldata.equals("null") 
        				 && !xmldata.equals(" ") && !xmldata.equals("")
        				 && !xmldata.equals("未填写")){
        			 mailNum = xmldata.toString();
        		 }else{
        			 try {
						mabyScore(average,600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        			 btnType[2] = true ; 
        		 }    		 
        	}else{
        		mailNum = MySharedPreferenceUtil.getString(context, "mailbound", null);
        	}
        	}
        	 final long endmailbound = Calendar.getInstance().getTimeInMillis();
        	 //不足500毫秒则补足
        	if(endmailbound - startmailbound < 500){
        		long endmailboundtime = (500 - (endmailbound - startmailbound)) > 0 ?(500 - (endmailbound - startmailbound)) : 1 ;
        		try {
    				Thread.sleep(endmailboundtime);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}
       	 	done[2] = true ;
       	 	try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
       	 	//测试安全密码
       	 	testIn = testItem[ 3 ] ;
       	 	final long startpwdbound = Calendar.getInstance().getTimeInMillis();// Get the current time
       	 	// No saved "lock_pwd" counts as a missing lock password and costs average points.
       	 	if(MySharedPreferenceUtil.getString(context, "lock_pwd", null) == null){
 			try {
				mabyScore(average,600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
       		btnType[3] = true ; 
       	 	}
       	 	final long endpwdbound = Calendar.getInstance().getTimeInMillis();
       	 //不足500毫秒则补足
        	if(endpwdbound - startpwdbound < 500){
        		long endpwdboundtime = (500 - (endpwdbound - startpwdbound)) > 0 ?(500 - (endpwdbound - startpwdbound)) : 1 ;
        		try {
    				Thread.sleep(endpwdboundtime);
    			} catch (InterruptedException e) {
    			}
        	}
       	 	done[3] = true ;
       	 	try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
       	 	//测试信息中心
       	 	testIn = testItem[ 4 ] ;
       	 	final long startmsgbound = Calendar.getInstance().getTimeInMillis();// Get the current time
       	 	LogTools.e( "num1**" + evaluationScore);
       	 MyAccountNameSharedPreferenceUtil.getInstance(context);
       	 // Deducts 2 points for each update, capped at 20 and applied at once: 3 gives 6 and 12
       	 // gives 20. This step uses that fixed rate instead of average.
       	 int num = MyAccountNameSharedPreferenceUtil.getInt(context,
					"need_updatenum", 0);
       	 LogTools.e( "num**" + num);
		if(num != 0){
			try {
				if(num<10){
					evaluationScore=evaluationScore-(num*2);
				}else{
					evaluationScore=evaluationScore-20;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			btnType[4] = true ; 
		}
        	final long endmsgbound = Calendar.getInstance().getTimeInMillis();
        	//不足500毫秒则补足
        	if(endmsgbound - startmsgbound < 500){
        		long endmsgboundtime = (500 - (endmsgbound - startmsgbound)) > 0 ?(500 - (endmsgbound - startmsgbound)) : 1 ;
        		try {
    				Thread.sleep(endmsgboundtime);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
        	}
        	done[4] = true ;
        	
        	try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			LogTools.e( "num2**" + evaluationScore);
       	 	// Releases the progress task that is waiting at 95.
       	 	isDone = true ;
		}
	}
	
	
/**********************************TOTAL TEST****************************/
	class StartTestSafetyChangeUITask extends AsyncTask<Void, Integer, String> {
		int pro = 1 ;//一开始进度是1

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        	//当点击的时候，显示
            rlNum.setVisibility(View.VISIBLE);
            // Negative scores are shown as 0.
            if(evaluationScore >= 0){
            	tvSafeNum.setText(evaluationScore + "");
            }else{
            	tvSafeNum.setText("0");
            }

            refreshScoreRgb(evaluationScore) ;
            // Nothing in this class shows the start button again, so the full test runs once per
            // screen instance.
            btnStartTest.setVisibility(View.GONE);
            pbSafeTest.setVisibility(View.VISIBLE);
            //检测期间各项不可点击
     		rlSafeDeviPw.setEnabled(false);
     		rlSafePhone.setEnabled(false);
     		rlSafeMail.setEnabled(false);
     		rlSafePwd.setEnabled(false);
     		rlSafeUpdate.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... params) {
        		//进度到95时等待检测线程结束
        		while(pro < 100){
        			try {
						Thread.sleep(controlTime);
						pro++;
						publishProgress(pro);
						// While holding at 95 it keeps publishing, so the row matching testIn
						// keeps refreshing during the later, slower steps.
						if(pro == 95){
							while(true){
								if(isDone){
									break ;
								}else{
									Thread.sleep(controlTime);
									publishProgress(pro);
								}
							}
						}
        			} catch (InterruptedException e) {
        			e.printStackTrace();
        			}
        		}
            return null;           
        }
       

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pbSafeTest.setProgress(values[0],testIn); 
            if(evaluationScore >= 0){
            	tvSafeNum.setText(evaluationScore + "");
            }else{
            	tvSafeNum.setText("0");
            }

            refreshScoreRgb(evaluationScore) ;
            /**更新界面*/
            if(testIn == testItem[0]){
            	refresh(0,rlSafeDeviPw,ivSafeDeviPw,pb1,tvSafeDeviPw);
            }else if(testIn == testItem[1]){
            	refresh(1,rlSafePhone,ivSafePhone,pb2,tvSafePhone);
            }else if(testIn == testItem[2]){
            	refresh(2,rlSafeMail,ivSafeMail,pb3,tvSafeMail);
            }else if(testIn == testItem[3]){
            	refresh(3,rlSafePwd,ivSafePwd,pb4,tvSafePwd);
            }else if(testIn == testItem[4] ){
            	refresh(4,rlSafeUpdate,ivSafeUpdate,pb5,tvSafeUpdate);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbSafeTest.setVisibility(View.GONE);
            // The final score is stored as "evaluation", and the rows become clickable again only
            // after every check is done.
            MySharedPreferenceUtil.putInt(context, "evaluation", evaluationScore);
            //能点击
     		rlSafeDeviPw.setEnabled(true);
     		rlSafePhone.setEnabled(true);
     		rlSafeMail.setEnabled(true);
     		rlSafePwd.setEnabled(true);
     		rlSafeUpdate.setEnabled(true);
            
        }
    }

	/**
	 * 当点击一项之后，进行检测该项（只包含ui刷新，以及只有一项的检测）
	 * */
	class StringTestOneByOneTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


		@Override
        protected String doInBackground(Integer... params) {
			switch (params[0]) {
			case 1:
				//显示该项的进度
	            	publishProgress(1); 
	        	// 检测摄像头密码安全
	        	items.clear();
	        	dbUtil.open();
	        	Cursor cursor = dbUtil.fetchAllCameras();
	        	if(cursor != null){
	        		if(cursor.getCount() > 0){
	       			 while(cursor.moveToNext()){
	    	    			weakBean = new WeakPassWordBean(); 
	    	    			String name = cursor.getString(1);
	    	                String did = cursor.getString(2);
	    	                String account = cursor.getString(3);
	    	                String pwd = cursor.getString(4);
	    	                String acc = cursor.getString(5);
	    	                String statu = cursor.getString(6);
	    	               try {
	    	   					// The 50 ms wait before each camera keeps the spinner up for at
	    	   					// least 50 ms per camera.
	    	   					Thread.sleep(50);
	    	   				} catch (InterruptedException e) {
	    	   					e.printStackTrace();
	    	   				} 
	    	               if(!checkWeakPwd(pwd)){
	                   			weakBean.setDid(did);
	                   			weakBean.setName(name);
	                   			weakBean.setPwd(pwd);
	                   			weakBean.setStatu(statu);
	                   		if(!isSameCamera(did)){
                   				items.add(weakBean);
               				}
	                   		}
	    	      		}
	        		}
	        	}
	        	if(cursor != null){
	        		cursor.close();
	        	}
	        	dbUtil.close();
	        	publishProgress(6);
				break;
			case 2:

	       	 	publishProgress(2); 
	        	// A cached "phonebound" leaves oneByone[1] unchanged, so the row shows its
	        	// previous recheck result, which is false the first time.
	        	if(MySharedPreferenceUtil.getString(context, "phonebound", null) == null){
	        		String xmldata = WebData.getUserInfoPhoneOrMail(1);
	        		 if(xmldata != null && !xmldata.equals("null") 
	        				 && !xmldata.equals(" ") && !xmldata.equals("") && !xmldata.equals("未填写")){
	        			 phoneNum = xmldata.toString();
	        			 oneByone[1] = false ; 		
	        		 }else{
	        			 oneByone[1] = true ;

	        		 }    		 
	        	}else{
	        		phoneNum = MySharedPreferenceUtil.getString(context, "phonebound", null);
	        	}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				publishProgress(7); 
				break;
			case 3:

	       	 	publishProgress(3); 
	        	if(MySharedPreferenceUtil.getString(context, "mailbound", null) == null){
	        		String xmldata = WebData.getUserInfoPhoneOrMail(2);
	        		 if(xmldata != null && !xmldata.equals("null") 
	        				 && !xmldata.equals(" ") && !xmldata.equals("") && !xmldata.equals("未填写")){
	        			 mailNum = xmldata.toString();
	        			 oneByone[2] = false ; 		
	        		 }else{
	        			 oneByone[2] = true ;

	        		 }    		 
	        	}else{
	        		mailNum = MySharedPreferenceUtil.getString(context, "mailbound", null);
	        	} 
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				publishProgress(8); 
				break;
			case 4:

	       	 	publishProgress(4); 
	        	// Same rule as the full test: no saved lock_pwd means a warning.
	        	if(MySharedPreferenceUtil.getString(context, "lock_pwd", null) == null){
	        		oneByone[3] = true ;
	        		//没有设置该密码
	        	}else{
	        		oneByone[3] = false ;
	        	}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(9); 
				break;
			case 5:

	       	 	publishProgress(5); 
	       	 	MyAccountNameSharedPreferenceUtil.getInstance(context);
	       	 	int num = MyAccountNameSharedPreferenceUtil.getInt(context,
						"need_updatenum", 0);
	       	 	// Any non-zero count shows a warning; unlike the full test, it does not lower the
	       	 	// score.
	       	 	if(num != 0){
	       		 oneByone[4] = true ; 
	       		 }else{
	       			oneByone[4] = false ; 
	       		 }
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				publishProgress(10); 
				break;
			}
            return null;           
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Before the first full test the check still updates items and oneByone, but no row
			// view changes.
			if(clickTest){//整体检测过之后才刷新单项
				switch (values[0]) {
				case 1:
					onceResonceResonceRes(ivSafeDeviPw, pb1 , tvSafeDeviPw, rlSafeDeviPw);
					break;
				case 2:
					onceResonceResonceRes(ivSafePhone, pb2 , tvSafePhone, rlSafePhone);
					break;
				case 3:
					onceResonceResonceRes(ivSafeMail, pb3 , tvSafeMail, rlSafeMail);
					break;
				case 4:
					onceResonceResonceRes(ivSafePwd, pb4 , tvSafePwd, rlSafePwd);
					break;
				case 5:
					onceResonceResonceRes(ivSafeUpdate, pb5 , tvSafeUpdate, rlSafeUpdate);
					break;
				case 6:
					// The device row warns when the rebuilt list holds any camera.
					boolean b6 = items.size() > 0 ? true : false ;
					onceGone(ivSafeDeviPw, pb1 , b6 , tvSafeDeviPw, rlSafeDeviPw);
					
					break;
				case 7:
					onceGone(ivSafePhone, pb2 , oneByone[1] , tvSafePhone, rlSafePhone);
					break;
				case 8:
					onceGone(ivSafeMail, pb3 , oneByone[2], tvSafeMail, rlSafeMail);
					break;
				case 9:
					onceGone(ivSafePwd, pb4 , oneByone[3] , tvSafePwd, rlSafePwd);
					break;
				case 10:
					onceGone(ivSafeUpdate, pb5 , oneByone[4] , tvSafeUpdate, rlSafeUpdate);
					break;
				}
			}
		}

    }
}
