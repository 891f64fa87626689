/*
 * Edits a single text value, either a person's name or an identity depending on the "flag" extra,
 * and returns it to the caller. The title follows the flag, and the field is prefilled from the
 * "name" extra. Pressing OK sends the trimmed text back with result code 1012 when flag is 0, or
 * 1013 otherwise.
 */
package vstc.eye4zx.activity.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class AIDiscernSetNameActivity extends GlobalActivity implements View.OnClickListener {

    private LinearLayout ll_back;

    private EditText et_name;

    private TextView tv_camera_addplan;
    private TextView tv_ok;

    private String name = "";
    private int flag = 0;//0 改名，1 改身份

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_set_name);
        BaseApplication.getInstance().addActivity(AIDiscernSetNameActivity.this);
        mContext = this;
        getDate();
        findview();
    }

    private void getDate() {
        Intent intent = getIntent();
        // A missing "name" extra leaves this null, which findview checks before prefilling the
        // field. A missing "flag" extra gives 0, the rename mode.
        name = intent.getStringExtra("name");
        flag = intent.getIntExtra("flag", 0);

        LogTools.debug("ai_camera_config", "name=" + name + ", flag=" + flag);
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_camera_addplan = (TextView) findViewById(R.id.tv_camera_addplan);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_ok.setOnClickListener(this);

        if (flag == 0) {
            tv_camera_addplan.setText(com.common.R.string.ai_discern_set_name);
        } else {
            tv_camera_addplan.setText(com.common.R.string.ai_discern_set_identity);
        }

        if (name != null) {
            et_name.setText(name);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The text goes back under the "name" key in both modes, so only the result code tells
            // the caller which value was edited. Leaving through ll_back finishes without setting
            // a result.
            case R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("name", et_name.getText().toString().trim());
                if (flag == 0) {
                    setResult(1012, intent);
                } else {
                    setResult(1013, intent);
                }
                finish();
                break;
        }
    }
}
