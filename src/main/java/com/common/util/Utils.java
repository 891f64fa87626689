/*
 * Static helpers that read trimmed text from views and items from string arrays, re-encode the
 * token part of an image URL, and save a bitmap to external storage as a PNG that is then
 * registered with the media store. getImgUrl relies on the private encoder, and saveBitmap uses
 * the BaseCApplication instance for its content resolver and broadcast.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.common.app.BaseCApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

public class Utils {
    public static String SDPATH =Environment.getExternalStorageDirectory() + "/vstc/";

    /**
     * Returns the view's text with leading and trailing whitespace removed; tv must not be null.
     */
    public static String getSting(TextView tv){
        return tv.getText().toString().trim();
    }

    /**
     * pos must lie between zero and the array length minus one, or the list lookup throws.
     */
    public static String getArrayStr(Context context, int arrId, int pos){
        return Arrays.asList(context.getResources().getStringArray(arrId)).get(pos);
    }

    /**
     * Everything after the first "token=" is URL-encoded as UTF-8, later parameters included:
     * "a?token=x y&b=1" becomes "a?token=x+y%26b%3D1". A URL without "token=" comes back
     * unchanged, and any exception, such as from a null url, gives "".
     */
    public static String getImgUrl(String url){
        String ur="";
        try {
            int idx = url.indexOf("token=");
            if (idx < 0) {
                return url;
            }
            ur = getURLEncoderString(url.substring(idx+6,url.length()));
            return url.substring(0,idx+6)+ur;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getURLEncoderString(String str) {
        String result = "";
        if (str == null) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Deletes each file in the eye4 folder whose name ends in "QrCode.png", writes the bitmap
     * there as QrCode.png, adds a copy to the MediaStore images and broadcasts a media-scan
     * request for the file. Returns the written path, or "" if a step throws an IOException.
     */
    public static String saveBitmap(Bitmap bitmap)  {

        try {
            String filePath=Environment.getExternalStorageDirectory().getPath()+"/eye4/";
            new File(filePath).mkdirs();
            File[] files = new File(filePath).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if(file.getName().endsWith("QrCode.png")){

                        file.delete();
                    }
                }
            }
            filePath = filePath+"/QrCode.png";
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            MediaStore.Images.Media.insertImage(BaseCApplication.getApp().getContentResolver(),
                    file.getAbsolutePath(), "QrCode.png", null);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    uri);
            BaseCApplication.getApp().sendBroadcast(intent);
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }
}
