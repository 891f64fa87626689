/*
 * Draws a circular progress ring: a gray full circle with a white arc on top that starts at 12
 * o'clock and sweeps clockwise in proportion to progress/max. setProgress clamps its value into
 * range and calls postInvalidate, so it can be called off the UI thread. The color and width
 * setters only store values, and a change shows up at the next redraw.
 */
package vstc.eye4zx.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PlayProgressBar extends View {
 
        /**
         * 当前进度
         */
        private int progress;
        /**
         * 最大进度
         */
        private int max = 100;
 
        private Paint paint = new Paint();
 
        /**
         * 圆环的颜色
         */
        private int rColor = Color.rgb(136, 136, 136);
        /**
         * 当前进度的颜色
         */
        private int rProgressColor = Color.rgb(255, 255, 255);
        /**
         * 圆环的宽度
         */
        private float rWidth = 3;
 
 
        
        public PlayProgressBar(Context context, AttributeSet attrs,int defStyle) {
                super(context, attrs, defStyle);
        }
 
        public PlayProgressBar(Context context) {
                this(context, null);
        }
        public PlayProgressBar(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }
 
        @Override
        protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                /***********画圆环**********/
                int center = getWidth() / 2;
                // The radius is inset by half the stroke so the ring stays inside the view. For
                // example, width 100 gives center 50 and radius (int)(50 - 1.5) = 48. The center's
                // y uses the width as well, so the ring assumes a square view.
                int radius = (int) (center - rWidth / 2); // 半径
                paint.setColor(rColor); // 设置底环的颜色
                paint.setStyle(Paint.Style.STROKE); // 设置空心
                paint.setStrokeWidth(rWidth); // 画笔的宽度
                paint.setAntiAlias(true);  // 消除锯齿
                canvas.drawCircle(center, center, radius, paint); // 画出底环
 
                /***********设置当前进度圆环**********/
                paint.setStrokeWidth(rWidth); // 设置画笔宽度
                paint.setStyle(Paint.Style.STROKE);  // 设置空心
                paint.setColor(rProgressColor); // 设置当前进度的背景色
                paint.setAntiAlias(true);  // 消除锯齿
                RectF oval = new RectF(center - radius, center - radius, center  // 矩形范围
                                + radius, center + radius);
                int curMax = max;
                // A start angle of 270 is the top of the circle. The sweep uses integer math, e.g.
                // progress 25 of max 100 gives 90 degrees, and 1 of 7 gives 51. A max of 0 draws
                // no arc instead of dividing by zero.
                canvas.drawArc(oval, 270, curMax == 0 ? 0 : progress * 360 / curMax, false, paint);  // 根据进度画圆弧
 
        }
 
       /**
        * 获取最大的圆环进度数字
        * @return
        */
        public synchronized int getMax() {
                return max;
        }
 
       /**
        * 设置最大的圆环进度数字
        * @param max
        */
        public synchronized void setMax(int max) {
                // Zero is accepted here, and onDraw handles it. Changing max neither re-clamps the
                // current progress nor requests a redraw.
                if (max < 0) {
                        throw new IllegalArgumentException("max not less than 0");
                }
                this.max = max;
        }
 
       /**
        * 获取当前进度
        * @return
        */
        public synchronized int getProgress() {
                return progress;
        }
 
       /**
        * 设置当前进度
        * @param progress
        */
        public synchronized void setProgress(int progress) {
                // Negative values throw. Values above max are clamped to max, e.g. 150 with max
                // 100 is stored as 100, and a redraw is posted.
                if (progress < 0) {
                        throw new IllegalArgumentException("progress not less than 0");
                }
                if (progress > max) {
                        progress = max;
                }
                if (progress <= max) {
                        this.progress = progress;
                        postInvalidate();  
                }
               
        }
 
       /**
        * 获取底圆环颜色
        * @return
        */
        public int getRColor() {
                // The color and width accessors are not synchronized, unlike those for max and
                // progress.
                return rColor;
        }
 
       /**
        * 设置底圆环颜色
        * @param rColor
        */
        public void setRColor(int rColor) {
                this.rColor = rColor;
        }
 
       /**
        * 获取圆环进度条颜色
        * @return
        */
        public int getRProgressColor() {
                return rProgressColor;
        }
 
       /**
        * 设置圆环进度条颜色
        * @param rProgressColor
        */
        public void setRProgressColor(int rProgressColor) {
                this.rProgressColor = rProgressColor;
        }
 
       /**
        * 获取圆环宽度
        * @return
        */
        public float getRoundWidth() {
                return rWidth;
        }
 
       /**
        * 设置圆环宽度
        * @param rWidth
        */
        public void setRoundWidth(float rWidth) {
                // The stroke width also feeds the radius in onDraw, so a wider stroke shrinks the
                // ring.
                this.rWidth = rWidth;
        }
 
 
}
