/*
 * Wraps one offerwall campaign so that a host app can read its display and reward data and start
 * click, detail or view actions for it. All state lives in the base class and is filled in once by
 * the constructor; most getters read it back as stored, and a few read from the optional event
 * configs and return null when those are missing. The engagement click and detail click each run a
 * series of checks, then use a shared in-progress flag to turn away overlapping calls. Results go
 * to a listener when one is given, and are otherwise only logged. Reward-level and boost-timing
 * helpers combine stored data with the device clock or the partner app repository.
 */
package io.privonor.sdk.internal;

import android.content.Context;
import android.widget.FrameLayout;

import io.privonor.core.net.CampaignDetailLauncher;
import io.privonor.core.net.EventConfigs;
import io.privonor.core.net.EventSource;
import io.privonor.core.net.ExtraPayload;
import io.privonor.core.net.LogTags;
import io.privonor.core.net.LogUtils;
import io.privonor.core.net.LoggerHolder;
import io.privonor.core.net.PartnerApp;
import io.privonor.core.net.PartnerAppRepository;
import io.privonor.core.net.ProcessUtils;
import io.privonor.core.net.StringUtils;
import io.privonor.logger.LogTag;
import io.privonor.sdk.PlaytimeException;
import io.privonor.sdk.PlaytimeParams;
import io.privonor.sdk.custom.AppDetails;
import io.privonor.sdk.custom.CampaignEngagementType;
import io.privonor.sdk.custom.PlaytimeAdvancePlusConfig;
import io.privonor.sdk.custom.PlaytimeAdvancePlusEvent;
import io.privonor.sdk.custom.PlaytimeCPAConfig;
import io.privonor.sdk.custom.PlaytimeInAppPurchaseRewardConfig;
import io.privonor.sdk.custom.PlaytimeStreakInfo;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents an app in the offerwall.
 * <p>
 * Use this to access display information or to execute clicks and views
 * for the app.
 */
public final class PlaytimePartnerApp extends BasePartnerApp {

    /**
     * Passes every argument unchanged, in the same order, to the base constructor; this class
     * declares no fields of its own.
     */
    public PlaytimePartnerApp(String packageName, String name, String description, String iconUrl, String clickUrl,
                              String campaignUUID, String campaignType, String status, Date installDate, Date uninstallDate,
                              Date createdAt, Date expiresAt, int rewardingExpiresAfter, List<RewardLevel> rewardConfig,
                              EventConfigs eventConfigs, Promotion promotion, boolean completed,
                              String clickRedirectWebUrl, String appCategory, boolean inAppPurchaseEnabled, Date offerExpiresAt,
                              double multiplier, String landscapeImageUrl, String portraitImageUrl, String videoUrl, int position,
                              int coinsCollected, int totalRewardCoins, int originalTotalRewardCoins, int coinStreakMaxCoinAmount,
                              float score, String portraitVideoUrl, boolean inCoinStreakExperiment, AppDetails appDetails) {
        super(packageName, name, description, iconUrl, clickUrl, campaignUUID, campaignType, status, installDate, uninstallDate,
                createdAt, expiresAt, rewardingExpiresAfter, rewardConfig, eventConfigs, promotion, completed,
                clickRedirectWebUrl, appCategory, inAppPurchaseEnabled, offerExpiresAt, multiplier, landscapeImageUrl,
                portraitImageUrl, videoUrl, position, coinsCollected, totalRewardCoins, originalTotalRewardCoins,
                coinStreakMaxCoinAmount, score, portraitVideoUrl, inCoinStreakExperiment, appDetails);
    }

