/*
 * First step of account removal: the request button shows a progress dialog and posts the saved
 * user id and the login auth key to the removal-check endpoint. However the request ends, the
 * dialog is dismissed and this screen finishes. The onFinish callback moves on to
 * RemoveAccountStep2Acticity, while onError opens RemoveAccountResultActicity with isPass false so
 * that it shows the blocked panel.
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
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.widgets.recordsliderview.utils.DialogUtils;

/**
 * 账号删除流程1
 */
public class RemoveAccountActicity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_equest_remove)
    Button btnEquestRemove;
    private CustomProgressDialog customProgressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_remove_account);
        // Binding has to follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.btn_back, R.id.btn_equest_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_equest_remove:
                removeCheck();
                break;
        }
    }

    /**
     * 检测是否能删除账号
     */
    private void removeCheck() {
        // The dialog is kept in a field so that either callback can dismiss it before leaving the
        // screen.
        customProgressDialog = CustomProgressDialog.createDialog(this, getResources().getString(com.common.R.string.delete_submit), 0L, null);
        customProgressDialog.show();
        // When no user id was saved this falls back to an empty string, and that empty value is
        // still sent.
        String USERNAME = MySharedPreferenceUtil.getString(this, "userid", "");//获取用户名
        String AUTHKEY = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        String params = ParamsForm.getRemoveParams(USERNAME, AUTHKEY);
        OkHttpHelper.L().runPost(HttpConstants.REMOVE_ACCOUNT_CHECK, params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                DialogUtils.dissmiss(customProgressDialog);
                Intent intent = new Intent(RemoveAccountActicity.this, RemoveAccountStep2Acticity.class);
                startActivity(intent);//验证通过，跳转下一步
                // Finishing here takes the check screen off the back stack, so Back from step 2
                // skips it.
                finish();
            }

            @Override
            public void onError(JsonBean jsonBean) {
                DialogUtils.dissmiss(customProgressDialog);
                Intent intent = new Intent(RemoveAccountActicity.this, RemoveAccountResultActicity.class);
                intent.putExtra("isPass", false);
                startActivity(intent);
                finish();
            }
        });
    }
}
