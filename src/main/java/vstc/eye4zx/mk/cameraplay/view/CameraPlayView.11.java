package vstc.eye4zx.mk.cameraplay.view;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.dialog.WrongPswEditDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;

/**摄像机播放界面
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener
                                                           , TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
	protected View topView,shadowTop,shadowBottom;
    protected View landView;
    protected View db1ControlView;
	protected TextView titleTv;
	protected TextView speedTv;
	private RelativeLayout power_layout ;	
	protected TextView camera_power ;
	private ImageView camera_power_in ;
	protected TextView qulityTV;
	protected View rziDevLayout;
	protected ImageButton takePhotoBtn ;
	protected ImageButton takeVideoBtn ;
	protected ImageButton takeListenBtn ;
	protected ImageButton takeSpeakBtn ;
	protected ImageButton  takePanBnt ;
    protected ImageButton  takeLightBtn ;//开灯-闭灯
    protected ImageButton  takeSirenBtn ;//报警-静音
    protected ImageButton  takeRedBtn ;//红灯-LED关闭
	protected TextView nameTv ;
	protected int selectIndex;
	protected int oldSelectIndex = 0;
	protected View listenIcon;
	private Button  cruiseBtn,picturesBtn;
    private ImageView fullscreenBtn;
    private ImageView   camera_human_btn;
    private LinearLayout cameraplay_c38s_land_layout;
    private Button circle_take_light_btn;
    private Button circle_take_siren_btn;
    private Button  circle_take_red_btn;
    private Button circle_take_video_btn;
    private Button circle_take_listen_btn;
    private Button circle_take_speak_new_btn;
    private OtherCameraAdapter mOtherCameraAdapter;

	protected int mVideoQulityHeight;
	
	protected AnimationDrawable loadingAnimation;
	protected View loadingView;
	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
    protected  boolean isFristShowPwdDialog= false ;
	protected boolean isCameraFocusView = false;
    protected boolean isCameraEnlargeView = false;
	protected int sharkNextIndex;
	protected boolean isLiving = false;//是否播放中
	protected boolean isLoaded;
	protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;
    protected boolean cancelEcho = false;//是否 回音抑制
    protected boolean isSpeaking = false;//是否 在speaking
    protected boolean isHuman = false;//是否 为人体检测版本
    protected boolean humanOpen = false;//人体侦测是否开启
    protected boolean humanStatus = false;//人体侦测状态
    private AnimationDrawable animationDrawable;
    protected boolean changeLand; //横竖屏切换
	private WrongPswEditDialog reInputPwdDialog;
    protected boolean isCircle;
    protected boolean haveRziDevList;// 是否是认知智能设备，有报警提示灯
    private boolean isLaser;
	private ContentCommon.CHOICE_MULTIPLE choiceMultiple;//摄像机放大倍数
    private RelativeLayout rl_video_switch_vertical;

	@SuppressLint("HandlerLeak")
	protected Handler mHandler;
	/**横竖屏 ID Change*/
	protected void changeLandViewId(boolean isLand){

		// Every view field below is rebound to a view in the other layout, so texts, selected
		// states and visibilities are captured first and copied onto the new views.
		String titleString = titleTv.getText().toString();
		String speedString = speedTv.getText().toString();
		String qulityString = qulityTV.getText().toString();

		boolean lightSelected = takeLightBtn.isSelected();
		boolean circle_lightSelected = circle_take_light_btn.isSelected();
		boolean sirenSelected = takeSirenBtn.isSelected();
		boolean circle_sirenSelected = circle_take_siren_btn.isSelected();
		boolean redSelected = takeRedBtn.isSelected();
		boolean circle_redSelected = circle_take_red_btn.isSelected();
		boolean picturesSelected = picturesBtn.isSelected();
		boolean cruiseSelected = cruiseBtn.isSelected();
		boolean listenSelected = takeListenBtn.isSelected();
		boolean circle_listenSelected = circle_take_listen_btn.isSelected();
		boolean videoSelected = takeVideoBtn.isSelected();
		boolean circle_videoSelected = circle_take_video_btn.isSelected();
		boolean speakSelected = takeSpeakBtn.isSelected();
		boolean circle_speakSelected = circle_take_speak_new_btn.isSelected();

		int takeLightVi = takeLightBtn.getVisibility();
		int takeSirenVi = takeSirenBtn.getVisibility();
		int takeListenVi = takeListenBtn.getVisibility();
		int takeSpeakVi = takeSpeakBtn.getVisibility();
		int takePanVi = takePanBnt.getVisibility();
		int takeRedVi = takeRedBtn.getVisibility();
        // Runs before camera_human_btn is rebound, so the animation is stopped and the old button
        // hidden while the field still points at it.
        showHuman(false);
        
		// Landscape marks a button selected if either its regular or its circle twin was selected,
		// so the state survives whichever control set was in use.
		if (isLand) {
			topView.setVisibility(View.GONE);
			
			titleTv = (TextView) landView.findViewById(R.id.camera_name_land);
		    titleTv.setText(titleString);
		    
		    speedTv = (TextView) landView.findViewById(R.id.camera_speed_land);
			speedTv.setText(speedString);

			power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);	
			 camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
			 camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);

			qulityTV = (TextView) landView.findViewById(R.id.camera_qulity_land);
			qulityTV.setText(qulityString);

			takePhotoBtn = (ImageButton)  landView.findViewById(R.id.take_photo_btn);
			takeVideoBtn = (ImageButton) landView.findViewById(R.id.take_video_btn);
			takeListenBtn = (ImageButton) landView.findViewById(R.id.take_listen_btn);
			takeSpeakBtn = (ImageButton) landView.findViewById(R.id.take_speak_btn);
		    takePanBnt = (ImageButton) landView.findViewById(R.id.take_pan_btn);
		    cruiseBtn = (Button)landView.findViewById(R.id.camera_cruise_btn);

		    camera_human_btn = (ImageView) landView.findViewById(R.id.camera_human_btn_land);

		    if (isVrCameraView) {
		    	cruiseBtn.setVisibility(View.VISIBLE);
			}else {
				cruiseBtn.setVisibility(View.GONE);
			}
		    picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);

		    if (isPictureCameraView) {
		    	picturesBtn.setVisibility(View.VISIBLE);
		    }else {
		    	picturesBtn.setVisibility(View.GONE);
			}
		    picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);

		    takeLightBtn = (ImageButton)landView.findViewById(R.id.take_light_btn);//开灯
            takeSirenBtn = (ImageButton)landView.findViewById(R.id.take_siren_btn);//报警
            takeRedBtn = (ImageButton)landView.findViewById(R.id.take_red_btn);//红灯

            changeLand = true;

            circleCtl(false);
			
			if (mTakePanView!=null && mTakePanView.isShown() ) {
				mTakePanView.setVisibility(View.GONE);
			}
			if (mTakeRouteView!=null && mTakeRouteView.isShown()) {
				mTakeRouteView.setVisibility(View.GONE);
			}
            // The old visibilities are applied after fullSetPreset(), so that call cannot leave
            // the carried-over buttons in a different state.
            fullSetPreset();
			takeLightBtn.setVisibility(takeLightVi);
            takeSirenBtn.setVisibility(takeSirenVi);
            takeListenBtn.setVisibility(takeListenVi);
			takeSpeakBtn.setVisibility(takeSpeakVi);
			takePanBnt.setVisibility(takePanVi);
			takeRedBtn.setVisibility(takeRedVi);

			takeVideoBtn.setSelected(videoSelected || circle_videoSelected);
			takeSpeakBtn.setSelected(speakSelected || circle_speakSelected);
			takeListenBtn.setSelected(listenSelected || circle_listenSelected);
			takeLightBtn.setSelected(lightSelected || circle_lightSelected);
            takeSirenBtn.setSelected(sirenSelected || circle_sirenSelected);
            takeRedBtn.setSelected(redSelected || circle_redSelected);
            // The human-detection button is shown again only in landscape; in portrait it stays
            // hidden until showHuman(true) is called elsewhere.
            showHuman(true);//橫豎屏切換，人體侦测是否展示状态没有变化

		}else {
			topView.setVisibility(View.VISIBLE);

		    titleTv = (TextView) findViewById(com.pay.library.R.id.title_tv);
			speedTv = (TextView) findViewById(R.id.camera_speed);
			
			power_layout = (RelativeLayout) findViewById(R.id.power_layout);
			 camera_power = (TextView) findViewById(R.id.camera_power);
			 camera_power_in = (ImageView) findViewById(R.id.camera_power_in);

			speedTv.setText(speedString);
			qulityTV = (TextView) findViewById(R.id.camera_qulity);
			qulityTV.setText(qulityString);


			if (isDB1vView) {
				isDB1View(true);
			}else {
				isDB1View(false);
			}
            // Portrait has two copies of the pan, light, siren and red buttons; whichever _ll2
            // copy is visible is the one the field is bound to.
            if(findViewById(R.id.take_pan_btn_ll2).getVisibility()==View.VISIBLE){
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
            }else{
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn);
            }
            if(findViewById(R.id.take_light_btn2_ll2).getVisibility()==View.VISIBLE){
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
            }else{
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn);
            }
            if(findViewById(R.id.take_siren_btn2_ll2).getVisibility()== View.VISIBLE){
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
            }else{
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn);
            }
            if(findViewById(R.id.take_red_btn2_ll2).getVisibility()==View.VISIBLE){
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
            }else{
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn);
            }

			cruiseBtn = (Button)findViewById(R.id.camera_cruise_btn);
			picturesBtn = (Button)findViewById(R.id.camera_pictures_btn);

            camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);

			if (speakSelected) {
				listenIcon.setVisibility(View.GONE);
			}

			// Speak is always cleared on return to portrait, and the other states go only to the
			// circle or the regular set, chosen by isCircle.
			if (isCircle) {
                circle_take_video_btn.setSelected(videoSelected);
                circle_take_speak_new_btn.setSelected(false);
                circle_take_listen_btn.setSelected(listenSelected);
                circle_take_light_btn.setSelected(lightSelected);
                circle_take_siren_btn.setSelected(sirenSelected);
                circle_take_red_btn.setSelected(redSelected);
            }else {
                takeVideoBtn.setSelected(videoSelected);
                takeSpeakBtn.setSelected(false);
                takeListenBtn.setSelected(listenSelected);
                takeLightBtn.setSelected(lightSelected);
                takeSirenBtn.setSelected(sirenSelected);
                takeRedBtn.setSelected(redSelected);

			}
		}
        picturesBtn.setSelected(picturesSelected);
        cruiseBtn.setSelected(cruiseSelected);
        // These are sent only after every field is rebound, so the handler always sees the views
        // of the new orientation.
        mHandler.sendEmptyMessage(23);
        mHandler.sendEmptyMessage(5);
	}
	/**DB1 适配处理*/
	protected void findDB1ViewId(){
		
		// Only these four buttons move to the DB1 control view; every other button field keeps its
		// current binding.
		takePhotoBtn = (ImageButton)  db1ControlView.findViewById(R.id.take_photo_btn);
		takeVideoBtn = (ImageButton) db1ControlView.findViewById(R.id.take_video_btn);
		takeListenBtn = (ImageButton) db1ControlView.findViewById(R.id.take_listen_btn);
		takeSpeakBtn = (ImageButton) db1ControlView.findViewById(R.id.take_speak_btn);
	}

    /**
     * Showing needs a human-detection model with detection on, and the button animates only while
     * humanStatus is set. Hiding always hides the button, but stops and clears the animation only
     * when humanStatus is set.
     */
    private void showHuman(boolean isShow){
        if(isShow){
            if(isHuman){//是人体侦测机型
                if(humanOpen){
                    camera_human_btn.setVisibility(View.VISIBLE);
                    if(humanStatus){
                        camera_human_btn.setBackgroundResource(R.drawable.mc_human);
                        animationDrawable = (AnimationDrawable) camera_human_btn.getBackground();
                        // The animation start is posted to the main thread, and it checks for null
                        // because a hide can clear the field before the post runs.
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(animationDrawable!=null) {
                                    animationDrawable.start();
                                }
                            }
                        });
                    }else{
                        camera_human_btn.setBackgroundResource(R.drawable.device_human_ic);
                    }
                }
            }
        }else{
            if(humanStatus){
                try {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                animationDrawable = null;
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            camera_human_btn.setVisibility(View.GONE);
        }

    }

	/**显示播放界面按钮*/
	private void showVideoViewTips(boolean isShow){


		// Portrait toggles the individual overlay views. Fullscreen toggles whole landscape
		// layouts and the system UI.
		if (!isFullSecreen) {
			
			if (isShow) {
				speedTv.setVisibility(View.VISIBLE);
                showHuman(true);
				fullscreenBtn.setVisibility(View.VISIBLE);
				// The quality label is hidden below 1080, so a height of 720 hides it; at 1080 or
				// above its current visibility is kept.
				if (mVideoQulityHeight<1080) {
					qulityTV.setVisibility(View.INVISIBLE);
				}
				if (isVrCameraView) {
					cruiseBtn.setVisibility(View.VISIBLE);
				}else {
					cruiseBtn.setVisibility(View.GONE);
				}


				if (isPictureCameraView) {
					picturesBtn.setVisibility(View.VISIBLE);
				}else {
					picturesBtn.setVisibility(View.GONE);
				}
				if (nameTv!=null) {
					nameTv.setVisibility(View.VISIBLE);
				}
				shadowTop.setVisibility(View.VISIBLE);
				shadowBottom.setVisibility(View.VISIBLE);

			}else {
				speedTv.setVisibility(View.GONE);
				qulityTV.setVisibility(View.GONE);
				cruiseBtn.setVisibility(View.GONE);
				picturesBtn.setVisibility(View.GONE);
                showHuman(false);

				fullscreenBtn.setVisibility(View.GONE);
				if (nameTv!=null) {
					nameTv.setVisibility(View.GONE);
				}
				shadowTop.setVisibility(View.GONE);
                rl_video_switch_vertical.setVisibility(View.GONE);
				shadowBottom.setVisibility(View.GONE);
			}
			
		}else {
			if (isShow) {
				landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(android.view.View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(android.view.View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(android.view.View.VISIBLE);
                showHuman(true);

                landView.findViewById(R.id.c34_control).setVisibility(View.GONE);//隐藏摄像机聚焦
                showPositionMulCircle(false, false);

                if(isLaser){
                    cameraplay_c38s_land_layout.setVisibility(android.view.View.VISIBLE);
                }
				setSystemUiVisibility(View.VISIBLE);
			}else {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.GONE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(android.view.View.GONE);

				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(android.view.View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(android.view.View.GONE);
                showHuman(false);
                cameraplay_c38s_land_layout.setVisibility(android.view.View.GONE);
                // While the landscape controls are hidden, the zoom control takes their place if
                // focus, enlarge or a zoom multiple is active. The position circle appears only
                // for the 10x, 18x and 30x multiples.
                if(isCameraFocusView||isCameraEnlargeView||choiceMultiple != ContentCommon.CHOICE_MULTIPLE.no){
                    landView.findViewById(R.id.c34_control).setVisibility(View.VISIBLE);
                    if(choiceMultiple == ContentCommon.CHOICE_MULTIPLE.tenMul || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.eighteenMul
                            || choiceMultiple == ContentCommon.CHOICE_MULTIPLE.thirtyMul){
                        showPositionMulCircle(true, false);
                    }
                }

				setSystemUiVisibility(View.INVISIBLE);
			}
		}
	}

	/** 对讲弹框 回调功能 */
	@Override
	public void speakDialogcancel() {
		//取消弹框--disSpeak
		takeSpeakBtn.setSelected(false);
		
		// Listening resumes only outside fullscreen and only if a listen button is still selected;
		// otherwise the listen icon is hidden and its animation reset to the first frame.
		circle_take_speak_new_btn.setSelected(false);
		
		if(!isFullSecreen&&(takeListenBtn.isSelected()||circle_take_listen_btn.isSelected())) {//开启监听
			if (mViewCallBack!=null) {
				mViewCallBack.takeListen(true);
			}
			listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
			
		}else {
			if (mViewCallBack!=null) {
				mViewCallBack.takeListen(false);
			}
			listenIcon.setVisibility(View.GONE);
			if (listenIcon.getBackground() instanceof AnimationDrawable) {
				((AnimationDrawable)listenIcon.getBackground()).stop();
				((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
			}
		}
	}
	
	/**开启 对讲*/
	@Override
	public void startSpeakTouch() {
		// Listening is turned off before speaking is turned on, so the two are never requested at
		// the same time.
		listenIcon.setVisibility(View.VISIBLE);
		listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
		((AnimationDrawable)listenIcon.getBackground()).start(); 
		if (mViewCallBack!=null) {
			mViewCallBack.takeListen(false);
			mViewCallBack.takeSpeak(true,0);
		}
	}


	/**关闭 对讲*/
	@Override
	public void stopSpeakTouch() {
		((AnimationDrawable)listenIcon.getBackground()).stop();
		// Outside fullscreen, listening is always requested again when speaking stops, whatever
		// the listen buttons show.
		listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		((AnimationDrawable)listenIcon.getBackground()).start(); 
		if (mViewCallBack!=null) {
			mViewCallBack.takeSpeak(false,0);
			if (!isFullSecreen) {
				mViewCallBack.takeListen(true);
			}
		}
	}
	

	/**
	 * A switch is refused while speaking, for the camera already selected, or while either record
	 * button is selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		/***********对讲 开启 时  其他摄像机无法切入**********/
		if (isSpeaking) {
			return;
		}
		
		/*************切到相同的摄像机*****逻辑处理******/
		if (selectIndex == position) {
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.camera_playing), Toast.LENGTH_SHORT).show();
			return;
		}
		
		/************摄像机切换时处理对讲 逻辑**********/
		if (takeListenBtn.isSelected()) {
			if (!cancelEcho) {
				onClick(takeListenBtn);
			}else {
				onClick(takeSpeakBtn);
			}
		}
		if (circle_take_listen_btn.isSelected()) {
			if (!cancelEcho) {
				onClick(circle_take_listen_btn);
			}else {
				onClick(circle_take_speak_new_btn);
			}
		}
		
		/************开始录像 没停止的逻辑*********/
		if (takeVideoBtn.isSelected()) {
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.smartlife_isrunning)+getResources().getString(com.common.R.string.cameraplay_team_operate_video),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (circle_take_video_btn.isSelected()) {
			Toast.makeText(getContext(), getResources().getString(com.common.R.string.smartlife_isrunning)+getResources().getString(com.common.R.string.cameraplay_team_operate_video),Toast.LENGTH_SHORT).show();
            return;
		}

        // Starts the one-second window in which dispatchTouchEvent drops all touches.
        clickChnageTime = System.currentTimeMillis();
		String clickDeviceName = mOtherCameraAdapter.getItem(position);
		String dialogText = getResources().getString(com.common.R.string.opening_camera)+clickDeviceName;
		Toast toast = Toast.makeText(getContext(), dialogText, Toast.LENGTH_SHORT);
		// The toast sits a fifth of the way down the view, for example 200 px on a 1000 px tall
		// view.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL , 0, getHeight()/5);
		toast.show();
		
		selectIndex = position;
		loadingAnimation.start();
		isLoaded = false;
		loadingView.setVisibility(View.VISIBLE);
		isLiving =false;

		titleTv.setText(clickDeviceName);
		
		rziDevLayout.setVisibility(View.GONE);
		haveRziDevList = false;
		// Clearing this lets the wrong-password dialog appear again for the newly selected camera.
		isFristShowPwdDialog = false;
		sharkNextIndex = position;
		if(mViewCallBack!=null)
			mViewCallBack.changeToOther(position);
	}

    private long clickChnageTime;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    // For example, a touch 400 ms after a switch is dropped, and one at 1000 ms or later is
	    // delivered.
	    if(System.currentTimeMillis()-clickChnageTime<1000){
	        return false;
        }
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * 显示输入密码 dialog
	 * @param isShown 是否显示
	 */
	public void showWrongPwdDialog(boolean isShown){
	    // Once the dialog has been shown, every later call, including one with isShown false,
	    // returns early until onItemClick clears the flag.
	    createPedDialog();
        if(isFristShowPwdDialog)return;

        if (!reInputPwdDialog.isShowing() && isShown) {
            isFristShowPwdDialog = true;
            reInputPwdDialog.show();
        }
        
        if(!isShown){
            if(reInputPwdDialog != null){
				reInputPwdDialog.dismiss();
			}
        }
    }

	/**
	 * The dialog is built only once and reused for every later wrong-password prompt.
	 */
	private void createPedDialog(){
		if(reInputPwdDialog == null ){
			reInputPwdDialog = new WrongPswEditDialog(getContext());

			reInputPwdDialog.setOkListenner(new WrongPswEditDialog.ActionListenner() {
				@Override
				public void ok(String password) {
					// An empty password gets a toast and leaves the dialog open.
					if(password.equals("")){
						ToastUtils.showToast(getContext(), getResources().getString(com.common.R.string.pwdempty));
						return;
					}
					// The dialog is closed and the password passed on only when a callback is set;
					// without one the dialog stays open.
					if(mViewCallBack!=null) {
						reInputPwdDialog.dismiss();
						mViewCallBack.updatePwd(password);
					}
				}

				@Override
				public void onOk() {
					if (reInputPwdDialog != null && reInputPwdDialog.isShowing()){
						reInputPwdDialog.dismiss();
						// If the dialog came from showWrongPwdDialog, an empty password is sent.
						// Otherwise the view switches back to the camera at oldSelectIndex.
						if(isFristShowPwdDialog){
							mViewCallBack.updatePwd("");
						}else{
							onItemClick(null, null, oldSelectIndex, 0);
						}
					}
				}
			});
		}
	}
}
