/*
 * Shows a non-cancelable dialog in one of two modes: a password prompt for a camera that rejected
 * its password, or help text for a camera that is offline. The static factories pick the mode and
 * uid, onSaveInstanceState and onCreate carry both across recreation, and onCreateView builds the
 * matching layout. Choices go back to the target fragment through onActivityResult in an Intent
 * whose extras are read with getIntentExtraPassword and getIntentExtraOffline, and the dialog then
 * dismisses itself.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.dualauthentication.ap.ApManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;

public class CameraStateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Selects which layout onCreateView inflates; WRONG_PASSWORD is the default when nothing sets
     * or restores it.
     */
    private enum STATE {
        WRONG_PASSWORD, NOT_ONLINE
    }

    private STATE mSTATE = STATE.WRONG_PASSWORD;
    private EditText mEditText;
    /**
     * Extra keys for the results sent to the target fragment, followed by bundle keys for the
     * saved mode and uid.
     */
    private static final String EXTRA_PASSWORD = "vstc.eye4zx.mk.widgts.password";
    private static final String EXTRA_OFFLINE = "vstc.eye4zx.mk.widgts.offline";
    private static final String KEY_STATE = "vstc.eye4zx.mk.widgts.state";
    private static final String KEY_UID = "vstc.eye4zx.mk.widgts.uid";
    private String uid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView runs, keeps a recreated dialog in the same mode;
        // with no saved mode the WRONG_PASSWORD default stays.
        if (savedInstanceState != null) {
            STATE savedState = (STATE) savedInstanceState.getSerializable(KEY_STATE);
            if (savedState != null) {
                mSTATE = savedState;
            }
            uid = savedInstanceState.getString(KEY_UID);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_STATE, mSTATE);
        outState.putString(KEY_UID, uid);
    }

    public
    static CameraStateDialogFragment newCameraWrongPasswordDialog() {
        CameraStateDialogFragment dialogFragment = new CameraStateDialogFragment();
        dialogFragment.setSTATE(STATE.WRONG_PASSWORD);
        return dialogFragment;
    }

    public
    static CameraStateDialogFragment newCameraNotOnlineDialog(String uid) {
        CameraStateDialogFragment dialogFragment = new CameraStateDialogFragment();
        dialogFragment.setSTATE(STATE.NOT_ONLINE);
        dialogFragment.setUid(uid);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉dialog默认的padding
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //触摸dialog之外的地方，不取消dialog
        getDialog().setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks back-key and outside dismissal, so the dialog
        // closes only through close_btn or a sent result.
        getDialog().setCancelable(false);

        View view = null;
        if (mSTATE == STATE.WRONG_PASSWORD) {
            view = inflater.inflate(R.layout.dialog_fragment_wrong_password, null);
            // mEditText is set only in this mode, and onClick tests it before touching the
            // keyboard.
            mEditText = (EditText) view.findViewById(R.id.passward_ed);
            view.findViewById(R.id.passward_sub_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = mEditText.getText().toString();
                    // An empty password shows a toast and keeps the dialog open.
                    if (content.equals("")) {
                        ToastUtils.showToast(getContext(), getResources().getString(com.common.R.string.pwdempty));
                        return;
                    }
                    //传递到目标Fragment
                    sendResult(content);
                }
            });

        } else if (mSTATE == STATE.NOT_ONLINE) {
            // Offline layout: the hint lines tv1 to tv4 and the voice panel are filled below,
            // depending on how the camera was added and on its model.
            view = inflater.inflate(R.layout.dialog_fragment_no_online, null);
            LinearLayout llcommon = (LinearLayout) view.findViewById(R.id.ll_common);
            TextView tv1 = (TextView) view.findViewById(R.id.tv_pwd_hint1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv_pwd_hint2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv_pwd_hint3);
            TextView tv4 = (TextView) view.findViewById(R.id.tv_pwd_hint4);
            LinearLayout llvoice = (LinearLayout) view.findViewById(R.id.ll_voice);
            TextView tvvoice = (TextView) view.findViewById(R.id.tv_info);
            LogTools.debug("common", "offline：get voice device did=" + uid + ", status=" + ApManager.getInstance().getVoiceDevice(getContext(), uid, false));
            // True for devices flagged through ApManager.saveVoiceDevice, which VoiceNoApModel
            // calls when it binds a camera, so recently voice-added cameras get the hotspot hint
            // instead of the generic tips.
            if (ApManager.getInstance().getVoiceDevice(getContext(), uid, false)) {
                //最近添加设备
                llcommon.setVisibility(View.GONE);
                llvoice.setVisibility(View.VISIBLE);
                if (uid != null && uid.length() > 0) {
                    // Builds the hotspot name from the first run of digits in uid, e.g. uid
                    // "ABC123456DEF" gives "@MC-123456"; a uid without digits gives "@MC-".
                    String str = HasDigitResult(uid);
                    tvvoice.setText(String.format(getResources().getString(com.common.R.string.voicerecog_offline_dialog_hint), "@MC-" + str));
                } else {
                    tvvoice.setText(String.format(getResources().getString(com.common.R.string.voicerecog_offline_dialog_hint), "@MC-xxxxxx"));
                }
                if (view != null) {
                    // The mode button sends offline extra 1 and the refresh button sends 2.
                    view.findViewById(R.id.tv_mode).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendResultOfflineAp();
                        }
                    });
                    view.findViewById(R.id.tv_freash).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendResultOfflineFresh();
                        }
                    });
                }
            } else {
                if (uid != null && uid.length() > 0) {
                    // The 4G checks run first, so a device that matches a 4G rule and also
                    // supports AP gets the four 4G tips; firmware strings come from getSystemVer.
                    if (MySharedPreferenceUtil.getModel(getContext(), uid).equals("DB1-4G") || MySharedPreferenceUtil.getLowerPowerModel(getContext(), uid).equals("DB1-4G") || SystemVer.isBMG(getSystemVer(uid)) || SystemVer.isBPG1(getSystemVer(uid))) {
                        tv3.setVisibility(View.VISIBLE);
                        tv4.setVisibility(View.VISIBLE);
                        tv1.setText(com.common.R.string.dialogfragment_no_online_4g_tip1);
                        tv2.setText(com.common.R.string.dialogfragment_no_online_4g_tip2);
                        tv3.setText(com.common.R.string.dialogfragment_no_online_4g_tip3);
                        tv4.setText(com.common.R.string.dialogfragment_no_online_4g_tip4);
                    } else if (SystemVer.supportAP(getSystemVer(uid))) {
                        String str = HasDigitResult(uid);
                        // C90s firmware uses the MC- prefix and a third hint; other AP firmware
                        // uses IPC- and hides the third line, e.g. uid "ABC987654" gives
                        // "IPC-987654".
                        if (SystemVer.supportC90s(getSystemVer(uid))) {
                            tv3.setVisibility(View.VISIBLE);
                            tv1.setText("1." + getResources().getString(com.common.R.string.camera_offline_hind1));
                            tv2.setText(String.format("2." + getResources().getString(com.common.R.string.camera_offline_hind2), "MC-" + str));
                            tv3.setText("3." + getResources().getString(com.common.R.string.camera_offline_hind3));
                        } else {
                            tv3.setVisibility(View.GONE);
                            tv1.setText("1." + getResources().getString(com.common.R.string.camera_offline_hind1));
                            tv2.setText(String.format("2." + getResources().getString(com.common.R.string.camera_offline_hind2), "IPC-" + str));
                        }
                    } else {
                        tv3.setVisibility(View.VISIBLE);
                        tv1.setText(com.common.R.string.dialogfragment_no_online_try_tip1);
                        tv2.setText(com.common.R.string.dialogfragment_no_online_try_tip2);
                        tv3.setText(com.common.R.string.dialogfragment_no_online_try_tip3);
                    }
                } else {
                    // Without a uid no model or firmware can be looked up, so the three generic
                    // tips are shown.
                    tv3.setVisibility(View.VISIBLE);
                    tv1.setText(com.common.R.string.dialogfragment_no_online_try_tip1);
                    tv2.setText(com.common.R.string.dialogfragment_no_online_try_tip2);
                    tv3.setText(com.common.R.string.dialogfragment_no_online_try_tip3);
                }
            }

        }

        if (view != null) {
            // Close is the only button that dismisses without sending a result.
            view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Taps on the dialog body go to onClick, which hides the soft keyboard.
            view.setOnClickListener(this);
        }
        return view;
    }

    //设置dialog宽度为屏幕宽度的0.85
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 85% of the screen width truncated to int, e.g. 1080 px gives 918 px; height is
        // left unchanged.
        params.width = (int) (dm.widthPixels * 0.85);

        window.setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only while it is active for the password field.
            if (imm.isActive(mEditText)) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    private void sendResult(String content) {

        // Without a target fragment nothing is sent and the dialog stays open.
        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_PASSWORD, content);

        // The request code given with the target fragment is passed back so the target can tell
        // this dialog's result apart.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismiss();
    }

    private void sendResultOfflineAp() {

        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_OFFLINE, 1);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismiss();
    }

    private void sendResultOfflineFresh() {

        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_OFFLINE, 2);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismiss();
    }

    public static String getIntentExtraPassword(Intent intent) {
        return intent.getStringExtra(EXTRA_PASSWORD);
    }

    public static int getIntentExtraOffline(Intent intent) {
        // A missing extra reads as 2, the same value the refresh button sends.
        return intent.getIntExtra(EXTRA_OFFLINE, 2);
    }

    public void setSTATE(STATE STATE) {
        mSTATE = STATE;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String getSystemVer(String did) {
        // Firmware strings are stored per device id in the "system_firm" preferences; an unknown
        // id yields "0".
        return getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
    }

    private static String HasDigitResult(String str) {
        boolean hasDigit = false;
        // The pattern must match the whole string, so the .* on both sides accepts any string that
        // contains a digit; strings without digits return an empty string.
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            hasDigit = true;
        }
        if (hasDigit == true)
            return getNumbers(str);
        else
            return "";
    }

    private static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // Returns on the first match, so only the first run of digits is used, e.g. "A12B34" gives
        // "12".
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