    /**
     * Runs four checks in order, each ending the call: the context resolves, the call is on an
     * allowed process, the list is fresh, and no engagement click is in progress. Each failure
     * goes to the listener's onError, or is only logged when there is no listener.
     */
    public final void executeEngagementClick(Context context, ClickListener clickListener) {
        Context validContext = PrivonorUtils.resolveContext(context);
        if (validContext == null) {
            Exception exc = new Exception("Could not execute engagement click for " + this.packageName + " because the context is null.");
            LoggerHolder.logger.getValue().info(exc.getMessage()).withTag(LogTags.playtimeTag).log();
            if (clickListener != null) {
                clickListener.onError(exc);
                return;
            }
            return;
        } if (!ProcessUtils.isAllowedProcess()) {
            Exception exc2 = new Exception("Could not execute engagement click for " + this.packageName + " because API was not called on the main process");
            LoggerHolder.logger.getValue().info(exc2.getMessage()).withTag(LogTags.playtimeTag).log();
            if (clickListener != null) {
                clickListener.onError(exc2);
                return;
            }
            return;
        }
        // 1,200,000 ms is 20 minutes: a list fetched at time T still accepts clicks at T+1,200,000
        // ms, but not one millisecond later.
        if (this.lastFetchTime + 1200000 < System.currentTimeMillis()) {
            Exception exc3 = new Exception("Could not execute engagement click for " + this.packageName + " because the campaign list is stale.");
            LoggerHolder.logger.getValue().info(exc3.getMessage()).withTag(LogTags.playtimeTag).log();
            if (clickListener != null) {
                clickListener.onError(exc3);
                return;
            }
            return;
        }
        try {
            // getAndSet sets the flag and returns its earlier value, so true means another
            // engagement click has not yet released it; only the caller that saw false goes on to
            // click.
            if (engagementClicking.getAndSet(true)) {
                if (clickListener != null) {
                    clickListener.onAlreadyClicking();
                    return;
                }
                LoggerHolder.logger.getValue().info("Engagement click is still being executed").withData("packageName", this.packageName).withTag(LogTags.playtimeTag).log();
            } else {
                // With an empty click URL, nothing is performed and the listener gets no callback
                // at all, yet the flag is still released below.
                if (!StringUtils.isEmpty(this.clickUrl)) {
                    // The engagement click carries no UA network or channel and is tagged with the
                    // Engage type, unlike the regular click overloads that take parameters.
                    performClick(validContext, new PlaytimeParams.Builder().setUaNetwork(null).setUaChannel(null).build(), CampaignEngagementType.Engage.INSTANCE, clickListener);
                }
                // Clears the flag as soon as performClick returns, so it only blocks calls that
                // overlap that call.
                engagementClicking.set(false);
            }
        } catch (Exception e) {
            // Any failure in the click path is reported as error (5), and the flag is cleared so
            // later engagement clicks are not locked out.
            LoggerHolder.logger.getValue().warn("Unexpected error").withTag(BasePartnerApp.logTag).withError(e).log();
            Exception exc4 = new Exception("An error occurred while executing click for " + this.packageName + " (5).");
            LoggerHolder.logger.getValue().info(exc4.getMessage()).withTag(LogTags.playtimeTag).log();
            if (clickListener != null) {
                clickListener.onError(exc4);
            }
            engagementClicking.set(false);
        }
    }

    /**
     * Unlike the engagement click, this path only checks the context and the in-progress flag; it
     * does not check the process or list freshness.
     */
    public final void executeShowCampaignDetailClick(Context context, ClickListener clickListener) {
        Context validContext = PrivonorUtils.resolveContext(context);

        if (validContext == null) {
            Exception exc = new Exception("Could not show detail for " + this.packageName + " because the context is null.");
            LoggerHolder.logger.getValue().info(exc.getMessage()).withTag(LogTags.playtimeTag).log();
            if (clickListener != null) {
                clickListener.onError(exc);
                return;
            }
            return;
        }

        // On a successful launch the flag stays set here; this method passes itself and the
        // listener to DetailClickCallback and clears the flag only when launch throws.
        if (detailClicking.getAndSet(true)) {
            if (clickListener != null) {
                clickListener.onAlreadyClicking();
                return;
            }

            LoggerHolder.logger.getValue().info("Showing detail is still being executed").withData("packageName", this.packageName).withTag(LogTags.playtimeTag).log();
        } else {
            try {
                CampaignDetailLauncher.getInstance().launch(validContext, this, CampaignEngagementType.Engage.INSTANCE, new ExtraPayload(EventSource.ADVANCED), new DetailClickCallback(this, clickListener));
            } catch (Exception e) {
                if (clickListener != null) {
                    // The listener gets a null exception on this path, so onError implementations
                    // must allow null.
                    clickListener.onError(null);
                }
                detailClicking.set(false);
            }
        }
    }

    public int getAdvanceDailyLimit() {
        return this.advanceDailyLimit;
    }

    public String getAdvancePlusActionDescription() {
        return this.advancePlusActionDescription;
    }

    public int getAdvancePlusCoins() {
        return this.advancePlusCoins;
    }

