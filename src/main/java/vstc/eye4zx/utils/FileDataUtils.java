/*
 * Persists objects with Java serialization to files on external storage at
 * WSDK/MSG/<category>/USER<user name>/<path>.out. The category is MSG_LIST, MSG_ADAPTER or
 * MSG_2TABLE, and the user name comes from the static MsgCenterFragment.USER_NAMW. The save and
 * read wrappers only pick the category folder and pass it to fileSave2SDCard or readObjFromSDCard,
 * so USER_NAMW must hold the intended user before any call. All file work runs on the calling
 * thread.
 */
package vstc.eye4zx.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import vstc.eye4zx.fragment.MsgCenterFragment;

public class FileDataUtils {


    public static FileDataUtils loader;

    /**
     * Lazily creates the shared instance. A second check inside the class lock stops a thread that
     * waited for the lock from creating another instance.
     */
    public static FileDataUtils getLoader() {
        if (loader == null) {
            synchronized (FileDataUtils.class) {
                if (loader == null) {
                    loader = new FileDataUtils();
                }
            }
        }
        return loader;

    }

    public static void create() {
        File fshared;
        String state = Environment.getExternalStorageState();   //获取文件状态
        // Only the WSDK folder is created, and only while storage is mounted; mkdir makes a single
        // level.
        if (state.equals(Environment.MEDIA_MOUNTED)) {            //判断读取状态
            fshared = Environment.getExternalStorageDirectory();
            File WSDK = new File(fshared + "/WSDK");
            if (!WSDK.exists()) {
                WSDK.mkdir();
                LogTools.print("创建文件夹");
            }
        }

    }

    public void saveForList(Object o, String path) {
        String dirPath = "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW;
        fileSave2SDCard(o, dirPath, path);
    }

    public void saveForAdapter(Object o, String path) {
        String dirPath = "/WSDK/MSG/MSG_ADAPTER/USER" + MsgCenterFragment.USER_NAMW;
        fileSave2SDCard(o, dirPath, path);
    }

    public void saveFor2Table(Object o, String path) {
        String dirPath = "/WSDK/MSG/MSG_2TABLE/USER" + MsgCenterFragment.USER_NAMW;
        fileSave2SDCard(o, dirPath, path);
    }

    public Object readForList(String path) {
        String dirPath = "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW;
        return readObjFromSDCard(path, dirPath);
    }

    public boolean isFileListExit(String path) {
        String dirPath = "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW;
        // Checks only the MSG_LIST category and does not look at the storage state first.
        File listfile = new File(Environment.getExternalStorageDirectory() + dirPath, path + ".out");
        LogTools.print("check path=" + listfile.getAbsolutePath());
        if (listfile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public Object readForAdapter(String path) {
        String dirPath = "/WSDK/MSG/MSG_ADAPTER/USER" + MsgCenterFragment.USER_NAMW;
        return readObjFromSDCard(path, dirPath);
    }

    public Object readFor2Table(String path) {
        String dirPath = "/WSDK/MSG/MSG_2TABLE/USER" + MsgCenterFragment.USER_NAMW;
        return readObjFromSDCard(path, dirPath);
    }

    /**
     * Synchronized on the instance, so saves through the shared loader run one at a time. Returns
     * true only when the object was written and flushed. Unmounted storage or an IOException gives
     * false; a non-Serializable object raises such an IOException. An existing file of the same
     * name is overwritten.
     */
    public synchronized boolean fileSave2SDCard(Object obj, String dirPath, String path) {

        File fshared;
        String state = Environment.getExternalStorageState();   //获取文件状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {            //判断读取状态
            fshared = Environment.getExternalStorageDirectory();  //读取文件夹

            File dirLogPath = new File(fshared + dirPath);
            if (!dirLogPath.exists()) {
                // mkdirs creates every missing folder on the path, unlike the single mkdir in
                // create.
                dirLogPath.mkdirs();
                LogTools.print("创建文件夹");
            } else {
                LogTools.print("文件夹已经存在");
            }
            File file = new File(fshared + dirPath, path + ".out");


            FileOutputStream fileOut = null;
            ObjectOutputStream objectOut = null;
            try {
                fileOut = new FileOutputStream(file);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(obj);
                objectOut.flush();
                LogTools.print("保存文件成功" + path + ".out");
                return true;
            } catch (IOException e) {
                LogTools.print("保存文件失败" + file.getAbsolutePath());
                e.printStackTrace();
            } finally {
                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                    if (objectOut != null) {
                        objectOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;

        }


        return false;
    }


    /**
     * The parameters are path first, then dirPath, which is the reverse of fileSave2SDCard.
     * Returns the deserialized object, or null when storage is not mounted, the file is missing or
     * any exception occurs while reading; callers must cast the result.
     */
    public Object readObjFromSDCard(String path, String dirPath) {
        File fshared;
        String state = Environment.getExternalStorageState();   //获取文件状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {            //判断读取状态
            fshared = Environment.getExternalStorageDirectory();  //读取文件夹

            File fileDir = new File(fshared + dirPath, path + ".out");

            FileInputStream fileIn = null;
            ObjectInputStream objectIn = null;
            Object result = null;
            try {
                fileIn = new FileInputStream(fileDir);
                objectIn = new ObjectInputStream(fileIn);
                result = objectIn.readObject();
                LogTools.print("读取文件成功  " + path);
            } catch (Exception e) {
                LogTools.print("读取文件失败  " + path);
                e.printStackTrace();
            } finally {

                try {
                    if (fileIn != null) {
                        fileIn.close();
                    }
                    if (objectIn != null) {
                        objectIn.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return result;
        }
        return null;

    }


    //删除文件
    public void deleteAll() {
        // Deletes only the entries directly in the current user's MSG_2TABLE folder. listFiles
        // returns null when that folder does not exist, so nothing happens then, and File.delete
        // leaves non-empty subfolders in place.
        File file = new File(Environment.getExternalStorageDirectory() + "/WSDK/MSG/MSG_2TABLE/USER" + MsgCenterFragment.USER_NAMW);
        ArrayList<Long> size = new ArrayList<>();
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }


}
