/*
 * Sends infrared commands for the camera named by the did and pwd extras through Native_CGI;
 * tapping line_open calls studyCgi. Listeners are registered only on line_open, line_nosound and
 * the title back button, and line_nosound has no case of its own, so it shows the not-supported
 * toast. As in the other infrared screens, the back key, the title button, any restart, or a child
 * result of 2000 leave with result 2001.
 */
package vstc.eye4zx.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.Native_CGI;

public class DiyStudyTvActivity extends GlobalActivity {
	
	private ImageButton back;
	private String did;
	private String pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.diystudytv);
		
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		
		initView();
	}

	private void initView(){

		RelativeLayout line_open =(RelativeLayout ) this.findViewById(R.id.line_open);
		RelativeLayout line_nosound =(RelativeLayout ) this.findViewById(R.id.line_nosound);
		line_open.setOnClickListener(new onClick());
		line_nosound.setOnClickListener(new onClick());
		
		back = (ImageButton)this.findViewById(R.id.title_btn_left);
		back.setOnClickListener(new onClick());
	}
	
	/**
	 * Sets result 2001; the default back handling still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2001);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		setResult(2001);
		finish();
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 2000){
			setResult(2001);
			finish();
		}
		
	};
	
	class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			// Dispatch by view id; did and pwd are the values stored in onCreate.
			switch (id) {
			case R.id.line_open:
				Native_CGI.studyCgi(did, pwd);
				break;
			case R.id.open:
				Native_CGI.sendOpenRZI(did, pwd);
				break;
			case R.id.title_btn_left:
				setResult(2001);
				finish();
				break;
			// The line_nosound row lands here.
			default:
				Toast.makeText(DiyStudyTvActivity.this, R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
		
	}
	
}
