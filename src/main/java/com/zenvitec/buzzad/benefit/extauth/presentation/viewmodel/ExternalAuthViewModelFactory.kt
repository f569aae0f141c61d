/*
 * Creates ExternalAuthViewModel for one unit id. It wires five dependencies from an ExtauthModule
 * built for that unit and the point-info use case from the BuzzAdBenefit core module, and rejects
 * any other view model class.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule

class ExternalAuthViewModelFactory(private val unitId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new module is built on every create call, so view models from separate calls do not
        // share a module instance.
        val extauthModule = ExtauthModule(unitId)
        val coreModule = BuzzAdBenefit.getInstance().core

        return with(modelClass) {
            when {
                // isAssignableFrom is true when the requested class is ExternalAuthViewModel or
                // one of its supertypes.
                isAssignableFrom(ExternalAuthViewModel::class.java) -> {
                    val resetESUsecase = extauthModule.provideResetExternalAuthSessionUsecase()
                    val getEAAUsecase = extauthModule.provideGetExternalAuthAccountIdUseCase()
                    val getEAUsecase = extauthModule.provideExternalAuthProvidersUseCase()
                    val setEAClosedUsecase = extauthModule.provideSetExternalAuthViewClosedUsecase()
                    val extAuthEventTracker = extauthModule.provideExtauthEventTracker()
                    val setPointInfoUsecase = coreModule.setPointInfoUsecase
                    // The unchecked cast holds because T was just shown to be a supertype of
                    // ExternalAuthViewModel; arguments are positional, so their order must match
                    // the constructor.
                    ExternalAuthViewModel(resetESUsecase, getEAAUsecase, getEAUsecase, setEAClosedUsecase, extAuthEventTracker, setPointInfoUsecase) as T
                }
                else -> throw IllegalArgumentException("unknown model class $modelClass")
            }
        }
    }
}
