package vstc.eye4zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Renames a camera from the settings pages. Going back with a changed, non-blank name returns it
 * as "camera_name" with result 1004; a blank name is refused with a message and the screen stays.
 */
public class SCameraNameActivity extends GlobalActivity implements View.OnClickListener {
    private EditText nameEdit;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_editcameraname_layout);
        name = getIntent().getStringExtra("camera_name");
        nameEdit = (EditText) findViewById(R.id.camername);
        nameEdit.setText(name);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setBackData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBackData() {
        String newName = nameEdit.getText().toString().trim();
        if (newName.equals(name)) {
            finish();
        } else if (newName.length() == 0) {
            ToastUtils.showToast(this, R.string.set_cameraname_tipno);
        } else {
            Intent data = new Intent();
            data.putExtra("camera_name", newName);
            setResult(1004, data);
            finish();
        }
    }
}
