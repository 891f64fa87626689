package vstc.eye4zx.mk.voicerecog.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import vstc.eye4zx.client.R;

/**
 * The cameras found during sound setup, as a row of icons under a count; a tap on one reports
 * its ID. Built in steps: setData, setLayout, setText, setListen, show.
 */
public class CameraGridView extends LinearLayout {

    private static final int MAX_COLUMNS = 4;

    private final TextView countView;
    private final GridView gridView;
    private List<Map<String, Object>> data;
    private GridCallBack gridCallBack;
    private VoiceGridAdapter adapter;

    public CameraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        countView = new TextView(context);
        gridView = new GridView(context);
        addView(countView);
        addView(gridView);
    }

    public CameraGridView setData(List<Map<String, Object>> data) {
        this.data = data;
        return this;
    }

    public CameraGridView setLayout() {
        gridView.setNumColumns(Math.max(1, Math.min(data.size(), MAX_COLUMNS)));
        return this;
    }

    public CameraGridView setText(int count) {
        countView.setText(getContext().getString(R.string.voice_grid_found, count));
        return this;
    }

    public CameraGridView setListen(GridCallBack gridCallBack) {
        this.gridCallBack = gridCallBack;
        return this;
    }

    public void show() {
        adapter = new VoiceGridAdapter(getContext(), data, gridCallBack);
        gridView.setAdapter(adapter);
        setVisibility(VISIBLE);
    }

    /** Stops the icons' animations for good. */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
    }
}
