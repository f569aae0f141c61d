// Stand-in for the reward-ad SDK's external-auth account id repository.
package com.zenvitec.buzzad.benefit.extauth.domain.repository;

import io.reactivex.Single;

public interface ExternalAuthAccountIdRepository {
    Single<String> getAccountId();
}
