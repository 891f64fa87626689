/*
 * Fills a list widget from the given list of AIUserBean. The count and items come straight from
 * that list, and the item id is the row position. getView fills either a recycled row or a newly
 * inflated one with the name, the remark and the decoded face picture.
 */
package vstc.eye4zx.bean.ai;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.eye4zx.client.R;

/** The faces of a camera's face library: picture, name and remark a row. */
public class AIUserAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AIUserBean> users;

    public AIUserAdapter(Context context, ArrayList<AIUserBean> users, String did) {
        this.context = context;
        // Only the reference is kept, so later changes to the caller's list show in this adapter.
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
        // A recycled row is reused as it is; inflating with the parent and false takes layout
        // params from the parent without attaching the row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ai_face, parent, false);
        }
        AIUserBean user = users.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.getName());
        ((TextView) view.findViewById(R.id.tv_version)).setText(user.getIdentity());
        String path = user.getSamplePath() == null ? null : user.getSamplePath().replace("file://", "");
        ((ImageView) view.findViewById(R.id.iv_face)).setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
        return view;
    }
}
