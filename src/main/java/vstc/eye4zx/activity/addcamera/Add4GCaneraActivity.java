/*
 * Intro screen for adding a 4G camera. initView tints the status bar white and binds the next
 * text, initData makes the top-left icon close the screen, and onClickEvent opens ScanAddActivity
 * with the extra "is4G" set to true when the next text is the clicked view.
 */
package vstc.eye4zx.activity.addcamera;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.base.BaseAbsActivity;
import com.common.util.IntentUtil;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.StatusUtils;

public class Add4GCaneraActivity extends BaseAbsActivity {

    TextView add4_gcanera_tv_next;

    @Override
    protected void initView() {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        add4_gcanera_tv_next = (TextView) initById(R.id.add4_gcanera_tv_next);
    }

    @Override
    protected void initBundleData(Intent bundle) {

    }

    @Override
    protected void initData() {
        findViewById(R.id.left_img_new_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId()==R.id.add4_gcanera_tv_next){
            IntentUtil.startActivity(this,ScanAddActivity.class,"is4G",true);

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add4_gcanera;
    }
}
