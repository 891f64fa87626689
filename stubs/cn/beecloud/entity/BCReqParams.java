// Stand-in for the BeeCloud payment SDK's request parameters (see cn.beecloud.BCPay): the channels.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        ALI_APP, WX_APP
    }
}
