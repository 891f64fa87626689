package object.p2pipcam.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of a settings menu: one line of text each, in order. */
public class SettingListAdapter extends ArrayAdapter<String> {

    public SettingListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
