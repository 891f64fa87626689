/*
 * Lets the user choose a face picture for a device, either from a camera or from the gallery. The
 * picture is then cropped with uCrop and passed to the face scan screen. Device and person details
 * arrive as intent extras in onCreate and are passed on unchanged. A capture or pick result
 * (request codes 1, 2 or 4) becomes a Uri that is sent to uCrop. The crop result (request code 69)
 * is shrunk to a JPEG when the file is large, sent on to AIFaceScanEntryActivity, and then this
 * screen finishes.
 */
package vstc.eye4zx.activity.ai;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.view.ProtocolActivity;
import com.pelnerix.vsopencv.vsOpenCvInterface;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.AiTipDialog;
import vstc.eye4zx.mk.ai.camera.CameraDemoActivity;
import vstc.eye4zx.mk.ai.core.AiConfig;
import vstc.eye4zx.mk.ai.crop.CropUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

@Route(path = "/ai/add_face")
public class AIDiscernEnterActivity extends GlobalActivity implements View.OnClickListener {

    private LinearLayout ll_back;

    private Button bt_camera;
    private Button bt_photo;

    /**
     * These are details from the launching intent, copied unchanged into the intent that opens
     * AIFaceScanEntryActivity. A missing String extra makes getStringExtra return null, which
     * replaces the "" default.
     */
    private String did = "";
    private String name = "";
    private String pwd = "";
    private String nameId = "";

    /**
     * Missing int extras fall back to 0. Both values are forwarded as they are.
     */
    private int type = 0;
    private int action = 0;

    private Context mContext;

