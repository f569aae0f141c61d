/*
 * Builds the three feed view models for one feed config and hands each its dependencies from
 * Injection and the SDK singleton. FeedViewModel gets both the ad and article holders. The ad view
 * model gets only the ad holder and the CPS view model only the article holder. Because these
 * holders are shared process-wide, what one view model stores for a unit id is visible to the
 * others.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedCpsViewModel;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

public class FeedViewModelFactory implements ViewModelProvider.Factory {
    private final Context context;
    private final FeedConfig config;

    public FeedViewModelFactory(Context context, FeedConfig config) {
        this.context = context;
        this.config = config;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes of FeedViewModel, so a request for ViewModel
        // itself gets a FeedViewModel because this check runs first.
        if (modelClass.isAssignableFrom(FeedViewModel.class)) {
            // The app id, auth token and user profile are read from the SDK singleton at the
            // moment the view model is created.
            return (T) new FeedViewModel(
                    config,
                    Injection.getAdFeedObjectsHolder(),
                    Injection.getArticleFeedObjectsHolder(),
                    new FeedRemoteConfig(context,
                            BuzzAdBenefit.getInstance().getConfig().getAppId(), config.getUnitId(),
                            BuzzAdBenefit.getInstance().getCore().getAuthManager().getAuthToken(),
                            BuzzAdBenefit.getUserProfile()),
                    Injection.getBaseRewardUseCase()
            );
        }
        if (modelClass.isAssignableFrom(FeedAdViewModel.class)) {
            return (T) new FeedAdViewModel(
                    context,
                    config,
                    Injection.getAdFeedObjectsHolder(),
                    new DefaultBlender(Injection.getUnitManager().getBenefitSettings(config.getUnitId())),
                    Injection.getPrivacyPolicyUseCase()
            );
        }
        if (modelClass.isAssignableFrom(FeedCpsViewModel.class)) {
            return (T) new FeedCpsViewModel(
                    context,
                    config,
                    Injection.getArticleFeedObjectsHolder(),
                    Injection.getFetchCpsCategoryUseCase(),
                    Injection.getPrivacyPolicyUseCase()
            );
        }
        // Any class not matched above is rejected rather than created another way.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
