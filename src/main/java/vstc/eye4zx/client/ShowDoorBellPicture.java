/*
 * Shows one doorbell snapshot with its capture time; both arrive in the launching Intent as a file
 * path and a text. onCreate stores the extras and posts a message to doorHandler, which decodes
 * the file and fills the ImageView and the time label after onCreate returns. The top and bottom
 * bars share one tiled background drawable.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.eye4zx.catcherror.MyApplication;

public class ShowDoorBellPicture extends GlobalActivity implements View.OnClickListener{
    private ImageView iv;
    private Button back;
    private TextView take_time;
    String path;
    String time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_picture);
        MyApplication.getInstance().addActivity(this);
        back=(Button)findViewById(R.id.back);
        back.setOnClickListener(this);
        iv=(ImageView)findViewById(R.id.show_door);
        take_time = (TextView)findViewById(R.id.takepic_time);
        Intent it=getIntent();
       path= it.getStringExtra("path");
       time = it.getStringExtra("time");
       // The message is posted rather than handled inline, so decoding runs in a later main-thread
       // pass once the views are set up.
       doorHandler.sendEmptyMessage(1);
       RelativeLayout top = (RelativeLayout)findViewById(R.id.top);
	   	 Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.top_bg);
	   	 BitmapDrawable bd = new BitmapDrawable(bp);
	   	 // Repeating in both directions tiles the bitmap to fill bars of any size.
	   	 bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	   	 bd.setDither(true);
	   top.setBackgroundDrawable(bd);
	   
	   RelativeLayout bottom = (RelativeLayout)findViewById(R.id.bottom);
	   	bottom.setBackgroundDrawable(bd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true, so every touch that no child view takes is consumed here.
        return true;
    }
    private Bitmap getBitmap(String path){
        // decodeFile returns null for a missing or unreadable file, which leaves the ImageView
        // empty.
        Bitmap btp=BitmapFactory.decodeFile(path);
        return btp;
    }
    private Handler doorHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	Log.i("info", "门铃抓图===ShowDoorBellPicture"+path);
        Bitmap bit= getBitmap(path);
        iv.setImageBitmap(bit);
        take_time.setText(time);
        };
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.back:
            finish();
            break;
        }
    }
}
