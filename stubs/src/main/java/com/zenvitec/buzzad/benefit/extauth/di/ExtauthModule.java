// Stand-in for the reward-ad SDK's external-auth module: the use cases its view model is built from. No external
// sign-in provider exists here, so the account id lookup reports that.
package com.zenvitec.buzzad.benefit.extauth.di;

import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountIdUseCase;

import io.reactivex.Single;

public final class ExtauthModule {
    private final String unitId;

    public ExtauthModule(String unitId) {
        this.unitId = unitId;
    }

    public ResetExternalAuthSessionUsecase provideResetExternalAuthSessionUsecase() {
        return new ResetExternalAuthSessionUsecase();
    }

    public GetExternalAuthAccountIdUseCase provideGetExternalAuthAccountIdUseCase() {
        return new GetExternalAuthAccountIdUseCase(() -> Single.error(new IllegalStateException("no external sign-in for unit " + unitId)));
    }

    public ExternalAuthProvidersUseCase provideExternalAuthProvidersUseCase() {
        return new ExternalAuthProvidersUseCase();
    }

    public SetExternalAuthViewClosedUsecase provideSetExternalAuthViewClosedUsecase() {
        return new SetExternalAuthViewClosedUsecase();
    }

    public ExtauthEventTracker provideExtauthEventTracker() {
        return new ExtauthEventTracker();
    }

    public static final class ResetExternalAuthSessionUsecase {
    }

    public static final class ExternalAuthProvidersUseCase {
    }

    public static final class SetExternalAuthViewClosedUsecase {
    }

    public static final class ExtauthEventTracker {
    }
}
