/*
 * Shows the wired-network (LAN) step of adding a camera, and forwards the setup values it was
 * started with to the next screen. onCreate reads the intent extras into fields, and findView then
 * uses lan_type and camera_type to pick the title, image, button text and tip shown. When lan_type
 * is non-zero, a language-specific voice prompt plays and a guide dialog may appear. The bottom
 * button checks the location permission and Wi-Fi, then opens the duration screen. Every exit goes
 * through the overridden finish, which stops the prompt.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.Locale;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.LannetGuideDialog;
import vstc.eye4zx.activity.addcamera.LannetInstructionActivity;
import vstc.eye4zx.mk.voicerecog.VoiceNoWifiActivity;
import vstc.eye4zx.client.R;
import object.p2pipcam.bean.LinkCameraMediaplay;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class ALanNetSearchCameraActivity extends GlobalActivity implements
    View.OnClickListener
{

  private static final String TAG = "addCamera-ALanNetSearchCameraActivity";

  private Context mContext;

  private TextView tvTop;
  private Button btnButtom;
  private ImageView ivCameraTip;

  private RelativeLayout rlBack;

  private TextView tv_title;

  private ImageView guide_h5_tv;
  private LannetGuideDialog lannetGuideDialog;
  private int guide_show_flag = 0;
  private int ipc_camera = 0;

  private String jsonUid;
  private int mLan;
  private int mCmeratype;

  /**
   * Stopping the shared player here means the voice prompt ends on every exit path: the bottom
   * button, the back view and the back key.
   */
  @Override
  public void finish() {
    super.finish();
    LinkCameraMediaplay.getInstance().stopPlayerMedia();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lannetsearch_camera);
    mContext = this;

    // These extras must be read before findView, because its branches read mLan and mCmeratype.
    Intent intent = getIntent();
    jsonUid = intent.getStringExtra("jsonUid");
    mCmeratype = intent.getIntExtra("camera_type", 0);
    mLan = intent.getIntExtra("lan_type", 0);
    guide_show_flag = intent.getIntExtra("guide_show_flag",0);
    ipc_camera = getIntent().getIntExtra("ipc_camera_type",0);

    findView();

    // 第一次进入播放配网语
    if (mLan != 0) {
      if (LanguageUtil.isLunarSetting()) {
        LinkCameraMediaplay.getInstance().startPlayerMedia(
            ALanNetSearchCameraActivity.this, R.raw.conect_cable);

      } else if (LanguageUtil.isRueeLanguage()) {
        LinkCameraMediaplay.getInstance().startPlayerMedia(
            ALanNetSearchCameraActivity.this, R.raw.conect_cable_ru);

      } else if (LanguageUtil.isKRLanguage()) {
        LinkCameraMediaplay.getInstance().startPlayerMedia(
            ALanNetSearchCameraActivity.this, R.raw.conect_cable_kr);

      } else {
        LinkCameraMediaplay.getInstance().startPlayerMedia(
            ALanNetSearchCameraActivity.this, R.raw.conect_cable_en);

      }
    }
  }

  private void findView()
  {
    tvTop = (TextView) findViewById(R.id.add_camera_lan_tip);
    btnButtom = (Button) findViewById(R.id.btn_add_camera_main_lan_buttom);
    ivCameraTip = (ImageView) findViewById(R.id.add_camera_gifiv);

    rlBack = (RelativeLayout) findViewById(com.pay.library.R.id.back);

    tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);

    guide_h5_tv = (ImageView) findViewById(R.id.guide_h5_tv);
    guide_h5_tv.setOnClickListener(this);

    // The guide dialog is only built for a non-zero lan type. It is only shown while the
    // "lannet_guide" preference is false, and a missing preference also counts as false.
    if(mLan != 0){
      lannetGuideDialog = new LannetGuideDialog(mContext,mCmeratype);
      if (!MySharedPreferenceUtil.getBoolean(mContext,"lannet_guide",false)){
        lannetGuideDialog.showDialog();
      }
    }

    // Only camera types 0, 1 and 2 with lan types 0 or 1 (type 1 ignores lan) change the layout.
    // Any other combination keeps the layout's defaults.
    if(mCmeratype == 0){
      if(mLan == 1){
        tv_title.setText(com.common.R.string.please_connection_parvicostellae);
        ivCameraTip.setImageResource(R.drawable.camera_lan_tip10);
        btnButtom.setText(com.common.R.string.connect_to_net_already);
        SpannableStringBuilder sp = new SpannableStringBuilder(
            ALanNetSearchCameraActivity.this.getResources().getString(
                com.common.R.string.add_camera_sonic_tip));
        // Colors the last four characters of the tip. With a 10-character string the span covers
        // indices 6 to 10, so the string needs at least four characters.
        sp.setSpan(
            new ForegroundColorSpan(Color.parseColor("#FFFFBE0F")),
            ALanNetSearchCameraActivity.this.getResources()
                .getString(com.common.R.string.add_camera_sonic_tip)
                .toString().length() - 4,
            ALanNetSearchCameraActivity.this.getResources()
                .getString(com.common.R.string.add_camera_sonic_tip)
                .toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colored tip replaces the layout text only under a Chinese locale; other locales keep
        // the layout's own text.
        if (isZh()) {
          tvTop.setText(sp);
        }
      }else if(mLan == 0){
        tv_title.setText(com.common.R.string.lan_config);
        ivCameraTip.setVisibility(View.GONE);
        btnButtom.setText(com.common.R.string.next);
        tvTop.setText(com.common.R.string.lannet_instruction_hint2);
        guide_h5_tv.setVisibility(View.GONE);
        findViewById(R.id.tv_instruction).setVisibility(View.GONE);
      }
    }else if(mCmeratype == 1){
      tv_title.setText(com.common.R.string.lan_config);
      ivCameraTip.setVisibility(View.GONE);
      tvTop.setText(com.common.R.string.add_door_sonic_tip);
      btnButtom.setText(com.common.R.string.next);
      findViewById(R.id.guide_h5_tv).setVisibility(View.GONE);
      findViewById(R.id.tv_instruction).setVisibility(View.GONE);

    }else if(mCmeratype == 2){
      if(mLan == 1){
        tv_title.setText(com.common.R.string.please_connection_parvicostellae);
        ivCameraTip.setImageResource(R.drawable.camera_lan_tip10_o10);
        btnButtom.setText(com.common.R.string.connect_to_net_already);
        SpannableStringBuilder sp = new SpannableStringBuilder(
            ALanNetSearchCameraActivity.this.getResources().getString(
                com.common.R.string.add_camera_sonic_tip));
        sp.setSpan(
            new ForegroundColorSpan(Color.parseColor("#FFFFBE0F")),
            ALanNetSearchCameraActivity.this.getResources()
                .getString(com.common.R.string.add_camera_sonic_tip)
                .toString().length() - 4,
            ALanNetSearchCameraActivity.this.getResources()
                .getString(com.common.R.string.add_camera_sonic_tip)
                .toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isZh()) {
          tvTop.setText(sp);
        }
      }else if(mLan == 0){
        tv_title.setText(com.common.R.string.lan_config);
        ivCameraTip.setVisibility(View.GONE);
        findViewById(R.id.tv_instruction).setVisibility(View.GONE);
        btnButtom.setText(com.common.R.string.next);
        tvTop.setText(com.common.R.string.lannet_instruction_hint2);
        guide_h5_tv.setVisibility(View.GONE);
      }

    }
    // These listeners are attached after the branches, so they are set for every camera and lan
    // type. The guide icon's listener stays attached even when the icon is hidden.
    btnButtom.setOnClickListener(this);
    rlBack.setOnClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * The configured locale's language code is tested with endsWith("zh"), so a plain "zh" code
   * returns true whatever the region.
   */
  private boolean isZh() {
    Locale locale = getResources().getConfiguration().locale;
    String language = locale.getLanguage();
    System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
    if (language.endsWith("zh")) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onClick(View v) {

    int id = v.getId();
    if (id == R.id.btn_add_camera_main_lan_buttom) {
      // When reqPermission returns true the click stops here; the prompt keeps playing and no
      // screen opens.
      if(reqPermission("location_auto")) {
        return;
      }
      LinkCameraMediaplay.getInstance().stopPlayerMedia();

      // Without Wi-Fi the no-Wi-Fi screen opens on top and this screen stays, so returning from it
      // lands back here.
      if(!isWifiConnected(this)){
        startActivity(new Intent(this, VoiceNoWifiActivity.class));
      }else {
        // Passes on the same five extras that onCreate read, then finishes this screen so it is
        // not left in the back stack.
        Intent intent = new Intent(ALanNetSearchCameraActivity.this, ALanNetSearchCameraDurationActivity.class);
        intent.putExtra("lan_type", mLan);
        intent.putExtra("camera_type", mCmeratype);
        intent.putExtra("jsonUid", jsonUid);
        intent.putExtra("guide_show_flag",guide_show_flag);
        intent.putExtra("ipc_camera_type",ipc_camera);
        startActivity(intent);
        finish();
      }
    } else if (id == R.id.guide_h5_tv) {
      startActivity(new Intent(mContext,LannetInstructionActivity.class));
    } else if (id == com.pay.library.R.id.back) {
      finish();
    }
  }

  /**
   * Only the connected flag of the Wi-Fi network type is checked; a connection over another
   * network type returns false.
   */
  public static boolean isWifiConnected(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWiFiNetworkInfo = connectivityManager
        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (mWiFiNetworkInfo.isConnected()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // Only lan type 0 reroutes back to the manual-add screen, with four of the extras and no
      // ipc_camera_type. In every case the default back handling below still runs.
      if (mLan != 1) {
        if (mLan == 0) {
          Intent intent = new Intent(ALanNetSearchCameraActivity.this,
              AHandAddCameraActivity.class);
          intent.putExtra("lan_type", mLan);
          intent.putExtra("camera_type", mCmeratype);
          intent.putExtra("jsonUid", jsonUid);
          intent.putExtra("guide_show_flag",guide_show_flag);
          startActivity(intent);
          finish();
        }

      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
