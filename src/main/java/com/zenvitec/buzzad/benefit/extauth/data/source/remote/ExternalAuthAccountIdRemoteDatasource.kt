/*
 * Remote account-id data source that returns the service API's Single as is, with no caching,
 * mapping or error handling.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource

import io.reactivex.Single

class ExternalAuthAccountIdRemoteDatasource(private val api: ExternalAuthServiceApi) : ExternalAuthAccountIdDatasource {

    override fun getAccountId(): Single<String> {
        return api.getAccountId()
    }
}
