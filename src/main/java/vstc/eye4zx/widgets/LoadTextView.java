/*
 * Animates a loading label by appending one to three dots to a text and redrawing it every
 * FREQUENCY milliseconds through a self-rescheduling Handler message. setText restarts the cycle
 * with a new string resource and stop halts it; isCanShow and the pending message with what 0
 * together decide whether the loop continues.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import vstc.eye4zx.client.R;

public class LoadTextView extends LinearLayout {
    private Context mContext;
    private TextView tv_content;
    private Timer timer;               // 计时器
    private String textString = "";
    // 更新频率
    private final int FREQUENCY = 1 * 1000;
    private long INDEX = 0;

    private boolean isCanShow = true;

    public LoadTextView(Context context) {
        super(context);
        mContext = context;
    }

    public LoadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext)
                .inflate(R.layout.layout_load_textview, this, true);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * getString throws if rId does not name a string resource.
     */
    public void setText(int rId) {
        // Resets the count, drops a message already pending and starts at once.
        INDEX = 0;
        isCanShow = true;
        textString = getResources().getString(rId);
        ShowHandler.removeMessages(0);
        ShowHandler.sendEmptyMessage(0);
    }

    /**
     * 根据下标返回对应字符串
     */
    private String getShowString(int index, String text) {
        if (index == 0) {
            return text + ".";
        } else if (index == 1) {
            return text + "..";
        } else if (index == 2) {
            return text + "...";
        }
        return text;
    }

    public void stop() {
        isCanShow = false;
        ShowHandler.removeMessages(0);

    }

    /**
     * Built with the no-argument constructor, the Handler uses the looper of the thread creating
     * the view, which must be the UI thread because handleMessage updates tv_content.
     */
    private Handler ShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCanShow) {
                // INDEX grows before the modulo, so after setText the first frame is text.. (1),
                // then text... (2), then text. (3 % 3 = 0), a cycle of three seconds.
                INDEX++;
                int index = (int) INDEX % 3;
                String showString = getShowString(index, textString);
                tv_content.setText(showString);
                ShowHandler.sendEmptyMessageDelayed(0, FREQUENCY);
            }
        }
    };
}
