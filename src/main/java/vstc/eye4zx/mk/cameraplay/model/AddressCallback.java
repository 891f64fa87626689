package vstc.eye4zx.mk.cameraplay.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;

/**
 * Last step of the lookup chain: each requested date key is resolved to an address and appended to
 * yunFileList.
 */
class AddressCallback implements HttpCallBack {
    final TimeListCallback timeCallback;
    final List dateList;

    AddressCallback(TimeListCallback timeCallback, List list) {
        this.timeCallback = timeCallback;
        this.dateList = list;
    }

    public void onFinish(JsonBean b) {
        try {
            JSONObject jsObect = new JSONObject(b.getJson());
            for (int i = 0; i < this.dateList.size(); i++) {
                // Keys are uid + "_" + entry, e.g. uid "u1" and entry "x" give "u1_x". A missing
                // key is skipped and the loop continues with the next entry.
                String key = this.timeCallback.areaCallback.loader.model.uid + "_" + ((String) this.dateList.get(i));
                if (jsObect.has(key)) {
                    this.timeCallback.areaCallback.loader.model.yunFileList.add((String) jsObect.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onError(JsonBean b) {
    }
}
