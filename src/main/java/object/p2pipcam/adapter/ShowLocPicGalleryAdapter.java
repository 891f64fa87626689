/*
 * Feeds a Gallery with one ImageView per entry of the caller's list. Each view fills the gallery
 * and shows the bitmap decoded from the entry's path string, scaled to fit and centred.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The gallery of a camera's saved pictures: one full-size image a page, read from the file under
 * the item's "path".
 */
public class ShowLocPicGalleryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Map<String, Object>> arrayList;

    public ShowLocPicGalleryAdapter(Context context, ArrayList<Map<String, Object>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. Layout, scale type and image are
        // all set again, so a reused view shows the new page.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decodes the file at full size on every bind. When the file cannot be decoded, decodeFile
        // returns null and the view is left blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile((String) arrayList.get(position).get("path")));
        return imageView;
    }
}
