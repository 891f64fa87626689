/*
 * Lets the user choose between two pairing modes for a light (type 32) or curtain (type 80) before
 * the Wi-Fi step. The two animated buttons each illustrate one mode. From onCreate on, exactly one
 * of imgIco1 and imgIco2 is visible to mark the choice, starting with imgIco1. Next opens
 * AddDevHint2Activity with isAP true when imgIco1 is visible and false otherwise. It passes the
 * other received extras on and finishes.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * smartlife 设备邦定提示界面				灯和窗帘的添加提示界面
 *
 */
public class AddDevHintActivity extends GlobalActivity {
	private  Button next;
	private  Button btn1;
	private  Button btn2;
	private  ImageView imgIco1;
	private  ImageView imgIco2;
	private  AnimationDrawable animationDrawable1;
	private  AnimationDrawable animationDrawable2;
	private TextView textTop;
	private TextView textBottom;
	private TextView selectColor;
	private  int type;
	private  boolean isNewDeviceFound;
	private  boolean isAP;
	String  locatname;
	int		shownum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint);
		init();
		// Any type other than 32 or 80 keeps the backgrounds and texts from the layout.
		switch (type) {
		   case 32:
			   btn2.setBackgroundResource(R.anim.light_check);
				btn1.setBackgroundResource(R.anim.dev_check_1);
				textBottom.setText(R.string.light_fast);
				textTop.setText(R.string.light_low);
				selectColor.setText(R.string.select_color);
			break;
		   case 80:
			   btn2.setBackgroundResource(R.anim.custain_check_1);
			   btn1.setBackgroundResource(R.anim.custain_check_3);
			   textBottom.setText(R.string.custain_fast);
			   textTop.setText(R.string.custain_low);
			break;
		   
		   default:
			break;
		}
		// The casts throw ClassCastException if a background is some other drawable; the null
		// checks only cover a button without one.
		animationDrawable1=(AnimationDrawable) btn2.getBackground();
		animationDrawable2=(AnimationDrawable) btn1.getBackground();
		if (animationDrawable1 != null)
			animationDrawable1.start();
		if (animationDrawable2 != null)
			animationDrawable2.start();
		// imgIco1, the AP choice, is selected by default, so pressing next at once sends isAP
		// true.
		imgIco1.setVisibility(View.VISIBLE);
		imgIco2.setVisibility(View.GONE);
		
		btn1.setOnClickListener(new Click());
		btn2.setOnClickListener(new Click());
		next.setOnClickListener(new Click());
	}
	
	private void init(){
		next=(Button) findViewById(R.id.infra_hint2_btn_yes);
		btn1=(Button) findViewById(R.id.btn1);
		btn2=(Button) findViewById(R.id.btn2);
		imgIco1=(ImageView) findViewById(R.id.img_ico1);
		imgIco2=(ImageView) findViewById(R.id.img_ico2);
		textTop=(TextView) findViewById(R.id.text_top);
		textBottom=(TextView) findViewById(R.id.text_bottom);
		View btnRbac=findViewById(R.id.title_btn_left);
    	selectColor=(TextView) findViewById(R.id.title_bar_text);		
		btnRbac.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		type=intent.getIntExtra("type", 32);
	}
	
	
	
	/**
	 * One listener class serves next and both mode buttons, dispatching on the view id; isAP is
	 * written here just before it goes into the intent.
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.infra_hint2_btn_yes:
				Intent intent = new Intent();
				// Both branches open the same screen; only isAP differs.
				if (imgIco1.getVisibility()==View.VISIBLE) {
					intent.setClass(AddDevHintActivity.this, AddDevHint2Activity.class);
					isAP=true;
				} else {
					intent.setClass(AddDevHintActivity.this, AddDevHint2Activity.class);
					isAP=false;
				}
				intent.putExtra("type", type);
				intent.putExtra("isNewDeviceFound", isNewDeviceFound);
				intent.putExtra("locatname", locatname);
				intent.putExtra("shownum", shownum);
				intent.putExtra("isAP", isAP);
				startActivity(intent);
				finish();
				break;
			// Tapping either button flips the selection rather than picking its own mode: with
			// imgIco1 shown, a tap on btn1 or btn2 switches to imgIco2, and the next tap on either
			// switches back.
			case R.id.btn2:
				if (imgIco2.getVisibility()==View.VISIBLE) {
					imgIco2.setVisibility(View.GONE);
					imgIco1.setVisibility(View.VISIBLE);
					break;
				} else {
					imgIco2.setVisibility(View.VISIBLE);
					imgIco1.setVisibility(View.GONE);
				}
				break;
			case R.id.btn1:
				if (imgIco1.getVisibility()==View.VISIBLE) {
					imgIco1.setVisibility(View.GONE);
					imgIco2.setVisibility(View.VISIBLE);
					break;
				} else {
					imgIco1.setVisibility(View.VISIBLE);
					imgIco2.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	}
	
}
