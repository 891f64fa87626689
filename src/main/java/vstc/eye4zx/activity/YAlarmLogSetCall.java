/*
 * Lets the user view and replace a single phone number kept under "alarmlogcall" in the "alaemlog"
 * preferences file. onCreate binds the views through init, fills the field with the saved number
 * (an empty string if none was saved), then attaches the confirm and back handlers. Confirming
 * saves the trimmed text, shows a toast and closes the screen; back closes it without saving.
 */
package vstc.eye4zx.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;

public class YAlarmLogSetCall extends BaseActivity2 {
    private EditText et_call_number;
    private TextView tv_set_isok;
    private ImageView call_rebackBtn;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_set_call);
        init();
        // init has to run first so that et_call_number is bound before setText is called on it.
        SharedPreferences   alarmCall=getSharedPreferences("alaemlog",MODE_PRIVATE);
        String callnumberAlarm=alarmCall.getString("alarmlogcall","");
        et_call_number.setText(callnumberAlarm);
        click_isok();
        back();
    }

    public void init() {
        tv_set_isok = (TextView) findViewById(R.id.tv_set_isok);
        et_call_number = (EditText) findViewById(R.id.et_call_number);
        call_rebackBtn = (ImageView) findViewById(R.id.call_rebackBtn);
    }

    public void click_isok() {
        String callNumberStr = et_call_number.getText().toString().trim();
        tv_set_isok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time rather than at setup, so edits made after the
                // screen opened are the ones saved. A blank field stores an empty string,
                // replacing any earlier number.
                String callNumberStr = et_call_number.getText().toString().trim();
                SharedPreferences   alarmCall= getSharedPreferences("alaemlog", MODE_PRIVATE);
                SharedPreferences.Editor edit = alarmCall.edit();
                edit.putString("alarmlogcall", callNumberStr);
                edit.commit();
                Toast.makeText(YAlarmLogSetCall.this, "设置报警电话成功！", Toast.LENGTH_LONG).show();
                YAlarmLogSetCall.this.finish();
            }
        });
    }

    public void back() {
        call_rebackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YAlarmLogSetCall.this.finish();
            }
        });
    }

}
