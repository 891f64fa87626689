/*
 * First step of the cloud-playback lookup. It builds a single time key from the doorbell's date
 * and stores it as the only entry of mapTimeArray. It then posts an area-show request whose
 * callback goes on to the time-list and address requests.
 */
package vstc.eye4zx.mk.cameraplay.model;

import com.google.gson.Gson;

import vstc.eye4zx.bean.db.IsSupportCS;
import vstc.eye4zx.bean.reqeust.RqAreaShow;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mvp.presenter.CloudPresenter;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;

class YunAreaLoader implements Runnable {
    final PushPlayModel model;

    YunAreaLoader(PushPlayModel model) {
        this.model = model;
    }

    public void run() {
        String token = MySharedPreferenceUtil.getString(this.model.mContext, "userid", "");
        IsSupportCS cs = (IsSupportCS) XdbUtils.getDbUtils(this.model.mContext).findSingleBean(IsSupportCS.class, "uid", this.model.uid);
        if (cs != null && "OEM".equals("VSTC")) {
            CloudPresenter.showAreaChcek(token, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, this.model.uid, new AreaCheckCallback(this));
        }
        // The key's prefix is the first ten characters of the date, and the hour is read from
        // characters 11 to 12.
        String year = this.model.mDoorBell.getDate().substring(0, 10);
        // Shift the hour back by 8, wrapping negative values into the 0-23 range
        int time = Integer.valueOf(this.model.mDoorBell.getDate().substring(11, 13)).intValue() - 8;
        // For example, an hour of "03" becomes -5, which wraps to 19, so the key ends in ":19".
        // Only the hour is shifted; the prefix stays as it was read.
        String timeString = year + ":" + String.format("%02d", Integer.valueOf(time < 0 ? time + 24 : time));
        // AreaShowCallback reads mapTimeArray for the time-list request, so clearing it first
        // means that request carries only this key.
        this.model.mapTimeArray.clear();
        this.model.mapTimeArray.add(timeString);
        // The same key is passed to the callback as nowTime, so TimeListCallback can find the
        // array for this key in the reply.
        OkHttpHelper.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, new Gson().toJson(new RqAreaShow(this.model.licenseKey, this.model.uid, token)), new AreaShowCallback(this, timeString));
    }
}
