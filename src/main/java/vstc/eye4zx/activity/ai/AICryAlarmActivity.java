/*
 * Reuses the face alarm screen for the cry alarm without a plan list: it reads only the on/off
 * state from the camera and sends only that state back.
 */
package vstc.eye4zx.activity.ai;

import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.SAiFragment;
import vstc.eye4zx.helper.ai.AICryAlarmCgiHelper;

/** The baby cry alarm of an AI camera: a switch only. */
public class AICryAlarmActivity extends AIDiscernAlarmActivity {

    @Override
    protected int title() {
        return R.string.ai_cry_alarm;
    }

    @Override
    protected boolean hasPlan() {
        // False hides the plan list and the add button in the base onCreate.
        return false;
    }

    @Override
    protected void load() {
        AICryAlarmCgiHelper helper = AICryAlarmCgiHelper.l();
        helper.setDid(did);
        helper.setPwd(pwd);
        // Plan updates are dropped since this screen shows no plan; only the switch state is
        // applied.
        helper.setmResetPlanDeatils(new AICryAlarmCgiHelper.ResetPlanDeatils() {
            @Override
            public void planChange(Map<Integer, Integer> planList) {
            }

            @Override
            public void planEnable(boolean enable) {
                onPlanEnable(enable);
            }
        });
        helper.getDevicePlan(did, pwd);
    }

    @Override
    protected void sendPlan(boolean enable, Map<Integer, Integer> plan) {
        // The plan map built by the base class is ignored; only the switch goes to the camera.
        AICryAlarmCgiHelper.l().justEnable(enable);
    }

    @Override
    protected int resultCode() {
        return SAiFragment.RESULT_AI_CRY_ALARM;
    }
}
