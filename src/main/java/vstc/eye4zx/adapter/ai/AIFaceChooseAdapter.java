/*
 * Shows each FaceChooseBean as an ImageView decoded from its local file, faded to 40% opacity when
 * picked. refrush swaps the whole list and reset flips one sample's picked flag, and both redraw
 * the rows. The flag lives on the beans themselves, so whoever holds the list sees it change.
 */
package vstc.eye4zx.adapter.ai;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import vstc.eye4zx.bean.ai.FaceChooseBean;

/** The sample pictures of a face, a picked one drawn faded. */
public class AIFaceChooseAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced wholesale by refrush.
     */
    private List<FaceChooseBean> samples;

    public AIFaceChooseAdapter(Context context, List<FaceChooseBean> samples) {
        this.context = context;
        this.samples = samples;
    }

    public void refrush(List<FaceChooseBean> samples) {
        this.samples = samples;
        notifyDataSetChanged();
    }

    /** Picks or unpicks the sample; true when it is picked now. */
    public boolean reset(int position) {
        FaceChooseBean sample = samples.get(position);
        // Flips the flag on the bean in the list; calling twice restores it.
        sample.setChoose(!sample.isChoose());
        notifyDataSetChanged();
        return sample.isChoose();
    }

    @Override
    public int getCount() {
        return samples.size();
    }

    @Override
    public Object getItem(int position) {
        return samples.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; otherwise a new plain one is made.
        ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(context);
        FaceChooseBean sample = samples.get(position);
        String path = sample.getUrl() == null ? null : sample.getUrl().replace("file://", "");
        // decodeFile returns null for an unreadable file, so a missing or bad file clears the
        // image rather than failing.
        image.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
        // 0.4 when picked, full opacity otherwise.
        image.setAlpha(sample.isChoose() ? 0.4f : 1f);
        return image;
    }
}
