package com.cmcm.arrowio.base;

public final class R {
  public static final class drawable {

    public static final int ad_corners_button = 2131165272;

    private drawable() {
    }
  }

  public static final class string {

    public static final int app_name = 2131558459;

    private string() {
    }
  }


  private R() {
  }
}
