/*
 * Reads the alarm type, camera id and password from the intent and asks VoiceCgiHelper for the
 * voice the camera now plays. The answer sets the switch and the file field. Both buttons close
 * the screen. Save first sends the new voice, but only when a type and an id were given. An empty
 * file name stands for "off" in both directions: when reading the camera's state and when sending.
 */
package vstc.eye4zx.activity.voicemagt.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.itf.ActionCall;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.bean.ai.AiVoiceBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.helper.ai.VoiceCgiHelper;

/**
 * The voice a camera ("did", "pwd") plays on an alarm of "alarm_type" (1 human, 3 motion): on with
 * a voice file, or off. Saving sends it to the camera (VoiceCgiHelper).
 */
public class VoiceMagtActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Alarm type from the intent; -1 when the extra is missing, and that value blocks saving in
     * onClick.
     */
    private int type;
    private ToggleButton voiceSwitch;
    private EditText fileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_way);
        type = getIntent().getIntExtra("alarm_type", -1);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings_alarm_voice);
        voiceSwitch = (ToggleButton) findViewById(R.id.tb_notice_switch);
        fileEdit = (EditText) findViewById(R.id.et_notice_value);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The id and password are passed before the status request below. A missing "did" is not
        // checked here, only when saving.
        VoiceCgiHelper.l().setParams(getIntent().getStringExtra("did"), getIntent().getStringExtra("pwd"));
        VoiceCgiHelper.l().getRsumeStatus(type, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean voice) {
                // An empty file name reads as switched off, so the switch and the field always
                // agree with the camera's answer.
                voiceSwitch.setChecked(!voice.getFilename().isEmpty());
                fileEdit.setText(voice.getFilename());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only save sends, and only with a known type and a non-null id; back, or save without
        // them, just closes.
        if (v.getId() == R.id.save && type != -1 && getIntent().getStringExtra("did") != null) {
            // Off is sent as an empty name, matching how 104 reads it. Example: switch on with "
            // a.wav " typed sends "a.wav".
            VoiceCgiHelper.l().setVoice(type, voiceSwitch.isChecked() ? fileEdit.getText().toString().trim() : "");
        }
        finish();
    }
}
