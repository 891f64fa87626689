/*
 * Offers DIY learning screens for the camera named by the did and pwd extras: the TV row opens
 * DiyStudyTvActivity and the air row opens DiyStudyAirActivity, both under request code 2001 with
 * the same extras. The projector row has no case and shows a not-supported toast. Like the other
 * infrared screens, it closes with result 2001 when a child returns 2000, on the title back button
 * and on every restart, and the back key sets 2001 first.
 */
package vstc.eye4zx.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class DiyBrandsActivity extends GlobalActivity {
	
	private ImageButton back;
	private String did;
	private String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.diybrands);
		
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		initView();
	}

	private void initView(){

		LinearLayout tv =(LinearLayout) this.findViewById(R.id.line_tv);
		LinearLayout air =(LinearLayout) this.findViewById(R.id.line_air);
		LinearLayout prejector =(LinearLayout) this.findViewById(R.id.line_prejector);
		
		air.setOnClickListener(new onClick());
		tv.setOnClickListener(new onClick());
		prejector.setOnClickListener(new onClick());
		
		back = (ImageButton)this.findViewById(R.id.title_btn_left);
		back.setOnClickListener(new onClick());
	}
	
	/**
	 * Sets result 2001 before the default back handling, matching the title back button.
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
		// Child result 2000 is relayed to this screen's caller as 2001.
		if(resultCode == 2000){
			setResult(2001);
			finish();
		}
		
	};
	
	class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			switch (id) {
			case R.id.line_tv:
				//电视
				intent.setClass(DiyBrandsActivity.this, DiyStudyTvActivity.class);
				intent.putExtra("type", "Air");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.line_air:
				intent.setClass(DiyBrandsActivity.this, DiyStudyAirActivity.class);
				intent.putExtra("type", "Tv");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				startActivityForResult(intent, 2001);
				break;
			case R.id.title_btn_left:
				setResult(2001);
				finish();
				break;
			// Reached by the projector row.
			default:
				Toast.makeText(DiyBrandsActivity.this, R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
		
	}
	
}
