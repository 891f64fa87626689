/*
 * Collects networks one at a time through addWifiScan, dropping any whose name matches one already
 * held. After them it always shows one placeholder "other" row. getWifiScan maps a position to a
 * network, or to the placeholder at or past the list end, and getView shows that name in a
 * one-line system row. clearWifi empties the list but keeps the placeholder, so the count is never
 * below 1.
 */
package vstc.eye4zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.bean.SearchWifi;
import vstc.eye4zx.client.R;

/**
 * The networks of a camera's Wi-Fi scan, each once, then a last row "other Wi-Fi" for a network
 * that the scan did not find.
 */
public class SearchWiFiListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchWifi> wifis = new ArrayList<>();
    /**
     * One shared placeholder, named once in the constructor from else_wifi and returned for every
     * position past the list.
     */
    private final SearchWifi other = new SearchWifi();

    public SearchWiFiListAdapter(Context context) {
        this.context = context;
        other.setSsid(context.getString(R.string.else_wifi));
    }

    public void clearWifi() {
        wifis.clear();
    }

    public void addWifiScan(SearchWifi wifi) {
        for (SearchWifi w : wifis) {
            // Example: adding "Home" twice keeps one row. A network with a null name matches
            // nothing, so each one is added.
            if (w.getSsid() != null && w.getSsid().equals(wifi.getSsid())) {
                return;
            }
        }
        wifis.add(wifi);
    }

    public SearchWifi getWifiScan(int position) {
        // Example: with 2 networks, positions 0 and 1 give them and position 2 gives the
        // placeholder.
        return position < wifis.size() ? wifis.get(position) : other;
    }

    @Override
    public int getCount() {
        // The extra 1 is the placeholder row.
        return wifis.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getWifiScan(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // simple_list_item_1 has a TextView as its root, which the cast below relies on.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(getWifiScan(position).getSsid());
        return view;
    }
}
