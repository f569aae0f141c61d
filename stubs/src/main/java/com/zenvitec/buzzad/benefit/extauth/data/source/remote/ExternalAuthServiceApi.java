// Stand-in for the reward-ad SDK's external-auth server API.
package com.zenvitec.buzzad.benefit.extauth.data.source.remote;

import io.reactivex.Single;

public interface ExternalAuthServiceApi {
    Single<String> getAccountId();

    void resetSession();
}
