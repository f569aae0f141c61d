// Stand-in for Truecaller's SDK (old API layout, renamed package com.obromex.android.sdk): the sign-in
// service is not rebuilt. Holds the options and the callback that Login hands to TruecallerSDK.init.
package com.obromex.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {
    final Context context;
    final ITrueCallback callback;
    final int consentMode, consentTitleOption, footerType, sdkOptions;
    final String privacyPolicyUrl, termsOfServiceUrl;

    private TruecallerSdkScope(Builder b) {
        context = b.context.getApplicationContext();
        callback = b.callback;
        consentMode = b.consentMode;
        consentTitleOption = b.consentTitleOption;
        footerType = b.footerType;
        sdkOptions = b.sdkOptions;
        privacyPolicyUrl = b.privacyPolicyUrl;
        termsOfServiceUrl = b.termsOfServiceUrl;
    }

    public static class Builder {
        private final Context context;
        private final ITrueCallback callback;
        private int consentMode, consentTitleOption, footerType, sdkOptions;
        private String privacyPolicyUrl, termsOfServiceUrl;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder consentMode(int v) { consentMode = v; return this; }
        public Builder consentTitleOption(int v) { consentTitleOption = v; return this; }
        public Builder footerType(int v) { footerType = v; return this; }
        public Builder sdkOptions(int v) { sdkOptions = v; return this; }
        public Builder privacyPolicyUrl(String v) { privacyPolicyUrl = v; return this; }
        public Builder termsOfServiceUrl(String v) { termsOfServiceUrl = v; return this; }
        public TruecallerSdkScope build() { return new TruecallerSdkScope(this); }
    }
}