    public PlaytimeAdvancePlusConfig getAdvancePlusConfig() {
        return this.advancePlusConfig;
    }

    public String getAdvancePlusRewardedAction() {
        return this.advancePlusRewardedAction;
    }

    public int getAdvanceRewardCoins() {
        return this.advanceRewardCoins;
    }

    public int getAdvanceTotalLimit() {
        return this.advanceTotalLimit;
    }

    public String getAppCategory() {
        return this.appCategory;
    }

    public AppDetails getAppDetails() {
        return this.appDetails;
    }

    /**
     * Like the in-app purchase, seconds-to-next-level and timed multiplier getters, this returns
     * null whenever the campaign has no event configs.
     */
    public PlaytimeCPAConfig getCPAConfig() {
        EventConfigs eventConfigs = this.eventConfigs;
        if (eventConfigs != null) {
            return eventConfigs.getCpaConfig();
        }
        return null;
    }

    public String getCampaignType() {
        return this.campaignType;
    }

    public String getCampaignUUID() {
        return this.campaignUUID;
    }

    public String getClickRedirectWebURL() {
        return this.clickRedirectWebUrl;
    }

    public int getCoinStreakMaxCoinAmount() {
        return this.coinStreakMaxCoinAmount;
    }

    public int getCoinsCollected() {
        return this.coinsCollected;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public String getDescription() {
        return this.description;
    }

    public PlaytimePromoEvent getEvent() {
        return this.event;
    }

    public Date getExpiresAt() {
        return this.expiresAt;
    }

    public String getIconURL() {
        return this.iconUrl;
    }

    public PlaytimeInAppPurchaseRewardConfig getInAppPurchaseRewardConfig() {
        EventConfigs eventConfigs = this.eventConfigs;
        if (eventConfigs != null) {
            return eventConfigs.getInAppPurchaseRewardConfig();
        }
        return null;
    }

    public Date getInstallDate() {
        return this.installDate;
    }

    public String getLandscapeImageURL() {
        return this.landscapeImageUrl;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Finds the level one above the player's current level. When the package name is null or the
     * repository has no matching entry, the current level stays -1, so level 0 is returned. Any
     * failure, including a null context, is logged and gives null.
     */
    public RewardLevel getNextRewardLevel(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            if (this.rewardConfig != null && applicationContext != null) {
                String packageName = this.packageName;
                int currentLevel = -1;
                if (packageName != null) {
                    PartnerAppRepository repository = PartnerAppRepository.getInstance(applicationContext);
                    PartnerApp partnerApp = repository.getPartnerApp(packageName);
                    if (partnerApp != null) {
                        // This is the core RewardLevel type, not the nested one. Usage is divided
                        // by 1000 before the lookup; for example, 125,000 gives 125 seconds, and
                        // if that maps to level 2, the entry with level 3 is returned.
                        io.privonor.core.net.RewardLevel rewardLevelForSeconds = repository.getRewardLevelForSeconds(packageName, partnerApp.getUsage() / 1000);
                        // A tracked app with no level reached yet counts as level 0, so the entry
                        // with level 1 is returned.
                        currentLevel = rewardLevelForSeconds == null ? 0 : rewardLevelForSeconds.getLevel();
                    }
                }
                for (RewardLevel rewardLevel : this.rewardConfig) {
                    if (rewardLevel.getLevel() == currentLevel + 1) {
                        return rewardLevel;
                    }
                }
                // Also null when the config has no entry whose level is exactly one above the
                // current level, for example after the last level.
                return null;
            }
            return null;
        } catch (Exception e) {
            LogUtils.logError(LoggerHolder.logger.getValue().warn("Unexpected error"), new LogTag[]{BasePartnerApp.logTag}, e);
        }
        return null;
    }

    public Date getOfferExpiresAt() {
        return this.offerExpiresAt;
    }

    public int getOriginalTotalRewardCoins() {
        return this.originalTotalRewardCoins;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    public String getPortraitImageURL() {
        return this.portraitImageUrl;
    }

    public String getPortraitVideoURL() {
        return this.portraitVideoUrl;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Returns the same value as getAdvanceRewardCoins.
     */
    @Deprecated
    public int getPostInstallEventRewardCoins() {
        return this.advanceRewardCoins;
    }

    public Promotion getPromotion() {
        return this.promotion;
    }

    public String getPromotionTargetingType() {
        return this.promotionTargetingType;
    }

    /**
     * Gives -1 both when the lookup throws and when it returns a negative value, so callers cannot
     * tell these two cases apart; zero is passed through.
     */
    public long getRemainingUntilNextReward(Context context) {
        long remainingSeconds;
        try {
            remainingSeconds = PrivonorUtils.getRemainingSeconds(context.getApplicationContext(), this.packageName);
        } catch (Exception e) {
            LogUtils.logError(LoggerHolder.logger.getValue().warn("Unexpected error"), new LogTag[]{BasePartnerApp.logTag}, e);
            return -1;
        }
        if (remainingSeconds < 0) {
            return -1;
        }
        return remainingSeconds;
    }

    public List<RewardLevel> getRewardConfig() {
        return this.rewardConfig;
    }

    public int getRewardingExpiresAfter() {
        return this.rewardingExpiresAfter;
    }

    public float getScore() {
        return this.score;
    }

    public Integer getSecondsToNextLevel() {
        EventConfigs eventConfigs = this.eventConfigs;
        if (eventConfigs != null) {
            return eventConfigs.getSecondsToNextLevel();
        }
        return null;
    }

    public String getStatus() {
        return this.status;
    }

    public PlaytimeStreakInfo getStreakInfo() {
        return this.streakInfo;
    }

    /**
     * @return Time limited multiplier config if the campaign has one, {@code null} otherwise.
     */
    public TimedRewardMultiplierConfig getTimedRewardMultiplierConfig() {
        EventConfigs eventConfigs = this.eventConfigs;
        if (eventConfigs != null) {
            return eventConfigs.getTimedRewardMultiplierConfig();
        }
        return null;
    }

    public int getTotalRewardCoins() {
        return this.totalRewardCoins;
    }

    public Date getUninstallDate() {
        return this.uninstallDate;
    }

    public String getVideoURL() {
        return this.videoUrl;
    }


    /**
     * @param event Advance+ event to check
     * @return {@code true} if the given {@code Event} is a boosted event.
     */
    public boolean isBoostedEvent(PlaytimeAdvancePlusEvent event) {
        // A boost needs both a positive coin amount and a positive duration; if either is zero,
        // the event counts as not boosted. A null event throws.
        return event.getTimedCoins() > 0 && event.getTimedCoinsDuration() > 0;
    }

    /**
     * @param event Advance+ event to check
     * @return {@code true} if the given {@code Event} is a boosted event and its leftover time is 0, {@code false} otherwise.
     *         If the given {@code Event} is not a boosted event, it always returns {@code true}.
     */
    public boolean isBoostedEventExpired(PlaytimeAdvancePlusEvent event) {
        // A non-boosted event counts as expired, so callers treating expired as "no boost shown"
        // hide it.
        if (!isBoostedEvent(event))
            return true;
        // Time is counted from the install date, so a boost on an app that is not installed never
        // expires.
        if (installDate == null)
            return false;
        // Uses a strict comparison: with a 3,600,000 ms duration, an install exactly one hour ago
        // is not yet expired, while one at 3,600,001 ms is.
        return System.currentTimeMillis() - installDate.getTime() > event.getTimedCoinsDurationInMillis();
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isInAppPurchaseEnabled() {
        return this.inAppPurchaseEnabled;
    }

    public boolean isInCoinStreakExperiment() {
        return this.inCoinStreakExperiment;
    }

    public void launchApp(Context context) throws PlaytimeException {
        PrivonorUtils.openApp(context, this.packageName);
    }

    public void setPromotionTargetingType(String promotionTargetingType) {
        this.promotionTargetingType = promotionTargetingType;
    }

    /**
     * @param event Advance+ event to check
     * @return How long this event's boost lasts until becoming expired. The returned value will be {@code 0} if the event is already expired.
     */
    public long timeToExpireBoostedEventInSeconds(PlaytimeAdvancePlusEvent event) {
        // Agrees with isBoostedEventExpired: a non-boosted event has 0 seconds left.
        if (!isBoostedEvent(event))
            return 0;
        if (installDate == null)
            return event.getTimedCoinsDurationInMillis() / 1000;

        // For example, a 3,600,000 ms duration with an install 1,000,000 ms ago leaves 2,600,000
        // ms, which is 2600 seconds.
        long leftover = event.getTimedCoinsDurationInMillis() - (System.currentTimeMillis() - installDate.getTime());
        if (leftover <= 0)
            return 0;
        // Integer division truncates, so 999 ms left gives 0 here even though
        // isBoostedEventExpired still reports false.
        return leftover / 1000;
    }

    /**
     * @deprecated Use {@link #executeClick(Context, FrameLayout, PlaytimeParams, ClickListener)} instead.
     */
    @Deprecated
    public final void executeClick(Context context, FrameLayout clotheslineContainer, String network, String channel, ClickListener clickListener) {
        // Passes the caller's context through unchanged, while the matching executeView overload
        // converts it to the application context first.
        executeClick(
                context,
                clotheslineContainer,
                new PlaytimeParams.Builder()
                        .setUaNetwork(network)
                        .setUaChannel(channel)
                        .build(),
                clickListener
        );
    }

    /**
     * @deprecated Use {@link #executeView(Context, FrameLayout, PlaytimeParams, ViewListener)} instead.
     */
    @Deprecated
    public final void executeView(Context context, FrameLayout clotheslineContainer, String network, String channel, ViewListener viewListener) {
        // Converting to the application context here means a null context throws before any
        // listener is called.
        executeView(
                context.getApplicationContext(),
                clotheslineContainer,
                new PlaytimeParams.Builder()
                        .setUaNetwork(network)
                        .setUaChannel(channel)
                        .build(),
                viewListener
        );
    }

    /**
     * Executes a click on this app without a UA network or channel.
     */
    public final void executeClick(Context context, FrameLayout clotheslineContainer, ClickListener clickListener) {
        // Goes through the deprecated overload with null network and channel, which builds the
        // parameters and calls the four-argument executeClick.
        executeClick(context, clotheslineContainer, null, null, clickListener);
    }

    /**
     * Executes a view for this app with default parameters.
     */
    public final void executeView(final Context context, FrameLayout clotheslineContainer, final ViewListener listener) {
        // Builds default parameters with no UA network or channel set; a null context throws here.
        executeView(context.getApplicationContext(), clotheslineContainer, new PlaytimeParams.Builder().build(), listener);
    }

    /**
     * Callback for the click paths. onAlreadyClicking reports a rejected overlapping call, and
     * onError may receive null from the detail path.
     */
    public interface ClickListener {
        public void onAlreadyClicking();

        public void onError(Exception exception);

        public void onFinished();
    }

    /**
     * Name and description read from a promotion JSON object; both fields are fixed at
     * construction.
     */
    public static final class Promotion {
        public final String description;
        public final String name;

        /**
         * optString gives an empty string for a missing "Name" or "Description" key, so neither
         * field is null when the object is non-null.
         */
        public Promotion(JSONObject promotion) {
            this.name = promotion.optString("Name");
            this.description = promotion.optString("Description");
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An object that represents the different reward levels that
     * can be achieved by playing an app.
     */
    public static final class RewardLevel implements Comparable<PlaytimePartnerApp.RewardLevel> {
        public final Date rewardedAt;
        public final int level;
        public final long seconds;
        public final long coinsWithoutPromotion;
        public final long value;
        public final String label;

        /**
         * The argument order puts value before coinsWithoutPromotion, which differs from the field
         * order above, so callers must match the parameter list.
         */
        public RewardLevel(int level, long seconds, long value, long coinsWithoutPromotion, String label, Date rewardedAt) {
            this.level = level;
            this.seconds = seconds;
            this.value = value;
            this.coinsWithoutPromotion = coinsWithoutPromotion;
            this.label = label;
            this.rewardedAt = rewardedAt;
        }

        public long getCoinsWithoutPromotion() {
            return coinsWithoutPromotion;
        }

        public int getLevel() {
            return this.level;
        }

        public Date getRewardedAt() {
            return rewardedAt;
        }

        public long getSeconds() {
            return this.seconds;
        }

        public long getValue() {
            return this.value;
        }

        /**
         * Orders by level number alone, ascending: two entries with the same level compare as
         * equal even if their seconds or values differ.
         */
        @Override
        public int compareTo(PlaytimePartnerApp.RewardLevel other) {
            return Integer.compare(level, other.level);
        }
    }

    /**
     * Unlike ClickListener, onError carries no exception, so view failures have no cause attached.
     */
    public interface ViewListener {
        public void onAlreadyViewing();

        public void onError();

        public void onFinished();
    }
}
