package vstc.eye4zx.mvp.view;

import java.util.List;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.OfflineBean;
import vstc.eye4zx.bean.results.RecentlyBean;
import vstc.eye4zx.mvp.base.BaseMvpView;

/**
 * Callbacks a presenter invokes on the message-center screen. They show or hide progress and the
 * no-data state, month titles, three date lists with a further-data flag, message data lists and
 * their failures, temperature-style recent data, and the case of a login from another place.
 */
public interface MsgCenterView extends BaseMvpView {

    public void showOrderList(List<String> orderList0, List<String> orderList1, List<String> orderList2, boolean havaNext);

    public void showProgress(int msgMarkBeans_size);

    public void hideProgress();

    public void showMonthTitle(String m0, String m1, String m2);

    public void showDataList(List<MsgCenterDeatilsBean> all, String msgPreTime, int allTotal, int nonSuccess);

    public void showDataListFailed(int errorCode, int position);

    public void loginOtherPalce(OfflineBean bean);

    public void showTempList(RecentlyBean bean, int allTotal, int success);

    public void showNoData();

    public void hideNoData();

}
