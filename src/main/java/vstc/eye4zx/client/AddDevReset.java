/*
 * Shows how to reset a device, picking the instruction text and picture from the "type" extra.
 * Types 32, 80, 16 and 48 each map to their own string and drawable pair. The screen has no way
 * forward; the back button only finishes it, returning to the screen that opened it.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import object.p2pipcam.utils.LanguageUtil;

/**
 * smartlife 重置界面
 *
 */
public class AddDevReset extends GlobalActivity {
	
	private TextView resetText;
	private ImageView resetImg;
	
	private  int type;
	private  boolean isNewDeviceFound;
	String  locatname;
	int		shownum;
	private int text;
	private int imgint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddev_reset);
		init();
		// For any other type, text and imgint keep their initial 0 and are still passed to setText
		// and setImageResource.
		switch (type) {
		case 32:
			text=R.string.light_reset;
			imgint=R.drawable.light_reset;
			break;
		case 80:
			text=R.string.custain_reset;
			imgint=R.drawable.custain_reset;
			break;
		case 16:
			text=R.string.plug_reset;
			imgint=R.drawable.plug_reset;
			break;
		
		case 48:
			text=R.string.infra_reset;
			imgint=R.drawable.infra_reset;
			break;
			
		default:
			break;
		}
		
		resetText.setText(text);
		resetImg.setImageResource(imgint);
		
	}
	
	
	private void init(){
		
		View btnBack=findViewById(R.id.title_btn_left);
		resetText=(TextView) findViewById(R.id.reset_text);
		// Italian gets a 15sp text size; every other language keeps the layout size.
		if(LanguageUtil.isItLanguage()){
			resetText.setTextSize(15f);
		}
		resetImg=(ImageView) findViewById(R.id.reset_img);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddDevReset.this.finish();
			}
		});
		
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		// Without the extra, type is 32 and the light instructions are shown.
		type=intent.getIntExtra("type", 32);
	}
	
}
