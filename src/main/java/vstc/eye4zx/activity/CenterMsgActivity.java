/*
 * Shows a screen without a title bar whose back button closes it, with its views and click handler
 * bound by ButterKnife.
 */
package vstc.eye4zx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.eye4zx.client.R;

public class CenterMsgActivity extends FragmentActivity {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_centermsg);
        // Needs the layout set first, since it looks up btn_back and rl_content in it.
        ButterKnife.bind(this);
        inintView();
    }

    private void inintView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
       finish();
    }
}
