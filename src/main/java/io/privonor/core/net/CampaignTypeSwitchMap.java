/*
 * Holds a lookup from each CampaignType ordinal to a fixed case number, from ORGANIC as 1 through
 * NONE as 5, for switching on campaign type.
 */
package io.privonor.core.net;

import io.privonor.sdk.Playtime;

public abstract class CampaignTypeSwitchMap {

	/**
	 * The array is sized by the enum's constant count, and an ordinal with no entry stays 0. Each
	 * assignment catches NoSuchFieldError, so a missing constant leaves its slot at 0 instead of
	 * failing class initialization.
	 */
	public static final int[] $SwitchMap$io$privonor$sdk$Playtime$CampaignType = new int[Playtime.CampaignType.values().length];

	static {
		try {
			$SwitchMap$io$privonor$sdk$Playtime$CampaignType[Playtime.CampaignType.ORGANIC.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$io$privonor$sdk$Playtime$CampaignType[Playtime.CampaignType.AFFILIATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$io$privonor$sdk$Playtime$CampaignType[Playtime.CampaignType.INCENT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$io$privonor$sdk$Playtime$CampaignType[Playtime.CampaignType.NETWORK.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$io$privonor$sdk$Playtime$CampaignType[Playtime.CampaignType.NONE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}

}
