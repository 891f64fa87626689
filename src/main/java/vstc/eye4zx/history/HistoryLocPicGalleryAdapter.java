/*
 * Feeds a Gallery with the history items' pictures, one ImageView per position that fills the
 * gallery and is scaled to show the whole picture. The list is kept as it was passed in, so the
 * count and the pages follow its current contents.
 */
package vstc.eye4zx.history;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import object.p2pipcam.utils.HistoryDateItem;

/**
 * The gallery of the history screen's pictures: one full-size image a page, read from the item's
 * file.
 */
public class HistoryLocPicGalleryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HistoryDateItem> arrayList;

    public HistoryLocPicGalleryAdapter(Context context, ArrayList<HistoryDateItem> arrayList) {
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
        // A recycled view is reused only when it is an ImageView. Its layout, scale type and
        // bitmap are set again on every call, so nothing from the previous position stays.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The file is decoded at full size on every call. When it can't be decoded, decodeFile
        // returns null and the view is left empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).paths));
        return imageView;
    }
}
