/*
 * Shows one purchase offer and takes the user through paying for it, either by Google Play in-app
 * purchase or by one of the two local payment rows backed by the presenter. The offer arrives as a
 * JSON "payParams" extra parsed into a JsPayParams. Its iap flag picks the currency sign, which
 * payment rows stay visible and which route runs. A countdown ticks every second and closes the
 * screen when it runs out. Payment outcomes come back through the CloudPayView callbacks, which
 * show a dialog and, on success, broadcast a status refresh and finish with result code
 * PAYSUEECSS.
 */
package vstc.eye4zx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.common.util.LanguageUtil;
import com.google.gson.Gson;
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;
import com.pay.library.main.GoolgePlayManager;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.activity.tools.CommentWebActivity;
import vstc.eye4zx.bean.db.DbGoogleConsume;
import vstc.eye4zx.bean.reqeust.GooglePayRequest;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.BmgPurchaseDailog;
import vstc.eye4zx.mvp.base.BaseMvpActivity;
import vstc.eye4zx.mvp.model.CloudPayModel;
import vstc.eye4zx.mvp.presenter.CloudPayPresenter;
import vstc.eye4zx.mvp.view.CloudPayView;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.PackUtils;
import vstc.eye4zx.utils.PayUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.pay.GooglePay;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.XdbUtils;
import vstc.eye4zx.widgets.waterwave_progress.DynamicWave;

public class CloudStoragePayActivity extends BaseMvpActivity<CloudPayPresenter, CloudPayView> implements CloudPayView, CompoundButton.OnCheckedChangeListener {

