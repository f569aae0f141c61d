/*
 * Remote session data source whose reset simply forwards to the service API's resetSession, adding
 * nothing.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource

class ExternalAuthSessionRemoteDatasource(private val api: ExternalAuthServiceApi) : ExternalAuthSessionDatasource {
    override fun resetSession() {
        api.resetSession()
    }
}
