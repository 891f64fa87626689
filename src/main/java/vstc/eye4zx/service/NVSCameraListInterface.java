package vstc.eye4zx.service;

public interface NVSCameraListInterface {
    /**
     * 返回设备列表AddThisCameraView（单个）
     *
     * @param uid        uid
     * @param DeviceName 名称
     * @param status     在线状态
     * @param MAC        MAC地址
     * @param os         os
     * @param model      model
     * @param position   位置
     */
    void nvsCameraListback(String uid, String DeviceName, int status, String MAC, String os, String model, int position);

}
