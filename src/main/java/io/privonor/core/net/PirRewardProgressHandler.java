/*
 * Turns a PIR reward progress response into local reward notifications. It builds a CoinReward for
 * each entry in the Apps array and looks up the partner app. It then formats the amount from the
 * stored currency settings and sends a notification through one shared EventConfig. The app IDs
 * notified are then marked in the repository. HTTP errors, raw strings and JSON arrays are only
 * logged, and any exception during parsing or sending is logged and ends the rest of the batch.
 */
package io.privonor.core.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.privonor.sdk.R;
import io.privonor.sdk.internal.PrivonorUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PirRewardProgressHandler extends BaseResponseHandler {

	public final Context context;
	public final PlaytimeApiClient repository;

	public PirRewardProgressHandler(PlaytimeApiClient repository, Context context) {
		this.repository = repository;
		this.context = context;
	}

	@Override
	public final void onHttpError(@NonNull final ErrorResponse errorResponse) {
		LoggerHolder.logger.getValue().warn("Network error while retrieving PIR reward progress")
				.withError(new CampaignsFetchException(errorResponse,
						"A server error occurred (HTTP " + errorResponse.statusCode + ")"))
				.withTag(PlaytimeApiClient.logTag)
				.log();
	}

	@Override
	public final void onRawStringResponse(@Nullable final String rawResponse) {
		LoggerHolder.logger.getValue().warn("Received a raw string response where a JSON object was expected")
				.withData("response", rawResponse)
				.withTag(PlaytimeApiClient.logTag)
				.log();
	}

	@Override
	public final void onJsonArrayResponse(@NonNull final JSONArray jsonArrayResponse) {
		LoggerHolder.logger.getValue().warn("Received a JSON array response where a JSON object was expected")
				.withData(PrivonorUtils.toMap("response", jsonArrayResponse))
				.withTag(PlaytimeApiClient.logTag)
				.log();
	}

	@Override
	public final void onJsonObjectResponse(@NonNull final JSONObject jsonObjectResponse) {
		try {
			// The currency label and cash flag come from stored config, defaulting to rewards and
			// non-cash when absent.
			final String appCurrency = repository.prefs.get("config_Currency", String.class, "rewards");
			final boolean isCashCurrency = repository.prefs.get("config_IsCashCurrency", Boolean.class, false);
			// One config object is reused for every reward. Each iteration overwrites the per-app
			// fields before sending, while the label stays the currency name.
			EventConfig config = new EventConfig(RewardNotificationType.EVENT_BASED);
			config.label = appCurrency;

			LoggerHolder.logger.getValue()
					.debug("JSONObject")
					.withData(PrivonorUtils.toMap("response", jsonObjectResponse))
					.withTag(PlaytimeApiClient.logTag)
					.log();

			// optJSONArray gives null when Apps is missing or not an array, which leads to no
			// notifications and an empty set being marked.
			final JSONArray jsonArray = jsonObjectResponse.optJSONArray("Apps");

			final ArrayList<CoinReward> coinRewards = new ArrayList<>();

			if (jsonArray != null) {
				final int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					// All entries are parsed before any notification, so one malformed entry
					// throws out of the loop and no notification is sent for any entry.
					coinRewards.add(new CoinReward(jsonArray.getJSONObject(i)));
				}
			}

			Set<String> set = new HashSet<>();

			for (CoinReward reward : coinRewards) {
				final PartnerApp partnerApp = PartnerAppRepository.Companion.forContext(context).getPartnerApp(reward.appId);
				// Rewards for unknown apps are skipped and left out of the set, so they stay
				// unmarked.
				if (partnerApp == null || partnerApp.data == null) {
					LoggerHolder.logger.getValue().warn("Could not retrieve partner app for showing notification")
							.withData("appID", reward.appId)
							.withTag(PlaytimeApiClient.logTag).log();
					continue;
				}

				set.add(reward.appId);

				String reward_amount;
				if (isCashCurrency) {
					Locale locale = PrivonorUtils.getLocale(context);
					// Cash amounts arrive in hundredths. For example, 250 coins becomes 2.5, which
					// a US locale formats as 2.50 once the currency symbol is blanked.
					final double reward_amount_ = reward.coins / 100D;
					final DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
					DecimalFormatSymbols decimalFormatSymbols = formatter.getDecimalFormatSymbols();
					// Blanking the symbol keeps the locale's grouping and decimal rules while
					// leaving the currency name to config.label.
					decimalFormatSymbols.setCurrencySymbol("");
					formatter.setDecimalFormatSymbols(decimalFormatSymbols);
					reward_amount = formatter.format(reward_amount_);
				} else {
					reward_amount = String.valueOf(reward.coins);
				}

				config.rewardAmount = reward_amount;
				config.appName = reward.appName;
				config.appId = reward.appId;
				config.text = context.getResources().getString(R.string.pir_reward_notification_text);

				NotificationSender.send(context, config);
			}

			// Marking happens only after every notification was sent, because an earlier exception
			// skips this call.
			PartnerAppRepository.Companion.forContext(context).markNotified(set);

		} catch (Exception e) {
			LoggerHolder.logger.getValue().warn("Exception while parsing PIR Reward Progress Response.")
					.withError(e)
					.withTag(PlaytimeApiClient.logTag)
					.log();
		}
	}

}
