/*
 * Shows a message built from the camera name and an expiry time, with a buy button and a close
 * button. Each button reports its code to the listener and leaves closing to cancelDialog.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.eye4zx.client.R;

/**
 * Tells that a camera's cloud storage runs out and offers to buy more: the choice goes to the
 * listener, 1 to buy and 0 to close.
 */
public class BuyCloudDialog extends Dialog {
    public interface onSelectListennner {
        void onFinsh(int type);
    }

    private onSelectListennner listenner;

    public BuyCloudDialog(Context context, String cameraName, String expirationTime) {
        super(context);
        // The message is the camera name and ": ", followed by the cloud_buy_info1 string with
        // expirationTime filled in.
        setContentView(R.layout.cloud_buy_dialog);
        ((TextView) findViewById(R.id.tv_buy_cloud_msg)).setText(cameraName + ": "
                + context.getString(com.common.R.string.cloud_buy_info1, expirationTime));
        findViewById(R.id.btn_buy_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        findViewById(R.id.btn_buy_cloud_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
    }

    public void setOnSelectListenner(onSelectListennner listenner) {
        this.listenner = listenner;
    }

    /**
     * Without a listener a click does nothing. Neither button dismisses the dialog.
     */
    private void select(int type) {
        if (listenner != null) {
            listenner.onFinsh(type);
        }
    }

    public void cancelDialog() {
        dismiss();
    }
}
