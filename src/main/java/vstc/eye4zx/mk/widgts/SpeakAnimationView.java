/*
 * Draws a row of 35 gold bars of random height centred vertically and redraws them about every 300
 * ms. Each onDraw posts a delayed message whose handler calls invalidate, which causes the next
 * onDraw. Detaching from the window removes pending messages, which ends the loop.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpeakAnimationView  extends View {
    public SpeakAnimationView(Context context) {
        super(context);
    }

    public SpeakAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The bar count is a float so width division keeps fractions.
     */
    private float sum=35;
    private float iwidth=0;
    private Random random=new Random();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();
        paint.setColor(Color.parseColor("#FFD700"));
        if(getWidth() >0&& getHeight() >0){
            // Example: a 350 px wide view gives 10 px slots, with 8 px bars and 2 px gaps.
            iwidth= getWidth()/sum;
            for (int i=0;i<sum;i++){
                int maxnum=90;

                // Example: with 35 bars, i below about 5.8 or above about 29.2 gets a 20 cap.
                if(i<sum/6 || i>5*sum/6){//第一层柱形
                    maxnum=20;
                }else if(i<sum/3 || i>2*sum/3){//第二层柱形
                    maxnum=50;
                }
                // bar height in percent of the view height
                int randomNumber = random.nextInt(maxnum)+10;
                // The height is 10 to maxnum+9 percent of the view height, e.g. 10–99% for centre
                // bars and 10–29% for the outermost ones.
                float height= getHeight()*(randomNumber/100.0f);
                float top=(getHeight()-height)/2;
                canvas.drawRect(i*iwidth, top, i*iwidth+0.8f*iwidth, top+height, paint);
            }
        }
        // Every draw schedules the next one.
        handler.sendEmptyMessageDelayed(1,300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
}
