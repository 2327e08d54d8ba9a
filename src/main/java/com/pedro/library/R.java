package com.pedro.library;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int aspectRatioMode = 0x7f04004e;

    public static int isFlipHorizontal = 0x7f040286;

    public static int isFlipVertical = 0x7f040287;
  }

  public static final class id {
    private id() {}

    public static int adjust = 0x7f090083;

    public static int fill = 0x7f090220;

    public static int none = 0x7f090451;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] OpenGlView = {
      0x7f04004e, 0x7f040286, 0x7f040287
    };

    public static int OpenGlView_aspectRatioMode = 0;

    public static int OpenGlView_isFlipHorizontal = 1;

    public static int OpenGlView_isFlipVertical = 2;
  }
}
