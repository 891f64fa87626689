/*
 * Second step of account removal. initData records when the screen opened, and the next button
 * either shows a timeout dialog or posts the deletion. The deletion sends the same user id and
 * auth key as the check step, to the removal endpoint, behind a progress dialog. onFinish, and
 * onError with code 403, both open RemoveAccountResultActicity with isPass true and finish this
 * screen. Any other error opens it with isPass false and leaves this screen below it.
 */
package vstc.eye4zx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.net.okhttp.HttpConstants;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.utils.TipDialog;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;

/**
 * 账号删除第二步
 */
public class RemoveAccountStep2Acticity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Milliseconds since the epoch when the screen opened; it stays 0 until initData sets it.
     */
    private long startInTime = 0;
    private CustomProgressDialog customProgressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_remove_account_step2);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The ten-minute window in deleteCheck is measured from this moment, not from the earlier
        // check request.
        startInTime = System.currentTimeMillis();//记录开始时间
    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                deleteCheck();
                break;
        }
    }

    /**
     * 点击下一步判断是否超过10分钟，是就弹出超时弹窗，否则上传删除
     */
    private void deleteCheck() {
        long currentTime = System.currentTimeMillis();
        long space = currentTime - startInTime;
        // 10 * 60 * 1000 is 600000 ms. A gap of 600001 ms shows the dialog, while exactly 600000
        // ms still submits.
        if (space > 10 * 60 * 1000) {//超过10分钟,点击确认退出
            TipDialog tipDialog = new TipDialog(RemoveAccountStep2Acticity.this);
            tipDialog.setText(getResources().getString(com.common.R.string.remove_account_timeout), true);
            tipDialog.setOkListenner(new TipDialog.OkListenner() {
                @Override
                public void ok() {
                    // Confirming the dialog finishes this screen without sending anything.
                    finish();
                }
            });
            tipDialog.show();
        } else { //上传删除账号
            customProgressDialog = CustomProgressDialog.createDialog(this, getResources().getString(com.common.R.string.delete_submit), 0L, null);
            customProgressDialog.show();
            String USERNAME = MySharedPreferenceUtil.getString(this, "userid", "");//获取用户名
            String AUTHKEY = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
            String params = ParamsForm.getRemoveParams(USERNAME, AUTHKEY);

            OkHttpHelper.L().runPost(HttpConstants.REMOVE_ACCOUNT, params, new HttpCallBack() {
                @Override
                public void onFinish(JsonBean jsonBean) {
                    DialogUtils.dissmiss(customProgressDialog);
                    Intent intent = new Intent(RemoveAccountStep2Acticity.this, RemoveAccountResultActicity.class);
                    intent.putExtra("isPass", true);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(JsonBean jsonBean) {
                    DialogUtils.dissmiss(customProgressDialog);
                    // A 403 error is routed to the same done screen as success.
                    if (jsonBean.getCode() == 403) {
                        Intent intent = new Intent(RemoveAccountStep2Acticity.this, RemoveAccountResultActicity.class);
                        intent.putExtra("isPass", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(RemoveAccountStep2Acticity.this, RemoveAccountResultActicity.class);
                        intent.putExtra("isPass", false);
                        // This branch does not call finish, so Back from the result returns here.
                        // The start time is unchanged, so the ten-minute limit still counts from
                        // when the screen first opened.
                        startActivity(intent);
                    }
                }
            });

        }
    }
}
