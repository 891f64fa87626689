/*
 * Lets the user add a weekly alarm plan: two 24-hour time pickers set a start and end time in
 * quarter-hour steps, and seven day checkboxes fill an ordered set of day numbers 1 to 7. The
 * picker listeners keep the startTime and endTime strings and their labels current, and the
 * checkbox listener keeps dateset in step with the boxes. Pressing save runs checkTime, which
 * validates the input and then calls getPlanTime. That method gives every weekday a plan string,
 * writes them into SensorTimeUtil's shared plan map, and returns the times, status and day set to
 * the caller before finishing.
 */
package vstc.eye4zx.client.camerset;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import object.p2pipcam.content.DefenseConstant;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SensorTimeUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class CameraSetAddAlarmPlanActivity extends GlobalActivity implements View.OnClickListener{

	private LinearLayout back;
	private Button btn_save,btn_alarm,btn_disalarm;
	private TimePicker tp1,tp2;
	private TextView startText,endText;
	/**
	 * The defaults cover the whole day, so saving without moving either picker gives each checked
	 * day the all-alarm value.
	 */
	private String startTime="00:00",endTime="24:00";
	/**
	 * Holds the day numbers of the checked boxes, 1 for Monday through 7 for Sunday as getMapKey
	 * maps them; a TreeSet keeps them ascending and without duplicates.
	 */
	private TreeSet<Integer> dateset;
	/**
	 * Labels for the minute spinner; its value is an index into this array, so the time listeners
	 * receive 0 to 3 rather than real minutes.
	 */
	private String[] minuts={"00","15","30","45"};
	/**
	 * Sent back to the caller as the "alarm" extra.
	 */
	private int status=1;
	private CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_defense_layout);
		dateset=new TreeSet<Integer>();
		findview();
	}	

	private void findview() {
		back=(LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		tp1=(TimePicker) findViewById(R.id.timePicker1);
		tp2=(TimePicker) findViewById(R.id.timePicker2);
		startText = (TextView) findViewById(R.id.textView1);
		endText = (TextView) findViewById(R.id.textView2);
		startText.setText(getResources().getString(R.string.camera_defense_starttime)+":"+startTime);
		endText.setText(getResources().getString(R.string.camera_defense_endtime)+":"+endTime);
		tp1.setIs24HourView(true);
		tp1.setCurrentHour(0);
		tp1.setCurrentMinute(0);
		// Narrows the minute spinner to the four quarter-hour indices before any user change can
		// reach the listener below.
		setNumberPickerTextSize(tp1);
		tp1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String myMinute= "00";
				// minute is the spinner index, not minutes: hour 9 with index 2 becomes "09:30".
				switch (minute) {
				case 0:
					myMinute = "00";
					break;
				case 1:
					myMinute = "15";
					break;
				case 2:
					myMinute = "30";
					break;
				case 3:
					myMinute = "45";
					break;
				}
				String myHour;
				if(hourOfDay < 10){
					myHour = "0"+hourOfDay;
				}else{
					myHour = hourOfDay+"";
				}
				startTime = myHour +":"+myMinute;
				startText.setText(getResources().getString(R.string.camera_defense_starttime)+":"+startTime);
			}
		});
		tp2.setIs24HourView(true);
		tp2.setCurrentHour(0);
		tp2.setCurrentMinute(0);
		setNumberPickerTextSize(tp2);
		tp2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String myMinute= "00";
				switch (minute) {
				case 0:
					myMinute = "00";
					break;
				case 1:
					myMinute = "15";
					break;
				case 2:
					myMinute = "30";
					break;
				case 3:
					myMinute = "45";
					break;
				}
				String myHour;
				if(hourOfDay < 10){
					myHour = "0"+hourOfDay;
				}else{
					myHour = hourOfDay+"";
				}
				// an end time of 00:00 means the end of the day
				if(hourOfDay == 0 && minute ==0){
					endTime = "24:00";
				}else{
					endTime = myHour +":"+myMinute;
				}
				
				endText.setText(getResources().getString(R.string.camera_defense_endtime)+":"+endTime);
			}
		});
		btn_save = (Button) findViewById(R.id.save);
		btn_save.setOnClickListener(this);
		
		ch1=(CheckBox) findViewById(R.id.id1);
		ch2=(CheckBox) findViewById(R.id.id2);
		ch3=(CheckBox) findViewById(R.id.id3);
		ch4=(CheckBox) findViewById(R.id.id4);
		ch5=(CheckBox) findViewById(R.id.id5);
		ch6=(CheckBox) findViewById(R.id.id6);
		ch7=(CheckBox) findViewById(R.id.id7);
		CheckBoxListener listener=new CheckBoxListener();
		ch1.setOnCheckedChangeListener(listener);
		ch2.setOnCheckedChangeListener(listener);
		ch3.setOnCheckedChangeListener(listener);
		ch4.setOnCheckedChangeListener(listener);
		ch5.setOnCheckedChangeListener(listener);
		ch6.setOnCheckedChangeListener(listener);
		ch7.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * Walks child views depth-first, descending only into LinearLayouts, and returns the first
	 * non-empty list found in a nested layout; otherwise it returns the NumberPickers that are
	 * direct children of this group, possibly an empty list.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if(viewGroup!= null){
			for(int i = 0; i < viewGroup.getChildCount(); i++){
				final View child = viewGroup.getChildAt(i);
				if(child instanceof NumberPicker){
					npList.add((NumberPicker) child);
				}
				else if(child instanceof LinearLayout){
					List<NumberPicker> result = findNumberPicker((ViewGroup)child);
					if(result.size() > 0){
						return result;
					}
				}
			}
		}
		return npList;
	}
	
	// restricts the minute picker to quarter hours
	private void setNumberPickerTextSize(ViewGroup viewGroup){
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if(npList == null){
			return;
		}
		for(NumberPicker mMinuteSpinner: npList){
			 // Finds the minute spinner by its View.toString text, which holds the resource id
			 // name, so the hour spinner keeps its normal 0 to 23 range.
			 if(mMinuteSpinner.toString().contains("id/minute")){
				 mMinuteSpinner.setMinValue(0);
				 mMinuteSpinner.setMaxValue(minuts.length -1);
				 mMinuteSpinner.setDisplayedValues(minuts);
			 }
		}
	}
	
	/**
	 * Runs three checks in order (equal times, then start/end order via
	 * SensorTimeUtil.compare_date, then at least one day chosen); the first failure shows a toast
	 * and stops, and only when all pass is the plan built.
	 */
	private void checkTime(){
		LogTools.LogWe("startTime:"+startTime+",endTime:"+endTime+"date:"+dateset.toString());
		if(startTime.equals(endTime)||startTime==endTime){
			showToast(getResources().getString(R.string.defense_sametime));
			return;
		}
		if(!SensorTimeUtil.compare_date(startTime, endTime)){
			showToast(getResources().getString(R.string.defense_timeoutride));
			return;
		}
		if(dateset.size()==0){
			showToast(getResources().getString(R.string.defense_nodate));
			return;
		}
		getPlanTime();
	}
	
	/**
	 * Builds one single-entry map per weekday, checks the chosen days for clashes, then copies
	 * every entry into SensorTimeUtil's plan map and returns the result to the caller.
	 */
	private void getPlanTime(){
		ArrayList<Map<String, String>> planlist=new ArrayList<Map<String,String>>();
		
		// Every unchecked day is written as all-disarmed, so all seven days receive a value when
		// the plan is saved.
		for (int i = 1; i < 8; i++) {
			if(!dateset.contains(i)){
				String key=getMapKey(i);
				if(key.trim().length()==0){
					continue;
				}
				Map<String,String> map=new HashMap<String, String>();
				map.put(key, DefenseConstant.key_allDisAlarm);
				planlist.add(map);
			}			
		}		
		if(dateset.size()!=0){
			Iterator<Integer> it = dateset.iterator();
			while (it.hasNext()){  
				int i = it.next();
				String key=getMapKey(i);
				Map<String,String> map=new HashMap<String, String>();
				// A full 00:00 to 24:00 range needs neither a clash check nor a per-slot string
				// and is stored as all-alarm.
				if(startTime.equals("00:00")&&endTime.equals("24:00")){
					map.put(key, DefenseConstant.key_allAlarm);
					planlist.add(map);
					continue;
				}
				// Runs before anything is written to SensorTimeUtil.planMap, so returning on a
				// clash leaves the shared map untouched and the activity stays open.
				if(SensorTimeUtil.checkTime(startTime, endTime,key)){
					showToast(getResources().getString(R.string.camera_defense_plan_clash));
					return;
				}	
				// Encodes the start to end range as the day's plan string built by SensorTimeUtil
				// from 96 slots.
				String op2 = SensorTimeUtil.getOneDay96Strings(startTime, endTime);
				LogTools.LogWe("op2:"+op2);
				map.put(key, op2);
				planlist.add(map);
			}			
		}
		LogTools.LogWe("添加数据没有冲突，可以添加至接口");
		// Writing happens only after every chosen day has passed the clash check in the loop
		// above.
		int plansize=planlist.size();
		if(plansize!=0){
			for (int i = 0; i < plansize; i++) {
				Map<String, String> map=planlist.get(i);
				Set<Map.Entry<String,String>> entries=map.entrySet();
				if(entries!=null){
					Iterator<Map.Entry<String,String>> iterator=entries.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String,String> entry=iterator.next();
						String key=entry.getKey();
						String value=entry.getValue();
						SensorTimeUtil.addNewDayToMap(key, value);
					}
				}
			}			
		}
		
		LogTools.LogWe("添加完成:"+SensorTimeUtil.planMap.toString());
		dateset.comparator();
		Intent its=new Intent();
		its.putExtra("time",startTime+"-"+endTime);
		its.putExtra("alarm", status);
		// The TreeSet travels as a Serializable extra, so the caller receives the day numbers in
		// ascending order.
		its.putExtra("set", dateset);
		// The caller identifies this result by code 2015 and reads the "time", "alarm" and "set"
		// extras from it.
		setResult(2015, its); 
		finish();
	}
	
	/**
	 * Maps day numbers 1 to 7 to the DefenseConstant keys for Monday to Sunday; any other number
	 * gives an empty string.
	 */
	private String getMapKey(int i){
		String key="";
		switch (i) {
		case 1:
			key=DefenseConstant.key_Monday;
			break;
		case 2:
			key=DefenseConstant.key_Tuesday;
			break;
		case 3:
			key=DefenseConstant.key_Wednesday;
			break;
		case 4:
			key=DefenseConstant.key_Thursday;
			break;
		case 5:
			key=DefenseConstant.key_Friday;
			break;
		case 6:
			key=DefenseConstant.key_Saturday;
			break;
		case 7:
			key=DefenseConstant.key_Sunday;
			break;

		}
		return key;
	}
	
	private void showToast(String t){
		Toast.makeText(this, t, 1000).show();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.save:
			checkTime();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared by all seven checkboxes: box idN adds or removes day N in dateset and switches that
	 * box's text color, so dateset always mirrors which boxes are checked when save is pressed.
	 */
	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.id1:
				if(buttonView.isChecked()){
					ch1.setTextColor(getResources().getColor(R.color.color_startcode_bg));
					dateset.add(1);
				}else{
					ch1.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(1)){
						dateset.remove(1);
					}
				}
				break;
			case R.id.id2:
				if(buttonView.isChecked()){
					ch2.setTextColor(getResources().getColor(R.color.color_startcode_bg));
					dateset.add(2);
				}else{
					ch2.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(2)){
						dateset.remove(2);
					}
				}
				break;
			case R.id.id3:
				if(buttonView.isChecked()){
					dateset.add(3);
					ch3.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				}else{
					ch3.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(3)){
						dateset.remove(3);
					}
				}
				break;
			case R.id.id4:
				if(buttonView.isChecked()){
					dateset.add(4);
					ch4.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				}else{
					ch4.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(4)){
						dateset.remove(4);
					}
				}
				break;
			case R.id.id5:
				if(buttonView.isChecked()){
					dateset.add(5);
					ch5.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				}else{
					ch5.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(5)){
						dateset.remove(5);
					}
				}
				break;
			case R.id.id6:
				if(buttonView.isChecked()){
					dateset.add(6);
					ch6.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				}else{
					ch6.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(6)){
						dateset.remove(6);
					}
				}
				break;
			case R.id.id7:
				if(buttonView.isChecked()){
					dateset.add(7);
					ch7.setTextColor(getResources().getColor(R.color.color_startcode_bg));
				}else{
					ch7.setTextColor(getResources().getColor(R.color.color_alarm_textcolor));
					if(dateset.contains(7)){
						dateset.remove(7);
					}
				}
				break;
			}
		}
	}

}
