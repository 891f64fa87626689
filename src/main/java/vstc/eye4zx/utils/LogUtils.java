/*
 * Captures device logcat output into files under a log folder chosen once, when the singleton is
 * built. start launches four LogDumper threads, each running its own logcat command and writing to
 * its own file. stop halts and drops them, so a later start builds fresh ones. saveSystemLogcat
 * separately copies the full logcat stream to a file until stop clears logAllFlag. Each dumper
 * owns its process and output stream and closes both when its loop ends.
 */
package vstc.eye4zx.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *  抓取手机系统日志
 */
public class LogUtils {
	/**
	 * Folder for the dumper files. init sets it, so it depends on the Context given to the first
	 * getInstance call.
	 */
	private static String PATH_LOGCAT;
	private static LogUtils INSTANCE = null;
	private static final int LOG_ALL = 1;
	private static final int LOG_PROCESS = 2;
	private static final int LOG_PROCESS_RAW = 3;

	private int mPId;

	private LogDumper mLogDumperProcess = null;
	private LogDumper mLogDumperTFPlay = null;
	private LogDumper mLogDumperJni = null;
	private LogDumper mLogDumperAll = null;

	/**
	 * Keeps the saveSystemLogcat copy loop running; it is volatile so the copy thread sees stop
	 * clear it.
	 */
	private volatile boolean logAllFlag = false;
	/**
	 * 初始化目录
	 */
	private void init(Context context) {
		// Uses external storage when it is mounted and the app's internal files folder otherwise;
		// mkdirs then creates every missing level.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 有外存空间
            PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/EyeCloud/Log";
        else// 只有内存
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "EyeCloud/Log";

		File file = new File(PATH_LOGCAT);
        if (!file.exists())
            file.mkdirs();
	}

	public static LogUtils getInstance(Context context) {
		// The instance is created on the first call; later calls ignore their Context and return
		// the same instance.
		if (INSTANCE == null)
			INSTANCE = new LogUtils(context);
		return INSTANCE;
	}

	private LogUtils(Context context) {
		init(context);
		// This process's id, which the process dumper uses as text to keep only the lines that
		// mention it.
		mPId = android.os.Process.myPid();
	}

