/*
 * Shows and edits two display settings: the device list layout, stored as "small" or "big" under
 * "type" in the "listtype" preferences file, and the auto-play choice read from the "autoplay"
 * key. onCreate binds views, then initValues paints the stored values, then initListener wires the
 * clicks, so the labels are right before any click can change them. Toggling the layout writes the
 * new value at once and shows the play-way row only in big-picture mode. Picking a play way is
 * handed to PlayWayDialog, and the voice row opens VoiceMagtActivity.
 */
package vstc.eye4zx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.IntentUtil;
import com.common.util.OnClickUtils;
import com.common.view.button.ButtonArrow;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.voicemagt.view.VoiceMagtActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.PlayWayDialog;

public class SettingActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private ImageView as_back_iv; // 返回
    private RelativeLayout as_rank_relative, as_play_way_relative; // 列表模式和播放方式
    private TextView as_rank_tv, as_play_way_tv; // 列表模式和播放方式

    private Context mContext;
    private PlayWayDialog playWayDialog;

    private ButtonArrow rl_voice_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // mContext must be set before initValues, which uses it to build the dialog and to read
        // preferences.
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_iv = findViewById(R.id.as_back_iv);
        as_rank_relative = findViewById(R.id.as_rank_relative);
        as_play_way_relative = findViewById(R.id.as_play_way_relative);
        as_rank_tv = findViewById(R.id.as_rank_tv);
        as_play_way_tv = findViewById(R.id.as_play_way_tv);

        rl_voice_setting = findViewById(R.id.rl_voice_setting);
    }

    /**
     * Mirrors the stored state onto the labels. The play-way row is hidden when the layout is
     * "small", so a play way can only be picked in big mode. A stored play way other than 0, 1 or
     * 2 leaves that label as the layout defined it.
     */
    private void initValues() {
        playWayDialog = new PlayWayDialog(mContext);
        if (getListType().equals("small")) {
            as_rank_tv.setText(getString(com.common.R.string.list_mode));
            as_play_way_relative.setVisibility(View.GONE);
        } else {
            as_rank_tv.setText(getString(com.common.R.string.big_pic_mode));
            as_play_way_relative.setVisibility(View.VISIBLE);
        }
        // 2 is passed as the fallback when nothing has been stored, so with no saved choice the
        // "no play" text is shown.
        int playWay = MySharedPreferenceUtil
                .getInt(mContext, "autoplay", 2);
        if (playWay == 0) {
            as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.wifi_play));
        } else if (playWay == 1) {
            as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.always_play));
        } else if (playWay == 2) {
            as_play_way_tv.setText(mContext.getResources().getString(com.common.R.string.no_play));
        }
    }

    private void initListener() {
        as_back_iv.setOnClickListener(this);
        as_rank_relative.setOnClickListener(this);
        as_play_way_relative.setOnClickListener(this);

        rl_voice_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_iv: // 返回
                finish();
                break;
            case R.id.as_rank_relative: // 列表模式
                // Flips the layout: stored "small" becomes "big" and the play-way row appears;
                // anything else, including the default "big", becomes "small" and the row hides.
                // The label, the preference and the visibility change together, so initValues
                // shows the same state on the next visit.
                if (getListType().equals("small")) {
                    as_rank_tv.setText(getString(com.common.R.string.big_pic_mode));
                    setListType("big");
                    as_play_way_relative.setVisibility(View.VISIBLE);
                } else {
                    as_rank_tv.setText(getString(com.common.R.string.list_mode));
                    setListType("small");
                    as_play_way_relative.setVisibility(View.GONE);
                }
                break;
            case R.id.as_play_way_relative: // 播放方式
                // The play-way label view is passed to the dialog along with the request to show
                // it.
                playWayDialog.showDialog(as_play_way_tv);
                break;
            case R.id.rl_voice_setting://语音提示
                // A fast second tap returns early, so the voice screen is not started twice.
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }

                IntentUtil.startActivity(this, VoiceMagtActivity.class);
                break;
        }
    }

    /**
     * Falls back to "big" when no layout was ever saved, which is why a fresh install shows
     * big-picture mode with the play-way row visible.
     */
    private String getListType() {
        SharedPreferences setPreferences = mContext
                .getSharedPreferences("listtype", android.content.Context.MODE_PRIVATE);
        String type = setPreferences.getString("type", "big");
        return type;
    }

    private void setListType(String s) {
        SharedPreferences setPreferences = mContext
                .getSharedPreferences("listtype", android.content.Context.MODE_PRIVATE);
        // commit() writes synchronously, so a getListType call right after this sees the new
        // value.
        setPreferences.edit().putString("type", s).commit();
    }
}
