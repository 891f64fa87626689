package vstc.eye4zx.activity.ai.contract;

import com.common.entity.EmailInfo;
import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

import java.util.List;

import vstc.eye4zx.bean.UserBean;

/** The alarm notice screen of one kind of alarm (AiRemindActivity) and its presenter. */
public interface AiRemindContract {

    interface View extends BaseView {
        /** What the account has bound (e-mail, phone, WeChat). */
        void onSuccess(UserBean user);

        /** The addresses that alarm e-mails go to. */
        void onSuccess(List<EmailInfo> list);

        /** The address was taken off. */
        void onDelSuccess(EmailInfo info);
    }

    interface Presenter extends BasePresenter {
    }
}
