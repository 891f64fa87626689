/*
 * Fills in the hooks of AIDiscernAlarmActivity for the leave alarm. load points the shared
 * AILeaveAlarmCgiHelper at this camera's did and pwd, routes its plan and switch answers to
 * onPlanChange and onPlanEnable, and then asks for the camera's plan. sendPlan writes the switch
 * and the plan back through the same helper.
 */
package vstc.eye4zx.activity.ai;

import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.SAiFragment;
import vstc.eye4zx.helper.ai.AILeaveAlarmCgiHelper;

/** The leave (nobody at home) alarm of an AI camera: its switch and time plans. */
public class AILeaveAlarmActivity extends AIDiscernAlarmActivity {

    @Override
    protected int title() {
        return R.string.ai_leave_alarm;
    }

    @Override
    protected void load() {
        AILeaveAlarmCgiHelper helper = AILeaveAlarmCgiHelper.l();
        helper.setDid(did);
        helper.setPwd(pwd);
        // The listener is set before getDevicePlan so that the answer has somewhere to go. Answers
        // carrying a leave time are dropped.
        helper.setmResetPlanDeatils(new AILeaveAlarmCgiHelper.ResetPlanDeatils() {
            @Override
            public void planChange(Map<Integer, Integer> planList) {
                onPlanChange(planList);
            }

            @Override
            public void planEnable(boolean enable) {
                onPlanEnable(enable);
            }

            @Override
            public void leaveTime(int time) {
            }
        });
        helper.getDevicePlan(did, pwd);
    }

    @Override
    protected void sendPlan(boolean enable, Map<Integer, Integer> plan) {
        AILeaveAlarmCgiHelper.l().reSetPlan(enable, plan);
    }

    @Override
    protected int resultCode() {
        return SAiFragment.RESULT_AI_LEAVE_ALARM;
    }
}
