/*
 * Lists share accounts, one per row, in a one-line system row. The list is held as passed, so the
 * row count and contents follow it.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.eye4zx.bean.D1ShareUser;

/** The accounts a camera is shared with, one row each: the name, or the id when it has none. */
public class ShareAccountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy.
     */
    private final ArrayList<D1ShareUser> users;

    public ShareAccountAdapter(Context context, ArrayList<D1ShareUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // simple_list_item_1 has a TextView as its root, which the cast below relies on. A
            // recycled row is reused as is.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Only a null realname falls back to the id; an empty one shows as blank. Example:
        // realname null, id "u1" shows "u1".
        D1ShareUser user = users.get(position);
        ((TextView) view).setText(user.realname == null ? user.id : user.realname);
        return view;
    }
}
