/*
 * Lets the user type a numeric emergency phone number and, on done, returns it to the caller as
 * the "urgent_phone" extra with RESULT_OK while also saving it in preferences; back leaves without
 * setting a result.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

public class EditActivity extends BaseActivity2 implements View.OnClickListener{

    private EditText editTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        findViewById(R.id.back_relative).setOnClickListener(this);
        findViewById(R.id.done_tv).setOnClickListener(this);
        findViewById(R.id.clear_iv).setOnClickListener(this);
        editTv = (EditText) findViewById(R.id.edit_tv);
        editTv.setInputType(InputType.TYPE_CLASS_NUMBER);//只支持数字输入
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_relative:
                // No setResult is called here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.clear_iv:
                // Clears only the field; nothing is saved until done is pressed.
                editTv.setText("");
                break;
            case R.id.done_tv:
                //传递带回去
                Intent data = new Intent();
                data.putExtra("urgent_phone",editTv.getText().toString());
                setResult(RESULT_OK,data);
                // The preference key is the stored accountname, or its fallback when absent,
                // followed by "urgent_phone", e.g. account "user1" gives the key
                // "user1urgent_phone".
                MySharedPreferenceUtil.putString(this,MySharedPreferenceUtil.getString(this,"accountname","dralenex")+"urgent_phone",editTv.getText().toString());
                finish();
                break;
            default:
                break;
        }
    }
}
