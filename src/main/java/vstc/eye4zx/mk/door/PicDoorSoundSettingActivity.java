package vstc.eye4zx.mk.door;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The door bell's tones ("sound_type" extra), the bell's one ("soundId") chosen. Choosing one
 * returns it (RESULT_OK, "soundId", "saveFinish" true) for the bell screen to send.
 */
public class PicDoorSoundSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		String[] tones = getIntent().getStringArrayExtra("sound_type");
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				tones == null ? new String[0] : tones));
		list.setItemChecked(getIntent().getIntExtra("soundId", 0), true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("soundId", position).putExtra("saveFinish", true));
				finish();
			}
		});
		setContentView(list);
	}
}
