/*
 * Base LinearLayout for screens built from a layout resource. Every constructor calls initialize,
 * which inflates the subclass's getViewLayoutId layout into this view, lets onInitializeView wire
 * up children, then creates a Handler that forwards messages to the overridable handleMessage. The
 * sendViewHandler and sendRunbleHandler helpers post through that handler and do nothing while it
 * is null. The obtain helpers read strings, drawables and dimensions from the view's Context.
 */
package vstc.eye4zx.mk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import vstc.eye4zx.dialog.CustomProgressDialog;

public  abstract class AbsBaseView extends LinearLayout {
    protected CustomProgressDialog cProgressDialog;

    protected String TAG = getClass().getName();

    protected Handler viewHandler = null;
    private LayoutInflater mLayoutInflater;

    public AbsBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AbsBaseView(Context context) {
        super(context);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbsBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    /**
     * Runs inside the constructor, before subclass field initialisers, so getViewLayoutId and
     * onInitializeView must not rely on subclass fields. The layout is attached to this view
     * because attachToRoot is true.
     */
    public void initialize() {
        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(getViewLayoutId(), this, true);
        onInitializeView();
        // The handler is created last, so sendViewHandler calls made inside onInitializeView find
        // it null and are dropped.
        initViewHadler();
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public abstract int getViewLayoutId();

    public abstract void onInitializeView();

    protected String obtainStringValue(int resource) {
        return obtainResources().getString(resource);
    }

    protected Drawable obtainDrawable(int resource){
        return obtainResources().getDrawable(resource);
    }

    protected String obtainStringValue(int resource, Object... values) {
        return obtainResources().getString(resource, values);
    }

    protected Resources obtainResources() {
        return getContext().getResources();
    }

    protected int obtainDimension(int resource) {
        // getDimension returns pixels as a float, and the cast truncates it: 12.7 becomes 12.
        return (int) obtainResources().getDimension(resource);
    }

    /**
     * 发送view handler通知
     * @param obj
     * @param type（notify type）
     */
    public void sendViewHandler(Object obj, int type) {
        // With no handler yet, the message is dropped and nothing is sent.
        if (viewHandler == null) return;
        Message msg = viewHandler.obtainMessage();
        msg.obj = obj;
        msg.what = type;
        msg.sendToTarget();
    }

    /**
     * 发送view handler通知
     * @param type （notify type)
     */
    public void sendViewHandler(int type) {
        if (viewHandler == null) return;
        viewHandler.sendEmptyMessage(type);
    }

    /**
     * 发送view Runble通知
     *
     * @param run
     */
    public void sendRunbleHandler(Runnable run) {
        if (viewHandler == null) return;
        viewHandler.post(run);
    }

    private void initViewHadler() {
        // The no-argument Handler binds to the Looper of the thread that builds the view, so
        // messages are handled on that thread, normally the UI thread.
        viewHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AbsBaseView.this.handleMessage(msg);
            }
        };
    }

    /**
     * Ignores messages by default; subclasses override it to react to the types passed to
     * sendViewHandler.
     */
    public void handleMessage(Message msg) {

    }
}
