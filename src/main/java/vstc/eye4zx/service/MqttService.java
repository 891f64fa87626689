/*
 * Keeps a push connection to an MQTT broker alive inside a background Android service. An
 * ACTION_START intent fetches the broker host, port and token over HTTP and registers the token
 * with the push server; only after both succeed does it connect, and connecting and disconnecting
 * run on a dedicated handler thread. While connected, an exact wakeup alarm re-sends
 * ACTION_KEEPALIVE every 30 seconds to publish a one-byte ping. Dropped links are retried after a
 * lost connection, after a failed connect and when connectivity returns. Incoming JSON arrays are
 * handled per element: replaceMQTT restarts on a new broker, D004 entries are stored as push
 * tasks, and the rest are confirmed with a signed POST.
 */
package vstc.eye4zx.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.data.MqttPushInfo;
import vstc.eye4zx.mk.data.source.Injection;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Also acts as the MqttCallback of every client it creates, so connectionLost and messageArrived
 * run on the MQTT client's thread, not the main thread or mConnHandler.
 */
public class MqttService extends Service implements MqttCallback {
    public static final String DEBUG_TAG = "MqttService";

    public static final int MQTT_QOS_0 = 0; // QOS Level 0 ( Delivery Once no
    // confirmation )

    private static final int MQTT_WILL_WORD_QOS = 0;

    /**
     * Registered as the last-will payload on the per-token topic, so the broker publishes this
     * single byte there if the client vanishes without disconnecting.
     */
    private static final byte[] MQTT_WILL_WORD_MESSAGE = {(byte) 0x00};

    private static final boolean MQTT_CLEAN_SESSION = true; // Start a clean
    // session?

    private static final byte[] MQTT_KEEP_ALIVE_MESSAGE = {(byte) 0x00};

    private static final int MQTT_KEEP_ALIVE_QOS = MQTT_QOS_0;

    /**
     * Filled with mqtt_client, so a client id of "ad_abc" pings on "/users/ad_abc/keepalive".
     */
    private static final String MQTT_KEEP_ALIVE_TOPIC_FORAMT = "/users/%s/keepalive";

    /**
     * Used as the delay before retrying after a failed connect; startKeepAlives uses its own local
     * 30-second interval.
     */
    private static final int MQTT_KEEP_ALIVE_PING = 30 * 1000;

    private static final String MQTT_URL_FORMAT = "tcp://%s:%d";

    private static final String MQTT_THREAD_NAME = "MqttService[MqttService]"; // Handler
    // Thread
    // ID

    private static final String DEVICE_ID_FORMAT = "ad_%s";

    /**
     * Means the start path has run, not that a connection is up: connect sets it even when
     * connecting fails, so reconnectIfNecessary keeps retrying until stop clears it.
     */
    private boolean mStarted = false; // Is the mClient started?
    /**
     * Set on a failed connect or a dropped link and cleared on a successful connect; the
     * connectivity receiver reconnects only while it is true.
     */
    private boolean mbLostConnect = false;// 是否断开连接
    /**
     * Acquired in onCreate with no timeout and held until onDestroy releases it.
     */
    PowerManager.WakeLock wakeLock = null;
    private int nStopFlags = 0;//0-正常停止 1-停止后重新启动

    /**
     * Replaced in connect with "$SYS/" plus the token; messageArrived drops any message whose
     * topic differs.
     */
    private String topic = "Android_test";
    /**
     * Defaults that the init response in getMqttToken, or a replaceMQTT event, overwrite before a
     * connect.
     */
    private String mqtt_server = "iot.example";
    private int mqtt_server_port = 1883;
    private String mqtt_token = "";
    /**
     * Serves as the MQTT client id, the keepalive topic key and the userId in confirm replies;
     * getMqttToken replaces it.
     */
    private String mqtt_client = "123456";

    /**
     * Exactly one of mDataStore and mMemStore is used: the file store when it could be built in
     * onCreate, otherwise the memory store.
     */
    private MqttDefaultFilePersistence mDataStore; // On Disk storage for
    // messages;
    private MemoryPersistence mMemStore; // On Memory storage for messages

