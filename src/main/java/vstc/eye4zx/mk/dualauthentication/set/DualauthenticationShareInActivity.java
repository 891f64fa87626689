/*
 * Shows which other accounts a camera is shared with, lets the owner remove one by swiping its
 * row, and opens a share-by-code screen. onCreate reads the camera name, id and password from the
 * intent, resolves the user id and auth key, installs the swipe menu and starts getShareD1User.
 * That call fetches the device's user ids, then asks for a name and avatar for each id other than
 * the current user on a shared thread pool. Network callbacks hand their results to rHandler,
 * whose thread alone changes shareAccountLists and rebuilds the adapter. Deleting the current
 * user's own id finishes the screen with RESULT_OK.
 */
package vstc.eye4zx.mk.dualauthentication.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.R;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.device.smart.utils.ScreenUtil;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.adapter.ShareAccountAdapter;
import vstc.eye4zx.bean.D1ShareUser;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Serves as the click listener for the back row and the share-by-code row, and as the timeout
 * listener given to the progress dialog.
 */
public class DualauthenticationShareInActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private RelativeLayout atds_back_relative;
    private LinearLayout atds_code_share_layout;
    private ScrollView atds_scrollView;
    private MySwipeMenuListView atds_listview;
    private TextView atds_tv, atds_hint_tv, tv_user;
    private CustomProgressDialog cProgressDialog;
    private Context mContext;

    private String userid, authkey;
    private String name, uid, pwd;
    private LoginTokenDB loginDB;

    private ShareAccountAdapter shareAccountAdapter;
    /**
     * Rows behind the list adapter. Rows are added and removed only in code run by rHandler, which
     * keeps all changes on one thread.
     */
    private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<D1ShareUser>();
    private final int GET_D1_SHARE_USER_FAILURE = 1000, GET_D1_SHARE_USER_SUCCESS = 1001, DELETE_D1_SHARE_USER_FAILURE = 1002, DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
    private final int DELETE_D1_SHARE_USER_SUCCESS = 1004, DELETE_SUCCESS = 1005;
    /**
     * Number of user ids the server returned. The load counts as complete once the list holds
     * userShareNum - 1 rows, one less to allow for the current user's own id; for example, 4 ids
     * means 3 rows.
     */
    private int userShareNum = 0;

    /**
     * Created on the thread that builds the activity, so it uses that thread's looper.
     * dispatchMessage is overridden rather than handleMessage: a message with a callback, as from
     * post, goes to the default dispatch so its runnable runs. Every other message is switched on
     * what, and unknown codes show the timeout toast.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg.getCallback() != null) {
                super.dispatchMessage(msg);
                return;
            }
            switch (msg.what) {
                case GET_D1_SHARE_USER_SUCCESS:
                    // Each load result cancels the dialog, including the fallback result sent 5
                    // seconds later and any rebuild after an adapter exists.
                    if (cProgressDialog != null) {
                        cProgressDialog.cancel();
                    }
                    // An empty list hides the whole scroll area; otherwise a new adapter is made
                    // over the same list object each time this runs.
                    if (shareAccountLists.size() == 0) {
                        atds_scrollView.setVisibility(View.GONE);
                    } else {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }
                    break;

                case GET_D1_SHARE_USER_FAILURE:
                    if (cProgressDialog != null) {
                        cProgressDialog.cancel();
                    }
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;

                // The row whose id is in msg.obj is removed from shareAccountLists, so the adapter
                // is rebuilt from the shorter list.
                case DELETE_D1_SHARE_USER_SUCCESS:
                    for (int i = 0; i < shareAccountLists.size(); i++) {
                        // msg.obj holds the removed user id as sent by deleteShareD1User. Only the
                        // first matching row goes; an id no longer in the list removes nothing,
                        // while the success toast still shows.
                        if (((String) msg.obj).equals(shareAccountLists.get(i).id)) {
                            shareAccountLists.remove(i);
                            break;
                        }
                    }
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    if (shareAccountLists.size() == 0) {
                        atds_scrollView.setVisibility(View.GONE);
                    } else {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }
                    break;
                case DELETE_D1_SHARE_USER_FAILURE_DENY:
                    ToastUtils.showToast(mContext, getString(R.string.smart_delete_deny));
                    break;

                case DELETE_D1_SHARE_USER_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;

                // Sent when the current user removed its own id; only a toast is shown, since the
                // screen finishes right after.
                case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_sensor_delete_success));
                    break;

                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;

            }
        }
    };

    // 获取状态栏高度
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.dualauthentication_camera_share_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        mContext = this;
        // initViews must run first: initValues sets the list's menu creator and click listener and
        // starts the load, which shows the progress dialog created there.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        this.atds_back_relative = (RelativeLayout) findViewById(com.pay.library.R.id.atds_back_relative);
        this.atds_code_share_layout = findViewById(com.pay.library.R.id.atds_code_share_layout);
        this.atds_scrollView = (ScrollView) findViewById(vstc.eye4zx.client.R.id.atds_scrollView);
        this.tv_user = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_user);
        this.atds_listview = (MySwipeMenuListView) findViewById(com.pay.library.R.id.atds_listview);
        this.atds_hint_tv = (TextView) findViewById(com.pay.library.R.id.atds_hint_tv);

        // Created here with a 10000L timeout value and this activity as its timeout listener,
        // before getShareD1User shows it.
        this.cProgressDialog = CustomProgressDialog.createDialog(mContext, 10000L, this);
    }

    private void initValues() {
        Intent intent = getIntent();
        name = intent.getStringExtra("camera_name");
        uid = intent.getStringExtra("cameraid");
        pwd = intent.getStringExtra("camera_pwd");

        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // A null or "-1" in-memory key means the last stored token for the saved account name is
        // read from the local token database instead.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || "-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            loginDB = new LoginTokenDB(getApplicationContext());
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
            loginDB.close();
        } else {
            authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }
        LogTools.debug("set", "uid=" + uid + ", name=" + name + ", userid=" + userid);

        // Every row gets one red delete item 90 dp wide, so the index passed to the click listener
        // is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                LogTools.debug("set", "SwipeMenuCreator");
                SwipeMenuItem imporTandUpdateItem = new SwipeMenuItem(mContext);
                imporTandUpdateItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0X00, 0X00)));
                imporTandUpdateItem.setWidth(ScreenUtil.dipConvertPx(mContext, 90.0F));
                imporTandUpdateItem.setTitle(getString(R.string.smart_delete_camera));
                imporTandUpdateItem.setTitleSize(18);
                imporTandUpdateItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(imporTandUpdateItem);
            }

        };
        this.atds_listview.setMenuCreator(creator);

        this.atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes shareAccountLists, the list the current adapter wraps, so the
                // id is that of the swiped row.
                String del_userid = shareAccountLists.get(position).id;
                LogTools.debug("set", "atds_listview position=" + position + ", index=" + index + ", del_userid=" + del_userid);
                deleteShareD1User(del_userid, position);
            }
        });
        getShareD1User();
    }

    private void initListener() {
        this.atds_back_relative.setOnClickListener(this);
        this.atds_code_share_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.atds_back_relative) {
            finish();
        } else if (id == com.pay.library.R.id.atds_code_share_layout) {
            // Hands on the camera name, id and password this screen was started with.
            Intent intent = new Intent(mContext, DualauthenticationShareInDoActivity.class);
            intent.putExtra("camera_name", name);
            intent.putExtra("cameraid", uid);
            intent.putExtra("camera_pwd", pwd);
            startActivity(intent);
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued message and runnable, including the delayed load result and pending
        // summary rows, so none of them reach the views after destruction.
        rHandler.removeCallbacksAndMessages(null);
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }
    }

    /**
     * <h2>获取分享的用户信息</h2>
     */
    private void getShareD1User() {
        if (cProgressDialog != null) {
            cProgressDialog.show();
        }
        // Sends auth key, user id and device id; a 200 reply is parsed as a JSON array of user ids
        // for the device.
        String rParams = ParamsForm.getShareV2User(authkey, userid, uid);
        LogTools.debug("set", "rParams=" + rParams);
        OkHttpHelper.L().runPost("https://api.camshare.example/device/v2/user/show", rParams, new BaseCallback() {
            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("set", "code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            userShareNum = jsonArray.length();
                            LogTools.debug("set", "jsonArray=" + jsonArray.toString() + ", len=" + jsonArray.length());
                            // With at most one id, no summaries are fetched and the handler shows
                            // the list as it stands, hiding it when empty.
                            if (userShareNum <= 1) {
                                rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
                                return;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                LogTools.debug("set", "jsonArray=" + jsonArray.optString(i));
                                // Skips empty entries and the current user's id, so each other id
                                // gets one summary request on the common thread pool.
                                if (jsonArray.optString(i) != null && !jsonArray.optString(i).isEmpty() && !userid.equals(jsonArray.optString(i))) {
                                    final String shareUserid = jsonArray.optString(i);
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            String rParamsUser = ParamsForm.getUserBaseShareInfoParams(shareUserid);
                                            LogTools.debug("set", "rParamsUser=" + rParamsUser);
                                            OkHttpHelper.L().runPost("https://api.camshare.example/user/summary", rParamsUser, new BaseCallback() {
                                                @Override
                                                public void onResponse(int code, String json) {
                                                    LogTools.debug("set", "code=" + code + ", json=" + json);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(json);
                                                        final D1ShareUser d1User = new D1ShareUser();
                                                        d1User.setId(shareUserid);
                                                        // A realname counts only when it is longer than 3
                                                        // characters; otherwise a non-empty name is used,
                                                        // and with neither the row has no name. For example,
                                                        // realname "abc" has length 3, so name is used if
                                                        // present.
                                                        if (jsonObject.has("realname") && jsonObject.optString("realname") != null && jsonObject.optString("realname").length() > 3) {
                                                            d1User.setRealname(jsonObject.optString("realname"));
                                                        } else if (jsonObject.has("name") && jsonObject.optString("name") != null && !jsonObject.optString("name").isEmpty()) {
                                                            d1User.setRealname(jsonObject.optString("name"));
                                                        }
                                                        if (jsonObject.has("avatar") && jsonObject.optString("avatar") != null && !jsonObject.optString("avatar").isEmpty()) {
                                                            d1User.setAvatar(jsonObject.optString("avatar"));
                                                        }

                                                        // The add and the completeness check run on
                                                        // rHandler's thread, so summaries finishing on
                                                        // several pool threads never change the list at the
                                                        // same time.
                                                        rHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                        shareAccountLists.add(d1User);
                                                        // Rebuilds once the expected count is reached, for
                                                        // example after the third row for 4 ids, and again
                                                        // for each later row once an adapter exists.
                                                        // dispatchMessage is called directly, so the rebuild
                                                        // runs inside this runnable instead of being queued.
                                                        if (shareAccountLists.size() == (userShareNum - 1) || shareAccountAdapter != null) {
                                                            LogTools.debug("set", "result size=" + shareAccountLists.size() + ", userShareNum=" + userShareNum);
                                                            rHandler.dispatchMessage(Message.obtain(rHandler, GET_D1_SHARE_USER_SUCCESS));
                                                        }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        LogTools.debug("set", "e=" + e);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Request request, Exception e) {
                                                }
                                            });
                                        }
                                    };
                                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(runnable);
                                }
                            }
                            // Fallback: 5 seconds after the requests are queued, the list is shown
                            // with whatever rows have arrived, even if some summaries failed or
                            // never returned.
                            rHandler.sendEmptyMessageDelayed(GET_D1_SHARE_USER_SUCCESS, 5000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogTools.debug("set", "e=" + e);
                        }
                        break;

                    default:
                        // Any code other than 200, like a network failure, cancels the dialog and
                        // shows the timeout toast.
                        rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
            }
        });
    }

    /**
     * <h2>删除分享的用户</h2>
     */
    private void deleteShareD1User(final String del_userid, final int position) {
        // Sends the current user id, auth key, device id and the id to remove.
        String rParams = ParamsForm.deleteSharev2User(userid, authkey, uid, del_userid);
        LogTools.debug("set", "rParams=" + rParams);
        OkHttpHelper.L().runPost("https://api.camshare.example/share/user/delete", rParams, new BaseCallback() {
            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("set", "code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        // Removing the current user's own id ends this screen with RESULT_OK for
                        // the caller; any other id goes to the handler.
                        if (del_userid.equals(userid)) {
                            rHandler.sendEmptyMessage(DELETE_SUCCESS);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // The row is removed by its id on the handler's thread.
                            rHandler.obtainMessage(DELETE_D1_SHARE_USER_SUCCESS, del_userid).sendToTarget();
                        }
                        break;

                    case 550:
                        // 550 gets the delete-deny toast; every other code and a network failure
                        // get the timeout toast.
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
                        break;
                    default:
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
            }
        });
    }
}
