/*
 * Shows the signed-in account's name and opens the account screens, passing each one the user id,
 * the auth key and whatever account details have arrived so far. The name first comes from the
 * "accountname" preference, and a background request to getUserinfo replaces it when the answer
 * arrives. That request runs on every resume and every time the tab becomes visible. The same
 * answer is kept in userInfo for later taps. The list-mode row flips the stored "listtype"
 * preference between big and small, and the host is told through MenuWoRedTipCallBack both about
 * that and about the unread count from updateRedMsg.
 */
package vstc.eye4zx.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import vstc.eye4zx.activity.user.AccountAndSafeActivity;
import vstc.eye4zx.activity.user.MAboutEye4Activity;
import vstc.eye4zx.activity.user.MFlowCountActivity;
import vstc.eye4zx.activity.user.PrivateInfoActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.UserInfo;

/**
 * The "Me" tab of IHomeMainActivity: the signed-in account (from the server's getUserinfo), and the
 * account's screens: private info, account and safety, data flow and about; it also switches the
 * camera list between big and small cards, and tells the home screen how many system messages are
 * unread.
 */
public class MenuWoFragment extends Fragment implements View.OnClickListener {
    /**
     * Implemented by the host screen. showMenuWoRedNum receives the count updateRedMsg finds, and
     * upteListViewmode is called only after the new list type has been committed to preferences.
     */
    public interface MenuWoRedTipCallBack {
        void showMenuWoRedNum(int num);

        void upteListViewmode();
    }

    private MenuWoRedTipCallBack redTipCallBack;
    /**
     * Stays null until a getUserinfo answer with ret and errcode both 0 has been handled on the UI
     * thread; onClick falls back to preferences or empty strings while it is null.
     */
    private UserInfo userInfo;
    private TextView nameTv;
    private TextView listModeTv;

    public void setMenuWoRedTipCallBack(MenuWoRedTipCallBack callBack) {
        redTipCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_menu_wo, container, false);
        nameTv = (TextView) view.findViewById(R.id.home_wo_name);
        // The stored account name fills the gap until loadUserInfo's answer overwrites it, or
        // stays if the request fails.
        nameTv.setText(MySharedPreferenceUtil.getString(getActivity(), "accountname", ""));
        listModeTv = (TextView) view.findViewById(R.id.home_wo_listmode);
        showListMode();
        // These five rows share onClick, which tells them apart by id; the list-mode row reaches
        // onClick's final else branch.
        for (int id : new int[]{R.id.home_wo_name, R.id.home_wo_safe, R.id.home_wo_flow, R.id.home_wo_about,
                R.id.home_wo_listmode}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    /** Each time the tab shows, e.g. back from a bind screen: the account's details as the server holds them now. */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /** The tab tapped (the home's pages stay resumed): the details again, also when they were asked before the sign-in's answer had come. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check keeps this from running before the views exist, and a page that is
        // just resuming already loads from onResume.
        if (isVisibleToUser && isResumed()) {
            loadUserInfo();
        }
    }

    /** Asks the server for the account's details; the name shows once they come. */
    private void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, hence the worker thread.
                    JSONObject info = new JSONObject(WebData.sendHttpMessge("getUserinfo", "getUserinfo",
                            LoginData.LOGIN_SUCESS_AUTHKEY_NEW));
                    // optInt gives 0 for a missing key, so an answer that carries neither ret nor
                    // errcode is still taken as success.
                    if (info.optInt("ret") != 0 || info.optInt("errcode") != 0) {
                        return;
                    }
                    final UserInfo user = new UserInfo();
                    user.setAccountName(info.optString("name"));
                    user.setName(info.optString("realname"));
                    user.setPhone(info.optString("tel"));
                    user.setEmail(info.optString("email"));
                    user.setAddress(info.optString("addr"));
                    user.setIamgeId(info.optString("imagehead"));
                    user.setLastLoginTime(info.optString("lasttime"));
                    // userInfo is written inside the posted Runnable, so it only ever changes on
                    // the UI thread, the same thread onClick reads it from.
                    nameTv.post(new Runnable() {
                        @Override
                        public void run() {
                            userInfo = user;
                            nameTv.setText(user.getAccountName());
                        }
                    });
                } catch (Exception e) {
                    // A network or JSON failure leaves userInfo and the shown name as they were.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** Counts the unread system messages and hands the number to the home screen. */
    public void updateRedMsg() {
        // With no host or no listener there is no one to report to, so the database is not opened.
        if (getActivity() == null || redTipCallBack == null) {
            return;
        }
        DatabaseUtil db = new DatabaseUtil(getActivity());
        db.open();
        int unread = 0;
        Cursor cursor = db.queryAllSysMsgInfo();
        // Only rows whose isread column is exactly "0" are counted; a null or any other value
        // counts as read.
        while (cursor.moveToNext()) {
            if ("0".equals(cursor.getString(cursor.getColumnIndex("isread")))) {
                unread++;
            }
        }
        cursor.close();
        db.close();
        redTipCallBack.showMenuWoRedNum(unread);
    }

    private String listType() {
        // Nothing stored yet means "big".
        return getActivity().getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big");
    }

    private void showListMode() {
        // Any stored value other than "big" shows the small label.
        listModeTv.setText("big".equals(listType()) ? R.string.home_wo_list_big : R.string.home_wo_list_small);
    }

    @Override
    public void onClick(View v) {
        String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        int id = v.getId();
        Intent intent;
        if (id == R.id.home_wo_name) {
            intent = new Intent(getActivity(), PrivateInfoActivity.class);
            String accountName = MySharedPreferenceUtil.getString(getActivity(), "accountname", "");
            // Before the server has answered, the name falls back to the stored account name,
            // avatar and realname are empty, and the userInfo extra is null.
            intent.putExtra("name", userInfo == null ? accountName : userInfo.getAccountName());
            intent.putExtra("avatar", userInfo == null ? "" : userInfo.getIamgeId());
            intent.putExtra("realname", userInfo == null ? "" : userInfo.getName());
            intent.putExtra("accountName", accountName);
            intent.putExtra("loginType", LoginData.getLoginType(getActivity()));
            intent.putExtra("userInfo", userInfo);
        } else if (id == R.id.home_wo_safe) {
            intent = new Intent(getActivity(), AccountAndSafeActivity.class);
            intent.putExtra("bindtel", userInfo == null ? "" : userInfo.getPhone());
            intent.putExtra("email", userInfo == null ? "" : userInfo.getEmail());
            intent.putExtra("userInfo", userInfo);
        } else if (id == R.id.home_wo_flow) {
            intent = new Intent(getActivity(), MFlowCountActivity.class);
        } else if (id == R.id.home_wo_about) {
            intent = new Intent(getActivity(), MAboutEye4Activity.class);
        } else {
            // Any stored value other than "big" becomes "big", so "small" or an unknown value
            // flips to "big". commit writes synchronously, so showListMode and the host's
            // upteListViewmode already read the new value.
            getActivity().getSharedPreferences("listtype", Context.MODE_PRIVATE).edit()
                    .putString("type", "big".equals(listType()) ? "small" : "big").commit();
            showListMode();
            if (redTipCallBack != null) {
                // Returns before the extras below, since no screen is started.
                redTipCallBack.upteListViewmode();
            }
            return;
        }
        // Every screen opened above gets these two extras.
        intent.putExtra("userid", userid);
        intent.putExtra("authkey", authkey);
        startActivity(intent);
    }
}
