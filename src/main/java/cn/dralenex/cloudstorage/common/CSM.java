/*
 * Gathers what a cloud-storage page needs through chained setters on a fresh instance per call of
 * with(), then either opens the app's web screen or fetches the user's balance. openCoupon and
 * openRechargeCard both go through openPage, which hands the web address, camera uid and coupon
 * API host to H5Activity inside one H5Info extra. queryBalanceInfo builds the balance address from
 * the coupon host, user id and auth key, and reports through the callback, with null for any
 * failed or unreadable answer.
 */
package cn.dralenex.cloudstorage.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cn.dralenex.cloudstorage.entity.BalanceInfo;
import cn.dralenex.cloudstorage.feature.model.ProductInfoQuerier;

import vstc.eye4zx.activity.h5.H5Info;
import vstc.eye4zx.activity.h5.view.H5Activity;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * Cloud-storage pages: collects what a page needs (user, camera, hosts, the app's screens for
 * scanning and paying, the store's product query), then opens the coupon or recharge page in the
 * app's web screen (H5Activity, whose bridge answers the page's questions), or asks the coupon API
 * for the user's balance.
 */
public class CSM {
    private final Context context;
    /**
     * webUrl and couponApiHost start as "" so an unset one gives an empty address, while the other
     * strings stay null until their setter is called.
     */
    private String webUrl = "", couponApiHost = "", userId, authkey, uid, deviceCover, language;
    private String alibaba, wechat, google, cloud, leave, cry;
    private boolean isH265;
    private Intent qrCodeIntent, payIntent;
    private ProductInfoQuerier productInfoQuerier;

    /**
     * Instances come only from with(), one per page opening or query.
     */
    private CSM(Context context) {
        this.context = context;
    }

    public static CSM with(Context context) {
        return new CSM(context);
    }

    /**
     * Each setter returns this so calls chain in any order; they must all come before openCoupon,
     * openRechargeCard or queryBalanceInfo, which read the fields at call time.
     */
    public CSM webUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public CSM couponApiHost(String couponApiHost) {
        this.couponApiHost = couponApiHost;
        return this;
    }

    public CSM userId(String userId) {
        this.userId = userId;
        return this;
    }

    public CSM authkey(String authkey) {
        this.authkey = authkey;
        return this;
    }

    public CSM uid(String uid) {
        this.uid = uid;
        return this;
    }

    public CSM deviceCover(String deviceCover) {
        this.deviceCover = deviceCover;
        return this;
    }

    public CSM language(String language) {
        this.language = language;
        return this;
    }

    public CSM alibaba(String alibaba) {
        this.alibaba = alibaba;
        return this;
    }

    public CSM wechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public CSM google(String google) {
        this.google = google;
        return this;
    }

    public CSM cloud(String cloud) {
        this.cloud = cloud;
        return this;
    }

    public CSM leave(String leave) {
        this.leave = leave;
        return this;
    }

    public CSM cry(String cry) {
        this.cry = cry;
        return this;
    }

    public CSM isH265(boolean isH265) {
        this.isH265 = isH265;
        return this;
    }

    public CSM qrCodeIntent(Intent qrCodeIntent) {
        this.qrCodeIntent = qrCodeIntent;
        return this;
    }

    public CSM payIntent(Intent payIntent) {
        this.payIntent = payIntent;
        return this;
    }

    public CSM productInfoQuerier(ProductInfoQuerier productInfoQuerier) {
        this.productInfoQuerier = productInfoQuerier;
        return this;
    }

    public void openCoupon() {
        openPage();
    }

    public void openRechargeCard() {
        openPage();
    }

    private void openPage() {
        H5Info info = new H5Info();
        info.url = webUrl;
        info.uid = uid;
        info.apiHost = couponApiHost;
        Intent intent = new Intent(context, H5Activity.class).putExtra("h5_Info", info);
        // Starting an activity from a context that is not an Activity (an application or a
        // service) needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks the coupon API for the balance off the main thread; callback gets null when it can't tell. */
    public void queryBalanceInfo(final CommonCallback.CancelerCallback<BalanceInfo> callback) {
        // The host is joined directly to "balance", so it must end with "/": a host ending in
        // "api/" gives "api/balance?userid=u1&authkey=k1".
        final String url = couponApiHost + "balance?userid=" + userId + "&authkey=" + authkey;
        // The request runs off the caller's thread, and the callback is not posted back to the
        // main thread here.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                OkHttpHelper.L().runGet(url, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean jsb) {
                        BalanceInfo info;
                        try {
                            // Gson fills the balance field from the answer's "balance" key;
                            // malformed JSON throws JsonParseException and becomes null, and an
                            // empty answer also reads as null.
                            info = new Gson().fromJson(jsb.getJson(), BalanceInfo.class);
                        } catch (JsonParseException e) {
                            info = null;
                        }
                        callback.call(info);
                    }

                    @Override
                    public void onError(JsonBean jsb) {
                        // Transport or server errors also give null, so the caller cannot tell
                        // them apart from an unreadable answer.
                        callback.call(null);
                    }
                });
            }
        });
    }
}
