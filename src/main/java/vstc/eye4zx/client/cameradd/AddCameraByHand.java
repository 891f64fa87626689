/*
 * Screen for typing a camera ID by hand. The ID is trimmed and must be exactly 15 characters; it
 * is then upper-cased and sent with the fixed name "IPCAM" to the camera info screen. Both back
 * controls and the hardware Back key return to the scan screen with a slide animation and close
 * this one.
 */
package vstc.eye4zx.client.cameradd;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class AddCameraByHand extends GlobalActivity implements View.OnClickListener {

    private EditText et_uid;
    private Button next;
    private TextView tv_back;
    private ImageView back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_hand);
        // Registers this activity with the application instance.
        MyApplication.getInstance().addActivity(this);
        findview();
    }

    private void findview() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        next = (Button) findViewById(R.id.add_uid);
        next.setOnClickListener(this);
        et_uid = (EditText) findViewById(R.id.uid);
    }

    private void goBack(){
        Intent it = new Intent(this, ScanAddActivity.class);
        startActivity(it);
        // Called right after startActivity so the animations apply to that transition.
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        finish();
    }

    public String changeUID(String did) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < did.length(); i++) {
            sb.append(toUpper(did.charAt(i)));
        }
        return sb.toString();
    }

    public static char toUpper(char ch) {
        // Only ASCII a–z are shifted down by 0x20, so 'f' (0x66) becomes 'F' (0x46). Digits,
        // uppercase and non-ASCII letters pass through unchanged.
        return ((ch <= 'z') && (ch >= 'a')) ? (char) (ch - 0x20) : ch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                goBack();
                break;
            case R.id.tv_back:
                goBack();
                break;
            case R.id.add_uid:
                Intent it = new Intent(this, AddCameraInfoActivity.class);

                String uid = et_uid.getText().toString().trim();
                // The length is checked after trimming, so " ABCD " counts as 4. Returning early
                // keeps this screen open and starts nothing.
                if (uid.length() != 15){
                    Toast.makeText(getApplicationContext(), getString(R.string.input_camera_id_length), Toast.LENGTH_SHORT).show();
                    return;
                }
                it.putExtra("name", "IPCAM");
                it.putExtra("did", changeUID(uid));
                startActivity(it);
                // Finishing removes this screen, so Back from the info screen does not return
                // here.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // The event still reaches the superclass after goBack, so its default Back handling also
        // runs.
        return super.onKeyDown(keyCode, event);
    }
}
