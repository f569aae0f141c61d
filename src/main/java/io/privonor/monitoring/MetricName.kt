/*
 * Lists the operations that SDKMonitor can time, pairing each constant with a fixed string label
 * held in metric.
 */
package io.privonor.monitoring

/**
 * Labels are literal strings, so renaming a constant leaves its recorded label unchanged. Editing
 * a label changes the name under which metrics are recorded.
 */
enum class MetricName(val metric: String) {

    REWARDS_CONNECT_INIT("RewardsConnectInit"),

    REWARDS_CONNECT_AUTO_INIT("RewardsConnectAutoInit"),

    REWARDS_CONNECT_PASSKEY_LOGIN("RewardsConnectPasskeyLogin"),

    PLAYTIME_INIT("PlaytimeInit"),

    PLAYTIME_AUTO_INIT("PlaytimeAutoInit"),

    PLAYTIME_SHOW_CATALOG("PlaytimeShowCatalog"),

    PLAYTIME_GET_CAMPAIGNS("PlaytimeGetCampaigns"),

    PLAYTIME_GET_CAMPAIGNS_WITH_TOKENS("PlaytimeGetCampaignsWithTokens"),

    PLAYTIME_GET_INSTALLED_CAMPAIGNS("PlaytimeGetInstalledCampaigns"),

    PLAYTIME_OPEN_IN_STORE("PlaytimeOpenInStore"),

    PLAYTIME_OPEN_INSTALLED_CAMPAIGN("PlaytimeOpenInstalledCampaign"),

    PLAYTIME_SHOW_APP_DETAILS("PlaytimeShowAppDetails"),

    PLAYTIME_SHOW_INSTALLED_APPS("PlaytimeShowInstalledApps"),

    PLAYTIME_OPEN_CHATBOT("PlaytimeOpenChatBot"),

    PLAYTIME_PASSKEY_REGISTER("PlaytimePasskeyRegister"),
}
