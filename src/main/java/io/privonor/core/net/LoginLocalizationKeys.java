/*
 * Declares localization keys for the login onboarding bubble and its result notifications, each
 * paired with English text.
 */
package io.privonor.core.net;

import io.privonor.localization.LocalizationKey;

public abstract class LoginLocalizationKeys {

	/**
	 * Onboarding bubble strings: title, explanation, enable button and back button.
	 */
	public static final LocalizationKey onboardingBubbleTitleKey = new LocalizationKey("LoginOnboardingBubbleTitle", "Play and Earn Now!");
	public static final LocalizationKey onboardingBubbleTextKey = new LocalizationKey("LoginOnboardingBubbleText", "To play and get rewards, you'll need to enable Rewards Connect.");
	public static final LocalizationKey onboardingButtonTextKey = new LocalizationKey("LoginOnboardingButtonText", "Enable");
	public static final LocalizationKey onboardingBackButtonKey = new LocalizationKey("LoginOnboardingBackButtonText", "Back");

	/**
	 * Strings for the notification that confirms the feature was enabled.
	 */
	public static final LocalizationKey notificationTitleKey = new LocalizationKey("LoginNotificationTitle", "Enabled");
	public static final LocalizationKey notificationDescriptionKey = new LocalizationKey("LoginNotificationDescription", "Complete a task to see your rewards arrive!");

	/**
	 * Strings for the failure notification. This text uses typographic apostrophes, not ASCII
	 * ones.
	 */
	public static final LocalizationKey errorNotificationTitleKey = new LocalizationKey("LoginErrorNotificationTitle", "Oops, that didn’t work.");
	public static final LocalizationKey errorNotificationDescriptionKey = new LocalizationKey("LoginErrorNotificationDescription", "Looks like you weren’t able to login. Try again later.");
}
