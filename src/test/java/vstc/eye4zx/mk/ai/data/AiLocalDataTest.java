package vstc.eye4zx.mk.ai.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AiLocalDataTest {

    @Test
    public void keepsTheFacesOfTheCamerasListAndSkipsEmptySlots() {
        // the face list as AiManager hands it on: the camera's JSON with its quotes taken out
        AiLocalData.addAiDiscernAllForDeal("VSTC-000001-ABCDE", "{nameid_sum:2,pageSum:1,curPage:0,"
                + "nameid[0]:7,name[0]:Ann,remarks[0]:Mom,urlJson[0]:{url:welcome.mp3},"
                + "nameid[1]:-1,name[1]:,remarks[1]:}");

        assertEquals(Collections.singletonList("7"), AiLocalData.getAiDiscernNameIdAll("VSTC-000001-ABCDE"));
        assertEquals("Ann", AiLocalData.getAiDiscernName("VSTC-000001-ABCDE", "7"));
        assertEquals("Mom", AiLocalData.getAiDiscernIdentity("VSTC-000001-ABCDE", "7"));
        assertEquals("welcome.mp3", AiLocalData.getAiDiscernAudioPath("VSTC-000001-ABCDE", "7"));
    }

    @Test
    public void aPageKeepsItsFacesAfterAFaceKnownOnlyByItsSample() {
        // a face whose sample came first has no page yet; the list's first page follows it
        AiLocalData.addAiDiscernSample("VSTC-000002-ABCDE", "5", 0, "");
        AiLocalData.addAiDiscernAllForDeal("VSTC-000002-ABCDE", "{nameid_sum:1,pageSum:2,curPage:0,nameid[0]:7,name[0]:Ann,remarks[0]:Mom}");

        assertEquals(Collections.singletonList("7"), AiLocalData.getAiDiscernNameIdPage("VSTC-000002-ABCDE", 0));
    }
}
