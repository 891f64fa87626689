/*
 * Holds the preference key and values that record whether the home list is shown in big or small
 * style.
 */
package vstc.eye4zx.utils;

public class MySharedPreferenceConstant {



    //首页界面列表样式
    public static final String MENU_INDEX_VIEW_MODE = "listtype";
    //标识：列表、网格类型
    public static final String MENU_INDEX_LIST_TYPE = "type";
    public static final String MENU_INDEX_LIST_TYPE_BIG = "big";
    public static final String MENU_INDEX_LIST_TYPE_SMALL = "small";
}
