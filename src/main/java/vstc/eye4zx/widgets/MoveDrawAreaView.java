package vstc.eye4zx.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.rx.RxOnFinishListenner;

/**
 * The detection area drawn over a camera picture: a grid of cells, a row an int whose bit x marks
 * column x. In Darw mode a touch marks cells, in Clean mode it clears them, in Normal mode it does
 * nothing. A change from the area last drawn (drawArea) is reported to the change listener.
 */
public class MoveDrawAreaView extends View {
    public enum Type {Normal, Darw, Clean}

    private final Paint paint = new Paint();
    private int numX = 22, numY = 18;
    private int[] rows = new int[numY];
    private int[] drawn = new int[numY];
    private Type type = Type.Normal;
    private RxOnFinishListenner<Boolean> changeListenner;

    public MoveDrawAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(120, 255, 0, 0));
    }

    public void setWidthNumX(int numX) {
        this.numX = numX;
    }

    public void setHeighNumY(int numY) {
        this.numY = numY;
        rows = new int[numY];
        drawn = new int[numY];
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setOnChangeListenner(RxOnFinishListenner<Boolean> changeListenner) {
        this.changeListenner = changeListenner;
    }

    /** Clears every cell. */
    public void redraw() {
        rows = new int[numY];
        changed();
    }

    /** Shows the area that the camera holds; it is the base that later changes compare with. */
    public void drawArea(List<Integer> area) {
        for (int y = 0; y < numY; y++) {
            rows[y] = y < area.size() ? area.get(y) : 0;
        }
        drawn = rows.clone();
        postInvalidate();
    }

    public boolean isChange() {
        for (int y = 0; y < numY; y++) {
            if (rows[y] != drawn[y]) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the area, as decimal numbers. */
    public void getDrawData(RxOnFinishListenner<List<String>> listenner) {
        List<String> data = new ArrayList<>();
        for (int row : rows) {
            data.add(String.valueOf(row));
        }
        listenner.onFinish(data);
    }

    private void changed() {
        invalidate();
        if (changeListenner != null) {
            changeListenner.onFinish(isChange());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (type == Type.Normal || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int x = (int) (event.getX() * numX / getWidth());
        int y = (int) (event.getY() * numY / getHeight());
        if (x >= 0 && x < numX && y >= 0 && y < numY) {
            rows[y] = type == Type.Darw ? rows[y] | (1 << x) : rows[y] & ~(1 << x);
            changed();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / numX, h = (float) getHeight() / numY;
        for (int y = 0; y < numY; y++) {
            for (int x = 0; x < numX; x++) {
                if ((rows[y] >> x & 1) == 1) {
                    canvas.drawRect(x * w, y * h, (x + 1) * w, (y + 1) * h, paint);
                }
            }
        }
    }
}
