// Stand-in for the reward-ad SDK's authentication: keeps the user profile, its session and the point manager.
package com.zenvitec.buzzad.benefit.core;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.point.PointManager;

public final class AuthManager {
    private UserProfile userProfile;
    private PointManager pointManager;

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /** The session key of the current profile stands for the auth token. */
    public String getAuthToken() {
        return userProfile == null ? null : userProfile.getSessionKey();
    }

    /** Null until the host's point system is set. */
    public PointManager getPointManager() {
        return pointManager;
    }

    public void setPointManager(PointManager pointManager) {
        this.pointManager = pointManager;
    }
}
