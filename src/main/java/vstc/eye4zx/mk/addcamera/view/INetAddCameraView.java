/*
 * View contract for the wired-add screen: it can show the guide tip, and it reports back, search
 * and guide taps through the nested callback interface.
 */
package vstc.eye4zx.mk.addcamera.view;

public interface INetAddCameraView {

    interface INetAddCameViewCallBack {
        //返回
        void backActivity();
        //扫描局域网内 的 摄像机
        void toSearchCamera();
        //查看 引导动画
        void toQuestion();
    }

    void showGuideTip();

    void setINetAddCameViewCallBack(INetAddCameViewCallBack iNetAddCameViewCallBack);
}
