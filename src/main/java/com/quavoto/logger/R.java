package com.quavoto.logger;

public final class R {
  private R() {}

  public static final class attr {
    public static final int centerTextColor = 0x7f040064;

    public static final int centerTextSize = 0x7f040065;

    public static final int circleRadius = 0x7f04006b;

    public static final int defaultTickColorBig = 0x7f0400a7;

    public static final int defaultTickColorSmall = 0x7f0400a8;

    public static final int defaultTriangleColor = 0x7f0400a9;

    public static final int lineWidthBig = 0x7f040168;

    public static final int lineWidthSmall = 0x7f040169;

    public static final int roundBackgroundColor = 0x7f0401e0;

    public static final int tickMaxCount = 0x7f040261;

    public static final int tickStrokeSizeBig = 0x7f040262;

    public static final int tickStrokeSizeSmall = 0x7f040263;

    public static final int touchPrecision = 0x7f04027a;

    public static final int value = 0x7f04029e;

    private attr() {}
  }

  public static final class color {
    public static final int colorAccent = 0x7f060047;

    public static final int colorPrimary = 0x7f06004a;

    public static final int colorPrimaryDark = 0x7f06004b;

    public static final int gray_c = 0x7f0600b7;

    public static final int orange_f6 = 0x7f06011c;

    public static final int purple_55 = 0x7f060129;

    public static final int purple_82 = 0x7f06012a;

    public static final int purple_83 = 0x7f06012b;

    public static final int transparent = 0x7f060193;

    private color() {}
  }

  public static final class id {
    public static final int back_tv = 0x7f090246;

    private id() {}
  }

  public static final class layout {
    public static final int ui_defualt_navigation_bar = 0x7f0b0332;

    private layout() {}
  }

  public static final class styleable {
    public static final int[] CircleTickView = {
      0x7f040064, 0x7f040065, 0x7f04006b, 0x7f0400a7, 0x7f0400a8, 0x7f0400a9, 0x7f040168, 0x7f040169, 0x7f0401e0, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f04027a, 0x7f04029e
    };

    public static final int CircleTickView_circleRadius = 2;

    public static final int CircleTickView_value = 13;

    public static final int CircleTickView_centerTextColor = 0;

    public static final int CircleTickView_centerTextSize = 1;

    public static final int CircleTickView_defaultTickColorBig = 3;

    public static final int CircleTickView_defaultTickColorSmall = 4;

    public static final int CircleTickView_defaultTriangleColor = 5;

    public static final int CircleTickView_roundBackgroundColor = 8;

    public static final int CircleTickView_lineWidthBig = 6;

    public static final int CircleTickView_lineWidthSmall = 7;

    public static final int CircleTickView_tickStrokeSizeBig = 10;

    public static final int CircleTickView_tickStrokeSizeSmall = 11;

    public static final int CircleTickView_tickMaxCount = 9;

    public static final int CircleTickView_touchPrecision = 12;

    private styleable() {}
  }
}
