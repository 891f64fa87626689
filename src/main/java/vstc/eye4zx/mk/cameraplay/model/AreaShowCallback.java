/*
 * Second step of the cloud-playback lookup: reads the area response, updates the model's server
 * address and license key, and then requests the time list for the one key chosen by the loader.
 */
package vstc.eye4zx.mk.cameraplay.model;

import com.google.gson.Gson;

import vstc.eye4zx.bean.reqeust.CloudMapRequestBean;
import vstc.eye4zx.bean.results.RsAreaShow;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

class AreaShowCallback implements HttpCallBack {
    final YunAreaLoader loader;
    final String nowTime;

    AreaShowCallback(YunAreaLoader loader, String str) {
        this.loader = loader;
        this.nowTime = str;
    }

    public void onFinish(JsonBean b) {
        RsAreaShow areaShow = new Gson().fromJson(b.getJson(), RsAreaShow.class);
        // A null parse result ends the chain here, and no time-list request is sent.
        if (areaShow != null) {
            // A null field in the response keeps the value already on the model, so a partial
            // reply does not clear a working server address or key.
            this.loader.model.IP_SERVCE = areaShow.getUrl() == null ? this.loader.model.IP_SERVCE : areaShow.getUrl();
            this.loader.model.licenseKey2 = areaShow.getLicenseKey() == null ? this.loader.model.licenseKey2 : areaShow.getLicenseKey();
            CloudMapRequestBean requestBean = new CloudMapRequestBean(this.loader.model.uid, this.loader.model.mapTimeArray, this.loader.model.licenseKey2);
            // Passing this lets TimeListCallback reach both the model and nowTime.
            OkHttpHelper.L().runPost(this.loader.model.IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(requestBean), new TimeListCallback(this));
        }
    }

    public void onError(JsonBean b) {
    }
}
