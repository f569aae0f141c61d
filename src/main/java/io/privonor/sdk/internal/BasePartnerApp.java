package io.privonor.sdk.internal;

import android.content.Context;
import android.widget.FrameLayout;

import io.privonor.core.net.EventConfigs;
import io.privonor.core.net.IoExecutors;
import io.privonor.core.net.LinkLoadCallback;
import io.privonor.core.net.LogTags;
import io.privonor.core.net.LoggerHolder;
import io.privonor.core.net.ProcessUtils;
import io.privonor.core.net.TrackingLinkLoader;
import io.privonor.core.net.TrackingType;
import io.privonor.core.net.WebBridge;
import io.privonor.logger.LogTag;
import io.privonor.sdk.PlaytimeParams;
import io.privonor.sdk.custom.AppDetails;
import io.privonor.sdk.custom.CampaignEngagementType;
import io.privonor.sdk.custom.PlaytimeAdvancePlusConfig;
import io.privonor.sdk.custom.PlaytimeStreakInfo;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A campaign of the offer wall as the backend sent it (see PartnerAppParser), with the click and the
 * view that open and count it: both load the campaign's tracking link (TrackingLinkLoader).
 */
public abstract class BasePartnerApp {
    public static final LogTag logTag = LogTags.playtimeTag;

    protected final String packageName;
    protected final String name;
    protected final String description;
    protected final String iconUrl;
    protected final String clickUrl;
    protected final String campaignUUID;
    protected final String campaignType;
    protected final String status;
    protected final Date installDate;
    protected final Date uninstallDate;
    protected final Date createdAt;
    protected final Date expiresAt;
    protected final int rewardingExpiresAfter;
    protected final List<PlaytimePartnerApp.RewardLevel> rewardConfig;
    protected final EventConfigs eventConfigs;
    protected final PlaytimePartnerApp.Promotion promotion;
    protected final boolean completed;
    protected final String clickRedirectWebUrl;
    protected final String appCategory;
    protected final boolean inAppPurchaseEnabled;
    protected final Date offerExpiresAt;
    protected final double multiplier;
    protected final String landscapeImageUrl;
    protected final String portraitImageUrl;
    protected final String videoUrl;
    protected final int position;
    protected final int coinsCollected;
    protected final int totalRewardCoins;
    protected final int originalTotalRewardCoins;
    protected final int coinStreakMaxCoinAmount;
    protected final float score;
    protected final String portraitVideoUrl;
    protected final boolean inCoinStreakExperiment;
    protected final AppDetails appDetails;

    /** Set by PartnerAppParser when the campaign has them. */
    protected String viewUrl;
    protected String promotionTargetingType;
    protected PlaytimePromoEvent event;
    protected PlaytimeStreakInfo streakInfo;
    protected PlaytimeAdvancePlusConfig advancePlusConfig;
    protected int advancePlusCoins;
    protected String advancePlusActionDescription;
    protected String advancePlusRewardedAction;
    protected int advanceRewardCoins;
    protected int advanceDailyLimit;
    protected int advanceTotalLimit;

    /** When the campaign list holding this app was fetched; clicks on a list older than 20 minutes are refused. */
    protected final long lastFetchTime = System.currentTimeMillis();
    protected final AtomicBoolean engagementClicking = new AtomicBoolean();
    protected final AtomicBoolean detailClicking = new AtomicBoolean();
    private final AtomicBoolean clicking = new AtomicBoolean();
    private final AtomicBoolean viewing = new AtomicBoolean();

    protected BasePartnerApp(String packageName, String name, String description, String iconUrl, String clickUrl,
                             String campaignUUID, String campaignType, String status, Date installDate, Date uninstallDate,
                             Date createdAt, Date expiresAt, int rewardingExpiresAfter, List<PlaytimePartnerApp.RewardLevel> rewardConfig,
                             EventConfigs eventConfigs, PlaytimePartnerApp.Promotion promotion, boolean completed,
                             String clickRedirectWebUrl, String appCategory, boolean inAppPurchaseEnabled, Date offerExpiresAt,
                             double multiplier, String landscapeImageUrl, String portraitImageUrl, String videoUrl, int position,
                             int coinsCollected, int totalRewardCoins, int originalTotalRewardCoins, int coinStreakMaxCoinAmount,
                             float score, String portraitVideoUrl, boolean inCoinStreakExperiment, AppDetails appDetails) {
        this.packageName = packageName;
        this.name = name;
        this.description = description;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.campaignUUID = campaignUUID;
        this.campaignType = campaignType;
        this.status = status;
        this.installDate = installDate;
        this.uninstallDate = uninstallDate;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.rewardingExpiresAfter = rewardingExpiresAfter;
        this.rewardConfig = rewardConfig;
        this.eventConfigs = eventConfigs;
        this.promotion = promotion;
        this.completed = completed;
        this.clickRedirectWebUrl = clickRedirectWebUrl;
        this.appCategory = appCategory;
        this.inAppPurchaseEnabled = inAppPurchaseEnabled;
        this.offerExpiresAt = offerExpiresAt;
        this.multiplier = multiplier;
        this.landscapeImageUrl = landscapeImageUrl;
        this.portraitImageUrl = portraitImageUrl;
        this.videoUrl = videoUrl;
        this.position = position;
        this.coinsCollected = coinsCollected;
        this.totalRewardCoins = totalRewardCoins;
        this.originalTotalRewardCoins = originalTotalRewardCoins;
        this.coinStreakMaxCoinAmount = coinStreakMaxCoinAmount;
        this.score = score;
        this.portraitVideoUrl = portraitVideoUrl;
        this.inCoinStreakExperiment = inCoinStreakExperiment;
        this.appDetails = appDetails;
    }

