// Stand-in for the reward-ad SDK's external-auth account id source (external sign-in is a service, not rebuilt).
package com.zenvitec.buzzad.benefit.extauth.data;

import io.reactivex.Single;

public interface ExternalAuthAccountIdDatasource {
    Single<String> getAccountId();
}
