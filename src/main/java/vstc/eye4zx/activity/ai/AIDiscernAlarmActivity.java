/*
 * Shows an AI alarm's switch and up to 21 time plan slots and keeps them in step with the camera.
 * onCreate builds the views and then calls load, whose callbacks fill the switch and the list;
 * each switch tap and each plan edit returned by SCameraSetPushVideoTiming rewrites the full slot
 * map and sends it. Subclasses override title, hasPlan, load, sendPlan and resultCode to serve
 * another alarm with the same screen.
 */
package vstc.eye4zx.activity.ai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Map;
import java.util.TreeMap;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.SCameraSetPushVideoTiming;
import vstc.eye4zx.adapter.PushVideoTimingAdapter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.fragment.SAiFragment;
import vstc.eye4zx.helper.ai.AIFaceDetectAlarmCgiHelper;

/**
 * The face detection alarm of an AI camera: the switch and the time plans, read from the camera
 * (AIFaceDetectAlarmCgiHelper) and sent back on each change. The leave, cry and smoke alarms use
 * the same screen with their own helper. Leaving answers the switch as "status".
 */
public class AIDiscernAlarmActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Slots are keyed 1 to 21; a value of 0 marks a free slot.
     */
    private static final int PLAN_SLOTS = 21;
    protected String did, pwd;
    private ToggleButton detectSwitch;
    private PushVideoTimingAdapter planAdapter;
    /**
     * A TreeMap keeps slots in key order, so the list shows them by slot number.
     */
    private Map<Integer, Integer> plan = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_detect_alarm);
        did = getIntent().getStringExtra("did");
        pwd = getIntent().getStringExtra("pwd");
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        detectSwitch = (ToggleButton) findViewById(R.id.tb_detect_switch);
        detectSwitch.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_plan_add).setOnClickListener(this);
        ListView planList = (ListView) findViewById(R.id.lv_plan_list);
        planAdapter = new PushVideoTimingAdapter(this);
        planList.setAdapter(planAdapter);
        planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter row is a one-entry map from slot key to packed plan, so its only
                // entry gives both extras for the editor.
                Map.Entry<Integer, Integer> item = planAdapter.movetiming.get(position).entrySet().iterator().next();
                Intent intent = new Intent(AIDiscernAlarmActivity.this, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("key", item.getKey());
                intent.putExtra("value", item.getValue());
                startActivityForResult(intent, 1);
            }
        });
        // Alarms without plans keep only the switch; the list and add button stay hidden.
        if (!hasPlan()) {
            planList.setVisibility(View.GONE);
            findViewById(R.id.tv_plan_add).setVisibility(View.GONE);
        }
        // Called last, after detectSwitch and planAdapter exist, since its callbacks write into
        // them.
        load();
    }

    protected int title() {
        return R.string.ai_face_recogniton_text;
    }

    protected boolean hasPlan() {
        return true;
    }

    /** Asks the camera for the switch and the plan; the helper answers through onPlan*. */
    protected void load() {
        AIFaceDetectAlarmCgiHelper helper = AIFaceDetectAlarmCgiHelper.l();
        helper.setDid(did);
        helper.setPwd(pwd);
        helper.setmResetPlanDeatils(new AIFaceDetectAlarmCgiHelper.ResetPlanDeatils() {
            @Override
            public void planChange(Map<Integer, Integer> planList) {
                onPlanChange(planList);
            }

            @Override
            public void planEnable(boolean enable) {
                onPlanEnable(enable);
            }
        });
        helper.getDevicePlan(did, pwd);
    }

    protected void sendPlan(boolean enable, Map<Integer, Integer> plan) {
        AIFaceDetectAlarmCgiHelper.l().reSetPlan(enable, plan);
    }

    protected int resultCode() {
        return SAiFragment.RESULT_AI_FACE_ALARM;
    }

    protected void onPlanEnable(boolean enable) {
        detectSwitch.setChecked(enable);
    }

    protected void onPlanChange(Map<Integer, Integer> planList) {
        // Copied, so later puts through slots change this screen's map and not the one the helper
        // passed in.
        plan = new TreeMap<>(planList);
        planAdapter.removePlanAll();
        for (Map.Entry<Integer, Integer> slot : plan.entrySet()) {
            // Both 0 and -1 mean an empty slot and are left out of the list.
            if (slot.getValue() != 0 && slot.getValue() != -1) {
                planAdapter.addPlan(slot.getKey(), slot.getValue());
            }
        }
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_detect_switch:
                // The tap has already flipped the toggle, so the new state is sent together with
                // the full slot map.
                sendPlan(detectSwitch.isChecked(), slots());
                break;
            case R.id.tv_plan_add:
                startActivityForResult(new Intent(this, SCameraSetPushVideoTiming.class).putExtra("type", 0), 1);
                break;
            default:
                // The only other view with this listener is the back arrow.
                finish();
                break;
        }
    }

    /** The plan with all its slots, empty ones 0. */
    private Map<Integer, Integer> slots() {
        // Fills in place and returns the same map, so later puts on the result change plan
        // directly.
        for (int i = 1; i <= PLAN_SLOTS; i++) {
            if (!plan.containsKey(i) || plan.get(i) == -1) {
                plan.put(i, 0);
            }
        }
        return plan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<Integer, Integer> slots = slots();
        // A canceled editor gives null data; key stays -1 and fails the key > 0 checks below.
        int key = data == null ? -1 : data.getIntExtra("key", -1);
        if (resultCode == 2011) {
            // A new plan takes the lowest free slot; if all 21 are used the plan is dropped, yet
            // the map is still redrawn and resent.
            for (int i = 1; i <= PLAN_SLOTS; i++) {
                if (slots.get(i) == 0) {
                    slots.put(i, data.getIntExtra("jnitime", 0));
                    break;
                }
            }
        } else if (resultCode == 2012 && key > 0) {
            slots.put(key, data.getIntExtra("jnitime", 0));
        } else if (resultCode == 2013 && key > 0) {
            slots.put(key, 0);
        } else {
            // Any other result, such as backing out of the editor, changes and sends nothing.
            return;
        }
        // The list is redrawn from the edited map before the same map is sent to the camera.
        onPlanChange(slots);
        sendPlan(detectSwitch.isChecked(), slots);
    }

    @Override
    public void finish() {
        // Set in finish, so every way out, the back key included, reports the current switch
        // state.
        setResult(resultCode(), new Intent().putExtra("status", detectSwitch.isChecked()));
        super.finish();
    }
}
