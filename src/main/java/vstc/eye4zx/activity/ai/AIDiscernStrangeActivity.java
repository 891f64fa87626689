/*
 * Reuses the AI alarm layout with the plan views hidden so that it shows one switch. onCreate asks
 * the camera for the stranger switch and sets the toggle from the answer on the main thread; each
 * tap sends the new state at once, and finish returns whatever the toggle shows at that moment.
 */
package vstc.eye4zx.activity.ai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.ai.able.AiDealNotify;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.data.NotifyAiBean;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.utils.ThreadUtils;

/**
 * The stranger alarm of the face library: whether the camera alarms on faces it doesn't know. The
 * switch is read from the camera and sent on each change; leaving answers it as "status".
 */
public class AIDiscernStrangeActivity extends GlobalActivity implements View.OnClickListener {
    private String did, pwd;
    private ToggleButton strangeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_detect_alarm);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ai_face_recogniton_text);
        findViewById(R.id.lv_plan_list).setVisibility(View.GONE);
        findViewById(R.id.tv_plan_add).setVisibility(View.GONE);
        strangeSwitch = (ToggleButton) findViewById(R.id.tb_detect_switch);
        strangeSwitch.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The answer may come on another thread, so the toggle is set on the main thread; an
        // answer that isn't a success leaves the toggle as it is.
        AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd)
                .setCmd(AiConfig.AI_CMD.get_strange_switch).setListen(new AiDealNotify() {
                    @Override
                    public void notify(final NotifyAiBean bean) {
                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bean.isSuccess()) {
                                    strangeSwitch.setChecked(bean.isStrangeAble());
                                }
                            }
                        });
                    }
                }).build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_detect_switch) {
            // WhiteAble is always sent as true along with the new stranger state.
            AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setWhiteAble(true)
                    .setStrangeAble(strangeSwitch.isChecked()).setCmd(AiConfig.AI_CMD.set_strange_switch).build());
        } else {
            // The only other view with this listener is the back arrow.
            finish();
        }
    }

    @Override
    public void finish() {
        // Set in finish, so the back key reports the toggle too, even when the camera never
        // answered.
        setResult(RESULT_OK, new Intent().putExtra("status", strangeSwitch.isChecked()));
        super.finish();
    }
}
