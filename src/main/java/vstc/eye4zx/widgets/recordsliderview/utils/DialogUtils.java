/*
 * Builds and shows the app's custom dialogs from one lazily created shared instance: single-button
 * notices, a cloud storage offer, a chained cloud storage renewal and purchase flow, a share
 * sheet, and progress and tip dialogs. The purchase flow goes from the renewal notice to the
 * service type choice (7 or 30), then to the billing period choice, and finally starts
 * CloudStoragePayActivity; back buttons reopen the previous step or the automatic-purchase dialog.
 * Each flow dialog sets a boolean field when shown and clears it when the user moves to another
 * step. Its dismiss listener therefore notifies or broadcasts
 * CloudStorageActivity.VIDEORECIVER_ACTION only when the flow is left. The billing step shares
 * payType and list730 between the radio listener, getMoney and the commit button.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.eye4zx.activity.CloudStorageActivity;
import vstc.eye4zx.activity.CloudStoragePayActivity;
import vstc.eye4zx.activity.tools.CloudReNewsActivity;
import vstc.eye4zx.bean.results.InfoBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.permissions.utils.Tip4gDialog;
import vstc.eye4zx.permissions.utils.TipDialog;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.recordsliderview.common.Constants;

public class DialogUtils {
    public static int TYPE_FREE = 1;
    public static int TYPE_BUY = 0;
    /**
     * Shared instance created by getInstances on first use; every method of the purchase flow
     * reopens steps on it, so all steps share the flag fields below.
     */
    public static DialogUtils instances;
    /**
     * True while the renewal dialog is open; its buy button clears it so the dismiss listener does
     * not call the finish listener when moving on to the type step.
     */
    private boolean isGetRenewDialog = true;
    /**
     * True while the service type dialog is open; cleared on a type choice or back, so the dismiss
     * broadcast fires only when the dialog is closed some other way.
     */
    private boolean isShowCloudServiceTypeDialog = true;
    /**
     * True while the billing period dialog is open; cleared by back or a successful commit so the
     * dismiss broadcast is skipped in those cases.
     */
    private boolean isshowTypePayDialog = false;
    /**
     * Selected billing period index, 0 to 3 in radio button order; 100 means nothing is selected
     * yet and blocks the commit button.
     */
    private int payType = 100;
    private boolean isbuyAutomatically = false;
    /**
     * Full entry list taken from CloudStorageActivity.d004Info; it is reloaded on every getMoney
     * call.
     */
    private List<vstc.eye4zx.bean.results.InfoBean> info;
    /**
     * Entries of the chosen mode ("7" or "30"), sorted by ascending price and rebuilt on every
     * getMoney call; the commit button reads list730.get(payType) from the latest build.
     */
    private List<InfoBean> list730;

    /**
     * Double-checked locking: the null test inside the synchronized block keeps two threads that
     * both passed the first test from creating two instances.
     */
    public static DialogUtils getInstances() {
        if (instances == null) {
            synchronized (DialogUtils.class) {
                if (instances == null) {
                    instances = new DialogUtils();
                }
            }
        }
        return instances;
    }

    /**
     * Centered notice with only the confirm button visible, and it cannot be closed by Back or an
     * outside touch. Confirm calls listener.onClick("", 0) and then dismisses, but only when a
     * listener was given.
     */
    public void showDialog(Context context,String content,DialogAlertListener listener){

        Dialog dialog = new Dialog(context,R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        window.setWindowAnimations(vstc.eye4zx.client.R.style.alert_dialogAnim);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams =  window.getAttributes();
        // The width comes from Constants.SCREENWIDTH; the height keeps the layout's own value.
        layoutParams.width = Constants.SCREENWIDTH;

        TextView textView = window.findViewById(R.id.content_text);
        Button btn_cancel = window.findViewById(R.id.cancel_button);
        Button btn_sign = window.findViewById(R.id.confirm_button);

        btn_cancel.setVisibility(View.GONE);

        textView.setText(content);
        // The listener is attached even though the button is hidden just above, so making it
        // visible again is enough to get a working close button.
        btn_cancel.setOnClickListener((v)->{
            dialog.dismiss();
        });

        btn_sign.setOnClickListener((v)->{
            if (listener != null){
                listener.onClick("",0);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the same confirm-only, non-cancelable notice as showDialog, from the same layout and
     * with the same listener contract.
     */
    public void showSingleDialog(Context context,String content,DialogAlertListener listener){
        Dialog dialog = new Dialog(context,R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        window.setWindowAnimations(R.style.alert_dialogAnim);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams =  window.getAttributes();
        layoutParams.width = Constants.SCREENWIDTH;

        TextView textView = window.findViewById(R.id.content_text);

        Button btn_cancel = window.findViewById(R.id.cancel_button);

        Button btn_sign = window.findViewById(R.id.confirm_button);

        btn_cancel.setVisibility(View.GONE);

        textView.setText(content);
        btn_cancel.setVisibility(View.GONE);
        btn_cancel.setOnClickListener((v)->{

            dialog.dismiss();
        });

        btn_sign.setOnClickListener((v)->{
            if (listener != null){
                listener.onClick("",0);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();



    }


    /**
     * Shows the cloud storage offer and returns the dialog so the caller can close it. The
     * listener is called with type 0 on buy and with 10000 on every dismissal. A buy tap therefore
     * produces two calls, first 0 and then 10000 when the dismiss runs.
     */
    public Dialog getCloudService(Context context, DialogAlertListener listener) {
        Dialog dialog = new Dialog(context,vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cloudservice);
        window.setWindowAnimations(R.style.alert_dialogAnim);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width takes Constants.SCREENHIGHT and height Constants.SCREENWIDTH, the reverse of the
        // width used by the notice dialogs; every purchase flow dialog below does the same.
        layoutParams.width = Constants.SCREENHIGHT;
        layoutParams.height = Constants.SCREENWIDTH;


        Button btn_buy = (Button) window.findViewById(vstc.eye4zx.client.R.id.po_buy_btn);
        ImageView close = (ImageView) window.findViewById(R.id.iv_close);
        btn_buy.setOnClickListener((view) -> {
            if (listener != null) {
                LogTools.print("点击了按钮了");
                listener.onClick("", 0);
                dialog.dismiss();
            }
        });

        close.setOnClickListener((v) -> {
            dialog.dismiss();
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClick("",10000);
            }
        });

        dialog.show();
        return dialog;
    }


    /**
     * First step of the renewal flow; it shows iv_loadingShow while the dialog is up and hides it
     * on dismiss.
     */
    public void getRenewDialog(Context context, String time,ImageView iv_loadingShow,boolean isAutoReNews, RxOnFinishListenner<String> dissDilogListenner) {
        this.isGetRenewDialog = true;
        iv_loadingShow.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(context, vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_renew);
        window.setWindowAnimations(R.style.alert_dialogtranslate);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Constants.SCREENHIGHT;
        layoutParams.height = Constants.SCREENWIDTH;

        TextView tv_time = window.findViewById(R.id.textView);
        ImageView iv_close = window.findViewById(R.id.iv_close);
        ImageView iv_info = window.findViewById(R.id.iv_info);
        // The layout text holds the placeholder "******", which is replaced by the expiry time
        // passed in, e.g. "expires ******" becomes "expires " followed by time.
        String content = tv_time.getText().toString().replace("******", time);
        tv_time.setText(content);
        Button btn_buy = window.findViewById(R.id.po_buy_btn);
        btn_buy.setOnClickListener((v) -> {
            // In English the buy button only shows a "not supported" toast and the dialog stays
            // open; otherwise the flow moves to the service type step.
            if(LanguageUtil.isEnLanguage()){
                ToastUtils.showInThread(context,context.getString(com.common.R.string.camera_function_notsupport));
            }else {
                dialog.dismiss();
                // Cleared so this dialog's dismiss listener treats the close as a step forward and
                // does not call dissDilogListenner.
                this.isGetRenewDialog = false;
                showCloudServiceTypeDialog(context, time,iv_loadingShow,false,dissDilogListenner);
            }

        });
        iv_info.setOnClickListener((v) -> {
            context.startActivity(new Intent(context, CloudReNewsActivity.class));
        });
        // The info icon, which opens CloudReNewsActivity, is hidden in English, matching the
        // unsupported buy path above.
        if (LanguageUtil.isEnLanguage()) {
            iv_info.setVisibility(View.GONE);
        }
        iv_close.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                iv_loadingShow.setVisibility(View.GONE);
                // The finish listener is called only when the dialog closes without moving on,
                // e.g. through the close icon, Back or an outside touch.
                if (isGetRenewDialog && dissDilogListenner != null) {
                    dissDilogListenner.onFinish("");
                }
            }
        });
        dialog.show();
    }

    /**
     *   @param isAutoReNews 是否是自动续费调用的
     *   @param time 时间
     */
    public void showCloudServiceTypeDialog(Context context, String time,ImageView iv_loadingShow,boolean isAutoReNews,RxOnFinishListenner<String> dismissListenner) {
        // Second step: choosing 7 or 30 opens the billing period dialog for that mode. Back leads
        // either to the automatic-purchase dialog, when isAutoReNews is true, or to the renewal
        // dialog.
        iv_loadingShow.setVisibility(View.VISIBLE);
        isShowCloudServiceTypeDialog = true;
        Dialog dialog = new Dialog(context, vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cloudservicetype);
        window.setWindowAnimations(R.style.alert_dialogtranslate);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Constants.SCREENHIGHT;
        layoutParams.height = Constants.SCREENWIDTH;
        LinearLayout ll_type_7 = window.findViewById(R.id.ll_type_7);
        LinearLayout ll_type_30 = window.findViewById(R.id.ll_type_30);

        ImageView back = (ImageView) window.findViewById(com.pay.library.R.id.back);
        ll_type_7.setOnClickListener((v) -> {
            isShowCloudServiceTypeDialog = false;
            dialog.dismiss();
            showTypePayDialog(context, time, false,iv_loadingShow,isAutoReNews);
        });

        ll_type_30.setOnClickListener(view -> {
            isShowCloudServiceTypeDialog = false;
            dialog.dismiss();
            showTypePayDialog(context, time, true,iv_loadingShow,isAutoReNews);
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_loadingShow.setVisibility(View.GONE);
                // Broadcast only when the dialog was closed without choosing a type or pressing
                // back, telling CloudStorageActivity that the flow was left.
                if(isShowCloudServiceTypeDialog){
                    context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves key handling to the dialog, so Back still cancels it and
                // runs the dismiss listener above.
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCloudServiceTypeDialog = false;
                if(isAutoReNews){
                    // The automatic-purchase dialog gets a listener whose buy action shows the
                    // loading view again and reopens this type dialog with the same arguments,
                    // forming a loop between the two.
                    buyAutomatically(context, time, iv_loadingShow, new DialogAlertListener() {
                        @Override
                        public void onClick(String id, int type) {
                            iv_loadingShow.setVisibility(View.VISIBLE);
                            DialogUtils.getInstances().showCloudServiceTypeDialog(context,time,iv_loadingShow, isAutoReNews, dismissListenner);
                        }
                    });
                }else {
                    // dismissListenner is handed back to the renewal dialog so its finish callback
                    // survives a round trip through this step.
                    getRenewDialog(context, time, iv_loadingShow, isAutoReNews, dismissListenner);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     *   @param isAutoReNews  是否是自动续费调用的
     */
    public void showTypePayDialog(Context context, String time, boolean type_30,ImageView iv_loadingShow,boolean isAutoReNews) {
        // Third step. Each radio button index maps to payType and to the same index in list730
        // sorted by price, so the first button uses the cheapest entry of the mode. The mode needs
        // at least four entries to cover every button.
        iv_loadingShow.setVisibility(View.VISIBLE);
        isshowTypePayDialog = true;
        Dialog dialog = new Dialog(context, vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_typepay);
        window.setWindowAnimations(R.style.alert_dialogtranslate);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Constants.SCREENHIGHT;
        layoutParams.height = Constants.SCREENWIDTH;
        TextView tv_cycle_type = window.findViewById(R.id.tv_cycle_type);
        TextView tv_cycle_type_intor = window.findViewById(R.id.tv_cycle_type_intor);
        ImageView back = (ImageView) window.findViewById(com.pay.library.R.id.back);
        // For the 30 mode, every character 7 in both texts is replaced, not only a standalone
        // word; "7" becomes "30".
        if (type_30) {
            String content = tv_cycle_type.getText().toString();
            String content2 = tv_cycle_type_intor.getText().toString();
            tv_cycle_type.setText(content.replaceAll("7", "30"));
            tv_cycle_type_intor.setText(content2.replaceAll("7", "30"));
        }

        Button btn_pay_bill = (Button) window.findViewById(R.id.btn_pay_bill);
        RadioButton rb_1month = window.findViewById(R.id.rb_1month);
        RadioButton rb_3month = window.findViewById(R.id.rb_3month);
        RadioButton rb_6month = window.findViewById(R.id.rb_6month);
        RadioButton rb_1year = window.findViewById(R.id.rb_1year);

        // Insertion order sets the indexes 0 to 3 that the radio listener stores in payType and
        // getMoney uses as price positions.
        List<RadioButton> listRb = new ArrayList<>();
        listRb.add(rb_1month);
        listRb.add(rb_3month);
        listRb.add(rb_6month);
        listRb.add(rb_1year);

        // Resets payType to 100 for this dialog, so a selection left from an earlier dialog cannot
        // be committed.
        onCheckListenner(context, dialog, listRb, btn_pay_bill, type_30);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_loadingShow.setVisibility(View.GONE);
                // Broadcast only when neither back nor a successful commit cleared the flag, e.g.
                // on Back key or an outside touch.
                if(isshowTypePayDialog){
                    context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isshowTypePayDialog = false;
                // Reopens the type step with a null dismiss listener, so a later back to the
                // renewal dialog from there has no finish listener to call.
                showCloudServiceTypeDialog(context, time,iv_loadingShow, isAutoReNews,null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Wires the four radio buttons as one exclusive choice and updates the commit button with the
     * chosen price. The commit button starts the pay activity with the matching list730 entry.
     */
    private void onCheckListenner(Context context, Dialog dialog, List<RadioButton> listRb, Button btn_commit, boolean isType_30) {
        payType = 100;
        //点击之后改变颜色的
        CompoundButton.OnCheckedChangeListener OnRadioChanged = (compoundButton, b) -> {
            // Every change first unchecks all buttons, then rechecks the one that fired with b
            // true. The calls with b false caused by unchecking leave payType untouched, so at
            // most one button stays checked.
            for (int i1 = 0; i1 < listRb.size(); i1++) {
                listRb.get(i1).setChecked(false);
            }
            for (int i1 = 0; i1 < listRb.size(); i1++) {
                if (b && compoundButton.getId() == listRb.get(i1).getId()) {
                    payType = i1;
                    LogTools.print("payType=" + payType);
                    listRb.get(i1).setChecked(true);
                    // Example: tapping the second button sets payType to 1 and the text to the
                    // confirm-payment string, then getMoney(isType_30, 1), then the currency
                    // string. That getMoney call also rebuilds list730 for this mode.
                    btn_commit.setText(context.getResources().getString(com.common.R.string.cloudstorage_confirm_payment) + getMoney(isType_30, i1) + context.getResources().getString(com.common.R.string.yuan));
                }
            }

        };
        for (int i = 0; i < listRb.size(); i++) {
            listRb.get(i).setOnCheckedChangeListener(OnRadioChanged);
            // All four buttons get white text, whatever the layout sets.
            listRb.get(i).setTextColor(context.getResources().getColor(vstc.eye4zx.client.R.color.white));
        }
        //点击之后设置的
        btn_commit.setOnClickListener((view) -> {
            // Without a selection a toast asks for one and the dialog stays open. Otherwise the
            // flag is cleared before dismissing, so no leave broadcast is sent, and the list730
            // entry at payType goes to CloudStoragePayActivity under "SELECT_TYPE".
            if (payType == 100) {
                ToastUtils.showToast(context, context.getResources().getString(com.common.R.string.cloudstorage_type_unselecte));
                return;
            } else {
                isshowTypePayDialog = false;
                context.startActivity(new Intent(context, CloudStoragePayActivity.class).putExtra("SELECT_TYPE",(Serializable)list730.get(payType)));
                dialog.dismiss();

            }
        });

    }


    /**
     * Sorts in place by ascending price and logs each entry. The comparator truncates the price
     * difference to int, so two prices less than one apart compare as equal and keep their order,
     * since Collections.sort is stable.
     */
    private void sort(List<InfoBean> list) {
        Collections.sort(list, new Comparator<InfoBean>() {
            @Override
            public int compare(InfoBean o1, InfoBean o2) {
                return (int) (o1.getPrice() - o2.getPrice());
            }
        });

        for (int i = 0; i < list.size(); i++) {
            LogTools.print(list.get(i).toString());
        }

    }

    /**
     * Returns "" when CloudStorageActivity.d004Info is null or i1 is outside 0 to 3. Otherwise it
     * keeps the entries whose mode is "30" or "7", sorts them and returns the price at position i1
     * as text. Example: mode-7 prices 30, 10, 60, 20 sort to 10, 20, 30, 60, and i1 = 2 gives the
     * text of 30.
     */
    private String getMoney(boolean type_30, int i1) {

        String money = "";
        if (CloudStorageActivity.d004Info != null) {
            info = CloudStorageActivity.d004Info.getInfo();
            if (type_30) {
                list730 = new ArrayList<>();
                for (int i = 0; i < info.size(); i++) {
                    // Modes are compared as exact strings, so only entries with mode "30" or "7"
                    // are ever picked.
                    if (info.get(i).getMode().equals("30")) {
                        list730.add(info.get(i));
                    }
                }
                sort(list730);

                switch (i1) {
                    case 0:
                        money = list730.get(0).getPrice() + "";
                        break;
                    case 1:
                        money = list730.get(1).getPrice() + "";
                        break;
                    case 2:
                        money = list730.get(2).getPrice() + "";
                        break;
                    case 3:
                        money = list730.get(3).getPrice() + "";
                        break;
                }

            } else {
                list730 = new ArrayList<>();
                for (int i = 0; i < info.size(); i++) {
                    if (info.get(i).getMode().equals("7")) {
                        list730.add(info.get(i));
                    }
                }
                sort(list730);
                switch (i1) {

                    case 0:
                        money = list730.get(0).getPrice() + "";
                        break;
                    case 1:
                        money = list730.get(1).getPrice() + "";
                        break;
                    case 2:
                        money = list730.get(2).getPrice() + "";
                        break;
                    case 3:
                        money = list730.get(3).getPrice() + "";
                        break;
                }
            }

        }

        return money;
    }

    /**
     * Reminder shown on the automatic-renewal path. It does not set iv_loadingShow visible itself,
     * but hides it on dismiss.
     */
    public void buyAutomatically(Context context, String time, ImageView iv_loadingShow, DialogAlertListener onClick) {
        isbuyAutomatically = true;
        Dialog dialog = new Dialog(context, vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_cloud_buy_auto);
        window.setWindowAnimations(R.style.alert_dialogtranslate);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Constants.SCREENHIGHT;
        layoutParams.height = Constants.SCREENWIDTH;

        Button btn_buy = (Button) window.findViewById(R.id.btn_buy);
        ImageView close = (ImageView) window.findViewById(R.id.iv_close);
        ImageView info = (ImageView) window.findViewById(R.id.iv_info);
        TextView tv_renew_date = window.findViewById(R.id.tv_renew_date);
        // The expiry text is built from two string resources around the given time.
        String text = context.getString(com.common.R.string.cloud_service_on) + time + context.getString(com.common.R.string.cloud_outdate);
        tv_renew_date.setText(text);
        btn_buy.setOnClickListener((view) -> {

            // Buy only works with a listener: the flag is cleared first so the dismiss listener
            // does not send the leave broadcast, then the listener runs with type 0.
            if (onClick != null) {
                isbuyAutomatically = false;
                onClick.onClick("", 0);
                dialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_loadingShow.setVisibility(View.GONE);
                // Broadcast only when closed without buying, i.e. through the close icon, Back or
                // an outside touch.
                if(isbuyAutomatically){
                   context.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });

        close.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        info.setOnClickListener((v) -> {
            context.startActivity(new Intent(context, CloudReNewsActivity.class));
        });


        dialog.show();

    }

    /**
     * Bottom share sheet with seven targets. The callback gets 0 to 6 in the order the rows are
     * wired below, and cancel closes it without a callback.
     */
    public void shareNewsDialog(Context context, RxOnFinishListenner<Integer> callBack){
        Dialog dialog = new Dialog(context, vstc.eye4zx.client.R.style.MyAlertDialog);
        Window window = dialog.getWindow();

        // The layout is chosen by LanguageUtil.isLunarSetting(); both layouts must contain every
        // view id looked up below.
        if(LanguageUtil.isLunarSetting()){
            window.setContentView(R.layout.dialog_share_news);
        }else {
            window.setContentView(R.layout.dialog_share_news2);
        }

        window.setWindowAnimations(R.style.dialogBottomTopAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        // Not cancelable, so only a share target or the cancel row closes the sheet.
        dialog.setCancelable(false);

        LinearLayout tv_share_qq = window.findViewById(R.id.tv_share_qq);
        LinearLayout tv_share_qzone = window.findViewById(R.id.tv_share_qqzone);
        LinearLayout tv_share_wechat = window.findViewById(R.id.tv_share_wechat);
        LinearLayout tv_share_friend = window.findViewById(R.id.tv_share_friend);
        LinearLayout tv_share_weibo = window.findViewById(R.id.tv_share_weibo);
        LinearLayout tv_share_facebook = window.findViewById(R.id.tv_share_facebook);
        LinearLayout tv_share_twitter = window.findViewById(R.id.tv_share_twitter);


        ImageView tv_share_qq_icon = window.findViewById(R.id.tv_share_qq_icon);
        ImageView tv_share_qzone_icon = window.findViewById(R.id.tv_share_qqzone_icon);
        ImageView tv_share_wechat_icon = window.findViewById(R.id.tv_share_wechat_icon);
        ImageView tv_share_friend_icon = window.findViewById(R.id.tv_share_friend_icon);
        ImageView tv_share_weibo_icon = window.findViewById(R.id.tv_share_weibo_icon);
        ImageView tv_share_facebook_icon = window.findViewById(R.id.tv_share_facebook_icon);
        ImageView tv_share_twitter_icon = window.findViewById(R.id.tv_share_twitter_icon);


        // Icons are sized from the screen width: with a 1080 px screen, w = 1080 / 17 = 63 by
        // integer division, so each icon is 189 px square.
        int w = ScreenUtils.getScreenWidth(context)/17;
        LayoutUtils.setLayout(tv_share_qq_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_qzone_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_wechat_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_friend_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_weibo_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_facebook_icon,w*3,w*3);
        LayoutUtils.setLayout(tv_share_twitter_icon,w*3,w*3);



        TextView tv_cancle = window.findViewById(R.id.tv_cancle);
        tv_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target reports its index before dismissing; callBack must not be null or
                // the tap fails.
                callBack.onFinish(0);
                dialog.dismiss();
            }
        });


        tv_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(1);
                dialog.dismiss();
            }
        });


        tv_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(2);
                dialog.dismiss();
            }
        });


        tv_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(3);
                dialog.dismiss();
            }
        });


        tv_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(4);
                dialog.dismiss();
            }
        });


        tv_share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(5);

                dialog.dismiss();
            }
        });


        tv_share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(6);

                dialog.dismiss();
            }
        });


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }
    /**
     * 显示加载动画
     * @param context 上下文
     * @param  msg  提示的信息
     *
     */
    public static ProgressDialog showCustomDialog(Context context,String msg){
        // The caller owns the returned dialog and must dismiss it.
        LogTools.print("显示加载dialog");
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(msg);

        progressDialog.show();
        //返回显示dialog的对象
        return progressDialog;
    }

    /**
     * 系统消息
     * @param c 上下文
     * @param title 标题
     * @param msg 提示的信息
     */
    public void showSystemDialog(Context c, String title, String msg, RxOnFinishListenner<String> listenner){
        // The message is set with the second argument true, and OK is forwarded to the listener
        // with an empty string when a listener is given.
        TipDialog tipDialog = new TipDialog(c);
        tipDialog.setText(msg,true);
        tipDialog.show();
        tipDialog.setOkListenner(new TipDialog.OkListenner() {
            @Override
            public void ok() {
                if(listenner!=null){
                    listenner.onFinish("");
                }
            }
        });
    }

    public void showSystemDialog4G(Context c, String title, String msg, RxOnFinishListenner<String> listenner){
        // Unlike showSystemDialog, the title is shown, and OK forwards the id that Tip4gDialog
        // passes back.
        Tip4gDialog tipDialog = new Tip4gDialog(c);
        tipDialog.show();
        tipDialog.setText(title);
        tipDialog.setOkListenner(new Tip4gDialog.OkListenner() {
            @Override
            public void ok(String id) {
                if(listenner!=null){
                    listenner.onFinish(id);
                }
            }
        });
    }




    /**
     * Accepts null and dismisses only a dialog that is currently showing.
     */
    public static void dissmiss(CustomProgressDialog progressDialog){
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

}
