package vstc.eye4zx.service;

public interface ZigbeeInterface {
    /**
     * @param command    命令类型
     * @param MAC        MAC地址
     * @param hexCommand 16进制数据
     * @param Payload    数据内容
     * @param position   位置
     */
    void ZigbeeCallback(String command, String MAC, String hexCommand, String Payload, String position);
}