    private AiTipDialog mAiTipDialog;
    private RelativeLayout rl_ai_alarm;
    TextView tv_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_discern_enter);
        BaseApplication.getInstance().addActivity(AIDiscernEnterActivity.this);
        mContext = this;
        getDate();
        findview();
    }

    private void getDate() {
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        nameId = intent.getStringExtra("nameId");

        type = intent.getIntExtra("type", 0);
        action = intent.getIntExtra("action", 0);

        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)：did=" + did + ", name=" + name + ", nameId=" + nameId + ", type=" + type + ", action=" + action);
        }
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        bt_camera = (Button) findViewById(R.id.bt_camera);
        bt_camera.setOnClickListener(this);
        bt_photo = (Button) findViewById(R.id.bt_photo);
        bt_photo.setOnClickListener(this);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        // The title is wrapped in 《》 brackets. When the language is Korean, the whole link is
        // hidden.
        tv_protocol.setText("《"+getString(com.common.R.string.face_management_function_use_need_to_know)+"》");
		if(LanguageUtil.isKRLanguage()){
			tv_protocol.setVisibility(View.GONE);
		}
        MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai");
        mAiTipDialog = new AiTipDialog(mContext);
        // Confirming the tip dialog takes the same camera path as the camera button.
        mAiTipDialog.setOkListenner(new AiTipDialog.OkListenner() {
            @Override
            public void ok() {
                cameraSwitch(true);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_protocol:
                IntentUtil.startActivity(this, ProtocolActivity.class, "title", com.common.R.string.face_management_function_use_need_to_know, "id", R.string.privacy_policy_content_face);
                break;
            case R.id.bt_camera:
                // If reqPermission returns true, the click ends here and the camera is not opened.
                if(reqPermission("custom_camera_mix")){
                    return ;
                }
                cameraSwitch(true);
                break;
            case R.id.bt_photo:
                cameraSwitch(false);
                break;
        }
    }

    /**
     * Starts one of three image sources, each with its own request code that onActivityResult uses
     * to decide how to read the result. Passing true opens the in-app camera (code 4) on API 23
     * and above, or the system capture intent (code 1) below that. Passing false opens the gallery
     * picker (code 2). Any exception thrown while building or starting the intent is printed and
     * otherwise ignored.
     */
    protected void cameraSwitch(boolean isOpen) {
        try {
            if (isOpen) {
                // The camera permission is checked here because this method is also reached from
                // the dialog, which does not go through onClick's check.
                if(reqPermission(Manifest.permission.CAMERA)){
                    return ;
                }
                Intent intent = CropUtils.getCaptureIntent(AIDiscernEnterActivity.this);
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent1 = new Intent(mContext, CameraDemoActivity.class);
                    startActivityForResult(intent1, 4);
                } else {
                    startActivityForResult(intent, 1);
                }
            } else {
                startActivityForResult(CropUtils.getPickIntent(AIDiscernEnterActivity.this), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AiConfig.debugUI) {
            LogTools.debug("ai_ui_camera_config", "(UI)：requestCode=" + requestCode + ", resultCode=" + resultCode + ", path=" + CropUtils.getFilePath());
        }
        // For the system camera, the image is read back from CropUtils.getFilePath() instead of
        // from data.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri imageUri = CropUtils.getUrl(AIDiscernEnterActivity.this, CropUtils.getFilePath());
            startUCrop(imageUri);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri imageUri = data.getData();
                startUCrop(imageUri);
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：data=" + data);
            }
            if (data != null) {
                Bundle extras = data.getExtras();
                try {
                    // The bitmap extra is fetched only so it can be logged. The image that is used
                    // comes from the output Uri below.
                    Bitmap mBitmap = extras.getParcelable("data");
                    if (AiConfig.debugUI) {
                        LogTools.debug("ai_ui_camera_config", "(UI)：bitmap=" + mBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int imageWidth = data.getIntExtra("com.yalantis.ucrop.ImageWidth", 0);
            int imageHeight = data.getIntExtra("com.yalantis.ucrop.ImageHeight", 0);
            System.out.println("setResultUri onActivityResult ="+ imageWidth +"------"+ imageHeight);
            int finalWidth;
            int finalHeight;

            Uri resultUri = UCrop.getOutput(data);
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：resultUri=" + resultUri);
            }
            File file = new File(resultUri.getPath());
            String imageUrl = resultUri.getPath();
            // Files larger than 128 KiB (131072 bytes) are re-encoded as JPEG into
            // CropUtils.getFileTempPath(). A crop narrower than 512 pixels keeps its size, and
            // anything 512 or wider is written at 512x640. For example, a 200 KiB crop at 800x1000
            // is written at 512x640, while a 100 KiB crop is sent unchanged.
            if (file.length() > 128 * 1024) {
                if (imageWidth < 512) {
                    finalWidth = imageWidth;
                    finalHeight = imageHeight;
                } else {
                    finalWidth = 512;
                    finalHeight = 640;
                }
                imageUrl = CropUtils.getFileTempPath();
                LogTools.debug("ai_ui_camera_config", "imageWidth:" + imageWidth + "___imageHeight:" + imageHeight);
                LogTools.debug("ai_ui_camera_config", "finalWidth:" + finalWidth + "___finalHeight:" + finalHeight);
                vsOpenCvInterface.PngToJpg(resultUri.getPath(), imageUrl, 0, 0, finalWidth, finalHeight);
            }
            LogTools.print("===========:"+CropUtils.getFilePath());
            LogTools.print("===========:"+ CropUtils.getFileTempPath());
            // The chosen path, either the original crop or the resized temp file, goes to the face
            // scan screen along with every received extra. finish() then removes this screen from
            // the back stack.
            Intent intent = new Intent(mContext, AIFaceScanEntryActivity.class);
            intent.putExtra("url", imageUrl);
            intent.putExtra("did", did);
            intent.putExtra("name", name);
            intent.putExtra("pwd", pwd);
            intent.putExtra("nameId", nameId);
            intent.putExtra("type", type);
            intent.putExtra("action", action);
            startActivity(intent);
            finish();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // The in-app camera returns a file path under the "path" extra instead of a Uri.
            String path = data.getStringExtra("path");
            if (AiConfig.debugUI) {
                LogTools.debug("ai_ui_camera_config", "(UI)：Path=" + path);
            }

            Uri imageUri = CropUtils.getUrl(AIDiscernEnterActivity.this, path);
            startUCrop(imageUri);
        }
    }

    /**
     * All three sources end up here. The crop screen's result comes back to onActivityResult with
     * request code 69.
     */
    private void startUCrop(Uri imageUri) {
        CropUtils.getOptions(imageUri).start(AIDiscernEnterActivity.this);
    }
}
