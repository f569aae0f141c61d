package io.privonor.sdk;

import java.util.Date;

/** What the host knows about its user: gender and birthday, either may be null. */
public class PlaytimeUserProfile {
    private final PlaytimeGender gender;
    private final Date birthday;

    public PlaytimeUserProfile(PlaytimeGender gender, Date birthday) {
        this.gender = gender;
        this.birthday = birthday;
    }

    public PlaytimeGender getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    /** The gender in the backend's words, "" when none is given. */
    public String getBackendGender() {
        return gender == null ? "" : gender.backendValue;
    }

    public static PlaytimeGender getGenderFromBackendResponse(String value) {
        for (PlaytimeGender gender : PlaytimeGender.values()) {
            if (gender.backendValue.equals(value)) return gender;
        }
        return null;
    }
}
