package vstc.eye4zx.activity.voicemagt.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.util.NewPushUtils;

import vstc.eye4zx.client.R;

/**
 * The sound of an alarm's notices on this phone ("key" names the alarm): the system's, or one of
 * the app's alarm voices (a 30 s sound, played on the notification channel of its name). The
 * choice goes back as "fileName" and "channelId"; "fileName" and "channelId" in mark the current one.
 */
public class VoiceLocaPushActivity extends Activity {
    /** The app's alarm voices by their name's string, and the raw sound (channel) of each. */
    private static final int[] VOICES = {com.common.R.string.push_voice_4};
    private static final String[] CHANNELS = {"push_voice_4_30s"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_loca_push);
        final String[] files = new String[VOICES.length + 1];
        final String[] channels = new String[VOICES.length + 1];
        files[0] = "0";
        channels[0] = "";
        for (int i = 0; i < VOICES.length; i++) {
            files[i + 1] = getString(VOICES[i]) + "_30s.wav";
            channels[i + 1] = CHANNELS[i];
        }
        String[] names = new String[files.length];
        int current = 0;
        for (int i = 0; i < files.length; i++) {
            names[i] = NewPushUtils.getVoiceText(this, files[i]);
            if (files[i].equals(getIntent().getStringExtra("fileName"))) {
                current = i;
            }
        }
        ListView list = (ListView) findViewById(R.id.voice_loca_push_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(current, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("fileName", files[position]).putExtra("channelId", channels[position]));
                finish();
            }
        });
        findViewById(R.id.voice_loca_push_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
