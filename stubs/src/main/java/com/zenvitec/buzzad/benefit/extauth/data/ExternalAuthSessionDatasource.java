// Stand-in for the reward-ad SDK's external-auth session source.
package com.zenvitec.buzzad.benefit.extauth.data;

public interface ExternalAuthSessionDatasource {
    void resetSession();
}
