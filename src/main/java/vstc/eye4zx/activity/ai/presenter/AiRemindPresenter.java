package vstc.eye4zx.activity.ai.presenter;

import com.alibaba.fastjson.JSON;
import com.common.entity.BaseInfo;
import com.common.entity.EmailInfo;
import com.common.entity.InfoBean;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.activity.ai.contract.AiRemindContract;
import vstc.eye4zx.bean.UserBean;

/**
 * Reads what the account has bound and its alarm e-mail addresses (the notice settings, where
 * address n is Relation_mail{n} with Relation_mail_type_{n}: "1" checked, "0" not yet), takes an
 * address off, sends an address its check again, and saves a device's push settings.
 */
public class AiRemindPresenter implements AiRemindContract.Presenter {
    /** How many alarm e-mail addresses an account keeps. */
    public static final int MAILS = 5;

    private final AiRemindContract.View mView;
    /** The notice settings last read, as text: the bind screen adds its address to them. */
    private String object = "{}";

    public AiRemindPresenter(AiRemindContract.View view) {
        mView = view;
    }

    public String getObject() {
        return object;
    }

    /** The account's userid and authkey, the fields that each request starts from. */
    private static com.alibaba.fastjson.JSONObject auth(BaseInfo bi) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("userid", bi.userid);
        params.put("authkey", bi.token);
        return params;
    }

    public void getUserInfo(BaseInfo bi) {
        HttpRequest.getInstance().postAsyn("/user/summary", auth(bi).toJSONString(), new HttpCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                mView.onSuccess(user);
            }

            @Override
            public void onError(String error) {
                LogUtils.i("user info: " + error);
            }
        }, mView.getContext(), false);
    }

    public void getPushInfo(BaseInfo bi) {
        HttpRequest.getInstance().postAsyn("/user/push_switch/show", auth(bi).toJSONString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                object = result;
                List<EmailInfo> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    for (int n = 1; n <= MAILS; n++) {
                        EmailInfo info = new EmailInfo();
                        info.email = json.optString("Relation_mail" + n);
                        info.type = json.optString("Relation_mail_type_" + n, "0");
                        list.add(info);
                    }
                } catch (JSONException e) {
                    LogUtils.i("push info: " + result);
                }
                mView.onSuccess(list);
            }

            @Override
            public void onError(String error) {
                LogUtils.i("push info: " + error);
            }
        }, mView.getContext(), false);
    }

    /** Takes the address off the notice settings. */
    public void delEmailInfo(BaseInfo bi, final EmailInfo item) {
        updateMail(bi, item, "", "0", new Runnable() {
            @Override
            public void run() {
                mView.onDelSuccess(item);
            }
        });
    }

    /** Sends the address its check again: the address is given once more, not yet checked. */
    public void bindNoticeEmail(BaseInfo bi, EmailInfo item) {
        updateMail(bi, item, item.email, "0", null);
    }

    private void updateMail(BaseInfo bi, EmailInfo item, String email, String type, final Runnable done) {
        try {
            JSONObject known = new JSONObject(object);
            for (int n = 1; n <= MAILS; n++) {
                if (item.email.equals(known.optString("Relation_mail" + n))) {
                    com.alibaba.fastjson.JSONObject params = auth(bi);
                    params.put("Relation_mail" + n, email);
                    params.put("Relation_mail_type_" + n, type);
                    HttpRequest.getInstance().postAsyn("/user/push_switch/update", params.toJSONString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (done != null) {
                                done.run();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.i("mail update: " + error);
                        }
                    }, mView.getContext(), false);
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtils.i("mail update: " + e);
        }
    }

    /** Saves the device's info (its push settings) on the server. */
    public void updateInfo(BaseInfo bi, InfoBean info) {
        com.alibaba.fastjson.JSONObject params = auth(bi);
        params.put("did", bi.did);
        params.put("info", JSON.toJSON(info));
        HttpRequest.getInstance().postAsyn("/device/v2/update", params.toJSONString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
                LogUtils.i("device update: " + error);
            }
        }, mView.getContext(), false);
    }
}
