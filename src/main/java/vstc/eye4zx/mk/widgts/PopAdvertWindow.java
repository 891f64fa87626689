/*
 * A popup, the size of an anchor view, that shows a cached advertisement image. The constructor
 * shows it only if that image file exists on external storage. Tapping close deletes the file, so
 * the popup stays hidden until the file is written again, and then dismisses it. Tapping the image
 * opens WebActivity with a link read from shared preferences, unless that link is empty.
 */
package vstc.eye4zx.mk.widgts;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.devicesetting.WebActivity;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.UniversalLoader;

public class PopAdvertWindow extends PopupWindow implements View.OnClickListener {


    private Context mContext;


    public PopAdvertWindow(Context context, View v) {
        super(context);
        this.mContext = context;
        //设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.pop_advert_layout, null);
        setContentView(view);
        // Copies the anchor's current size, so the anchor must already be laid out, or the popup
        // gets zero width and height.
        this.setWidth(v.getWidth());//设置窗口宽度
        this.setHeight(v.getHeight());
        //设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(false);
        // With focusable set, the popup takes key events while it is showing.
        this.setFocusable(true);

        this.setBackgroundDrawable(new BitmapDrawable());//如果想设置半透明背景可以使用这个方法修改
        view.setOnClickListener(this);
        view.findViewById(R.id.advert_pop_close).setOnClickListener(this);

        //设置动画
        this.setAnimationStyle(R.style.wifiselectAnim);
        // The same path is built again in onClick. Both must match, or closing will not delete the
        // file that was shown.
        String filepath = Environment.getExternalStorageDirectory().getPath() + "/EyeCloud/push/advertisement_pop.jpg";
        ImageView img = (ImageView) view.findViewById(R.id.advert_pop_img);
        img.setOnClickListener(this);
        File f = new File(filepath);
        if (f.exists()) {
            UniversalLoader.getIns().displayImage("file://"+filepath, img);
            // If the file is missing, the window is built but never shown.
            this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advert_pop_close:
                String filepath = Environment.getExternalStorageDirectory().getPath() + "/EyeCloud/push/advertisement_pop.jpg";
                File f = new File(filepath);
                if (f.exists()) {
                    // Deleting the file keeps later popups from showing the same advertisement.
                    f.delete();
                }
                this.dismiss();
                break;
            case R.id.advert_pop_img:
                // The link is read from the "mqtt_push_pop_link" key at tap time, so a value
                // stored after construction is still used.
                String webUrlValue= MySharedPreferenceUtil.getMqttPushInformation(mContext,"mqtt_push_pop_link");
                // With an empty link the tap does nothing and the popup stays open.
                if (webUrlValue.equals("")){
                    return;
                }
                Intent intent = new Intent(mContext, WebActivity.class);
                // WebActivity receives the link under the "web_link_string" extra key.
                intent.putExtra("web_link_string",webUrlValue);
                mContext.startActivity(intent);
                this.dismiss();
                break;
            default:
                break;
        }
    }


}
