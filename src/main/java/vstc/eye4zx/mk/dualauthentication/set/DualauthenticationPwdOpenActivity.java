/*
 * Edits the dual-authentication open password stored on the phone for one camera, and the switch
 * that turns it on. onCreate reads both for the id passed as "cameraid". Save writes both and sets
 * result 1016 before finishing; back finishes without a result.
 */
package vstc.eye4zx.mk.dualauthentication.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;

/**
 * The camera's open password of dual authentication: the password kept on this phone and whether
 * it is in use. Saving stores both and answers 1016, so the settings page shows the new state.
 */
public class DualauthenticationPwdOpenActivity extends GlobalActivity implements View.OnClickListener {
    private String did;
    private EditText pwdEdit;
    private ToggleButton openSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dualauthentication_pwd_open);
        did = getIntent().getStringExtra("cameraid");
        pwdEdit = (EditText) findViewById(R.id.et_laws_pwd);
        openSwitch = (ToggleButton) findViewById(R.id.tb_laws_pwd_open);
        pwdEdit.setText(DualauthenticationData.getInstance().getLawsPwd(this, did));
        // The switch starts off when nothing is stored for this camera yet, because false is
        // passed as the default.
        openSwitch.setChecked(DualauthenticationData.getInstance().getDualauthenticationPwdOpen(this, did, false));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            String lawsPwd = pwdEdit.getText().toString().trim();
            DualauthenticationData.getInstance().saveLawsPwd(this, did, lawsPwd);
            // The switch is stored as on only when the password is not empty. For example, checked
            // with "abc" stores true, but checked with "  " trims to empty and stores false, even
            // though the toggle shows on.
            DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(this, did, openSwitch.isChecked() && !lawsPwd.isEmpty());
            setResult(1016);
        }
        // Both buttons end here; only save has set the result code first.
        finish();
    }
}
