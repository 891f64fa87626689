// Stand-in for the old Qiniu cloud-storage SDK's upload (com.qiniu.io, 6.x; Maven Central serves only the
// 7.x SDK, whose API differs): no storage server can be had here, so each upload fails.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;

import com.qiniu.auth.JSONObjectRet;

public class IO {
    public static String UNDEFINED_KEY = null;

    public static void putFile(Context context, String uptoken, String key, Uri uri, PutExtra extra, JSONObjectRet ret) {
        ret.onFailure(new Exception("no storage server"));
    }
}
