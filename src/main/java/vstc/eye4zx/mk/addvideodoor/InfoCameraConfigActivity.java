/*
 * Shows a static instruction image with a back arrow that closes the screen. When
 * LanguageUtil.isLunarSetting returns true it shows info_c90s_img; otherwise it shows the _en
 * variant.
 */
package vstc.eye4zx.mk.addvideodoor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.util.LanguageUtil;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;

public class InfoCameraConfigActivity extends GlobalActivity {
    private ImageView iv_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_cameraconfig);
        findViewById(R.id.aowa_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_info = findViewById(R.id.iv_info);
        if(LanguageUtil.isLunarSetting()){
            iv_info.setImageResource(R.drawable.info_c90s_img);
        }else{
            iv_info.setImageResource(R.drawable.info_c90s_img_en);
        }
    }
}
