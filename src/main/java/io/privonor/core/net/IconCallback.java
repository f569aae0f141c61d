package io.privonor.core.net;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Response handler for one icon download, holding the shared result map and the package name. Only
 * HTTP errors are overridden, and they are logged under the icon cache tag.
 */
public final class IconCallback extends BaseResponseHandler {

    /**
     * The same map instance is shared by every callback created in one getAndSaveIcons pass.
     */
    public final HashMap iconMap;
    public final String packageName;

    public IconCallback(HashMap iconMap, String packageName) {
        this.iconMap = iconMap;
        this.packageName = packageName;
    }

    @Override
    public final void onHttpError(@NonNull ErrorResponse errorResponse) {
        LoggerHolder.logger.getValue()
                .warn("getAndSaveIcons onError")
                .withTag(CampaignIconCache.logTag)
                .withError(errorResponse)
                .log();
    }
}
