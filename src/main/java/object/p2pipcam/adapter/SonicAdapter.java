/*
 * Shows the cameras found by a sound-based setup as cards. Each card has a title with the total
 * count, its place as position/total, and the camera ID from the map's cameraid key. Pressing a
 * card's bind button calls setBack on the owning CardSonicActivity with the card's position.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;
import vstc.eye4zx.client.cameradd.CardSonicActivity;

/** The cameras that answered the sound setup, one card each, with the button that adds it. */
public class SonicAdapter extends BaseAdapter {

    private final CardSonicActivity activity;
    private final LayoutInflater inflater;
    private final List<Map<String, Object>> cameras;

    /**
     * The context only supplies the inflater. The activity is kept for the bind callback, and the
     * list is held by reference.
     */
    public SonicAdapter(CardSonicActivity activity, Context context, List<Map<String, Object>> cameras) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_listitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lltakepic_title)).setText(
                String.format(parent.getContext().getString(R.string.find_carema), cameras.size()));
        ((TextView) convertView.findViewById(R.id.tip_1)).setText((position + 1) + "/" + cameras.size());
        ((TextView) convertView.findViewById(R.id.tip_3)).setText((String) cameras.get(position).get("cameraid"));
        // The editable field of the shared card layout is hidden on every bind, recycled cards
        // included.
        convertView.findViewById(R.id.edit_tip_3).setVisibility(View.GONE);
        // Set again on each bind so a recycled card passes its current position; for example, the
        // third card passes 2.
        convertView.findViewById(R.id.bind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setBack(position);
            }
        });
        return convertView;
    }
}
