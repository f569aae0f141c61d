/*
 * A layout-change listener. On each layout pass it asks its ParamsValidator to collect the views
 * for the stored target; if any are found, the validator processes them and reports parameters for
 * the first one. It removes itself from the target's view once the validator's config is not
 * enabled, and it logs failures instead of passing them on.
 */
package com.ironsource.adqualitysdk.sdk.storage;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

final class ViewLayoutListener implements View.OnLayoutChangeListener {

    // Control-flow counters.
    private static int SimpleImpl = 1;
    private static int flowCounter;
    private static char[] encodedChars = {};
    private static long decodeKey = 4886772979458262727L;
    private ParamsValidator validator;
    private Object target;

    ViewLayoutListener(ParamsValidator paramsValidator, Object obj) {
        this.validator = paramsValidator;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        try {
            ArrayList arrayList = new ArrayList();
            // An empty list means there is nothing to report.
            this.validator.collectViews(this.target, arrayList);
            if (!arrayList.isEmpty()) {
                SimpleImpl = (flowCounter + 21) % 128;
                View findView = this.validator.findView(this.target);
                if (findView != null) {
                    int step = flowCounter + 39;
                    SimpleImpl = step % 128;
                    if (step % 2 == 0) {
                        boolean enabled = ((ParamsValidator.Config) this.validator.config).enabled;
                        throw null;
                    }
                    // Detaching stops later callbacks, but the views collected in this pass are
                    // still processed and reported.
                    if (!((ParamsValidator.Config) this.validator.config).enabled) {
                        findView.removeOnLayoutChangeListener(this);
                    }
                }
                this.validator.processViews(this.target, arrayList);
                this.validator.reportParams(new JSONObject(), arrayList.get(0), this.target);
            }
        } catch (Throwable th) {
            Logger.logError(decryptString(ViewConfiguration.getDoubleTapTimeout() >> 16, (char) (Color.argb(0, 0, 0, 0) + 9344), (5 - ImageFormat.getBitsPerPixel(0)) + 13).intern(), decryptString(19 + TextUtils.getOffsetAfter("", 0), (char) (19648 - KeyEvent.normalizeMetaState(0)), (23 - TextUtils.indexOf("", "", 0))).intern(), th, false);
            return;
        }
        int step = SimpleImpl + 69;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            int ignored = 25 / 0;
        }
    }

    /**
     * Holds StringDecoder.lock because index is shared static state. Char k is encodedChars[i + k]
     * XOR (decodeKey * k) XOR c, narrowed to 16 bits; for k = 0 this is encodedChars[i] XOR c.
     */
    private static String decryptString(int i, char c, int i2) {
        String str;
        synchronized (StringDecoder.lock) {
            char[] cArr = new char[i2];
            StringDecoder.index = 0;
            while (StringDecoder.index < i2) {
                cArr[StringDecoder.index] = (char) ((encodedChars[StringDecoder.index + i] ^ (decodeKey * StringDecoder.index)) ^ c);
                StringDecoder.index++;
            }
            str = new String(cArr);
        }
        return str;
    }
}
