/*
 * Use case that hands back the repository's account-id Single unchanged; the id arrives when
 * callers subscribe.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository

import io.reactivex.Single

class GetExternalAuthAccountIdUseCase(private val repository: ExternalAuthAccountIdRepository) {
    fun execute(): Single<String> = repository.getAccountId()
}
