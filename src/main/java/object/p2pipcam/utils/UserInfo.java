package object.p2pipcam.utils;

/** The user's account details, vstc.eye4zx.utilss.UserInfo, under the name older screens import. */
public class UserInfo extends vstc.eye4zx.utilss.UserInfo {
}
