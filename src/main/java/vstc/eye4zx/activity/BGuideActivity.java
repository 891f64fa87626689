/*
 * Shows a four-page swipeable introduction and, from its last page, records that it has been seen
 * and opens BStartActivity. The pages are inflated once into an array handed to GuideAdapter.
 * Pages two and three each hold a ViewFlipper filled with images in code. Selecting a page updates
 * an indicator image and, for those two pages, restarts that page's flipper for a fixed time. Each
 * flipper has its own Handler that posts a delayed stop, and that Handler is replaced on every
 * reselection.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.adapter.GuideAdapter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.AlphaAnimationUtils;

public class BGuideActivity extends BaseActivity2 {
    /**
     * BSplashActivity reads isFirstIn from a file of the same name; a different name here would
     * leave its default of true in place and show the guide again.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private Context mContext;
    private ViewPager ag_viewpager;
    private ImageView ag_guide_iv, ig4_go_iv;
    private ViewFlipper viewFlipper2, viewFlipper3;
    /**
     * Hold the current stop timers so a reselected page can cancel a pending stop before starting
     * a new run.
     */
    private Handler flipHandler2, flipHandler3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mContext = this;

        initViews();
        initValues();
        initListener();
    }



    private void initViews() {
        ag_viewpager = (ViewPager) findViewById(R.id.ag_viewpager);
        ag_guide_iv = (ImageView) findViewById(R.id.ag_guide_iv);
    }

    private void initValues() {
        // The array size matches the four inflated pages, and positions 0 to 3 match the cases in
        // onPageSelected.
        View[] views = new View[4];
        int index = 0;
        View view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_guide_1, null);
        views[index++] = view;
        view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_guide_2, null);
        views[index++] = view;
        view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_guide_3, null);
        views[index++] = view;
        view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_guide_4, null);
        views[index++] = view;

        // 第一页没有动画，从第二页开始
        index = 1;
        // index advances once per lookup, so page 1 gives viewFlipper2, page 2 gives viewFlipper3
        // and page 3 gives the go button.
        viewFlipper2 = (ViewFlipper) views[index++].findViewById(R.id.viewFlipper2);
        int[] guide2Images = new int[] {R.drawable.guide_2_01,R.drawable.guide_2_02};
        for (int i = 0; i < guide2Images.length; i++) {
            // Each image becomes a separate child, so the flipper cycles through them in array
            // order.
            viewFlipper2.addView(getImageView(guide2Images[i]));
        }

        viewFlipper3 = (ViewFlipper) views[index++].findViewById(R.id.viewFlipper3);
        int[] guide3Images = new int[] {R.drawable.guide_3_01,R.drawable.guide_3_02,R.drawable.guide_3_03};
        for (int i = 0; i < guide3Images.length; i++) {
            viewFlipper3.addView(getImageView(guide3Images[i]));
        }

        ig4_go_iv = (ImageView) views[index++].findViewById(R.id.ig4_go_iv);
        ig4_go_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
                // commit writes synchronously, so the flag is stored before the next activity
                // starts.
                preferences.edit().putBoolean("isFirstIn", false).commit();
                Intent intent = new Intent(mContext, BStartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ag_viewpager.setAdapter(new GuideAdapter(views));
    }

    private void initListener() {
        // onPageSelected fires on a change of page; ViewPager does not call it for the page shown
        // first, so page 0's indicator is not set here at start.
        ag_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {
                        ag_guide_iv.setImageResource(R.drawable.ic_guide_point_1);
                        break;
                    }
                    case 1: {
                        ag_guide_iv.setImageResource(R.drawable.ic_guide_point_2);
                        // Flips every 1000 ms starting from the first image, and the stop is
                        // posted 1000 ms later, one interval, so with two images the run goes from
                        // the first to about the second and halts there.
                        viewFlipper2.setFlipInterval(1000);
                        viewFlipper2.setDisplayedChild(0);
                        viewFlipper2.setInAnimation(AlphaAnimationUtils.getAlphaAnim());
                        viewFlipper2.startFlipping();
                        // Clears a stop still pending from an earlier visit, which would otherwise
                        // end this new run early.
                        if (flipHandler2 != null) {
                            flipHandler2.removeMessages(0);
                        }
                        flipHandler2 = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                viewFlipper2.stopFlipping();
                            }
                        };
                        flipHandler2.sendEmptyMessageDelayed(0,1000);
                        break;
                    }
                    case 2: {
                        ag_guide_iv.setImageResource(R.drawable.ic_guide_point_3);
                        // With a 1200 ms interval and a stop posted at 3600 ms, the run spans
                        // three intervals over the three images.
                        viewFlipper3.setFlipInterval(1200);
                        viewFlipper3.setDisplayedChild(0);
                        viewFlipper3.setInAnimation(AlphaAnimationUtils.getAlphaAnim());
                        viewFlipper3.startFlipping();
                        if (flipHandler3 != null) {
                            flipHandler3.removeMessages(0);
                        }
                        flipHandler3 = new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                viewFlipper3.stopFlipping();
                            }
                        };
                        flipHandler3.sendEmptyMessageDelayed(0,3600);
                        break;
                    }
                    case 3: {
                        ag_guide_iv.setImageResource(R.drawable.ic_guide_point_4);
                        break;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The drawable is set as a background, so it is stretched to the view's bounds rather than
     * scaled as image content.
     */
    private ImageView getImageView(int imageId){
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(imageId);
        return imageView;
    }


}
