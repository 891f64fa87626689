/*
 * Groups the empty View and Presenter contracts used by the voice-service setup screen and its
 * presenter.
 */
package vstc.eye4zx.activity.cameraset;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface CameraSetContac {
    interface View extends BaseView{

    }

    interface Presenter extends BasePresenter{

    }
}
