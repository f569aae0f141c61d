package io.privonor.sdk;

/** What the host hands to init: its user id and SDK hash, the params, extensions and profile. */
public class PlaytimeOptions {
    private String userId;
    private String sdkHash;
    private PlaytimeParams params;
    private PlaytimeExtensions extensions;
    private PlaytimeUserProfile userProfile;
    private String wrapper;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkHash() {
        return sdkHash;
    }

    public void setSdkHash(String sdkHash) {
        this.sdkHash = sdkHash;
    }

    public PlaytimeParams getParams() {
        return params;
    }

    public void setParams(PlaytimeParams params) {
        this.params = params;
    }

    public PlaytimeExtensions getExtensions() {
        return extensions;
    }

    public void setExtensions(PlaytimeExtensions extensions) {
        this.extensions = extensions;
    }

    public PlaytimeUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(PlaytimeUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /** The name of the framework the host is written in (Unity, Flutter ...), null for plain Android. */
    public String getWrapper() {
        return wrapper;
    }

    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public String toString() {
        return "PlaytimeOptions(userId=" + userId + ", sdkHash=" + sdkHash + ", wrapper=" + wrapper + ")";
    }
}
