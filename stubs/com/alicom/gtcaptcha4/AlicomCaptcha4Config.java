// Stand-in for the Alicom captcha4 SDK's AlicomCaptcha4Config: the captcha's language, timeout and
// touch-outside setting, made by its Builder.
package com.alicom.gtcaptcha4;

public class AlicomCaptcha4Config {

    private final String language;
    private final int timeOut;
    private final boolean canceledOnTouchOutside;

    private AlicomCaptcha4Config(Builder builder) {
        language = builder.language;
        timeOut = builder.timeOut;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    public static class Builder {

        private String language;
        private int timeOut;
        private boolean canceledOnTouchOutside = true;

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config(this);
        }
    }
}
