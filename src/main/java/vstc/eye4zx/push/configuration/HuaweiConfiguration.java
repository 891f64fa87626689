/*
 * Connects to Huawei Mobile Services push through a HuaweiApiClient built in registerPush, with
 * this object as its connection callback and failure listener. Once connected, onConnected
 * requests a push token, and a successful result is stored in mToken for deleteToken. Each
 * operation that needs the client first checks the connection; if it is down, the method only
 * calls connect and returns without doing its work, so the caller must call again later.
 * registerPush must run before any other method, since client is null until then.
 */
package vstc.eye4zx.push.configuration;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;

public class HuaweiConfiguration implements BaseConfiguration , HuaweiApiClient.ConnectionCallbacks ,
        HuaweiApiClient.OnConnectionFailedListener{

    private HuaweiApiClient client;


    @Override
    public void registerPush(Context context) {


         client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        client.connect();

    }

    @Override
    public void unRegisterPush(Context context) {
        // Needs registerPush first. A later registerPush builds a new client instead of reusing
        // this one.
        client.disconnect();
    }

    @Override
    public boolean checkPush(Context context) {
        // Always reports false; no push state is checked.
        return false;
    }


    @Override
    public void onConnected() {

        getTokenSync();

    }

    @Override
    public void onConnectionSuspended(int i) {

        // Reconnecting on suspension lets onConnected fire again, which requests a fresh token.
        client.connect();

    }

    private String mToken;
    /**
     * Requests a push token on a background thread, waiting for the result there.
     * Reconnects the client instead if it is not connected.
     */
    public void getTokenSync() {
        if (!client.isConnected()) {
            client.connect();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
                TokenResult token = tokenResult.await();
                // Only a zero return code stores the token. Otherwise mToken keeps its previous
                // value, which is null until a first success.
                if (token.getTokenRes().getRetCode() == 0) {
                    mToken = token.getTokenRes().getToken();
                    //已经请求成功，则直接等待处理结果。不成功也不做任何事
                }
            }
        }.start();
    }

    /**
     * Requests a push token, waits for it on the calling thread and then registers a result callback.
     * Reconnects the client instead if it is not connected.
     */
    public void getTokenAsyn() {
        if (!client.isConnected()) {
            client.connect();
            return;
        }
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
        TokenResult token = tokenResult.await();
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                //Do nothing
            }
        });
    }

    /**
     * Requests the push status on a background thread; the result is not used.
     */
    public void getPushStatus() {
        if (!client.isConnected()) {
            client.connect();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                HuaweiPush.HuaweiPushApi.getPushState(client);
            }
        }.start();
    }

    /**
     * Enables or disables receiving normal push messages.
     */
    public void setReceiveNormalMsg(boolean enable) {
        if (!client.isConnected()) {
            client.connect();
            return;
        }
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, enable);
    }

    public void deleteToken() {
        if (!client.isConnected()) {
            client.connect();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Without a stored token the delete is skipped. A PushException is swallowed, and
                // mToken keeps its value either way.
                if (mToken != null) {
                    try {
                        HuaweiPush.HuaweiPushApi.deleteToken(client, mToken);
                    } catch (PushException e) {
                        //删除token失败，不做处理
                    }
                }
            }
        }.start();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
