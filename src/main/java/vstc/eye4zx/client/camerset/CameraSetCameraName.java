/*
 * Rename screen for a camera. It shows the camera's snapshot and current name, and leaves through
 * setBackData from both the back row and the back key. An unchanged name closes the screen with no
 * result, and an empty one shows a toast and keeps the screen open. Any other name is returned
 * under "camera_name" with result code 2000. A rightward swipe across the screen also closes it,
 * without returning the edit.
 */
package vstc.eye4zx.client.camerset;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.platformtools.Log;

import object.p2pipcam.utils.GetSnapshotImage;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class CameraSetCameraName extends GlobalActivity implements View.OnClickListener {
    private RelativeLayout back;
    private ImageView snapshot;
    private EditText tv_name;
    private String did;
    private String name;
    /**
     * The minimum horizontal fling distance for the closing swipe, in pixels as reported by
     * MotionEvent.getX.
     */
    private final int MINLEN =100; 
    private GestureDetector mGustureDetector;
    private MyGestureDetector mydetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_editcameraname_layout);
		Intent it = getIntent();
		did = it.getStringExtra("cameraid");
		name = it.getStringExtra("camera_name");
		
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		 tv_name=(EditText) findViewById(R.id.camername);
		tv_name.setText(name);
		
		 snapshot=(ImageView) findViewById(R.id.snapshot);
		Drawable drawable=GetSnapshotImage.getDrawableFromPath(did);
		// Falls back to the bundled default image when no saved snapshot is found for this camera.
		if(drawable!=null){
			snapshot.setBackgroundDrawable(drawable);
		}else{
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
		}
		mydetector = new MyGestureDetector(); 
		mGustureDetector = new GestureDetector(this, mydetector);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so a swipe is seen even when it
		// starts on the edit field or the image.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setBackData();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			setBackData();
			overridePendingTransition(R.anim.out_to_right,R.anim.in_from_left);
			// Returning true consumes the key, so the default back handling does not finish the
			// screen. setBackData alone decides, which keeps the screen open after an empty name.
			return true;
			}	
		return super.onKeyDown(keyCode, event);
	}
	private void setBackData(){
		String et_name =  tv_name.getText().toString().trim();
		// The edited text is trimmed before comparing, so spaces typed around the same name do not
		// count as a change.
		if (name.equals(et_name)) {
			finish();
		}else{
			if(et_name.length() == 0 || et_name.equals("")){
				Toast.makeText(CameraSetCameraName.this, getString(R.string.set_cameraname_tipno), Toast.LENGTH_LONG).show();
			}else{
				Intent it = new Intent();
				it.putExtra("camera_name", et_name);
				setResult(2000, it);
				LogTools.LogWe("修改返回:"+et_name);
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// closes the screen on a left-to-right swipe
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener{  
		  @Override  
		  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
		    float velocityY) {  
		   float x1 = e1.getX();  
		   float x2 = e2.getX();  
		   float xx;
		   if((x1-x2)>0){
			   xx =x1-x2;
		   }else {
			   xx =x2-x1;
		   }
		   Log.e("info", "x1:"+x1+",x2:"+x2+",xx:"+xx+ "");
		   // Only left-to-right flings longer than MINLEN close the screen. With x1=50 and x2=200,
		   // xx=150 and the screen finishes. With x1=200 and x2=50, xx is the same but the fling
		   // is ignored. Finishing here skips setBackData, so an edited name is not returned.
		   if(x1<x2 && xx>MINLEN){	
			   finish(); 
		   }  
		   return super.onFling(e1, e2, velocityX, velocityY);  
		  }  
		 }
}
