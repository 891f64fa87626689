/*
 * Fills in AIDiscernAlarmActivity for the smoke alarm, which has no time plan, so hasPlan is
 * false. load asks the shared AISomkeAlarmCgiHelper for the camera's state and passes only its
 * switch to onPlanEnable. sendPlan sends just the switch, leaving the plan map unused.
 */
package vstc.eye4zx.activity.ai;

import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.helper.ai.AISomkeAlarmCgiHelper;

/** The smoke alarm of an AI camera: a switch only. */
public class AISmokeAlarmActivity extends AIDiscernAlarmActivity {

    @Override
    protected int title() {
        return R.string.ai_smoke_alarm;
    }

    @Override
    protected boolean hasPlan() {
        return false;
    }

    @Override
    protected void load() {
        AISomkeAlarmCgiHelper helper = AISomkeAlarmCgiHelper.l();
        helper.setDid(did);
        helper.setPwd(pwd);
        helper.setmResetPlanDeatils(new AISomkeAlarmCgiHelper.ResetPlanDeatils() {
            // Plan lists from the helper are dropped, since this alarm keeps only a switch.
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
        AISomkeAlarmCgiHelper.l().justEnable(enable);
    }
}
