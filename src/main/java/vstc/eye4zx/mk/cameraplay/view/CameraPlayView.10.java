package vstc.eye4zx.mk.cameraplay.view;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.SwitchDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.dualauthentication.crl.DualConfig;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * 播放界面
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected ICameraPlayViewCallBack mViewCallBack;
    private RelativeLayout rl_video_switch;
    private LinearLayout cameraplay_c38s_land_layout;
    private ImageView iv_laser, iv_laser_land;
    private ImageView iv_route, iv_route_land;
    private ImageView iv_phone;
    protected TextView tv_qvga;
    protected TextView tv_qvga2;
    protected TextView tv_qvga_super;
    protected TextView tv_qvga_super2;
    protected TextView tv_vga;
    protected TextView tv_vga2;
    protected TextView tv_lvga;
    protected TextView tv_lvga2;
    protected TextView selectQTv2;
    protected TextView selectQTV;
    private TextView selectQTV3;
    protected int mVideoQulityHeight;
    protected View landView;
    protected View reboot_progress_whole_linear, imib_progress_linear;
    private ImageView imib_progress_iv;
    private PlayProgressBar imib_progress_progress;
    protected TextView imib_progress_tv2;
    private String did;
    protected boolean isDB1vView = false;
    private SwitchDialog mSwitchDialog;
    protected boolean isHumanMotion = false;
    protected boolean mPixelCurrent = false;
    private int smallCircleWidth, smallCircleHeight;
    protected boolean isLoaded;
    private boolean isLaser;
    private boolean isOpenLaser;
    private QVGA_SWITCH qvgaSwitch;
    private QVGA_SWITCH qvgaSwitchBackup;
    private CircleTouchView mCircleTouchView;

    private enum QVGA_SWITCH {
        /**
         * no has no branch in changeLandQuilityTv. Passing it only records it as the pending
         * level.
         */
        qvga_super, qvga, vga, lvga, no;
    }

    private boolean quilityInit;

    private void setLaser() {
        // INVISIBLE keeps the icons' space in the layout, while the landscape bar is removed with
        // GONE.
        iv_laser.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        iv_laser_land.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        cameraplay_c38s_land_layout.setVisibility(isLaser ? View.VISIBLE : View.GONE);
        if (isLoaded) {
            // Once loaded, background explicit mode is always on. Before that, it is turned off
            // only when isLaser is set.
            mCircleTouchView.setBgExplicitMode(true);
            if (isOpenLaser) {
                // The drawable is scaled to the circle size only once both sizes are known. A zero
                // in either falls back to the unscaled resource.
                if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                    iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
                } else {
                    iv_laser.setImageResource(R.drawable.doudou_enable_ch);
                }
                iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
            } else {
                if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                    iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
                } else {
                    iv_laser.setImageResource(R.drawable.doudou_disable_ch);
                }
                iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
            }
        } else {
            if (isLaser) {
                mCircleTouchView.setBgExplicitMode(false);
            }
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_laser.setImageResource(R.drawable.doudou_loading_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    private void setRoute() {
        // Route icon visibility follows isLaser, the same as the laser icons.
        iv_route.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        iv_route_land.setVisibility(isLaser ? View.VISIBLE : View.INVISIBLE);
        if (isLoaded) {
            mCircleTouchView.setBgExplicitMode(true);
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_up_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        } else {
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_loading_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        }
    }

    private void setPhone() {
        if (smallCircleWidth != 0 && smallCircleHeight != 0) {
            iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
        } else {
            iv_phone.setImageResource(R.drawable.phone_circle_view_press);
        }
    }

    protected Timer rebootTimer;
    protected int SEARCHTIMES;

    private void changeLandQuilityTvInit() {
        // This runs once per view. The flag is set even when isDB1vView is false, so a later call
        // does nothing.
        if (quilityInit) return;
        quilityInit = true;
        if (isDB1vView) {
            TextView tv0 = landView.findViewById(R.id.cameraplay_quility_land_select);
            String s0 = tv0.getText().toString();
            if (s0.equals(getResources().getString(com.common.R.string.qvga)) || s0.equals("4k")) {
                // If the selected slot already shows qvga or "4k", level 1 is only saved when the
                // stream height is below 720.
                if (mVideoQulityHeight < 720) {
                    if (mViewCallBack != null)
                        mViewCallBack.saveQulity(1);
                }
                return;
            }
            TextView tv2 = landView.findViewById(R.id.cameraplay_quility_land_tv2);
            String s2 = tv2.getText().toString();
            // Otherwise the qvga or "4k" label is swapped into the selected slot from tv2 if it is
            // there, else from tv1. Level 1 is saved in both cases.
            if (s2.equals(getResources().getString(com.common.R.string.qvga)) || s2.equals("4k")) {
                tv0.setText(s2);
                tv2.setText(s0);
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
            } else {
                TextView tv1 = landView.findViewById(R.id.cameraplay_quility_land_tv1);
                tv0.setText(tv1.getText().toString());
                tv1.setText(s0);
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
            }
        }
    }

    private void startReboot() {
        rl_video_switch.setVisibility(View.GONE);
        reboot_progress_whole_linear.setVisibility(View.VISIBLE);
        imib_progress_progress.setProgress(0);
        imib_progress_linear.setVisibility(View.VISIBLE);
        imib_progress_tv2.setText("0%");
        imib_progress_iv.setVisibility(View.GONE);
        SEARCHTIMES = 0;
        // A TimerTask can be scheduled only once, so each run gets a new task and the counter
        // restarts at 0. rebootTimer must be set and not cancelled, or schedule throws.
        mRebootTimerTask = new RebootTimerTask();
        rebootTimer.schedule(mRebootTimerTask, 0, 1000);
    }

    /**
     * Only the task is cancelled. The timer stays for the next startReboot.
     */
    private void stopReboot() {
        reboot_progress_whole_linear.setVisibility(View.GONE);
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    /**
     * Cancelling the timer ends its thread. After this, rebootTimer is null, so startReboot can no
     * longer be used.
     */
    private void releaseReboot() {
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    private void initQuilityTv() {
        mSwitchDialog = new SwitchDialog(getContext());
        mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int intent, int state) {
                if (intent == 2) {
                    if (state == 1 || state == 0) {
                        // Every state that ends in startReboot applies the pending level first,
                        // except state 5.
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    } else if (state == 2 || state == 3) {
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    } else if (state == 4) {
                        String pwd = LocalCameraData.getCameraPwd(did);
                        LogTools.debug("play", "reboot： did=" + did + ", pwd=" + pwd + ", H.265-->H.264");
                        // The format is set before the reboot request, and the progress overlay is
                        // already running when the reboot is issued.
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                        NativeCaller.PPPPRebootDevice(did);
                    } else if (state == 5) {
                        String pwd = LocalCameraData.getCameraPwd(did);
                        LogTools.debug("play", "reboot： did=" + did + ", pwd=" + pwd + ", H.265-->H.264");
                        Native_CGI.setDeviceVideoFormat(did, pwd, 0);
                        // State 5 reboots without applying the pending quality.
                        startReboot();
                        NativeCaller.PPPPRebootDevice(did);
                    } else if (state == 6) {
                        changeLandQuilityTv(qvgaSwitchBackup, false);
                        startReboot();
                    }
                } else if (intent == 1) {
                    if (state == 5) {
                        if (mViewCallBack != null)
                            mViewCallBack.mstarReset();
                    }
                } else if (intent == 3) {
                    if (state == 5) {
                        if (mViewCallBack != null)
                            mViewCallBack.backFinish();
                    }
                }
            }
        });
    }

    private void changeLandQuilityTv(QVGA_SWITCH qvgaSwitch, boolean showMstarReboot) {
        // The request is stored before the equality check so the dialog callback can reapply it
        // later through qvgaSwitchBackup.
        qvgaSwitchBackup = qvgaSwitch;
        if (this.qvgaSwitch == qvgaSwitchBackup) {
            return;
        }
        if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
            // While a confirmation dialog is shown, this.qvgaSwitch and the labels stay unchanged.
            // The change only lands when the callback calls back with showMstarReboot false, which
            // also keeps the dialog from opening again.
            if (!mPixelCurrent && showMstarReboot) {
                mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
            } else {
                this.qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
                selectQTv2.setText(getResources().getString(com.common.R.string.qvga_super));
                // Saved levels are 100 for qvga_super, 1 for qvga, 2 for vga and 4 for lvga.
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(100);
                // When SystemVer.isVO2 holds, the shown labels read "4k" instead of the string
                // resource.
                if (SystemVer.isVO2(getSystemVer(did))) {
                    selectQTV.setText("4k");
                    selectQTV3.setText("4k");
                    tv_qvga.setText("4k");
                    tv_qvga2.setText("4k");
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
            LogTools.debug("play", "reboot： did=" + did + ", qvgaSwitch=" + this.qvgaSwitch + ", reboot=" + showMstarReboot);
            // Going from vga to qvga when DualConfig.isMStarH265 holds asks with dialog 4. Its
            // state 4 answer sets the video format and reboots the device.
            if (this.qvgaSwitch == QVGA_SWITCH.vga && showMstarReboot && DualConfig.isMStarH265(did)) {
                mSwitchDialog.showDialog(4);
                return;
            }
            if (mPixelCurrent && showMstarReboot) {
                mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
            } else {
                this.qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                if (mViewCallBack != null)
                    mViewCallBack.saveQulity(1);
                if (SystemVer.isVO2(getSystemVer(did))) {
                    selectQTV.setText("4k");
                    selectQTV3.setText("4k");
                    tv_qvga.setText("4k");
                    tv_qvga2.setText("4k");
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
            this.qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga.setTextColor(getResources().getColor(R.color.white));
            selectQTV.setText(getResources().getString(com.common.R.string.vga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga2.setTextColor(getResources().getColor(R.color.white));
            selectQTV3.setText(getResources().getString(com.common.R.string.vga));
            if (mViewCallBack != null)
                mViewCallBack.saveQulity(2);
        } else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
            this.qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.white));
            tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV.setText(getResources().getString(com.common.R.string.lvga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.white));
            tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
            if (mViewCallBack != null)
                mViewCallBack.saveQulity(4);
        }
    }

    private RebootTimerTask mRebootTimerTask;

    class RebootTimerTask extends TimerTask {
        @Override
        public void run() {
            // The count runs on the timer thread. View updates are posted to the main thread
            // because Android views may only be touched there.
            SEARCHTIMES++;
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks 1 to 100 move the bar from 1% to 100%. Tick 101 swaps the bar for the
                    // icon, and tick 102 closes the overlay. With a 1000 ms period and no initial
                    // delay, 100% shows after about 99 s and the overlay closes after about 101 s.
                    if (SEARCHTIMES <= 100) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    } else if (SEARCHTIMES > 101) {
                        stopReboot();
                    } else {
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
