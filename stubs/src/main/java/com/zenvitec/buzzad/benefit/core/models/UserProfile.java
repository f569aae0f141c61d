// Stand-in for the reward-ad SDK's user profile: the ids the SDK knows the user by, birth year, gender, session.
package com.zenvitec.buzzad.benefit.core.models;

public final class UserProfile {
    public enum Gender {
        MALE, FEMALE
    }

    private final String userId;
    private final String adId;
    private final String userDeviceId;
    private final int birthYear;
    private final Gender gender;
    private final String sessionKey;

    private UserProfile(Builder b) {
        userId = b.userId;
        adId = b.adId;
        userDeviceId = b.userDeviceId;
        birthYear = b.birthYear;
        gender = b.gender;
        sessionKey = b.sessionKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdId() {
        return adId;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    /** 0 when not given. */
    public int getBirthYear() {
        return birthYear;
    }

    public Gender getGender() {
        return gender;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public static final class Builder {
        private String userId;
        private String adId;
        private String userDeviceId;
        private int birthYear;
        private Gender gender;
        private String sessionKey;

        public Builder() {
        }

        public Builder(UserProfile profile) {
            if (profile != null) {
                userId = profile.userId;
                adId = profile.adId;
                userDeviceId = profile.userDeviceId;
                birthYear = profile.birthYear;
                gender = profile.gender;
                sessionKey = profile.sessionKey;
            }
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder userDeviceId(String userDeviceId) {
            this.userDeviceId = userDeviceId;
            return this;
        }

        public Builder birthYear(int birthYear) {
            this.birthYear = birthYear;
            return this;
        }

        public Builder gender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}
