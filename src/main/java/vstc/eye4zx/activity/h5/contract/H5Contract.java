/*
 * Defines the two-way contract for the H5 web page screen. The presenter turns JavaScript bridge
 * calls into View calls: navigation and status bar settings, page title, messages, new pages,
 * scanning, coupons, payments and the pay-success page.
 */
package vstc.eye4zx.activity.h5.contract;

import cn.dralenex.cloudstorage.entity.PayParams;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;
import com.pay.library.bean.JsPayParams;

public interface H5Contract {

    interface View extends BaseView {
        void configNavigationBarOrder(String data);

        void configNavigationBarOrderCno(String cno);   //设置导航栏cno

        void configNavigationBarRightButtoninfo(String cno); //设置导航栏右边的按钮信息

        /**
         * The presenter passes true only when the page sends the string "0".
         */
        void configStatusBarStyle(boolean y);   //设置状态栏样式

        void setTitle(String title);

        /**
         * The presenter passes true for any value except "0", so a null value also means hidden.
         */
        void configStatusBarHidden(boolean y);

        void configNavigationBarHidden(boolean y);  //设置导航栏隐藏

        void configNavigationBarColor(String y);    //设置导航栏颜色

        void closeDialog();

        void showMessage(String msg);

        /**
         * 跳转页面
         */
        void newPage(String url);

        /**
         * The presenter saves the bridge callback before calling this, and it answers that
         * callback when the scan result comes back to it.
         */
        void scanPage();

        void displayDiscountCoupon(String productId);

        void payPage(PayParams params);

        void googleBuyAction(JsPayParams payParams);

        void paySuccessPage(String s, String s1, String s2, String s3);
    }

    interface Presenter extends BasePresenter {

    }

}
