package vstc.eye4zx.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Picks when the big-picture list plays its cameras: 0 on Wi-Fi only, 1 always, 2 never. The choice
 * is stored as "autoplay" and shown in the given text.
 */
public class PlayWayDialog {
    private final Context context;

    public PlayWayDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final TextView playWayText) {
        final String[] ways = {context.getString(com.common.R.string.wifi_play),
                context.getString(com.common.R.string.always_play), context.getString(com.common.R.string.no_play)};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(ways, MySharedPreferenceUtil.getInt(context, "autoplay", 2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MySharedPreferenceUtil.putInt(context, "autoplay", which);
                        playWayText.setText(ways[which]);
                        dialog.dismiss();
                    }
                }).show();
    }
}
