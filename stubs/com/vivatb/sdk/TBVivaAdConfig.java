package com.vivatb.sdk;

/** Stand-in for the TBViva ad SDK's start-up settings. */
public class TBVivaAdConfig {

    private final TBVivaCustomController controller;

    private TBVivaAdConfig(TBVivaCustomController controller) {
        this.controller = controller;
    }

    public static class Builder {

        private TBVivaCustomController controller;

        public Builder customController(TBVivaCustomController controller) {
            this.controller = controller;
            return this;
        }

        public TBVivaAdConfig build() {
            return new TBVivaAdConfig(controller);
        }
    }
}