    public static String payTitle = "";
    @BindView(R.id.title_cloud)
    TextView title_cloud;
    @BindView(R.id.iv_pay_back)
    ImageView ivPayBack;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_money_sign)
    TextView tvMoneySign;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rbPayWeixin;
    @BindView(R.id.rb_pay_apple)
    RadioButton rbPayApple;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;

    private String uid;
    private String authkey;
    private String userid;
    private int color;
    private ProgressDialog progressDialog;
    private JsPayParams infoBean;
    /**
     * Result code set on every success path just before finish, so the caller can tell a completed
     * purchase from any other close.
     */
    public static int PAYSUEECSS = 0x1234;
    /**
     * Request code matched in onActivityResult.
     */
    static final int RC_REQUEST = 4097;

    /**
     * 0 means nothing chosen, which btnToPay refuses. 1 is the rb_pay_ali row, 2 the WeChat row
     * and 3 the rb_pay_apple row. Set in onCheckedChanged and reset to 0 in onDestroy.
     */
    private int PAY_TYPE = 0;
    /**
     * Countdown in milliseconds: 15 * 60 * 1000 = 900000. onRefrashTime removes 1000 per tick, so
     * the screen closes after about 900 ticks, roughly fifteen minutes.
     */
    private long LAST_TIME = 15 * 60 * 1000;
    private Context mContext;
    private String orderNum = "";

    private BmgPurchaseDailog mBmgPurchaseDailog;
    @BindView(R.id.wv_purchase)
    DynamicWave wvPurchase;
    @BindView(R.id.rl_paylayout1)
    RelativeLayout rlPaylayout1;
    @BindView(R.id.iv_payway1)
    ImageView ivPayway1;
    @BindView(R.id.rl_paylayout2)
    RelativeLayout rlPaylayout2;
    @BindView(R.id.iv_payway2)
    ImageView ivPayway2;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.ll_agreement_layout)
    LinearLayout llAgreementLayout;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.rl_paylayout3)
    RelativeLayout rlPaylayout3;
    @BindView(R.id.iv_payway3)
    ImageView ivPayway3;
    @BindView(R.id.purchase_title)
    RelativeLayout purchaseTitle;

    private Dialog payResultDialog = null;
    private String ccid;
    /**
     * Copied into the static CloudStorageActivity.is7DayCycle when a payment succeeds.
     */
    private boolean is7daycycle = true;
    /**
     * Static, so it is shared by all instances and overwritten from infoBean each time
     * initFlashView runs.
     */
    private static int MONEY;
    private boolean isInternational = true;//是否是国外

    private String webLinks = "https://pay.camvendor.example/v2/more.html";

    @Override
    public CloudPayPresenter bindPresenter() {
        return new CloudPayPresenter(new CloudPayModel());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pay_purchase);
        // Binding must follow setContentView so the @BindView fields find their views; every later
        // view access relies on it.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        mContext = this;
        initBar();
        // Must run before the iap checks below, because it parses infoBean. mContext is set first
        // because initFlashView reads resources through it.
        initFlashView();

        // 0 is the cloud storage purchase and keeps the agreement row visible; 1 to 3 hide it. Any
        // other value leaves the layout's default title and row. This title replaces any 4G title
        // that initFlashView set from ccid.
        int type = getIntent().getIntExtra("PAY_TYPE_PARAMS",0);
        if(type == 0){
            title_cloud.setText(com.common.R.string.cloudstorage_buy);
            llAgreementLayout.setVisibility(View.VISIBLE);
        }else if(type == 1){
            title_cloud.setText(com.common.R.string.ai_leave_alarm);
            llAgreementLayout.setVisibility(View.GONE);
        }else if(type == 2){
            title_cloud.setText(com.common.R.string.setting_babycry_check);
            llAgreementLayout.setVisibility(View.GONE);
        }else if(type == 3){
            title_cloud.setText(com.common.R.string.buy_4g);
            llAgreementLayout.setVisibility(View.GONE);
        }

        // Asks the presenter to start the time refresh one second after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshTime();
            }
        }, 1000);

        // Uses equals on the raw value, so a null iap throws here. "false" gives the yuan sign and
        // hides the Google row (rlPaylayout3). Any other value gives the dollar sign and hides the
        // two local rows. The next check needs exactly "true" to take the Google route, so any
        // other non-"false" value shows the dollar layout but runs the WeChat setup.
        if (infoBean.getIap().equals("false")) {
            tvMoneySign.setText("￥");
            rlPaylayout3.setVisibility(View.GONE);

        } else {
            tvMoneySign.setText("$");
            rlPaylayout1.setVisibility(View.GONE);
            rlPaylayout2.setVisibility(View.GONE);

        }
        LogTools.print("-----------toGooglePay:2");
        if (TextUtils.equals("true", infoBean.getIap())) {

            uid = getIntent().getStringExtra("uid");//设备唯一标识
            authkey = getIntent().getStringExtra("authkey");//用户唯一标识
            userid = getIntent().getStringExtra("userid");//用户ID
            LogTools.print("uid:" + uid + "----userid:" + userid);
            // When authkey or userid is empty, setup stops here. finish is called once for each of
            // the three values that is empty. An empty uid alone does not enter this block.
            if (authkey == null || authkey.equals("") || userid == null || userid.equals("")) {
                if (uid == null || uid.equals(""))
                    finish();
                if (authkey == null || authkey.equals(""))
                    finish();
                if (userid == null || userid.equals(""))
                    finish();
                return;
            }

            // The local price and sign are hidden on this route.
            tvMoneySign.setVisibility(View.GONE);
            tvPayFee.setVisibility(View.GONE);
            // The purchase starts 500 ms later, and only if GooglePay reports no asynchronous
            // operation in progress. Otherwise no purchase starts and the screen stays open until
            // the countdown or the back button closes it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!GooglePay.getIns(mContext).mAsyncInProgress()) {
                        googleBuyAction(infoBean);
                    }
                }
            }, 500);
        } else {
            //微信初始化
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
            // Sets up BeeCloud and WeChat payment for the local route; this must happen before any
            // WeChat payment is attempted.
            BCPay.initWechatPay(mContext, "YOUR_WECHAT_APP_ID");
        }
    }

    private void initFlashView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The extra must be present. Gson returns null for a null string, and infoBean is used on
        // the next lines.
        String payParams = getIntent().getStringExtra("payParams");
        LogTools.print("initFlashView payParams:" + payParams);
        infoBean = new Gson().fromJson(payParams, JsPayParams.class);
        LogTools.print(infoBean.toString());
        MONEY = infoBean.getPrice();
        tvPayType.setText(infoBean.getTitle());
        tvPayFee.setText(PayUtils.getInstances().getMoneyFormat(MONEY));
        ccid = getIntent().getStringExtra("ccid");
        LogTools.print("-----------ccid:" + ccid);
        // A non-empty ccid marks a 4G data purchase. It hides the terms link here, and
        // onPaySuccess later shows the 4G dialog and returns its string as the "paystatus" extra.
        if (ccid != null && !ccid.equals("")) {
            tvTerms.setVisibility(View.GONE);
            LogTools.print("-----------ccid:2" + ccid);
            title_cloud.setText(mContext.getResources().getString(com.common.R.string.buy_4g));

        }

    }


    private void googleBuyAction(JsPayParams beans) {
        LogTools.print("-----------toGooglePay:3");
        LogTools.print("googleBuyAction:" + beans.toString());
        // Records the product id in the local DbGoogleConsume table at most once per id: it looks
        // the id up first and saves only when no row exists and the id is non-empty.
        DbGoogleConsume dbGoogleConsume = XdbUtils.getDbUtils(mContext).findSingleBean(DbGoogleConsume.class, "productId", beans.getProductId());

        if (dbGoogleConsume == null) {
            if (beans.getProductId() != null && !beans.getProductId().equals("")) {
                dbGoogleConsume = new DbGoogleConsume(beans.getProductId());
                XdbUtils.getDbUtils(mContext).save(dbGoogleConsume);
            }
        }
        GooglePay gp = GooglePay.getIns(mContext);
        boolean inProgress = gp.mAsyncInProgress();
        PayUserInfo payUserInfo = new PayUserInfo(userid, authkey, uid, beans);
        // Hands user, device and offer data to the Play manager. Success finishes with PAYSUEECSS.
        // Fail and cancel show the failure dialog and then finish. Multiple purchases shows a
        // notice and finishes on OK.
        GoolgePlayManager.l().doPurchase(this, payUserInfo, new PayResultCallBack() {
            @Override
            public void pay_success() {
                // Posted to the UI thread because it calls finish; the other callbacks post their
                // UI work the same way, either directly or through onPayFailed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.print("--upToService-onFinish--");
                        CloudStoragePayActivity.this.setResult(PAYSUEECSS);
                        finish();
                    }
                });
            }

            @Override
            public void pay_fail() {
                // Type 1 means the failure dialog closes the screen when dismissed.
                onPayFailed(1, "");
            }

            @Override
            public void pay_cancel() {
                onPayFailed(1, "");
            }

            @Override
            public void multiple_purchases() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built on mContext, which is this activity, so the dialog belongs to this
                        // window.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("" + getResources().getString(com.common.R.string.google_pay_note));
                        builder.setTitle("" + getResources().getString(com.common.R.string.sensor_lowbat_title));
                        builder.setPositiveButton(getResources().getString(com.common.R.string.str_ok)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CloudStoragePayActivity.this.finish();
                                    }
                                });
                        builder.create().show();
                    }
                });
            }

            @Override
            public void error(String error_code, String error_msg) {

            }
        });
    }

    private String formString(String name) {
        return "(" + name + ")";
    }

    private void initBar() {
        color = getResources().getColor(R.color.theme_color_systembar);
        applySelectedColor(color);
    }

    @Override
    public void showOrder(String OrderNum) {
        // Pays for the order number the presenter supplied, with a null title. It uses the static
        // CloudStorageActivity.uid, not this activity's uid field.
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, null, MONEY, OrderNum);
    }

    @Override
    public void setListenner() {

        rbPayAli.setOnCheckedChangeListener(this);
        rbPayWeixin.setOnCheckedChangeListener(this);
        rbPayApple.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPaySuccess() {

        // Lets CloudStorageActivity read the cycle choice after this screen closes.
        if (is7daycycle) {
            CloudStorageActivity.is7DayCycle = true;
        } else {
            CloudStorageActivity.is7DayCycle = false;
        }

        // The 4G path returns the dialog's string as "paystatus". The other path sets the result
        // code with no data. Both broadcast STATUSRECIVER_ACTION before finishing so listeners can
        // refresh status.
        if (ccid != null && !ccid.equals("")) {
            DialogUtils.getInstances().showSystemDialog4G(this, infoBean.getTitle(), getTexts(com.common.R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    sendBroadcast(new Intent().setAction(CloudStorageActivity.STATUSRECIVER_ACTION));
                    setResult(PAYSUEECSS, new Intent().putExtra("paystatus", s));
                    finish();
                }
            });
        } else {
            DialogUtils.getInstances().showSystemDialog(this, getTexts(com.common.R.string.sensor_lowbat_title), getTexts(com.common.R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    sendBroadcast(new Intent().setAction(CloudStorageActivity.STATUSRECIVER_ACTION));
                    setResult(PAYSUEECSS);
                    finish();
                }
            });
        }
    }

    @Override
    public void onPayFailed(final int type, String msg) {
        // Moved to the main thread because failures can arrive from payment callbacks. Type 1
        // finishes after the dialog. Type 2 shows the dialog with no listener and keeps the screen
        // open so the user can try again. Any other type shows nothing.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(com.common.R.string.sensor_lowbat_title), getTexts(com.common.R.string.cloud_pay_failure), new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String s) {
                            finish();
                        }
                    });
                } else if (type == 2) {
                    DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(com.common.R.string.sensor_lowbat_title), getTexts(com.common.R.string.cloud_pay_failure), null);
                }
            }
        });

    }

    @Override
    public void onRefrashTime() {
        // Each call subtracts one second, shows the rest and schedules itself again. For example,
        // the first call turns 900000 into 899000 before formatting. Once the value is no longer
        // positive, the next call finishes the activity.
        if (LAST_TIME > 0) {
            LAST_TIME -= 1000;
            tvPayTime.setText(getResources().getString(com.common.R.string.cloudstorage_remaining_time) + TimeStringUtils.getLastSecond(LAST_TIME));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefrashTime();
                }
            }, 1000);
        } else {
            finish();

        }
    }

    @Override
    public void showMsg(String msg) {

    }


    @Override
    public void onKeyBack() {


    }


    @OnClick({R.id.iv_pay_back, R.id.btn_topay,R.id.tv_terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_back:
                finish();

                break;
            case R.id.tv_terms:
                // The terms page is chosen by language: the traditional Chinese page, the page
                // used when LanguageUtil.isLunarSetting is true, or the default page.
                if (LanguageUtil.isFanTi()) {
                    startActivity(new Intent(this, CommentWebActivity.class).
                            putExtra("url", "https://h5.camvendor.example/more_OEM_zh_FT-2.3.html"));
                } else if (LanguageUtil.isLunarSetting()) {
                    startActivity(new Intent(this, CommentWebActivity.class).
                            putExtra("url", "https://h5.camvendor.example/more_OEM_zh_JT-2.3.html "));
                } else {
                    startActivity(new Intent(this, CommentWebActivity.class).
                            putExtra("url", "https://pay.camvendor.example/v2/more.html"));
                }
                break;
            case R.id.btn_topay:
                btnToPay();
                break;
        }
    }

    private void btnToPay() {

        // Nothing selected shows a toast. Row 1 needs either package PackUtils.ALI or ALI2
        // installed. Row 2 needs PackUtils.isWeixinAvilible to pass. PAY_TYPE 3 has no branch, so
        // a tap does nothing; the Google route is started from initData instead.
        if (PAY_TYPE == 0) {
            ToastUtils.showInThread(this, getResources().getString(com.common.R.string.cloudstorage_type_unselecte));
            return;

        } else if (PAY_TYPE == 1) {
            if (PackUtils.checkPackage2(this, PackUtils.ALI) || PackUtils.checkPackage2(this, PackUtils.ALI2)) {

                toPay("2");
            } else {
                ToastUtils.showInThread(this, getResources().getString(com.common.R.string.software_uninstaned));
                return;
            }

        } else if (PAY_TYPE == 2) {
            if (PackUtils.isWeixinAvilible(this, true)) {
                toPay("3");
            } else {
                return;
            }

        }


    }

    private void toPay(String payway) {
        // Sends the selected type, the offer title, MONEY and the offer's own order id to the
        // presenter.
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Clearing the checked state of the tapped button calls this listener again with b false.
        // The switch below still runs for the same button afterwards, so the selection lives in
        // PAY_TYPE and the highlighted background, not in the checked flag.
        resetRadioButton();
        switch (compoundButton.getId()) {
            case R.id.rb_pay_ali:

                PAY_TYPE = 1;
                rbPayAli.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_weixin:

                PAY_TYPE = 2;
                rbPayWeixin.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_apple:
                PAY_TYPE = 3;
                rbPayApple.setBackgroundResource(R.drawable.pay_sleected);
                break;
        }

    }


    private void resetRadioButton() {
        rbPayAli.setChecked(false);
        rbPayWeixin.setChecked(false);
        rbPayApple.setChecked(false);

        rbPayAli.setBackgroundResource(R.drawable.pay_unselected);
        rbPayWeixin.setBackgroundResource(R.drawable.pay_unselected);
        rbPayApple.setBackgroundResource(R.drawable.pay_unselected);
    }

    public void applySelectedColor(int selectedColor) {

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the stored bar colour again after the state is restored.
        applySelectedColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_REQUEST) {
            // Reads the billing response extras. data is dereferenced without a check, so this
            // branch expects a non-null Intent.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    // The productId is parsed only when the result is RESULT_OK; malformed
                    // purchase JSON is caught and ignored.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print("-----------toGooglePay:4");
        PAY_TYPE = 0;
        // The video broadcast is skipped only when the launcher passed isweb as true.
        if (!getIntent().getBooleanExtra("isweb", false)) {
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        }
        // progressDialog is created in initFlashView, which runs before any early return in
        // initData, so it exists here once initData has run.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        super.onDestroy();
    }





    /**
     * Builds the request body for a Google purchase, or returns null when the token is empty.
     * purchaseTime is the device clock at build time, in milliseconds. The package name and OEM id
     * are fixed values.
     */
    private String getJson(JsPayParams beans, String subData) {
        if (subData == null || subData.equals("")) return null;
        GooglePayRequest data = new GooglePayRequest();
        data.setProductId(beans.getProductId());
        data.setAuthkey(authkey);
        data.setOrderID(beans.getOrderId());
        data.setPackageName("vstc.eye4zx.client");
        data.setPurchaseTime(System.currentTimeMillis() + "");
        data.setPurchaseToken(subData);
        data.setType(beans.getType());
        data.setUid(uid);
        data.setUserid(userid);
        data.setOemid("OEM");
        String res = new Gson().toJson(data);
        return res;
    }
}
