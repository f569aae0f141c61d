// Stand-in for the reward-ad SDK's external-auth view model (its screen is not in this tree).
package com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import com.zenvitec.buzzad.benefit.core.Core;
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountIdUseCase;

public final class ExternalAuthViewModel extends ViewModel {
    private final GetExternalAuthAccountIdUseCase getAccountIdUseCase;

    public ExternalAuthViewModel(ExtauthModule.ResetExternalAuthSessionUsecase resetSession,
                                 GetExternalAuthAccountIdUseCase getAccountIdUseCase,
                                 ExtauthModule.ExternalAuthProvidersUseCase providers,
                                 ExtauthModule.SetExternalAuthViewClosedUsecase setViewClosed,
                                 ExtauthModule.ExtauthEventTracker eventTracker,
                                 Core.SetPointInfoUsecase setPointInfo) {
        this.getAccountIdUseCase = getAccountIdUseCase;
    }
}
