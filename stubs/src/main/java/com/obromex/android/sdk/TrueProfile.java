// Stand-in for Truecaller's SDK (old API layout): the profile the Truecaller app shares, with the
// signed payload the server checks, or a name-only profile built for a verification request.
package com.obromex.android.sdk;

public class TrueProfile {
    public String firstName, lastName, phoneNumber;
    public String payload, signature, signatureAlgorithm;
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