	/**
	 * 启动多种logcat
	 */
	public void start() {
		// A live process dumper means start already ran; stop nulls it, which lets start run
		// again.
		if (mLogDumperProcess != null)
			return;
		mLogDumperProcess = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "ProcessEye4.log", "logcat");
		// Switches this dumper to line mode, which keeps only the lines containing the pid.
		mLogDumperProcess.TYPE_LOG = 1;
		mLogDumperProcess.setName("LogcatProcessThread");
		mLogDumperProcess.start();
        if (mLogDumperTFPlay == null)
            mLogDumperTFPlay = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "TFPlayEye4.log", "logcat ITFPlayActivity:E BridgeService:E *:S");
        mLogDumperTFPlay.setName("LogcatTFPlayThread");
        mLogDumperTFPlay.start();
        if (mLogDumperJni == null)
            mLogDumperJni = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "JniEye4.log", "logcat eye4_jni:V *:S");
        mLogDumperJni.setName("LogcatJniThread");
        mLogDumperJni.start();
		if (mLogDumperAll == null)
			mLogDumperAll = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "AllEye4.log", "logcat");
		mLogDumperAll.setName("LogcatAllThread");
		mLogDumperAll.start();
	}

	/**
	 * 停止多种logcat
	 */
	public void stop() {
		// Clears the flag so the saveSystemLogcat copy loop ends after its next read.
		logAllFlag = false;
		if (mLogDumperProcess != null) {
			// stopLogs destroys each logcat process, which ends that thread's blocked read. The
			// field is nulled because a Thread that has finished cannot be started again.
			mLogDumperProcess.stopLogs();
			mLogDumperProcess = null;
		}
        if (mLogDumperTFPlay != null) {
            mLogDumperTFPlay.stopLogs();
            mLogDumperTFPlay = null;
        }
        if (mLogDumperJni != null) {
            mLogDumperJni.stopLogs();
            mLogDumperJni = null;
        }
		if (mLogDumperAll != null) {
			mLogDumperAll.stopLogs();
			mLogDumperAll = null;
		}
	}

	public void saveSystemLogcat() {
		try {
			// Deleted first so each capture starts with a new file.
			final File logFile = new File(Environment.getExternalStorageDirectory(), "DCIM/EyeCloud/SysEye4.log");
			logFile.delete();
			logAllFlag = true;
			final Process mLogcatProc = Runtime.getRuntime().exec("logcat");
			final InputStream inputStream = mLogcatProc.getInputStream();
			new Thread() {
				@Override
				public void run() {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(logFile);
						byte[] buffer = new byte[10240];
						// Copying continues until stop() clears logAllFlag, and stops at end of
						// stream.
						while (logAllFlag) {
							// The flag is checked only between reads, so after stop the thread
							// waits for the next chunk from logcat; -1 means logcat's output has
							// ended.
							int len = inputStream.read(buffer);
							if (-1 == len)
								break;
							fos.write(buffer, 0, len);
							// Flushed after each chunk so the file holds everything read so far.
							fos.flush();
						}
					} catch (Exception e) {
					} finally {
						try {
							if (fos != null)
								fos.close();
						} catch (IOException e) {
						}
						// Destroyed in finally so the logcat process ends on every exit path.
						mLogcatProc.destroy();
					}
				}

			}.start();
		} catch (Exception e2) {
		}

	}

	/**
	 * Thread that runs one logcat command and writes its output to a single file, which is opened
	 * at construction.
	 */
	private class LogDumper extends Thread {
		private volatile Process logcatProc;
		private BufferedReader mReader = null;
		private volatile boolean mRunning = true;
		private String cmds = null;
		private String mPID;
		private FileOutputStream out = null;
		/**
		 * TYPE_LOG is 0 (raw byte copy) unless the owner sets it to 1 (line mode, filtered by pid).
		 */
		private int TYPE_LOG = 0;

		public void stopLogs() {
			mRunning = false;
			// The volatile field is copied once, so a concurrent clear in run cannot null it
			// between the check and destroy; destroying the process unblocks run's read.
			Process p = logcatProc;
			if (p != null)
				p.destroy();
		}

		public LogDumper(String pid, String dir, String outName, String cmds) {
			mPID = pid;
			try {
				// FileOutputStream without append truncates an existing file; if opening fails,
				// out stays null.
				out = new FileOutputStream(new File(dir, outName));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			this.cmds = cmds;
		}

		public void run() {
			if (TYPE_LOG == 0) {
				InputStream inputStream = null;
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					LogTools.e("savelogcat", "LogDumper---run---cmds=" + cmds);
					inputStream = logcatProc.getInputStream();
					// Raw mode copies 1024-byte chunks and flushes each one.
					byte[] buffer = new byte[1024];
					while (mRunning) {
						int len = inputStream.read(buffer);
						if (-1 == len)
							break;
						out.write(buffer, 0, len);
						out.flush();

					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on normal end, on stop and on IOException; the process and stream
					// fields are nulled once released.
					if (logcatProc != null) {
						logcatProc.destroy();
						logcatProc = null;
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
			} else if (TYPE_LOG == 1) {
				String line;
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
					// mRunning is checked again after readLine, so a line that arrives after
					// stopLogs is not written.
					while (mRunning && (line = mReader.readLine()) != null && mRunning) {
						if (line.length() == 0) {
							continue;
						}
						// A line is kept when the pid digits appear anywhere in it, and its bytes
						// use the platform default charset.
						if (out != null && line.contains(mPID)) {
							out.write(("log:  " + line + "\n").getBytes());
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (logcatProc != null) {
						logcatProc.destroy();
						logcatProc = null;
					}
					if (mReader != null) {
						try {
							mReader.close();
							mReader = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
			}
		}
	}
}
