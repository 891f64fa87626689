package vstc.eye4zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.client.R;

/**
 * The time plans of a camera (light, privacy, push and alarm plans), one row a plan slot. A plan
 * value packs start minutes in bits 0-10, end minutes in bits 12-22 and the weekdays in bits 24-30
 * (24 Sunday, 25-30 Monday to Saturday), as SCameraSetPushVideoTiming builds it.
 */
public class PushVideoTimingAdapter extends BaseAdapter {
    private static final int[] DAYS = {R.string.plan_day_7, R.string.plan_day_1, R.string.plan_day_2,
            R.string.plan_day_3, R.string.plan_day_4, R.string.plan_day_5, R.string.plan_day_6};
    /** One map a row: slot key -> plan value, sorted by key. */
    public ArrayList<Map<Integer, Integer>> movetiming = new ArrayList<>();
    private final Context context;

    public PushVideoTimingAdapter(Context context) {
        this.context = context;
    }

    public void addPlan(int key, int value) {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(key, value);
        movetiming.add(map);
        Collections.sort(movetiming, new Comparator<Map<Integer, Integer>>() {
            @Override
            public int compare(Map<Integer, Integer> a, Map<Integer, Integer> b) {
                return a.keySet().iterator().next() - b.keySet().iterator().next();
            }
        });
    }

    /** Gives the row of this key its new value. */
    public void notify(int key, int value) {
        for (Map<Integer, Integer> map : movetiming) {
            if (map.containsKey(key)) {
                map.put(key, value);
            }
        }
    }

    public void removePlan(int key) {
        for (int i = movetiming.size() - 1; i >= 0; i--) {
            if (movetiming.get(i).containsKey(key)) {
                movetiming.remove(i);
            }
        }
    }

    public void removePlanAll() {
        movetiming.clear();
    }

    @Override
    public int getCount() {
        return movetiming.size();
    }

    @Override
    public Object getItem(int position) {
        return movetiming.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_push_video_timing, parent, false);
        }
        int plan = Math.abs(movetiming.get(position).values().iterator().next());
        ((TextView) view.findViewById(R.id.tv_time)).setText(time(plan & 0x7FF) + "-" + time((plan >> 12) & 0x7FF));
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (((plan >> (24 + i)) & 1) == 1) {
                days.append(context.getString(DAYS[i])).append(' ');
            }
        }
        ((TextView) view.findViewById(R.id.tvdate)).setText(days.toString().trim());
        return view;
    }

    private static String time(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
