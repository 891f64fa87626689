package vstc.eye4zx.widgets.recordsliderview.utils;

import java.io.File;

import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.widgets.recordsliderview.bean.FileType;

/**
 * The phone's copies of cloud records: eye4/cloud/<uid>/<start>-<end>.H264, the form the
 * download gives them.
 */
public class MyFileUtils {
    private static MyFileUtils instances;

    public static synchronized MyFileUtils getInstances() {
        if (instances == null) {
            instances = new MyFileUtils();
        }
        return instances;
    }

    /** The copy of the record "<start>-<end>" of a camera; isFile tells whether the file is there. */
    public FileType FindFile(String startEnd, String uid) {
        String path = ContentCommon.BASE_SDCARD + "cloud/" + uid + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = startEnd + ".H264";
        return new FileType(path, name, new File(path + name).isFile());
    }

    public static boolean isExit(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
