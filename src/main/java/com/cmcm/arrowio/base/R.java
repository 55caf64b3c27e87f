package com.cmcm.arrowio.base;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int ad_corners_button = 2131165273;
    }

    public static final class string {

        private string() {
        }
        public static final int app_name = 2131624004;
    }

}
