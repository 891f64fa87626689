/*
 * Asks a payment service whether a 4G card's package is close to expiry and caches a per-iccid
 * boolean in shared preferences. getOutDateTime posts {"iccId": iccid} through OkHttpHelper; on a
 * 200 reply that contains isOpen with value true, it compares the expirationTime day with today's
 * day and stores the result through putStatus. isExpired only reads that cached flag, so it
 * returns false until a request has succeeded for that iccid.
 */
package vstc.eye4zx.utils;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

/**
 * 规格卡服务即将到期状态判断
 */
public class Card4GStatusUtils {
    /**
     * The iccid is appended to this prefix, giving each card its own preference key.
     */
    private static final String SP_EXPIRED_STR = "SP_EXPIRED_STR";
    /**
     * Appended to both day strings so both are parsed as midnight and only whole days count.
     */
    private static final String ZERO_STR = " 00:00:00";
    /**
     * 60*60*24*3 = 259200, compared with the day difference after it is divided by 1000.
     */
    private long expiredTiem = 60*60*24*3;

    private static class StatusUtilsHolder{
        private static Card4GStatusUtils statusUtils = new Card4GStatusUtils();
    }

    public static Card4GStatusUtils getInstance(){
        return StatusUtilsHolder.statusUtils;
    }

    public void getOutDateTime(final String iccid) {
        String url1 = "https://payment.service.example/G4/v1/user/package/show";
        String json = getJson(iccid);
        OkHttpHelper.L().runPost(url1, json, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                // Any other code, an onError call, a reply without "isOpen", or a JSON failure
                // leaves the stored flag as it was.
                if (jsonBean.getCode() == 200) {
                    String data = jsonBean.getJson();
                    if (data.contains("isOpen")) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            boolean isOpen = jsonObject.getBoolean("isOpen");
                            if (isOpen) {
                                JSONObject jsonObjectInfo = jsonObject.getJSONObject("info");
                                String date = jsonObjectInfo.getString("expirationTime");
                                // The first 10 characters are taken as the day part; a shorter
                                // value returns without storing anything.
                                if (date==null || date.length()<10){
                                    return ;
                                }
                                LogTools.print("Card4GStatusUtils date:"+date);
                                long outDateTime = TimeStringUtils.string2long(date + ZERO_STR);
                                LogTools.print("Card4GStatusUtils nowDate:"+TimeStringUtils.getDayhString2());
                                long nowDate = TimeStringUtils.string2long(TimeStringUtils.getDayhString2() + ZERO_STR);
                                LogTools.print("Card4GStatusUtils outDateTime:"+outDateTime);
                                LogTools.print("Card4GStatusUtils nowDate:"+nowDate);
                                long lastS = (outDateTime - nowDate);
                                LogTools.print("Card4GStatusUtils(outDateTime-nowDate)/1000="+lastS/1000);
                                LogTools.print("Card4GStatusUtils expiredTiem="+expiredTiem);
                                // A difference of 172800000 becomes 172800, which is at most
                                // 259200, so true is stored; 345600000 becomes 345600 and stores
                                // false. A negative difference also stores true.
                                if ((lastS/1000)<=expiredTiem) {
                                    putStatus(iccid,true);
                                } else {
                                    putStatus(iccid,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {
            }
        });
    }

    /**
     * @param isOutDate 即将过期true，false没过期
     */
    public void putStatus(String iccid,boolean isOutDate){
        // true means close to expiry or past it, false means more time is left.
        LogTools.print("Card4GStatusUtils isOutDate:"+isOutDate);
        MySharedPreferenceUtil.putBoolean(BaseApplication.getContext(),SP_EXPIRED_STR+iccid,isOutDate);
    }

    /**
     * Defaults to false for an iccid that has no stored result.
     */
    public boolean isExpired(String iccid){
        return MySharedPreferenceUtil.getBoolean(BaseApplication.getContext(),SP_EXPIRED_STR+iccid,false);
    }

    /**
     * The catch returns the object as it stands, which can be an empty object if put failed.
     */
    private String getJson(String iccid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("iccId", iccid);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }
}
