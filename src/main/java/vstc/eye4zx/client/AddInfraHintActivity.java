/*
 * Starts the add-device flow with a hint animation, message and title chosen from the "type" extra
 * (16, 32, 48 or 80). The animation starts in onCreate and is stopped in onDestroy. Yes forwards
 * type, isNewDeviceFound, locatname and shownum to AddDevHintActivity and finishes. No opens
 * AddDevReset with the same extras but keeps this screen in the back stack, so back from the reset
 * screen returns here.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AddInfraHintActivity extends GlobalActivity {
	private Button imageAnimButton;
	private TextView BtnNo;
	private Button BtnYes;
	private AnimationDrawable animationDrawable;
	private int type;
	private boolean isNewDeviceFound;
	String  locatname;
	int		shownum;
	private TextView hintMessage;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinfrahint);
		View reBack = findViewById(R.id.title_btn_left);
		imageAnimButton = (Button) findViewById(R.id.centerImage);
		BtnNo = (TextView) findViewById(R.id.infra_hint2_btn_no);
		BtnYes = (Button) findViewById(R.id.infra_hint2_btn_yes);
		hintMessage = (TextView) findViewById(R.id.txt_tips);
		title = (TextView) findViewById(R.id.title_bar_text);
		
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		// Missing extras default to false, null, 300 and 32, so without a type the light hint is
		// shown.
		type=intent.getIntExtra("type", 32);
		switch (type) {
		case 16:
			imageAnimButton.setBackgroundResource(R.anim.plug_connect);
			// Plug, infrared and curtain share one format string, filled with the device name; the
			// light case uses its own string instead.
			hintMessage.setText(String.format(getString(R.string.smartlife_checkdev_hint3),getString(R.string.smartlife_sit)));
			title.setText(R.string.add_plug);
			break;
		case 32:
			imageAnimButton.setBackgroundResource(R.anim.light_connect);
			hintMessage.setText(getString(R.string.smartlife_checkdev_hint4));
			title.setText(getString(R.string.add_light));
			break;
		case 48:
			imageAnimButton.setBackgroundResource(R.anim.infra_connect);
			hintMessage.setText(String.format(getString(R.string.smartlife_checkdev_hint3),getString(R.string.smartlife_infra)));
			title.setText(R.string.smartlife_infra);
			break;
		case 80:
			imageAnimButton.setBackgroundResource(R.anim.custain_connect);
			hintMessage.setText(String.format(getString(R.string.smartlife_checkdev_hint3),getString(R.string.smartlife_curtain)));
			title.setText(R.string.add_curtain);
			break;
		default:
			break;
		}
		// Any type outside the switch leaves the layout's background, and the cast then needs it
		// to be an AnimationDrawable.
		animationDrawable = (AnimationDrawable) imageAnimButton.getBackground();
		if (animationDrawable != null){
			animationDrawable.start();
		}
		reBack.setOnClickListener(new onClick());
		BtnNo.setOnClickListener(new onClick());
		BtnYes.setOnClickListener(new onClick());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the frame animation once the screen is gone; the null check covers a button with
		// no background.
		if (animationDrawable != null)
			animationDrawable.stop();
	}

	/**
	 * A single listener class, instantiated once per view, dispatches on the clicked view id.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.title_btn_left:
				AddInfraHintActivity.this.finish();
				break;
			case R.id.infra_hint2_btn_yes:
				Intent intent = new Intent(AddInfraHintActivity.this,AddDevHintActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("isNewDeviceFound", isNewDeviceFound);
				intent.putExtra("locatname", locatname);
				intent.putExtra("shownum", shownum);
				startActivity(intent);
				// Finishing here means back from the next hint screen skips this one.
				finish();
				break;
			case R.id.infra_hint2_btn_no:
				Intent intentReset = new Intent(AddInfraHintActivity.this,AddDevReset.class);
				intentReset.putExtra("type", type);
				intentReset.putExtra("isNewDeviceFound", isNewDeviceFound);
				intentReset.putExtra("locatname", locatname);
				intentReset.putExtra("shownum", shownum);
				startActivity(intentReset);
				// No finish, unlike the yes case, so the user can return to try pairing after
				// resetting.
				break;
			default:
				break;
			}
		}
	}

}
