// Stand-in for Truecaller's SDK (newer API layout): the name a verification is made for, and the
// access token it gives.
package com.obromex.android.sdk.common.models;

public class TrueProfile {
    public String firstName, lastName, phoneNumber;
    public String accessToken;

    public static class Builder {
        private final TrueProfile profile = new TrueProfile();

        public Builder(String firstName, String lastName) {
            profile.firstName = firstName;
            profile.lastName = lastName;
        }

        public TrueProfile build() {
            return profile;
        }
    }
}
