/*
 * A full-width bottom sheet for picking one of three resolution values, set up entirely in the
 * constructor. The three options and the cancel view share one onClick. It turns the tapped id
 * into a number, passes that number to the ResolutonChange listener when one is set, and then
 * dismisses.
 */
package vstc.eye4zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ScreenUtils;

public class ResolutionDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tv_1440p, tv_1080p, tv_720p;
    private ResolutonChange resolutonChange;

    public ResolutionDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;
        Window window = getWindow();
        window.setContentView(R.layout.dialog_resolution);
        window.setWindowAnimations(R.style.dialogBottomTopAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(mContext);
        // The back key cannot close the sheet, so the user must tap the cancel view or an option.
        setCancelable(false);
        tv_1440p = (TextView) findViewById(R.id.tv_1440p);
        tv_1080p = (TextView) findViewById(R.id.tv_1080p);
        tv_720p = (TextView) findViewById(R.id.tv_720p);
        tv_1440p.setOnClickListener(this);
        tv_1080p.setOnClickListener(this);
        tv_720p.setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    public void setResolutonChange(ResolutonChange resolutonChange) {
        this.resolutonChange = resolutonChange;
    }

    @Override
    public void onClick(View v) {
        if (resolutonChange != null) {
            // Stays 0 only for the cancel view, which is excluded below, so the listener only ever
            // receives 720, 1080 or 1440.
            int resolution = 0;
            switch (v.getId()) {
                case R.id.tv_1080p:
                    resolution = 1080;
                    break;
                case R.id.tv_1440p:
                    resolution = 1440;
                    break;
                case R.id.tv_720p:
                    resolution = 720;
                    break;
                default:
                    break;
            }
            if (v.getId() != R.id.tv_cancle) {
                resolutonChange.onChange(resolution);
            }
        }
        // Runs whether or not a listener exists and whether an option or cancel was tapped.
        dismiss();
    }

    public interface ResolutonChange {
        void onChange(int resolution);
    }
}
