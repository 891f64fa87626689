/*
 * Formats a server-error message for the given service name from a string resource, then shows it
 * as a toast by posting to the main thread through the factory's main-thread executor.
 */
package vstc.eye4zx.mk.utils;

import android.content.Context;

import com.common.R;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.utils.ToastUtils;

/**
 * Log和吐司工具类
 */
public class LogToastTools {

    /**
     * 服务器错误提示
     */
    public static void showServiceToast(String service) {
        String toastStrig;
        Context context = BaseApplication.getContext();//最好用全局的
        toastStrig = String.format(context.getString(R.string.service_result_code_500), service);

        if (context == null) return;
        // Posting through the main-thread executor lets callers on any thread use this, since the
        // toast itself always runs on the main looper.
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseApplication.getContext(), toastStrig);
            }
        });
    }

}