    public abstract String getPackageName();

    /**
     * Clicks the campaign: its tracking link is loaded in the container (or off screen without one)
     * until it reaches the app's store page, which is opened.
     */
    public final void executeClick(Context context, FrameLayout container, PlaytimeParams params, PlaytimePartnerApp.ClickListener listener) {
        Context validContext = PrivonorUtils.resolveContext(context);
        String refusal = validContext == null ? "the context is null"
                : !ProcessUtils.isAllowedProcess() ? "API was not called on the main process"
                : lastFetchTime + 1200000 < System.currentTimeMillis() ? "the campaign list is stale"
                : clickUrl == null || clickUrl.isEmpty() ? "it has no click URL" : null;
        if (refusal != null) {
            fail(listener, "Could not execute click for " + packageName + " because " + refusal + ".");
            return;
        }
        if (clicking.getAndSet(true)) {
            if (listener != null) {
                listener.onAlreadyClicking();
            }
            return;
        }
        // the click is recorded as the offer wall's bridge records it, so the app's install is attributed to it
        String clickUuid = UUID.randomUUID().toString();
        long clickTime = System.currentTimeMillis();
        IoExecutors.runIo(() -> {
            WebBridge.Companion.recordPartnerAppInstallClick(packageName, clickTime, clickUuid, null, validContext);
            return kotlin.Unit.INSTANCE;
        });
        load(clickUrl, container, TrackingType.CLICK, clickUuid, clickListener(listener, clicking));
    }

    /** The engagement and detail clicks of PlaytimePartnerApp, which have no container. */
    protected final void performClick(Context context, PlaytimeParams params, CampaignEngagementType engagementType,
                                      PlaytimePartnerApp.ClickListener listener) {
        LoggerHolder.logger.getValue().info("Executing click").withData("packageName", packageName)
                .withData("engagement", engagementType == null ? null : engagementType.getValue()).withTag(logTag).log();
        load(clickUrl, null, TrackingType.CLICK, UUID.randomUUID().toString(), clickListener(listener, new AtomicBoolean(true)));
    }

    /** Counts a view of the campaign by loading its view tracking link. */
    public final void executeView(Context context, FrameLayout container, PlaytimeParams params, PlaytimePartnerApp.ViewListener listener) {
        if (PrivonorUtils.resolveContext(context) == null || !ProcessUtils.isAllowedProcess() || viewUrl == null || viewUrl.isEmpty()) {
            LoggerHolder.logger.getValue().info("Could not execute view").withData("packageName", packageName).withTag(logTag).log();
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        if (viewing.getAndSet(true)) {
            if (listener != null) {
                listener.onAlreadyViewing();
            }
            return;
        }
        load(viewUrl, container, TrackingType.VIEW, UUID.randomUUID().toString(), new LinkLoadCallback() {
            @Override
            public void onSuccess(String url) {
                viewing.set(false);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onError(String errorMessage) {
                viewing.set(false);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    private void load(String link, FrameLayout container, TrackingType type, String uuid, LinkLoadCallback callback) {
        TrackingLinkLoader.load(link, container, packageName, campaignUUID, uuid, null, type, false, callback);
    }

    private LinkLoadCallback clickListener(final PlaytimePartnerApp.ClickListener listener, final AtomicBoolean flag) {
        return new LinkLoadCallback() {
            @Override
            public void onSuccess(String url) {
                flag.set(false);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onError(String errorMessage) {
                flag.set(false);
                fail(listener, "An error occurred while executing click for " + packageName + ": " + errorMessage);
            }
        };
    }

    private static void fail(PlaytimePartnerApp.ClickListener listener, String message) {
        LoggerHolder.logger.getValue().info(message).withTag(LogTags.playtimeTag).log();
        if (listener != null) {
            listener.onError(new Exception(message));
        }
    }
}
