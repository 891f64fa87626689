package vstc.eye4zx.mvp.presenter;

import android.content.Context;

import vstc.eye4zx.mvp.base.BaseMvpPresenter;
import vstc.eye4zx.mvp.model.CloudPayModel;
import vstc.eye4zx.mvp.view.CloudPayView;
import vstc.eye4zx.rx.RxCallBack;

/**
 * Pays through the model and tells the pay screen how it ended; drives the screen's countdown.
 */
public class CloudPayPresenter extends BaseMvpPresenter<CloudPayView> {
    private final CloudPayModel model;

    public CloudPayPresenter(CloudPayModel model) {
        this.model = model;
    }

    public void refreshTime() {
        if (getMvpView() != null) {
            getMvpView().onRefrashTime();
        }
    }

    /** payWay 1 Alipay, 2 WeChat; success reaches onPaySuccess, failure or cancel onPayFailed(code). */
    public void pay(Context context, String uid, int payWay, String payTitle, double price, String cycle) {
        model.pay(context, uid, payWay, payTitle, price, cycle, new RxCallBack<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                if (getMvpView() != null) {
                    getMvpView().onPaySuccess();
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (getMvpView() != null) {
                    getMvpView().onPayFailed(code, err);
                }
            }
        });
    }
}
