/*
 * Shows a screen whose toolbar title is the alexa_service string. It reads no intent data and
 * reacts to no clicks, so the layout alone supplies the content.
 */
package vstc.eye4zx.activity.cameraset;

import android.content.Intent;
import android.view.View;

import com.common.base.BaseAbsActivity;
import com.common.view.BaseTitle;
import com.pay.library.R;

public class AlexaActivity extends BaseAbsActivity {

    @Override
    protected void initView() {
        // initData dereferences toolbar, so this lookup must find the view.
        toolbar = (BaseTitle) findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        toolbar.setTitle(getString(com.common.R.string.alexa_service)+"");
    }

    @Override
    protected int getLayout() {
        return vstc.eye4zx.client.R.layout.activity_alexa;
    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
