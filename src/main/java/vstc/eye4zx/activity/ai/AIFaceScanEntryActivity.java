package vstc.eye4zx.activity.ai;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.ai.able.AiDealNotify;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.core.AiRequest;
import vstc.eye4zx.mk.ai.data.NotifyAiBean;
import vstc.eye4zx.mk.ai.helper.AiHelper;

/**
 * Shows the face picture ("url") chosen for the camera "did" and, on confirm, hands it to the
 * camera: as the first sample of a new face (AIDiscernActivity lists it on its return), or with
 * type 1 as one more sample of the face "nameId". The screen closes once the camera has the sample.
 */
public class AIFaceScanEntryActivity extends GlobalActivity {
    private String did, url, nameId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_face_scan_entry);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        did = intent.getStringExtra("did");
        nameId = intent.getStringExtra("nameId");
        type = intent.getIntExtra("type", 0);
        ((ImageView) findViewById(R.id.ai_face_scan_image)).setImageBitmap(BitmapFactory.decodeFile(url));
        findViewById(R.id.ai_face_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ai_face_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                add();
            }
        });
    }

    private void add() {
        AiRequest.Builder request = new AiRequest.Builder().setSurport(true).setUid(did).setListen(new AiDealNotify() {
            @Override
            public void notify(final NotifyAiBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done(bean);
                    }
                });
            }
        });
        if (type == 1) {
            request.setNameId(nameId).setPathImageSample(url).setCmd(AiConfig.AI_CMD.create_sample);
        } else {
            request.setPathImage(url).setCmd(AiConfig.AI_CMD.create_nameid_and_sample);
        }
        AiHelper.apply(request.build());
    }

    /** Type 1 is the new face's id, type 1001 the sample: the screen closes on the sample's answer. */
    private void done(NotifyAiBean bean) {
        if (!bean.isSuccess()) {
            Toast.makeText(this, R.string.ai_face_add_failed, Toast.LENGTH_SHORT).show();
            findViewById(R.id.ai_face_scan_ok).setEnabled(true);
        } else if (bean.getAction() == 1001) {
            if (type != 1) {
                AIDiscernActivity.resumeNameId = bean.getNameId();
                AIDiscernActivity.resumePath = url;
                AIDiscernActivity.isResume = true;
            }
            finish();
        }
    }
}
