/*
 * Shows a camera's cloud plan and its last day of recordings, with uid and licenseKey taken from
 * the starting intent. load() builds both JSON bodies on the calling thread, then on a worker
 * thread posts the status and time-list requests to AM's host and collects their results into a
 * plan text and a row list, which a final main-thread step puts on screen. lastDayHours supplies
 * the 24 hour keys the time list asks for, and recordings turns the answer into display rows.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.utils.Logger;

import vstc.eye4zx.client.R;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * A camera's cloud storage (extras uid, licenseKey): its plan, and its recordings of the last day, from
 * the camera's storage area (AM's host). The time list is asked by UTC hour ("yyyy-MM-dd:HH") and
 * answers each hour with its recordings as "start_end" (milliseconds). Renew opens the
 * "renewClickIntent" that the app hands in.
 */
public class CloudStorageListActivity extends Activity {
    /**
     * AM.resetHost strips a trailing "/" from the host, so these paths start with one: host "x/"
     * plus STATUS gives "x/cloud/storage/status".
     */
    static final String STATUS = "/cloud/storage/status";
    static final String TIMELIST = "/cloud/storage/timelist";
    private String uid;
    private String licenseKey;
    private TextView tvPlan;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_storage_list);
        uid = getIntent().getStringExtra("uid");
        licenseKey = getIntent().getStringExtra("licenseKey");
        tvPlan = (TextView) findViewById(R.id.cloud_list_plan);
        tvEmpty = (TextView) findViewById(R.id.cloud_list_empty);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.cloud_list_records)).setAdapter(adapter);
        findViewById(R.id.cloud_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cloud_list_renew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the starting intent at click time; when the app handed in no renew
                // intent, the click does nothing.
                Intent renew = getIntent().getParcelableExtra("renewClickIntent");
                if (renew != null) {
                    startActivity(renew);
                }
            }
        });
        // Loads once per creation of the screen.
        load();
    }

    private void load() {
        final String host = AM.api().host();
        final String status, timelist;
        try {
            // Android's JSONObject drops a key put with a null value, so a missing uid or
            // licenseKey leaves it out of the body; a JSONException returns before any request,
            // leaving the screen empty.
            status = new JSONObject().put("uid", uid).put("licenseKey", licenseKey).toString();
            timelist = new JSONObject().put("uid", uid).put("licenseKey", licenseKey).put("timeArray", new JSONArray(lastDayHours())).toString();
        } catch (Exception e) {
            return;
        }
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // One-element array and list so the anonymous callbacks can write results that the
                // final runnable reads; the plan starts as the no-plan text.
                final String[] plan = {getString(R.string.cloud_plan_none)};
                final List<String> records = new ArrayList<String>();
                OkHttpHelper.L().runPost(host + STATUS, status, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean jsb) {
                        try {
                            // A missing "expirationTime" or unreadable answer throws here, and the
                            // plan keeps the no-plan text.
                            plan[0] = getString(R.string.cloud_plan_until, new JSONObject(jsb.getJson()).getString("expirationTime"));
                        } catch (Exception e) {
                            Logger.e(e, "cloud status");
                        }
                    }

                    @Override
                    public void onError(JsonBean jsb) {
                        Logger.e("cloud status: " + jsb.getCode());
                        // 404 is the server's answer for a camera without a plan.
                        if (jsb.getCode() != 404) {
                            // Any other error code blanks the plan line, so it shows neither the
                            // no-plan text nor a date.
                            plan[0] = "";
                        }
                    }
                });
                // Sent from the same worker thread, after the status request.
                OkHttpHelper.L().runPost(host + TIMELIST, timelist, new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean jsb) {
                        // recordings never throws, so an unreadable answer adds only the rows
                        // parsed before the failure.
                        records.addAll(recordings(jsb.getJson()));
                    }

                    @Override
                    public void onError(JsonBean jsb) {
                        Logger.e("cloud time list: " + jsb.getCode());
                    }
                });
                // Views are touched only on the main thread; this shows plan[0] and records as
                // they stand when the runnable runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvPlan.setText(plan[0]);
                        adapter.clear();
                        adapter.addAll(records);
                        // The empty text also shows when the time list failed, since records then
                        // stays empty.
                        tvEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /** The 24 UTC hours up to now, oldest first. */
    static List<String> lastDayHours() {
        // Locale.US keeps the digits ASCII, and UTC matches the hour keys the server expects.
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<String> hours = new ArrayList<String>();
        long now = System.currentTimeMillis();
        // At 10:30 UTC the loop goes from the previous day's 11 (i = 23) up to today's 10 (i = 0),
        // 24 keys in all.
        for (int i = 23; i >= 0; i--) {
            hours.add(hour.format(new Date(now - i * 3600000L)));
        }
        return hours;
    }

    /** Each recording of the answer as "start - end" in this phone's time, in the order of the hours. */
    static List<String> recordings(String json) {
        List<String> rows = new ArrayList<String>();
        // Both formats use this phone's default time zone; the end is shown only as a time of day
        // after the full start.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            JSONObject hours = new JSONObject(json);
            List<String> keys = new ArrayList<String>();
            for (Iterator<String> it = hours.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            // JSONObject keys come in no set order; zero-padded "yyyy-MM-dd:HH" keys sort as text
            // in time order, so rows come oldest first.
            Collections.sort(keys);
            for (String key : keys) {
                JSONArray list = hours.getJSONArray(key);
                for (int i = 0; i < list.length(); i++) {
                    // An entry "5000_65000" gives a start 5 s after the epoch and an end one
                    // minute later, both in milliseconds.
                    String[] span = list.getString(i).split("_");
                    rows.add(day.format(new Date(Long.parseLong(span[0]))) + " - " + time.format(new Date(Long.parseLong(span[1]))));
                }
            }
        } catch (Exception e) {
            // One bad hour or entry stops the parsing; rows already added are still returned.
            Logger.e(e, "cloud time list");
        }
        return rows;
    }
}