    private MqttConnectOptions mOpts; // Connection Options
    /**
     * Created on the first keepalive from the client of that moment and reused after that.
     */
    private MqttTopic mKeepAliveTopic; // Instance Variable for Keepalive topic

    private MqttClient mClient; // Mqtt Client
    private AlarmManager mAlarmManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * All broker connects and disconnects are posted here, so blocking MQTT calls stay off the
     * main thread.
     */
    private Handler mConnHandler; // Seperate Handler thread for networking

    private static final String ACTION_STOP = "MqttService.STOP"; // Action to
    // stop the
    // service
    private static final String ACTION_START = "MqttService.START"; // Action to
    // start the
    // service
    private static final String ACTION_KEEPALIVE = "MqttService.KEEPALIVE"; // Action
    // to
    // keep
    // alive
    // used
    // by
    // alarm
    // manager
    private static final String ACTION_RECONNECT = "MqttService.RECONNECT"; // Action
    // to
    // reconnect

    private final String GUID = "YOUR_MQTT_GUID";
    /**
     * Secret prefix of the MD5 signature on confirm replies; GUID plays the same part in the
     * broker password.
     */
    private final String CONFIRM_GUID = "YOUR_CONFIRM_GUID";

    /**
     * Each of these helpers only sends an intent with one action to the service, and
     * onStartCommand does the dispatch.
     */
    public static void actionStart(Context ctx) {
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
    }

    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_STOP);
        ctx.startService(i);
    }

    public static void actionKeepalive(Context ctx) {
        Intent i = new Intent(ctx, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        ctx.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken before any networking so the CPU stays awake for the alarm-driven keepalives for
        // the service's whole lifetime.
        acquireWakeLock();// 申请唤醒锁
        HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
        thread.start();

        mConnHandler = new Handler(thread.getLooper());
        try {
            // If the file store can't be built under the cache directory, the service falls back
            // to keeping in-flight messages in memory.
            mDataStore = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
            mDataStore = null;
            mMemStore = new MemoryPersistence();
        }
        mOpts = new MqttConnectOptions();
        mOpts.setCleanSession(MQTT_CLEAN_SESSION);

        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent comes from a sticky restart; the service stays running but doesn't
        // reconnect until an action arrives.
        if (intent == null) {
            return START_STICKY;
        }

        String action = intent.getAction();

        if (action != null) {
            if (action.equals(ACTION_START)) {
                // Doesn't connect directly: the token fetch ends in pushMqttToken, which calls
                // start only after a 200 response.
                getMqttToken();
            } else if (action.equals(ACTION_STOP)) {
                stop(0);
            } else if (action.equals(ACTION_KEEPALIVE)) {
                keepAlive();
                // Re-arms the alarm only while still connected, so the ping chain stops on its own
                // once the link is gone.
                if (isConnected()) {
                    stopKeepAlives();
                    startKeepAlives();
                }
            } else if (action.equals(ACTION_RECONNECT)) {
                if (isNetworkAvailable()) {
                    reconnectIfNecessary();
                }
            }
        }

        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        mStarted = false;
        // flag tracks whether the connectivity receiver is registered, because unregistering one
        // that isn't registered throws IllegalArgumentException.
        if (flag) {
            unregisterReceiver(mConnectivityReceiver);
            flag = false;
        }
        // The disconnect is queued behind any pending connect or stop work, and the looper quits
        // only after it, so those tasks still run first.
        mConnHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttClient client = mClient;
                mClient = null;
                if (client != null) {
                    try {
                        client.disconnect();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
                mConnHandler.getLooper().quit();
            }
        });
        releaseWakeLock();//因为申请了应该关闭
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTrimMemory(int level) {
    }

    // Private Connect Lost Exception
    private class MqttConnectivityException extends Exception {
        private static final long serialVersionUID = -6280490764835372262L;
    }

    @Override
    public void connectionLost(Throwable arg0) {
        // Cancels the ping alarm first so no keepalive fires against the dead client during the
        // pause.
        stopKeepAlives();
        try {
            // Sleeps 1.5 seconds on the MQTT callback thread before tearing down and reconnecting.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mbLostConnect = true;
        MqttClient lostClient = mClient;
        // Clearing mClient while mStarted stays true is what lets reconnectIfNecessary build a new
        // client here or later from the connectivity receiver.
        mClient = null;
        if (lostClient != null) {
            try {
                lostClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isNetworkAvailable()) {
            reconnectIfNecessary();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken arg0) {

    }

    /**
     * recieved message from MQServer
     */
    @Override
    public void messageArrived(String arg0, MqttMessage arg1) throws Exception {
        try {
            String msg = new String(arg1.getPayload());
            // Only messages on the per-token "$SYS/" topic subscribed in connect are handled.
            if (!arg0.equals(topic)) {
                return;
            }

            if (msg.length() != 0) {
                try {
                    String ip = "";
                    long time = 0;
                    int ran;
                    JSONArray jsonarr = new JSONArray();
                    // The payload must be a JSON array; anything else throws and ends up in the
                    // catch below.
                    JSONArray jsonarr2 = new JSONArray(msg);
                    String event = "";
                    // event is declared outside the loop, so an element without an "event" key
                    // reuses the previous element's event.
                    for (int m = 0; m < jsonarr2.length(); m++) {
                        JSONObject jsonObj = jsonarr2.getJSONObject(m);
                        if (jsonObj.has("event")) {
                            event = jsonObj.getString("event");
                        }
                        //切换MQTT：保存新的IP和Port后重新启动服务
                        if (event.equals("replaceMQTT")) {
                            String ip2 = jsonObj.getString("ip");
                            int port2 = jsonObj.getInt("port");
                            mqtt_server = ip2;
                            mqtt_server_port = port2;
                            stop(1);
                            return;
                        } else if (event.equals("D004") && jsonObj.has("payload")) {
                            JSONArray payloadArr2 = jsonObj.getJSONArray("payload");
                            for (int n = 0; n < payloadArr2.length(); n++) {
                                JSONObject payloadObj = payloadArr2.getJSONObject(n);
                                MqttPushInfo mpi = new MqttPushInfo();
                                mpi.setUid(payloadObj.optString("uid"));
                                mpi.setExpirationTime(payloadObj.optString("expirationTime"));//保存入库
                                Injection.provideTasksManager().addMqttPushTask(mpi);
                            }
                        }
                        // Every non-D004 element is acknowledged with its taskId and taskType. Its
                        // host overwrites ip, so the last element's host receives the whole
                        // confirm list.
                        if (!event.equals("D004")) {
                            ip = jsonObj.optString("host");
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("taskId", jsonObj.opt("taskId"));
                            jsonObj2.put("taskType", jsonObj.opt("taskType"));
                            jsonarr.put(jsonObj2); //确认回复
                        }
                    }
                    downloadPushImg("", "", "");
                    // Without a host there is no one to confirm to, so nothing is sent.
                    if (!ip.equals("")) {
                        String host = "http://" + ip + "/confirm";
                        JSONObject obj = new JSONObject();
                        obj.put("userId", mqtt_client);
                        obj.put("confirmList", jsonarr);
                        time = System.currentTimeMillis();
                        obj.put("date", time);
                        ran = 6;
                        obj.put("ran", ran + "");
                        // The signature is MD5 of the secret, the millisecond time and ran joined
                        // as text; time 1000 with ran 6 signs CONFIRM_GUID + "10006".
                        String signProcess = this.CONFIRM_GUID + time + ran;
                        String sign = EncryptionUtils.MD5(signProcess);
                        obj.put("encryp", sign);
                        String message = obj.toString();
                        // The confirm POST is sent once; its success and failure are ignored and
                        // never retried.
                        OkHttpHelper.L().runPost(host, message, new BaseCallback() {
                            @Override
                            public void onFailure(Request requet, Exception exception) {

                            }

                            @Override
                            public void onResponse(int statusCode, String response) {

                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The outer catch swallows every error, so no exception from parsing, storing or
            // logging escapes to the MQTT client.
            String localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss   ").format(new Date(
                    System.currentTimeMillis()));
            String body_tmp = "Local: " + localTime + " Msg: " + msg;
            LogTools.api("MqttServicemessage" + body_tmp);
        } catch (Exception ex) {
        }
    }

    /**
     * Each argument that starts with "http" has its existing file under external storage deleted
     * and is downloaded again to a fixed name. Anything else, including an empty string, is
     * skipped.
     */
    private void downloadPushImg(String url1, String url2, String url3) {
        final String url1_t = url1, url2_t = url2, url3_t = url3;
        // Runs on the shared pool so file deletion and download setup stay off the MQTT callback
        // thread.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (url1_t.startsWith("http")) {
                    String savePath1 = Environment.getExternalStorageDirectory().getPath()
                            + "/EyeCloud/push/start_advertisement.jpg";
                    File file = new File(savePath1);
                    if (file.exists()) {
                        file.delete();
                    }

                    HttpUtils http = new HttpUtils();
                    // The two flags ask HttpUtils to resume a partial download and to keep the
                    // fixed file name instead of renaming.
                    http.download(url1_t, savePath1, true, false, new RequestCallBack<File>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }

                    });
                }

                if (url2_t.startsWith("http")) {
                    String savePath2 = Environment.getExternalStorageDirectory().getPath()
                            + "/EyeCloud/push/advertisement.jpg";
                    File file = new File(savePath2);
                    if (file.exists()) {
                        file.delete();
                    }

                    HttpUtils http = new HttpUtils();
                    http.download(url2_t, savePath2, true, false, new RequestCallBack<File>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }

                    });
                }

                if (url3_t.startsWith("http")) {
                    String savePath3 = Environment.getExternalStorageDirectory().getPath()
                            + "/EyeCloud/push/advertisement_pop.jpg";
                    File file = new File(savePath3);
                    if (file.exists()) {
                        file.delete();
                    }

                    HttpUtils http = new HttpUtils();
                    http.download(url3_t, savePath3, true, false, new RequestCallBack<File>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                        }

                    });
                }

            }
        });
    }

    /************************************************************************/
    /* METHODS */
    /* Methods to connect and disconnect the Mqtt mClient from the broker */
    /************************************************************************/
    // Reconnect to the mqtt Broker
    private synchronized void reconnectIfNecessary() {
        // Connects only when the service has started and holds no client, so repeat triggers
        // (alarm, receiver, retry timer, connectionLost) don't stack clients.
        if (mStarted == true && mClient == null) {
            connect();
        }
    }

    // Starts the Connection to the mqtt Broker
    private synchronized void start() {
        // A second start while started does nothing. After stop, mStarted is false again, so a
        // restart runs.
        if (mStarted) {
            return;
        }

        // Clears any leftover keepalive before connecting; connect schedules a fresh one on
        // success.
        if (hasScheduledKeepAlives()) {
            stopKeepAlives();
        }

        connect();
        flag = true;
        // The receiver is registered only here and flag records it, so stop and onDestroy
        // unregister it exactly once.
        registerReceiver(mConnectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

    }

    // Connect
    private synchronized void connect() {
        String url = String.format(Locale.US, MQTT_URL_FORMAT, mqtt_server, mqtt_server_port);
        try {
            if (mDataStore != null) {
                mClient = new MqttClient(url, mqtt_client, mDataStore);
            } else {
                mClient = new MqttClient(url, mqtt_client, mMemStore);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        // The client is created synchronously, but the blocking connect and subscribe run on the
        // handler thread.
        mConnHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Topic, username and password all come from the token fetched by
                    // getMqttToken: username = token, password = MD5(GUID + token).
                    topic = "$SYS/" + mqtt_token;
                    String encryptPassword = EncryptionUtils.MD5(GUID + mqtt_token);
                    mOpts.setUserName(mqtt_token);
                    mOpts.setPassword(encryptPassword.toCharArray());
                    mOpts.setConnectionTimeout(10);
                    mOpts.setKeepAliveInterval(40);
                    mOpts.setWill(topic, MQTT_WILL_WORD_MESSAGE, MQTT_WILL_WORD_QOS, false);

                    // The callback is set after connect and subscribe, so connectionLost and
                    // messageArrived only start firing once those have succeeded.
                    mClient.connect(mOpts);
                    mClient.subscribe(topic, 0);
                    mClient.setCallback(MqttService.this);

                    mStarted = true; // Service is now connected

                    mbLostConnect = false;

                    startKeepAlives();
                } catch (Exception se) {
                    // mStarted is still set on failure so the delayed reconnectIfNecessary below
                    // passes its check. Clearing mClient lets it build a new client.
                    mStarted = true;
                    mbLostConnect = true;
                    mClient = null;

                    se.printStackTrace();
                    // Retries 30 seconds later on the same handler thread, and only if the network
                    // is up then. Otherwise the connectivity receiver triggers the retry when the
                    // network returns.
                    mConnHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isNetworkAvailable()) {
                                reconnectIfNecessary();
                            }
                        }
                    }, MQTT_KEEP_ALIVE_PING);
                }
            }
        });

    }

    // on destroy etc
    private synchronized void stop(int flags) {
        if (mStarted == false) {
            return;
        }

        if (mClient != null) {
            // flags 1 means restart: the posted task calls start again after the teardown, which
            // reconnects with the current server and port.
            nStopFlags = flags;
            final MqttClient client = mClient;
            mConnHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.disconnect();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                    // State is cleared only after disconnect returns, on the handler thread, so a
                    // restart through start() sees mStarted false.
                    mClient = null;
                    mStarted = false;
                    stopKeepAlives();

                    if (flag) {
                        unregisterReceiver(mConnectivityReceiver);
                        flag = false;
                    }

                    if (1 == nStopFlags) {
                        nStopFlags = 0;
                        start();
                    }
                }
            });
        } else {
            // With no client there is nothing to disconnect, so the receiver is removed and the
            // state reset right away. A restart request is ignored on this path.
            if (flag) {
                unregisterReceiver(mConnectivityReceiver);
                flag = false;
            }
            mStarted = false;
        }
    }

    /************************************************************************/
    /* TOPIC */
    /************************************************************************/

    private synchronized MqttDeliveryToken sendKeepAlive() throws MqttConnectivityException,
            MqttPersistenceException, MqttException {
        // The custom exception lets keepAlive tell "not connected" apart from publish failures and
        // react with a reconnect.
        if (isConnected() == false) {
            throw new MqttConnectivityException();
        }

        if (mKeepAliveTopic == null) {
            mKeepAliveTopic = mClient.getTopic(String.format(Locale.US, MQTT_KEEP_ALIVE_TOPIC_FORAMT,
                    mqtt_client));
        }

        MqttMessage message = new MqttMessage(MQTT_KEEP_ALIVE_MESSAGE);
        message.setQos(MQTT_KEEP_ALIVE_QOS);

        return mKeepAliveTopic.publish(message);
    }

    // Checks if the MQTT mClient thinks it has an active connection
    private boolean isConnected() {
        // All three must hold: a client exists, the start path ran, and the client reports a live
        // connection.
        return (mClient != null && mStarted && mClient.isConnected()) ? true : false;
    }

    /************************************************************************/
    /* PING */
    /************************************************************************/
    // Receiver that listens for connectivity chances
    // via ConnectivityManager.CONNECTIVITY_ACTION
    boolean flag = false;
    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts, but reconnects only after a loss has been recorded
     * and the active network is connected.
     */
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mbLostConnect && isNetworkAvailable()) {
                reconnectIfNecessary();
            }
        }
    };

    /**
     * Query's the AlarmManager to check if there is a keep alive currently
     * scheduled
     *
     * @return true if there is currently one scheduled, false otherwise
     */
    private synchronized boolean hasScheduledKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this checks
        // without creating one.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_NO_CREATE);

        return (pi != null) ? true : false;
    }

    private void ex_start2() {
        Intent intent = new Intent(this, MqttService.class);
        intent.setAction(ACTION_START);
        startService(intent);
    }
    /************************************************************************/
    /* KEEP ALIVES - Pings the remote mClient */
    /************************************************************************/


    // Sets up the alarm to ping the server
    // after the keep alive timeout.
    // Calling this function while an alarm is pending
    // simply replaces it.
    private void startKeepAlives() {
        int mqttKeepAlivePing = 30 * 1000;
        Intent i = new Intent();
        i.setClass(this, MqttService.class);
        i.setAction(ACTION_KEEPALIVE);
        // Request code 2 with the same class and action is also used by stopKeepAlives. The
        // matching PendingIntent lets cancel remove this alarm, and scheduling again replaces it.
        PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact with RTC_WAKEUP fires on time and wakes the device; plain set is used below
            // KitKat.
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mqttKeepAlivePing, pi);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mqttKeepAlivePing, pi);
        }
    }

    // Cancels the Pending keep alive alarm
    private void stopKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MqttService.class);

        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
        mAlarmManager.cancel(pi);
    }

    // This is how the Mqtt Sends it's heartbeat pulses
    // using the Mqtt Ping Response
    private synchronized void keepAlive() {
        // Skips the ping when not connected. Because isConnected fails, onStartCommand then
        // doesn't re-arm the alarm either.
        if (!isConnected()) {
            return;
        }

        try {
            sendKeepAlive();
        } catch (MqttConnectivityException ex) {
            ex.printStackTrace();
            // Reached only when sendKeepAlive finds no connection. It reconnects only if mClient
            // is null and the service was started.
            reconnectIfNecessary();
        } catch (MqttPersistenceException ex) {
            ex.printStackTrace();
        } catch (MqttException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 注释：（推送通道）
     * 该接口用来获取mqtt的token和地址，和用户id；
     * 获取的数据包含mqtt的主机地址ip、端口号port、令牌token；
     */
    private void getMqttToken() {
        // Device id, package name and model form the init request. A successful 200 reply must
        // carry ip, port and token.
        String deviceId = LoginData.getDeviceUUID(this);//设备唯一ID
        String packageName = "vstc.eye4zx";//应用包名
        String model = LoginData.getDeviceModel(this);//机型
        String params = ParamsForm.MqttInit(deviceId, packageName, model);
        OkHttpHelper.L().runPost(HttpConstants.MQTT_INIT, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception exception) {
                // A network failure retries immediately and with no limit. A non-200 response
                // doesn't retry and leaves the service unconnected.
                getMqttToken();
            }

            @Override
            public void onResponse(int statusCode, String response) {
                if (statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(response);
                        MqttService.this.mqtt_server = json.getString("ip");
                        MqttService.this.mqtt_server_port = json.getInt("port");
                        MqttService.this.mqtt_token = json.getString("token");

                        /*******获取clientid  注册推送用*****/
                        String userId = MySharedPreferenceUtil.getString(MqttService.this, "userid", "");
                        mqtt_client = userId;
                        // With no stored user id, the client id is derived from the Android ID,
                        // e.g. "abc" gives "ad_abc".
                        if (mqtt_client.equals("")) {
                            mqtt_client = String.format(DEVICE_ID_FORMAT, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        }
                        /************************************************/
                        pushMqttToken();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void pushMqttToken() {
        // Registers the token under the current client id with the push server. The broker connect
        // waits until this succeeds.
        String params = ParamsForm.setPushMQTTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mqtt_client, "OEM", mqtt_token);
        OkHttpHelper.L().runPost("https://api.example/push/token", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception exception) {
                LogTools.api("MqttServicemqtt_push_token fail");
                // Both a network failure and any non-200 status resend at once with no limit. Only
                // a 200 moves on to start().
                pushMqttToken();
            }

            @Override
            public void onResponse(int statusCode, String response) {
                if (statusCode == 200) {
                    start();
                } else {
                    pushMqttToken();
                }
            }
        });
    }

    /**
     * Checks if the device has an active internet connection.
     *
     * @return true if an internet connection can be established, false otherwise
     */
    private boolean isNetworkAvailable() {
        // Returns false when there is no active network, as in airplane mode.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    //申请唤醒锁方法
    private void acquireWakeLock() {
        if (wakeLock == null) { //如果当前的 mWakeLock 为空
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); //得到 PowerManager 对象
            // A partial wake lock keeps the CPU, not the screen, running. ON_AFTER_RELEASE only
            // affects timing once the lock is released.
            wakeLock = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE),
                    MqttService.class.getName()); //设置唤醒锁类型
            if (wakeLock != null) {
                wakeLock.acquire(); //获得唤醒锁
            }
        }
    }

    //释放唤醒锁方法
    private void releaseWakeLock() {
        // Setting the field to null after release lets acquireWakeLock take a new lock if the
        // service is created again.
        if (wakeLock != null) { //如果当前的锁没有被释放
            wakeLock.release(); //则释放唤醒锁
            wakeLock = null;
        }
    }
}
