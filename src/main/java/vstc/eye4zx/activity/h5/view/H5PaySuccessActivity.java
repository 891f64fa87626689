/*
 * Shows a confirmation for either a payment or a recharge, with the product name, amount and order
 * number that openForResult put into the intent. Back, the close button and the complete button
 * all leave the same way, returning RESULT_OK with the same four extras.
 */
package vstc.eye4zx.activity.h5.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseAbsActivity;

import vstc.eye4zx.client.R;

/**
 * 支付成功页面
 */
public class H5PaySuccessActivity extends BaseAbsActivity{

    private TextView mTvSuccess;
    private TextView mTvProductName;
    private TextView mTvPaymentAmount;
    private TextView mTvOrderNo;

    private boolean isPay;
    private String productName;
    private String paymentAmount;
    private String orderNo;

    @Override
    protected void initBundleData(Intent intent) {
        // Defaults to pay mode when the extra is missing.
        isPay = getIntent().getBooleanExtra("isPay",true);
        productName = getIntent().getStringExtra("productName");
        paymentAmount = getIntent().getStringExtra("paymentAmount");
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initView() {
        mTvSuccess = (TextView) findViewById(R.id.tv_success);
        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    protected void initData() {
        // isPay chooses between the pay-success and recharge-success strings. A null or empty
        // field is shown as blank text.
        mTvSuccess.setText(isPay ? R.string.cstorage_msg_pay_success : com.common.R.string.cstorage_msg_recharge_success);
        mTvProductName.setText(TextUtils.isEmpty(productName)?"":productName);
        mTvPaymentAmount.setText(TextUtils.isEmpty(paymentAmount)?"":paymentAmount);
        mTvOrderNo.setText(TextUtils.isEmpty(orderNo)?"":orderNo);
    }

    @Override
    public void onBackPressed() {
        // The four values are sent back unchanged, so the caller receives exactly what it passed
        // in.
        Intent data = new Intent();
        data.putExtra("isPay",isPay);
        data.putExtra("productName",productName);
        data.putExtra("paymentAmount",paymentAmount);
        data.putExtra("orderNo",orderNo);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * Both buttons end the screen through onBackPressed, so they return the same result as back.
     */
    public void onBtnCloseClicked(View view) {
        onBackPressed();
    }

    public void onBtnCompleteClicked(View view) {
        onBackPressed();
    }

    /**
     * The request code comes from the caller, and H5Activity matches it in onActivityResult.
     */
    public static void openForResult(Activity activity, int requestCode, boolean isPay, String productName, String paymentAmount, String orderNo) {
        Intent intent = new Intent(activity, H5PaySuccessActivity.class);
        intent.putExtra("isPay",isPay);
        intent.putExtra("productName",productName);
        intent.putExtra("paymentAmount",paymentAmount);
        intent.putExtra("orderNo",orderNo);
        activity.startActivityForResult(intent,requestCode);
    }
}
