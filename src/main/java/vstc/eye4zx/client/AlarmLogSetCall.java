/*
 * Lets the user edit one phone number kept under "alarmlogcall" in the private "alaemlog"
 * preferences. The stored value is loaded into the text field on create. The confirm text saves
 * the trimmed input and closes the screen, and the back image closes it without saving.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AlarmLogSetCall extends Activity {
	private TextView tv_set_isok;
	private EditText et_call_number;
	private ImageView call_rebackBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set_call);
		// Views must be found before the stored number is written into et_call_number.
		init();
		SharedPreferences sharealarmlog = getSharedPreferences("alaemlog", MODE_PRIVATE);
		// Defaults to "", so the field starts empty before any number has been saved.
		String call = sharealarmlog.getString("alarmlogcall", "");
		et_call_number.setText(call);
		click_isok();
		back();
    }
    
    public void init(){
    	tv_set_isok = (TextView) findViewById(R.id.tv_set_isok);
    	et_call_number = (EditText) findViewById(R.id.et_call_number);
    	call_rebackBtn = (ImageView) findViewById(R.id.call_rebackBtn);
    }
    
    public void click_isok(){
    	String message = et_call_number.getText().toString().trim();
    	tv_set_isok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is read at click time and trimmed, so an input of only spaces is saved
				// as "".
				String alcall = et_call_number.getText().toString().trim();
				SharedPreferences mSettinsSP = getSharedPreferences("alaemlog", MODE_PRIVATE);
				SharedPreferences.Editor mSettinsEd = mSettinsSP.edit();
				mSettinsEd.putString("alarmlogcall", alcall);
				// commit writes synchronously, so the value is stored before finish closes the
				// screen.
				mSettinsEd.commit();
				Toast.makeText(AlarmLogSetCall.this,	"", Toast.LENGTH_LONG).show();
				finish();
			}
		});
    }
    
    public void back(){
    	call_rebackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves without saving; edits in the field are discarded.
				finish();
			}
		});
    }
}
