/*
 * Public mutable static fields hold process-wide settings; the screen sizes default to zero and
 * the bean to null until assigned.
 */
package vstc.eye4zx.widgets.recordsliderview.common;

import vstc.eye4zx.bean.results.MsgSelectorBean;

public class Constants {

    public static boolean isGooglePhone = false;
    public static int SCREENWIDTH;
    public static int SCREENHIGHT;
    public static String firstLanguages = "";
    public static MsgSelectorBean msgSelectorBean;
}
