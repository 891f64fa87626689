/*
 * Third step of the cloud lookup: it picks the time-list array for nowTime, builds one file name
 * from that array's last entry, and requests that file's address. AddressCallback then fills
 * yunFileList.
 */
package vstc.eye4zx.mk.cameraplay.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.eye4zx.bean.reqeust.VideoAddresseRequestBean;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

class TimeListCallback implements HttpCallBack {
    final AreaShowCallback areaCallback;

    TimeListCallback(AreaShowCallback areaCallback) {
        this.areaCallback = areaCallback;
    }

    public void onFinish(JsonBean b) {
        try {
            // If the key is missing, getJSONArray throws, and the catch below ends the chain with
            // yunFileList unchanged.
            JSONArray jsArray = new JSONObject(b.getJson()).getJSONArray(this.areaCallback.nowTime);
            if (jsArray.length() > 0) {
                // The list is cleared only when entries exist, so an empty reply keeps the
                // previous files.
                this.areaCallback.loader.model.yunFileList.clear();

                List<String> dateList = new ArrayList();
                // Only the last entry is used. For nowTime K and a last entry "ab12-3", the first
                // two characters give "ab" and the rest becomes "12_3", which makes "K_ab_12_3".
                // An entry shorter than two characters throws and is caught below.
                dateList.add(this.areaCallback.nowTime + "_" + jsArray.get(jsArray.length() - 1).toString().substring(0, 2) + "_" + jsArray.get(jsArray.length() - 1).toString().substring(2).replace("-", "_"));
                VideoAddresseRequestBean addresseBean = new VideoAddresseRequestBean(dateList, this.areaCallback.loader.model.licenseKey2, this.areaCallback.loader.model.uid);
                OkHttpHelper.L().runPost(this.areaCallback.loader.model.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(addresseBean), new AddressCallback(this, dateList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onError(JsonBean b) {
    }
}
