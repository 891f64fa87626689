/*
 * Routes the app's debug text to logcat, to one shared text file on external storage and to a
 * native text sink. Most logcat output is gated by Custom.showLog. debug and print always queue an
 * append to the file named by Custom.EyeLoginfo on the common thread pool, and debug and api
 * always hand the text to vsNetText. Every file write goes through writeTxtToFile, which creates
 * the folder and file on demand and appends one line.
 */
package vstc.eye4zx.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import vstc.eye4zx.content.Custom;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;

import vstc2.nativecaller.NativeCaller;

public class LogTools {

    //info，是标签
    public static void logW(String msg) {
        if (Custom.showLog)
        Log.i("info", msg);
    }

    public static void LogWe(String msg){
        if (Custom.showLog)
        Log.e("info", msg);
    }
    public static void info(String tag, String msg){
        if (Custom.showLog)
        Log.e(tag,msg);
    }

    public static void e(String msg) {
        if (Custom.showLog)
        Log.e("vst", msg);
    }

    public static void e(String tag, String msg) {
        if (Custom.showLog)
            Log.e(tag, msg);
    }

    /**
     * Builds one line from the module prefix and the message. The logcat copy needs
     * Custom.showLog, but the file append and the vsNetText call happen whatever the flag. The
     * append is queued on the common pool, so it runs after this method returns.
     */
    public static void debug(final String module, final String msg) {
        if (Custom.showLog)
        Log.d("dunn", getPrefix(module) + " " + msg);
        // The line is built before the hand-off because getPrefix reads the current thread's
        // stack, which on a pool thread would no longer hold the caller's frames.
        final String line = getPrefix(module) + " " + msg;
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                writeTxtToFile(line, Environment.getExternalStorageDirectory().getAbsolutePath(), Custom.EyeLoginfo);
            }
        });
        vsNetText(getPrefix(module) + " " + msg);
    }

    /**
     * 是否打开jni 日志
     * @param isOpen true , 打开，false,关闭
     */
    public static void jniLog(boolean isOpen) {
        // Passes 1 to turn native logging to file on and 0 to turn it off; both branches pass the
        // same folder under external storage.
        if (isOpen) {
            NativeCaller.PrintJNILogToFile(1, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eyecloud");
        } else {
            NativeCaller.PrintJNILogToFile(0, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Eyecloud");
            }
    }

    public static void video(String msg) {
        if (Custom.showLog)
            Log.e("video", msg);
    }

    public static void api(String msg) {
        if (Custom.showLog)
            Log.e("api", msg);
        // Forwarded to the native sink even when showLog is off.
        vsNetText(msg);
    }
    public static void printOppo(String msg,String err) {
    }

    public static void smart(String msg) {
        if (Custom.showLog)
            Log.e("smart", msg);
    }

    public static void rzi(String msg) {
        if (Custom.showLog)
            Log.e("rzi", msg);
    }

    public static void d(String tag, String msg) {
        if (Custom.showLog)
            Log.d(tag, msg);
    }

    public static void print(final String msg) {
        if (Custom.showLog)
            Log.i("wwl:", msg);
        // The queued task always appends to the log file and also logs with a second tag, neither
        // gated by showLog.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("eyecloud", "input ---" + msg);
                writeTxtToFile(msg, Environment.getExternalStorageDirectory().getAbsolutePath(), Custom.EyeLoginfo);
            }
        });

    }

    /**
     * Shared text that saveLogToOverApp writes as a single entry; StringBuffer synchronizes each
     * of its calls.
     */
    public static final StringBuffer content = new StringBuffer();

    public static void saveLogToOverApp() {
        // Nothing is queued when the buffer is empty. toString runs on the pool thread, so text
        // appended before the task starts is included.
        if (content != null && content.length() > 0) {
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    writeTxtToFile(content.toString(), Environment.getExternalStorageDirectory().getAbsolutePath(), Custom.EyeLoginfo);
                }
            });
        }
    }

    public static void nextLine() {
        System.out.println("");
    }

    /**
     * Prints a banner around one logcat line holding the total, current, index and percentage
     * values; this Log.i call is not gated by showLog.
     */
    public static void barPrint(long countSize, long currentSize, long index, int percentage) {

        System.out.println("");
        System.out.println("ABC=================================================================");
        System.out.println("ABC=================================================================");
        System.out.println("ABC=================================================================");
        Log.i("ABC=", "most:" + countSize + "----screen:" + currentSize + "----index:" + index + "----scal:" + percentage);
        System.out.println("ABC=================================================================");
        System.out.println("ABC=================================================================");
        System.out.println("ABC=================================================================");
        System.out.println();

    }


    /**
     * Returns module[(Class:method:line)] for one frame of the current thread's stack.
     */
    private static String getPrefix(String module) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Frame 4 is read, counted from the top, where the frames of getStackTrace and getPrefix
        // itself sit; Math.min keeps the index valid on a shorter stack.
        StackTraceElement element = elements[Math.min(4, elements.length - 1)];
        String className = element.getClassName();
        // Keeps the simple name: com.x.Player becomes Player. A name with no dot is kept whole,
        // since lastIndexOf gives -1 and substring starts at 0.
        String clazzName = className.substring(className.lastIndexOf(".") + 1);
        String mehodName = element.getMethodName();
        int line = element.getLineNumber();
        return String.format(Locale.CANADA, "%s[(%s:%s:%d)]", module, clazzName, mehodName, line);
    }

    /**
     * 生成文件
     */
    private static File makeFilePath(String filePath, String fileName) {
        // Makes the folder first, then creates the file if it is absent; a failure to create the
        // file is ignored.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * 检查文件目录
     *
     * @param filePath
     */
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, so its parents must already exist.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 写入日志
     *
     * @param strcontent
     * @param filePath
     * @param fileName
     */
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {

        // 生成文件夹?
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + "/" + fileName;
        // 每条日志间换行?
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                // Creates any missing parent folders before the file itself.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes each content update synchronously to the storage device, and seeking
            // to the current length turns the write into an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContent.getBytes("UTF-8"));
            } finally {
                // Closed in finally so the handle is released even when the write throws; any
                // error is only logged.
                raf.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    private static void vsNetText(String content){
        // Passes the text with a fixed second label to the native layer.
        NativeCaller.GetVsNetText(content,"vsnet2020.11.24.print");
    }
}
