// Stand-in for the old Qiniu SDK's upload callback (see com.qiniu.io.IO).
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject resp);

    public abstract void onFailure(Exception ex);

    public void onProcess(long current, long total) {
    }
}
