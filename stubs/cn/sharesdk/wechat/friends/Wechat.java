// Stand-in for ShareSDK's WeChat platform (see cn.sharesdk.framework.Platform): its name.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
