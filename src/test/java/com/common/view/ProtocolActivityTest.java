/*
 * Starts ProtocolActivity with the same title and body string resource ids its callers pass. It
 * then checks that the toolbar shows the title string and that the protocol_content view shows the
 * body string. Both extras are resource ids rather than text, so the activity has to look the
 * strings up itself.
 */
package com.common.view;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.eye4zx.client.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Test
    public void showsTheNoticeTheCallerNames() {
        // the extras AccountAndSafeActivity and AIDiscernEnterActivity hand over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtocolActivity.class)
                .putExtra("title", R.string.face_management_function_use_need_to_know)
                .putExtra("id", R.string.privacy_policy_content_face);
        // setup() takes the activity through create, start and resume, so the toolbar and the
        // content view are filled before the assertions read them.
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.face_management_function_use_need_to_know), activity.toolbar.getTitle());
        assertEquals(activity.getString(R.string.privacy_policy_content_face),
                ((TextView) activity.findViewById(R.id.protocol_content)).getText().toString());
    }
}
