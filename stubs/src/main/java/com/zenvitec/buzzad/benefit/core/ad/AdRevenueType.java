// Stand-in for the reward-ad SDK's revenue types, and the comma-separated filter strings requests carry.
package com.zenvitec.buzzad.benefit.core.ad;

import java.util.ArrayList;
import java.util.List;

public enum AdRevenueType {
    CPA, CPC, CPM, CPS;

    public static AdRevenueType getAdRevenueTypeFromName(String name) {
        for (AdRevenueType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }

    public static String buildArrayString(AdRevenueType... types) {
        List<String> names = new ArrayList<>();
        for (AdRevenueType type : types) names.add(type.name());
        return String.join(",", names);
    }

    public static String buildArrayStringExcludingType(AdRevenueType excluded) {
        List<String> names = new ArrayList<>();
        for (AdRevenueType type : values()) {
            if (type != excluded) names.add(type.name());
        }
        return String.join(",", names);
    }
}
