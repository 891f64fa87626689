/*
 * Keeps up to five preset snapshot images per device uid and mirrors each one across a JPEG on
 * external storage, a path in per-uid SharedPreferences, an in-memory list and a remote service.
 * initPresetImList must run first for a uid. It fills the list from stored paths, and for each
 * empty slot it asks the server for a URL and downloads the image, which fills the slot later.
 * saveLocalPresetIm writes the file and its path, saveRemotePresetIm requests an upload token and
 * uploads the file at a given path, and deletePresetIm clears the file, the stored path, the
 * server copy and the slot. Server 401 replies and finished downloads are reported through the
 * registered callback.
 */
package vstc.eye4zx.mk.datautils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utils.FileUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class PresetImDataRepository {

    /**
     * Only the context is kept; the uid stays null and the list holds five null slots until
     * initPresetImList runs.
     */
    public PresetImDataRepository(Context con) {
        mContext = con;
    }

    /**
     * Returns the single cached instance, so the context passed on later calls is ignored and the
     * first caller's context is used for all preferences.
     */
    public static PresetImDataRepository getInstace(Context con) {
        if (INSTANCE == null) {
            INSTANCE = new PresetImDataRepository(con);
        }

        return INSTANCE;
    }

    /**
     * Slot i holds preset index i+1, so for uid "cam" and i=2 it reads key "cam_3". An empty slot
     * is cleared and fetched remotely with the zero-based i, and the response handler turns that
     * back into index i+1, so the download fills the same slot asynchronously.
     */
    public void initPresetImList(String uid) {
        this.uid = uid;
        // Re-armed on every init so that a 401 from the up to five show requests below reaches the
        // callback only once per pass.
        remoteFailReported = false;
        for (int i = 0; i < cashPresetImList.size(); i++) {
            String path =getLocalPresetBitmapFilePath(uid,i+1);
            if(path==null){
                cashPresetImList.set(i,null);
                getRemotePresetBitmapFilePath(uid,i);
            }
            else{
                cashPresetImList.set(i,path);
            }
        }
    }


    public void deletePresetIm(String uid, int index) {
        if (!TextUtils.equals(this.uid, uid)) {
            try {
                throw new Exception("uid is error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Index is one-based, like the stored keys and file names.
        deleteLocalRresetIm(uid, index);
        deleteRemotePresetIm(uid, index);
        // Index 0 has no list slot, so only storage and the server are touched.
        if (index > 0)
            cashPresetImList.set(index-1, null);
    }

    /**
     * Returns null without writing when uid is not the one loaded by initPresetImList. A null
     * bitmap or a failed write also gives a null path, and storing that null removes the key and
     * clears the slot.
     */
    public String saveLocalPresetIm(String uid, int index, Bitmap im) {
        if (!TextUtils.equals(this.uid, uid)) {
            return null;
        }
        String path = savePresetPicToSDcard(uid, index, im);
        saveLocalPresetImPath(uid, index, path);
        return path;
    }

    /**
     * Only starts the token request; the upload itself happens in that request's response, and its
     * outcome is only logged.
     */
    public void saveRemotePresetIm(String uid, int index, String path) {
        if (!TextUtils.equals(this.uid, uid)) {
            return;
        }
        saveRemotePresetImPath(uid, index, path);
    }

    /**
     * Returns the live list, not a copy, so slots filled later by downloads show up in it; a
     * different uid first reloads the list for that uid.
     */
    public List<String> getPresetImList(String uid) {
        if (!TextUtils.equals(this.uid, uid)) {
            initPresetImList(uid);
        }
        return cashPresetImList;
    }

    /**
     * Writes EyeCloud/preset/<uid>_<index>.jpg on external storage at JPEG quality 50 and
     * overwrites any earlier file for that slot. When compression succeeds the caller's bitmap is
     * recycled, so it must not be drawn afterwards. Returns the absolute path, or null for a null
     * bitmap or any exception.
     */
    private String savePresetPicToSDcard(String uid, int index, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        FileOutputStream fos = null;
        String path = null;
        try {
            File folder = new File(Environment.getExternalStorageDirectory(),
                    "/EyeCloud/preset");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, uid+ "_"+index+ ".jpg");
            fos = new FileOutputStream(file);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            if (result) {
                fos.flush();
                if (!bitmap.isRecycled() && bitmap != null) {
                    Log.i("info", "拍照回收");
                    bitmap.recycle();
                }
            }
            path = file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            // Closed in finally so the stream is released on both the success and the exception
            // path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return path;
    }

    public void setmCallBack(PresetImDataRepositoryCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Set through setmCallBack; every use checks for null, so no callback is required.
     */
    private PresetImDataRepositoryCallBack mCallBack;
    private static PresetImDataRepository INSTANCE;
    private String uid;
    /**
     * Five slots that start as null; slot i is preset index i+1, and an index above 5 makes set
     * throw IndexOutOfBoundsException.
     */
    private List<String> cashPresetImList = new ArrayList<String>(Arrays.asList(new String[5]));
    private boolean remoteFailReported;
    private Context mContext;

    /**
     * Reads preferences file "<uid>_preset", key "<uid>_<index>"; null means no local image is
     * recorded for that index.
     */
    private String getLocalPresetBitmapFilePath(String uid, int index) {
        String localSPName = uid + "_" + "preset";
        SharedPreferences localPresetSP = mContext.getSharedPreferences(localSPName, Context.MODE_PRIVATE);
        return localPresetSP.getString(uid + "_" + index, null);
    }

    /**
     * index is the zero-based slot, and the show reply carries fields named url_1 and so on, so
     * slot 0 downloads url_1 as index 1.
     */
    private void getRemotePresetBitmapFilePath(final String uid, final int index) {
        final JSONObject jso = new JSONObject();
        try {
            jso.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
            jso.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jso.put("uid", uid);
            OkHttpHelper.L().runPost("https://api.vendor.example/D001/show", jso.toString(), new BaseCallback() {
                @Override
                public void onResponse(int code, String result) {
                    try {
                        if (code==200){
                            JSONObject jso = new JSONObject(result);
                            dowloadRemotePresetIm(uid, index+1, jso.optString("url_"+(index+1)));
                        }else if (code==401){
                            // Several show requests can fail together; only the first 401 since
                            // the last init is passed to the callback.
                            if (remoteFailReported){return;}
                            remoteFailReported = true;
                            JSONObject jso = new JSONObject(result);
                            // getString throws when a field is absent, and the catch then skips
                            // the callback.
                            String errClient = jso.getString("client_name");
                            String errTime = jso.getString("last_time");
                            if (mCallBack!=null){
                                mCallBack.remoteRequsetFail(errClient, errTime);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * index here is one-based. The file goes to the same path savePresetPicToSDcard uses. The path
     * is stored, the slot filled and the callback told only on success, so a failed download
     * leaves the slot null.
     */
    private void dowloadRemotePresetIm(final String uid, final int index, String url) {
        File folder = new File(Environment.getExternalStorageDirectory(),"/EyeCloud/preset");
        if(!folder.exists()){
            folder.mkdirs();
        }

        File file = new File(folder,uid+"_" + index + ".jpg");
        final String path = file.getPath();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(
                url, //远程URL
                path,
                true,
                false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart(){
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        saveLocalPresetImPath(uid, index, path);
                        if (mCallBack!=null){
                            mCallBack.downLoadCompelete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }
                });
    }

    /**
     * The file is deleted only when a path is recorded. The key is removed with commit, so a later
     * init sees the slot as empty and fetches it from the server again.
     */
    private void deleteLocalRresetIm(String uid, int index) {
        String path = getLocalPresetBitmapFilePath(uid, index);
        if(path!=null){
            new File(path).delete();
            String localSPName = uid + "_" + "preset";
            SharedPreferences localPresetSP = mContext.getSharedPreferences(localSPName, Context.MODE_PRIVATE);
            localPresetSP.edit().remove(uid+"_"+index).commit();
        }
    }

    /**
     * Fire-and-forget: only a 401 reply is acted on, by passing client_name and last_time to the
     * callback. The index is sent as a string.
     */
    private void deleteRemotePresetIm(String uid, int index) {
        JSONObject jso = new JSONObject();
        try {
            jso.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
            jso.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jso.put("uid", uid);
            jso.put("index", ""+index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpHelper.L().runPost("https://api.vendor.example/D001/delete", jso.toString(), new BaseCallback() {
            @Override
            public void onResponse(int code, String result) {
                if (code==401) {
                    try {
                        JSONObject jso = new JSONObject(result);
                        String errClient = jso.getString("client_name");
                        String errTime = jso.getString("last_time");
                        if (mCallBack!=null){
                            mCallBack.remoteRequsetFail(errClient, errTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });

    }

    /**
     * Stores with commit and then mirrors the path into the list; index 0 updates storage only.
     * Example: index 2 writes key "<uid>_2" and slot 1.
     */
    private void saveLocalPresetImPath(String uid, int index, String path) {
        String localSPName = uid + "_" + "preset";
        SharedPreferences localPresetSP = mContext.getSharedPreferences(localSPName, Context.MODE_PRIVATE);
        localPresetSP.edit().putString(uid + "_" + index, path).commit();
        if (index > 0)
            cashPresetImList.set(index-1, path);
    }

    /**
     * path is parsed as a Uri and handed to FileUtils.scal. The returned file is uploaded under
     * key "Preset_<uid>_<index>.jpg" with the token from the reply, and the completion handler
     * only logs the status code and key.
     */
    private void saveRemotePresetImPath(final String uid, final int index, final String path) {
        JSONObject jso = new JSONObject();
        try {
            jso.put("userid", MySharedPreferenceUtil.getString(mContext,"userid",""));
            jso.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            jso.put("uid",uid);
            jso.put("index",""+index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpHelper.L().runPost("https://api.vendor.example/D001/token", jso.toString(), new BaseCallback() {
            @Override
            public void onResponse(int code, String result) {
                if (code == 200) {
                    Uri uri = Uri.parse(path);
                    JSONObject jso = null;
                    try {
                        jso = new JSONObject(result);
                        String token = jso.getString("token");
                        final String key = "Preset_" + uid + "_" + index + ".jpg";
                        File file = FileUtils.scal(uri);
                        file.length();
                        // The upload URL goes through OkHttpHelper::local. A fixed zone is set
                        // only when the OkHttpHelper.SERVER system property is non-empty;
                        // otherwise the zone is null.
                        UploadManager uploadManager = new UploadManager(new com.qiniu.android.storage.Configuration.Builder().urlConverter(OkHttpHelper::local).zone(System.getProperty(OkHttpHelper.SERVER, "").isEmpty() ? null : com.qiniu.android.common.FixedZone.zone0).build());
                        uploadManager.put(file, key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String s, com.qiniu.android.http.ResponseInfo respInfo, JSONObject jsonObject) {
                                LogTools.d("api", "qiniu -- code:" + respInfo.statusCode + ",info.String:" + respInfo.toString() + ",key:" + s);
                            }
                        }, null);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (code==401){
                    try {
                        JSONObject jso = new JSONObject(result);
                        String errClient = jso.getString("client_name");
                        String errTime = jso.getString("last_time");
                        if (mCallBack!=null){
                            mCallBack.remoteRequsetFail(errClient, errTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }


        });
    }

    /**
     * Both methods are called from the network and download callbacks above; downLoadCompelete
     * fires once for each successful slot download.
     */
    public interface PresetImDataRepositoryCallBack {
        void remoteRequsetFail(String errClient, String errTime);     //请求失败回调

        void downLoadCompelete();           //远端图片下载回调
    }


}
