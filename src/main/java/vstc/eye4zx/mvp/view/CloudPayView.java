package vstc.eye4zx.mvp.view;

import vstc.eye4zx.mvp.base.BaseMvpView;

/**
 * The pay screen: the order to pay, how a payment ended, and the countdown.
 */
public interface CloudPayView extends BaseMvpView {
    void showOrder(String orderNum);

    void onPaySuccess();

    void onPayFailed(int type, String msg);

    void onRefrashTime();

    void showMsg(String msg);
}
