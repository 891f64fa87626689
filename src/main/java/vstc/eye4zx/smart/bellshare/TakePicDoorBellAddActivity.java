package vstc.eye4zx.smart.bellshare;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.smart.TakeCameraShareAddActivity;

/**
 * Adds a doorbell that another user shares by QR code: the share's fields arrive as extras and are
 * handed on as the share payload ("json") that TakeCameraShareAddActivity adds.
 */
public class TakePicDoorBellAddActivity extends TakeCameraShareAddActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        JSONObject json = new JSONObject();
        try {
            json.put("from_userid", intent.getStringExtra("from_userid"));
            json.put("did", intent.getStringExtra("from_uid"));
            json.put("name", intent.getStringExtra("from_bellName"));
            json.put("model", intent.getStringExtra("from_sharetype"));
            // only a bell shared for Bluetooth pairing carries a password; ScanAddActivity hands none on for the others
            String security = intent.getStringExtra("from_security");
            json.put("pwd", security == null ? "" : security);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("json", json.toString());
        super.onCreate(savedInstanceState);
    }
}
