package uihelper.menuIndex;

import android.os.Environment;

import java.io.File;

import vstc.eye4zx.content.ContentCommon;

/** Deletes what the app saved on the phone for a camera that is removed: its snapshot, pictures and videos. */
public class ClearFile implements Runnable {
    private final String did;

    public ClearFile(String did) {
        this.did = did;
    }

    @Override
    public void run() {
        new File(ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg").delete();
        for (String dir : new String[]{"/eye4/picture", "/eye4/video"}) {
            File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.getName().contains(did)) {
                    file.delete();
                }
            }
        }
    }
}
