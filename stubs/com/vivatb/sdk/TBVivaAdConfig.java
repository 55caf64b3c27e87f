package com.vivatb.sdk;

/** Stand-in for the TBViva ad SDK's start-up settings. */
public class TBVivaAdConfig {

    private TBVivaAdConfig() {
    }

    public static class Builder {

        public Builder customController(TBVivaCustomController controller) {
            return this;
        }

        public TBVivaAdConfig build() {
            return new TBVivaAdConfig();
        }
    }
}
