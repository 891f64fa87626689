/*
 * Shows a caller-supplied search list adapter in a dialog's list view, with a translucent untitled
 * theme and a window centred at the caller's width and height.
 */
package object.p2pipcam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import object.p2pipcam.adapter.SearchListAdapter;

import vstc.eye4zx.client.R;

public class AddCameraDialog extends Dialog {

    public AddCameraDialog(Context context, SearchListAdapter adapter, int width, int height) {
        super(context);
        // Set before the content view is inflated so the layout uses this theme.
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.setContentView(R.layout.addcameradialog);

        Button btnRefresh = (Button) findViewById(R.id.btnrefresh);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        RelativeLayout mDialogLayout = (RelativeLayout) findViewById(R.id.dialog_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * 2 / 3, 100);

        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = w.getAttributes();
        // Sizes are in pixels: passing 600 and 400 gives a 600-by-400 centred window.
        w.setLayout(width, height);
    }

}
