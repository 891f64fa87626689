/*
 * Collects cameras found by a LAN search into maps keyed camera_mac, camera_name and cameraid, and
 * rejects a second entry with the same ID. Each is shown as a two-line system row with the name
 * above the ID. Callers add with AddCamera and empty with ClearAll. They read a row's map through
 * getItemContent, which returns null out of range, unlike getItem.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cameras a LAN search found: name and ID, each camera once. */
public class SearchListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Map<String, Object>> cameras = new ArrayList<Map<String, Object>>();

    public SearchListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Adds a camera; false when that ID is already listed. */
    public boolean AddCamera(String mac, String name, String did) {
        // A linear scan of all entries, so each add takes time in proportion to the list. equals
        // is called on did, so a null did throws NullPointerException here.
        for (Map<String, Object> camera : cameras) {
            if (did.equals(camera.get("cameraid"))) {
                return false;
            }
        }
        // The keys written here are the ones getView reads, so renaming one means renaming it
        // there too.
        Map<String, Object> camera = new HashMap<String, Object>();
        camera.put("camera_mac", mac);
        camera.put("camera_name", name);
        camera.put("cameraid", did);
        cameras.add(camera);
        return true;
    }

    public Map<String, Object> getItemContent(int position) {
        return position >= 0 && position < cameras.size() ? cameras.get(position) : null;
    }

    public void ClearAll() {
        cameras.clear();
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Map<String, Object> camera = cameras.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) camera.get("camera_name"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText((String) camera.get("cameraid"));
        return convertView;
    }
}
