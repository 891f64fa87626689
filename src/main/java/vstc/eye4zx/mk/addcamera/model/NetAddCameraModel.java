/*
 * Model that reads the handadd_guide preference and plays a language-specific voice clip through
 * the shared LinkCameraMediaplay player.
 */
package vstc.eye4zx.mk.addcamera.model;

import android.content.Context;

import com.common.util.LanguageUtil;

import vstc.eye4zx.client.R;
import object.p2pipcam.bean.LinkCameraMediaplay;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class NetAddCameraModel implements INetAddCameraModel {

    private Context mContext;

    public NetAddCameraModel(Context context) {
        this.mContext = context;
        // Playback starts as soon as the model is constructed.
        playSpeakGuide();
    }

    @Override
    public boolean cheackGuideTip() {
        // The tip is due while handadd_guide is false or unset; this class never writes the flag.
        return !MySharedPreferenceUtil.getBoolean(mContext,"handadd_guide",false);
    }

    @Override
    public void playSpeakGuide() {
        // Checks run in order and the first match picks the clip; any setting matching none of
        // them falls back to conect_cable_en.
        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_cable);
        }else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_ru);
        }else if (LanguageUtil.isKRLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_kr);
        }else{
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_en);
        }
    }

    @Override
    public void cancelSpeakGuide() {
        // Stops the shared player, whichever clip it is playing.
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
