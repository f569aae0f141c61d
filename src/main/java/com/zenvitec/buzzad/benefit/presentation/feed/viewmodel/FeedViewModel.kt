/*
 * Holds the UI state for one feed unit. On creation it copies the cached articles for the
 * configured unit id into LiveData and starts loading the remote banner config. The query methods
 * look up the same unit id in the two object holders to report ads or articles. The base reward
 * takes two steps: requestBaseRewardIfAvailable fetches the amount, and only a positive amount
 * triggers a second request whose success publishes the amount through receivedBaseReward. Both
 * steps read the current user profile from BuzzAdBenefit when they run.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsHolder
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import com.zenvitec.lib.BuzzLog

class FeedViewModel(
        private val feedConfig: FeedConfig,
        private val objectsHolder: FeedObjectsHolder?,
        private val cpsObjectsHolder: FeedObjectsHolder?,
        private val feedRemoteConfig: FeedRemoteConfig,
        private val baseRewardUseCase: BaseRewardUseCase
) : ViewModel() {

    val totalReward = MutableLiveData(0)
    /**
     * Has no value unless the holder has an entry for the unit at construction; it holds a copy
     * made by toList, so later changes to the holder's list do not show here.
     */
    val articles = MutableLiveData<List<NativeArticle>>()
    var bannerConfig: MutableLiveData<FeedBannerConfig> = MutableLiveData()
    /**
     * Set only after the second reward request succeeds, and it carries the amount that was
     * fetched, not a value returned by that request.
     */
    val receivedBaseReward = MutableLiveData<Int>()

    init {
        objectsHolder?.get(feedConfig.unitId)?.articles?.apply {
            articles.value = this.toList()
        }
        loadBannerConfig()
    }

    fun hasCpsAds(): Boolean {
        // A null holder, no entry for the unit, or a null or empty ad list all give false.
        return !cpsObjectsHolder?.get(feedConfig.unitId)?.ads.isNullOrEmpty()
    }

    fun hasFeedAds(): Boolean {
        return !objectsHolder?.get(feedConfig.unitId)?.ads.isNullOrEmpty()
    }

    fun hasFeedArticles(): Boolean {
        return !objectsHolder?.get(feedConfig.unitId)?.articles.isNullOrEmpty()
    }

    fun hasFeedItems(): Boolean {
        // Only the main holder is checked; CPS ads do not count as feed items.
        return hasFeedAds() || hasFeedArticles()
    }

    fun requestBaseRewardIfAvailable() {
        // Nothing happens without a profile or when the user id or ad id is null or empty; the
        // device id is passed on unchecked.
        BuzzAdBenefit.getUserProfile()?.let { userProfile ->
            if (!userProfile.userId.isNullOrEmpty() && !userProfile.adId.isNullOrEmpty()) {
                baseRewardUseCase.fetchFeedBaseReward(
                                userProfile.userId,
                                userProfile.adId,
                                userProfile.userDeviceId,
                                feedConfig.unitId
                        )
                        .subscribe(
                                { baseReward ->
                                    if (baseReward.amount > 0) {
                                        // A zero or negative amount ends the flow here, so no
                                        // claim request is sent and receivedBaseReward is not set.
                                        requestBaseReward(baseReward)
                                    }
                                },
                                { }
                        )
            }
        }
    }

    private fun requestBaseReward(baseReward: BaseReward) {
        // The profile is read again when the fetch returns, so that later profile is the one sent;
        // a null profile at that point skips the request.
        BuzzAdBenefit.getUserProfile()?.let { userProfile ->
            baseRewardUseCase
                    .requestBaseReward(
                            userProfile.userId,
                            userProfile.adId,
                            userProfile.userDeviceId,
                            feedConfig.unitId,
                            baseReward
                    )
                    .subscribe(
                            {
                                receivedBaseReward.value = baseReward.amount
                            },
                            { error -> BuzzLog.e("FeedViewModel", "Failed to request base reward: $baseReward", error) }
                    )
        }
    }

    private fun loadBannerConfig() {
        feedRemoteConfig
                .feedBannerConfig
                // On error, continue without a banner config
                .onErrorResumeNext { null }
                .doOnSuccess { bannerConfig ->
                    bannerConfig?.let {
                        // Null results are dropped, so bannerConfig keeps whatever value it held
                        // before.
                        this@FeedViewModel.bannerConfig.value = it
                    }
                }
                .subscribe({ }, { })
    }

    companion object
}
