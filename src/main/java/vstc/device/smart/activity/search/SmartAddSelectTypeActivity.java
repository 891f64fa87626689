/*
 * Lets the user pick one of two device variants, shown as icons, and passes the choice on to
 * TAddTakePicDoorBellActivity. The starting type comes from the "door_type" extra. Each tap on
 * type1 or type2 overwrites it and swaps which icon is blue, and the next button reads it when
 * starting the following screen.
 */
package vstc.device.smart.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.eye4zx.smart.TAddTakePicDoorBellActivity;

public class SmartAddSelectTypeActivity extends SmartGlobalActivity implements View.OnClickListener{
	public static String DOORTYPE = "type";
	private String selectType = "D1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_add_takepic_typel);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.aatd_back_ib).setOnClickListener(this);
		findViewById(R.id.type1).setOnClickListener(this);
		findViewById(R.id.type2).setOnClickListener(this);

		// Replaces the field's initial value with whatever the launching intent carries under the
		// same key that onClick later forwards.
		doorType = getIntent().getStringExtra("door_type");
	}
	private String doorType =  "PIC_SMOKE" ;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.next_btn){
			Intent intent;
			// Any value other than BLUE_SMOKE is forwarded as PIC_SMOKE, so TAddTakePicDoorBellActivity
			// only ever receives one of these two types.
			if(doorType.equals("BLUE_SMOKE")){
				intent = new Intent(this, TAddTakePicDoorBellActivity.class);
				intent.putExtra("door_type", "BLUE_SMOKE");
			}else{
				intent = new Intent(this, TAddTakePicDoorBellActivity.class);
				intent.putExtra("door_type", "PIC_SMOKE");
			}
			// This screen is not finished here, so it stays beneath the next one; only the back
			// button closes it.
			this.startActivity(intent);
		} else if(id == R.id.aatd_back_ib){
			finish();
		} else if(id == R.id.type1){
			((ImageView)findViewById(R.id.type1_icon)).setImageResource(R.drawable.smart_add_wm1_blue);
			((ImageView)findViewById(R.id.type2_icon)).setImageResource(R.drawable.smart_add_wm2_grey);
			doorType = "PIC_SMOKE";
		} else if(id == R.id.type2){
			((ImageView)findViewById(R.id.type1_icon)).setImageResource(R.drawable.smart_add_wm1_grey);
			((ImageView)findViewById(R.id.type2_icon)).setImageResource(R.drawable.smart_add_wm2_blue);
			// Tapping type2 is the only way a user choice here sets BLUE_SMOKE.
			doorType = "BLUE_SMOKE";
		}
	}
}
