/*
 * Lists defense plans for CameraSetDefenseActivity, each row a one-entry map from a plan key to a
 * packed int. The value's sign is the on/off state, its low 11 bits the start minute, bits 12 to
 * 22 the end minute and bits 24 to 30 the weekdays. getView unpacks these into text and sets the
 * toggle. Toggling writes the signed value back into the list and reports it through
 * editPlanValid. addPlan keeps the list sorted by key, and notify and removePlan act on the first
 * entry with a given key; none of them refresh the view.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.R;
import vstc.eye4zx.client.camerset.CameraSetDefenseActivity;

/**
 * 自定义设防列表
 */
public class DefenseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * One holder field is reassigned on every getView call, and each listener captures
	 * holder.defenseStatus at bind time, so it keeps its own button.
	 */
	private ViewHolder holder;
	/**
	 * Public and changed directly by the click listener; every element is expected to hold exactly
	 * one entry.
	 */
	public ArrayList<Map<Integer, Integer>> defense;
	private Context con;
	private CameraSetDefenseActivity cameraSetDefenseActivity;

	public DefenseListAdapter(CameraSetDefenseActivity Activity) {
		this.cameraSetDefenseActivity = Activity;
		con = Activity;
		defense = new ArrayList<Map<Integer, Integer>>();
		inflater = LayoutInflater.from(cameraSetDefenseActivity);
	}

	public int getCount() {
		return defense.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View contentview, ViewGroup parent) {
		if (contentview == null) {
			contentview = inflater.inflate(R.layout.defenseitem_layout, null);
			holder = new ViewHolder();
			holder.time = (TextView) contentview.findViewById(R.id.tv_time);
			holder.alarmStatus = (TextView) contentview
					.findViewById(R.id.tv_alarm);
			holder.week = (TextView) contentview.findViewById(R.id.tvdate);
			holder.defenseStatus = (ToggleButton) contentview
					.findViewById(R.id.plan_switch);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		// The loop runs once for the single entry; with several entries, the last one would decide
		// what the row's views show.
		Map<Integer, Integer> item = defense.get(position);
		for (Map.Entry<Integer, Integer> mapEntry : item.entrySet()) {
			int itemplan = mapEntry.getValue();
			LogTools.LogWe("itemplan:" + itemplan);
			// A negative value means the plan is switched off, and its magnitude carries the
			// packed fields, so it is made positive before decoding.
			if (itemplan < 0) {
				holder.defenseStatus.setChecked(false);
				itemplan = Math.abs(itemplan);
			} else {
				holder.defenseStatus.setChecked(true);
			}
			holder.week.setText(getWeekPlan(itemplan));
			// Example: 37978592 is 480 | (1080 << 12) | (1 << 25), which gives start 480 and end
			// 1080, shown as "08:00-18:00", and only bit 25 set, so the week text is plan_day_1.
			int bStarttime = (itemplan) & 0x7FF;
			int bEndTime = (itemplan >> 12) & 0x7FF;
			holder.time.setText(String.valueOf(getTime(bStarttime)) + "-"
					+ getTime(bEndTime));

			// A new listener is attached on each bind, so a recycled toggle reports the plan now
			// at this position.
			holder.defenseStatus
					.setOnClickListener(new usedOnclickListener(
							holder.defenseStatus, item, position));
		}
		return contentview;
	}

	/**
	 * Bit 24 maps to plan_day_7 and bits 25 to 30 map to plan_day_1 through plan_day_6; names are
	 * joined with a trailing space, and a value with none of these bits set gives an empty string.
	 */
	private String getWeekPlan(int time) {
		String weekdays = "";
		int weektime = 0;
		for (int i = 24; i < 31; i++) {
			weektime = (time >> i) & 0x1;
			if (weektime == 1) {
				switch (i) {
				case 24:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_7) + " ";
					break;
				case 25:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_1) + " ";
					break;
				case 26:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_2) + " ";
					break;
				case 27:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_3) + " ";
					break;
				case 28:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_4) + " ";
					break;
				case 29:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_5) + " ";
					break;
				case 30:
					weekdays = weekdays
							+ con.getResources().getString(
									R.string.plan_day_6) + " ";
					break;
				default:
					break;
				}
			}
		}
		return weekdays;
	}

	/**
	 * Formats minutes as zero-padded HH:MM: 7 gives "00:07", and 605 gives h 10 and m 5, so
	 * "10:05". An 11-bit field can reach 2047, which gives hours up to 34.
	 */
	private String getTime(int time) {
		String times = "";
		// 转换时间
		if (time < 60) {
			if (time < 10) {
				times = "00:" + "0" + time;
			} else {
				times = "00:" + time;
			}
		} else {
			int h = time / 60;
			int m = time - h * 60;
			if (h < 10 && m < 10) {
				times = "0" + h + ":" + "0" + m;
			} else if (h > 9 && m < 10) {
				times = h + ":" + "0" + m;
			} else if (h < 10 && m > 9) {
				times = "0" + h + ":" + m;
			} else {
				times = h + ":" + m;
			}
		}
		return times;
	}

	private class ViewHolder {
		TextView time;
		TextView week;
		TextView alarmStatus;
		ToggleButton defenseStatus;
	}

	class usedOnclickListener implements View.OnClickListener {
		ToggleButton button;
		Map<Integer, Integer> item;
		int position;

		public usedOnclickListener(ToggleButton to, Map<Integer, Integer> item,
				int position) {
			button = to;
			this.item = item;
			this.position = position;
		}

		/**
		 * ToggleButton flips its checked state before click listeners run, so isChecked already
		 * holds the new state.
		 */
		public void onClick(View v) {
			int plankey = 0;
			int plantime = 0;
			for (Map.Entry<Integer, Integer> mapEntry : item.entrySet()) {
				plankey = mapEntry.getKey();
				plantime = mapEntry.getValue();
			}
			if (button.isChecked()) {
				plantime = Math.abs(plantime);
			} else {
				// Unchecking stores minus the current value, so the value turns negative only if
				// it was positive.
				plantime = 0 - plantime;
			}

			// Writes the new signed value into the list entry at the bound position, then passes
			// the key and value to the activity.
			defense.get(position).put(plankey, plantime);
			cameraSetDefenseActivity.editPlanValid(plankey, plantime);
			LogTools.LogWe("planTime:" + defense.toString());
		}
	}

	/**
	 * Appends the plan, then bubble-sorts the whole list in ascending order of each map's first
	 * key, which costs O(n²) per call; duplicate keys are kept side by side.
	 */
	public void addPlan(int Key, int value) {

		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(Key, value);
		defense.add(map);
		// 排序
		int leng = defense.size();
		for (int i = 0; i < leng - 1; ++i) {
			for (int j = 1; j < leng - i; ++j) {
				int n = 0;
				int m = 0;
				for (Map.Entry<Integer, Integer> mapEntry : defense.get(j - 1)
						.entrySet()) {
					n = mapEntry.getKey();
					break;
				}
				for (Map.Entry<Integer, Integer> mapEntry : defense.get(j)
						.entrySet()) {
					m = mapEntry.getKey();
					break;
				}
				if (n > m) {
					Map<Integer, Integer> maps = defense.get(j - 1);
					defense.set(j - 1, defense.get(j));
					defense.set(j, maps);
				}
			}
		}
	}

	/**
	 * Overloads Object.notify, which takes no arguments, rather than overriding it; it changes
	 * only the first map that holds key and does nothing if none does.
	 */
	public void notify(int key, int value) {
		Map<Integer, Integer> map;
		Set<Integer> set;
		int leng = defense.size();
		for (int i = 0; i < leng; ++i) {
			map = defense.get(i);
			set = map.keySet();
			if (set.contains(key)) {
				map.put(key, value);
				break;
			}
		}
	}

	/**
	 * Removes only the first entry whose map holds key; callers must call notifyDataSetChanged to
	 * redraw.
	 */
	public void removePlan(int key) {
		int leng = defense.size();
		Map<Integer, Integer> map;
		Set<Integer> set;
		for (int i = 0; i < leng; ++i) {
			map = defense.get(i);
			set = map.keySet();
			if (set.contains(key)) {
				defense.remove(i);
				break;
			}
		}
	}
}
