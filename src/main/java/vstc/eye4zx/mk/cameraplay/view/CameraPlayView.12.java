package vstc.eye4zx.mk.cameraplay.view;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.AbsBaseView;

/**
 * Live camera play view. It handles its own button clicks, list item clicks and the talk dialog
 * callback. Bottom buttons are laid out in up to three extra rows (take_layout_view_ll2, ll3 and
 * ll4), which are shown or hidden to fit how many function buttons the device has.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    protected TextView electriTv;
    private ImageView fullscreenBtn;
    private Chronometer speakTimer;
    protected ImageButton takeLightBtn;
    protected ImageButton takeListenBtn;
    protected ImageButton takePanBnt;
    protected ImageButton takeRedBtn;
    protected ImageButton takeSirenBtn;
    protected ImageButton takeSpeakBtn;
    protected int screenWidth;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(14);
        mHandler.sendEmptyMessageDelayed(18, 4000);
        // Replays a click on the fullscreen button so the normal click path does the orientation
        // change.
        if (isBackOrent) onClick(fullscreenBtn);
        isDB1View(isDB1vView);
    }
    /**
     * Picks the battery icon. State 0 uses the _f set and state 1 the _c set. The bands are
     * inclusive at the top: 10 gives few, 11 and 25 give one, 26 gives two, 100 gives four. Any
     * value of 10 or less, negatives included, counts as few.
     */
    private void setBabyIcon(int battery, int state) {
        Drawable drawable = null;
        if (state == 0 && battery <= 10) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_f);
        } else if (state == 0 && battery > 10 && battery <= 25) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_one_f);
        } else if (state == 0 && battery > 25 && battery <= 50) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_two_f);
        } else if (state == 0 && battery > 50 && battery <= 75) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_three_f);
        } else if (state == 0 && battery > 75 && battery <= 100) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_four_f);
        } else if (state == 1 && battery <= 10) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_c);
        } else if (state == 1 && battery > 10 && battery <= 25) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_one_c);
        } else if (state == 1 && battery > 25 && battery <= 50) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_two_c);
        } else if (state == 1 && battery > 50 && battery <= 75) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_three_c);
        } else if (state == 1 && battery > 75 && battery <= 100) {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_four_c);
        } else {
            drawable = CameraPlayView.this.getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }
        // setCompoundDrawables draws using the drawable's own bounds. Without this line the icon
        // would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        electriTv.setCompoundDrawables(drawable, null, null, null);
    }
    private boolean haveCalcTakeBtnWH;
    protected int takeCenter, takeBtnWidth, takeBtnHeight, takeLM, takeBtnMargin, takeLongBtnWidth;

    /**
     * Sizes every function button as a fraction of screenWidth. It runs once per view: the flag is
     * set first and later calls return at once, so screenWidth must already be set on the first
     * call. Example with screenWidth 1080: width 412, height 150, middle margin 105, side margin
     * 75, centre offset 334, long button about 930. The fractions are chosen so that 75 + 412 +
     * 105 + 412 leaves about 75 on the right. Two buttons per row are therefore symmetric, and the
     * long button spans the width between the side margins.
     */
    private void calcTakeBtnWH() {
        if (haveCalcTakeBtnWH) return;
        haveCalcTakeBtnWH = true;
        takeBtnWidth = (int) (screenWidth * 0.38194445f);
        takeBtnHeight = (int) (takeBtnWidth * 0.3649635f);
        takeBtnMargin = (int) (screenWidth * 0.097222224f);
        takeLongBtnWidth = (int) (screenWidth * 0.8611111f);
        takeLM = (int) (screenWidth * 0.06944445f);
        takeCenter = screenWidth / 2 - takeBtnWidth / 2;

        // Each cast must match the parent's layout type in the XML. Photo, video and talk sit in a
        // RelativeLayout, the rest in a LinearLayout. Moving a view to another parent type makes
        // this cast throw ClassCastException.
        RelativeLayout.LayoutParams takePhotoParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_photo_btn).getLayoutParams();
        takePhotoParms.width = takeBtnWidth;
        takePhotoParms.height = takeBtnHeight;
        takePhotoParms.leftMargin = takeLM;
        findViewById(R.id.take_photo_btn).setLayoutParams(takePhotoParms);
        RelativeLayout.LayoutParams takeVideoParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_video_btn).getLayoutParams();
        takeVideoParms.width = takeBtnWidth;
        takeVideoParms.height = takeBtnHeight;
        takeVideoParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_video_btn).setLayoutParams(takeVideoParms);
        RelativeLayout.LayoutParams takeSpeakParms = (RelativeLayout.LayoutParams) findViewById(R.id.take_speak_btn).getLayoutParams();
        takeSpeakParms.width = takeBtnWidth;
        takeSpeakParms.height = takeBtnHeight;
        findViewById(R.id.take_speak_btn).setLayoutParams(takeSpeakParms);
        LinearLayout.LayoutParams takemSpeakParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_speak_btn_view).getLayoutParams();
        takemSpeakParms11.leftMargin = takeLM;
        findViewById(R.id.take_speak_btn_view).setLayoutParams(takemSpeakParms11);
        LinearLayout.LayoutParams takeListenParms = (LinearLayout.LayoutParams) findViewById(R.id.take_listen_btn).getLayoutParams();
        takeListenParms.width = takeBtnWidth;
        takeListenParms.height = takeBtnHeight;
        takeListenParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_listen_btn).setLayoutParams(takeListenParms);
        LinearLayout.LayoutParams takemPanParms111 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn_ll2).getLayoutParams();
        takemPanParms111.width = takeBtnWidth;
        takemPanParms111.height = takeBtnHeight;
        takemPanParms111.leftMargin = takeBtnMargin;
        findViewById(R.id.take_pan_btn_ll2).setLayoutParams(takemPanParms111);

        LinearLayout.LayoutParams takemLightParms1112 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
        takemLightParms1112.width = takeBtnWidth;
        takemLightParms1112.height = takeBtnHeight;
        takemLightParms1112.leftMargin = takeBtnMargin;
        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemLightParms1112);

        LinearLayout.LayoutParams takemSirenParms1113 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
        takemSirenParms1113.width = takeBtnWidth;
        takemSirenParms1113.height = takeBtnHeight;
        takemSirenParms1113.leftMargin = takeBtnMargin;
        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemSirenParms1113);

        LinearLayout.LayoutParams takemRedLightParms1114 = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn2_ll2).getLayoutParams();
        takemRedLightParms1114.width = takeBtnWidth;
        takemRedLightParms1114.height = takeBtnHeight;
        takemRedLightParms1114.leftMargin = takeBtnMargin;
        findViewById(R.id.take_red_btn2_ll2).setLayoutParams(takemRedLightParms1114);
        LinearLayout.LayoutParams takemPanParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn).getLayoutParams();
        takemPanParms11.width = takeBtnWidth;
        takemPanParms11.height = takeBtnHeight;
        takemPanParms11.leftMargin = takeLM;
        findViewById(R.id.take_pan_btn).setLayoutParams(takemPanParms11);

        LinearLayout.LayoutParams takemSirenParms1 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn).getLayoutParams();
        takemSirenParms1.width = takeBtnWidth;
        takemSirenParms1.height = takeBtnHeight;
        takemSirenParms1.leftMargin = takeBtnMargin;
        findViewById(R.id.take_siren_btn).setLayoutParams(takemSirenParms1);

        LinearLayout.LayoutParams takemLightParms1 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn).getLayoutParams();
        takemLightParms1.width = takeBtnWidth;
        takemLightParms1.height = takeBtnHeight;
        takemLightParms1.leftMargin = takeBtnMargin;
        findViewById(R.id.take_light_btn).setLayoutParams(takemLightParms1);

        LinearLayout.LayoutParams takemRedLightParms = (LinearLayout.LayoutParams) findViewById(R.id.take_red_btn).getLayoutParams();
        takemRedLightParms.width = takeBtnWidth;
        takemRedLightParms.height = takeBtnHeight;
        takemRedLightParms.leftMargin = takeBtnMargin;
        findViewById(R.id.take_red_btn).setLayoutParams(takemRedLightParms);
        // This uses plain ViewGroup params, so only width and height are set and the parent type
        // does not matter.
        ViewGroup.LayoutParams takemSpeakParms4 = findViewById(R.id.take_speak_btn_ll4).getLayoutParams();
        takemSpeakParms4.width = takeLongBtnWidth;
        takemSpeakParms4.height = takeBtnHeight;
        findViewById(R.id.take_speak_btn_ll4).setLayoutParams(takemSpeakParms4);

    }


    private boolean[] btn112;

    /**
     * Moves function buttons into row two and records which ones moved in btn112: index 0 pan, 1
     * light, 2 siren, 3 red. btn112 must already hold at least four entries. All four flags are
     * cleared first, so after each call they describe only this layout. Buttons are checked in a
     * fixed order: listen, pan, light, siren, red.
     */
    private void setOther112(boolean doubleFuncation, int mID) {
        btn112[3] = false;
        btn112[2] = false;
        btn112[1] = false;
        btn112[0] = false;
        take_layout_view_ll2.setVisibility(View.VISIBLE);
        // With talk shown, the talk button takes the first slot in row two, and the single-row
        // talk layout (ll4) is hidden. If listen is visible it stays where it is and nothing else
        // moves. Otherwise only the first visible of pan, light, siren or red moves into row two.
        if (doubleFuncation) {
            findViewById(R.id.take_speak_btn_view_ll4).setVisibility(View.GONE);
            findViewById(R.id.take_speak_btn_view).setVisibility(View.VISIBLE);
            takeSpeakBtn = (ImageButton) findViewById(R.id.take_speak_btn);
            speakTimer = (Chronometer)findViewById(R.id.speak_timer);
            if (takeListenBtn.getVisibility() == View.VISIBLE) {

            } else if (takePanBnt.getVisibility() == View.VISIBLE) {
                findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                // The field is pointed at the row-two copy. Later code that reads takePanBnt then
                // acts on the button that is now on screen, not on the hidden original. The same
                // applies to the light, siren and red reassignments below.
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                btn112[0] = true;
            } else if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                btn112[1] = true;
            } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                btn112[2] = true;
            } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                btn112[3] = true;
            }
        } else {
            // Without talk, the first visible button takes the leading slot of row two. When mID
            // is 1 it is centred with takeCenter; otherwise it is inset by takeLM. At most one
            // more button follows it.
            if (takeListenBtn.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams takemSpeakParms111 = (LinearLayout.LayoutParams) findViewById(R.id.take_listen_btn).getLayoutParams();
                takemSpeakParms111.width = takeBtnWidth;
                takemSpeakParms111.height = takeBtnHeight;
                if (mID == 1) {
                    takemSpeakParms111.leftMargin = takeCenter;
                } else {
                    takemSpeakParms111.leftMargin = takeLM;
                }
                findViewById(R.id.take_listen_btn).setLayoutParams(takemSpeakParms111);
                if (takePanBnt.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                    takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                    btn112[0] = true;
                } else if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                    takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                    btn112[1] = true;
                } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                    takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                    btn112[2] = true;
                } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                }
            } else if (takePanBnt.getVisibility() == View.VISIBLE) {
                findViewById(R.id.take_pan_btn_ll2).setVisibility(View.VISIBLE);
                findViewById(R.id.take_pan_btn).setVisibility(View.GONE);
                takePanBnt = (ImageButton) findViewById(R.id.take_pan_btn_ll2);
                btn112[0] = true;
                LinearLayout.LayoutParams takemPanParms11 = (LinearLayout.LayoutParams) findViewById(R.id.take_pan_btn_ll2).getLayoutParams();
                takemPanParms11.width = takeBtnWidth;
                takemPanParms11.height = takeBtnHeight;
                if (mID == 1) {
                    takemPanParms11.leftMargin = takeCenter;
                } else {
                    takemPanParms11.leftMargin = takeLM;
                }
                findViewById(R.id.take_pan_btn_ll2).setLayoutParams(takemPanParms11);
                if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                    takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                    btn112[1] = true;
                } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                    takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                    btn112[2] = true;
                } else if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                }
            } else {
                // Red is checked before light and siren here. Red keeps the size and margin set by
                // calcTakeBtnWH, and the light or siren button moved with it gets the leading
                // margin.
                if ((takeRedBtn.getVisibility() == View.VISIBLE)) {
                    findViewById(R.id.take_red_btn2_ll2).setVisibility(View.VISIBLE);
                    findViewById(R.id.take_red_btn).setVisibility(View.GONE);
                    takeRedBtn = (ImageButton) findViewById(R.id.take_red_btn2_ll2);
                    btn112[3] = true;
                    if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                        btn112[1] = true;

                        LinearLayout.LayoutParams takemRedLightParms2 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
                        takemRedLightParms2.width = takeBtnWidth;
                        takemRedLightParms2.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms2.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms2.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemRedLightParms2);

                    } else if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                        btn112[2] = true;

                        LinearLayout.LayoutParams takemRedLightParms3 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
                        takemRedLightParms3.width = takeBtnWidth;
                        takemRedLightParms3.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms3.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms3.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemRedLightParms3);
                    }

                } else {
                    // These two checks are not chained. Light and siren can both move into row
                    // two, and each one then gets the same leading margin.
                    if ((takeLightBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_light_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_light_btn).setVisibility(View.GONE);
                        takeLightBtn = (ImageButton) findViewById(R.id.take_light_btn2_ll2);
                        btn112[1] = true;
                        LinearLayout.LayoutParams takemRedLightParms2 = (LinearLayout.LayoutParams) findViewById(R.id.take_light_btn2_ll2).getLayoutParams();
                        takemRedLightParms2.width = takeBtnWidth;
                        takemRedLightParms2.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms2.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms2.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_light_btn2_ll2).setLayoutParams(takemRedLightParms2);

                    }
                    if ((takeSirenBtn.getVisibility() == View.VISIBLE)) {
                        findViewById(R.id.take_siren_btn2_ll2).setVisibility(View.VISIBLE);
                        findViewById(R.id.take_siren_btn).setVisibility(View.GONE);
                        takeSirenBtn = (ImageButton) findViewById(R.id.take_siren_btn2_ll2);
                        btn112[2] = true;

                        LinearLayout.LayoutParams takemRedLightParms3 = (LinearLayout.LayoutParams) findViewById(R.id.take_siren_btn2_ll2).getLayoutParams();
                        takemRedLightParms3.width = takeBtnWidth;
                        takemRedLightParms3.height = takeBtnHeight;
                        if (mID == 1) {
                            takemRedLightParms3.leftMargin = takeCenter;
                        } else {
                            takemRedLightParms3.leftMargin = takeLM;
                        }
                        findViewById(R.id.take_siren_btn2_ll2).setLayoutParams(takemRedLightParms3);
                    }
                }
            }
        }
    }
    protected View take_layout_view_ll2, take_layout_view_ll3, take_layout_view_ll4;

    @SuppressLint("HandlerLeak")
    protected Handler mHandler;

    /**
     * Layout for an even mID. With talk visible only 2 and 4 are handled, and 0 leaves the rows
     * untouched. Without talk, 0 hides all three rows. For 2 only row two stays; for 4 rows two
     * and three stay. Any other value changes nothing.
     */
    private void changeDoubleFuncationId(int mID) {
        if(takeSpeakBtn.getVisibility()==View.VISIBLE){
            switch (mID) {
                case 2:
                    setOther112(true, 2);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 4:
                    setOther112(true, 4);
                    setOther113(4);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
            }
        }else{
            switch (mID) {
                case 0:
                    take_layout_view_ll2.setVisibility(GONE);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 2:
                    setOther112(false, 2);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 4:
                    setOther112(false, 4);
                    setOther113(4);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Layout for an odd mID. With talk visible, setOther114 runs first for every mID, even values
     * not listed here. In that case 1 hides rows two and three, and 3 hides only row three.
     * Without talk, 1 keeps only row two and 3 keeps rows two and three. 5 is not handled without
     * talk.
     */
    private void changeSingleFuncationId(int mID) {
        if(takeSpeakBtn.getVisibility()==View.VISIBLE){
            setOther114();
            switch (mID) {
                case 1:
                    take_layout_view_ll2.setVisibility(GONE);
                    take_layout_view_ll3.setVisibility(GONE);
                    break;
                case 3:
                    setOther112(false, 3);
                    take_layout_view_ll3.setVisibility(GONE);
                    break;
                case 5:
                    setOther112(false, 5);
                    setOther113(5);
                    break;

            }
        }else{
            switch (mID) {
                case 1:
                    // The same mID is passed on, so value 1 centres the lone leading button in row
                    // two.
                    setOther112(false, mID);
                    take_layout_view_ll3.setVisibility(GONE);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;
                case 3:
                    setOther112(false, mID);
                    setOther113(3);
                    take_layout_view_ll4.setVisibility(GONE);
                    break;

            }
        }

    }

    protected boolean isDB1vView = false;
    protected boolean isBackOrent = false;
}
