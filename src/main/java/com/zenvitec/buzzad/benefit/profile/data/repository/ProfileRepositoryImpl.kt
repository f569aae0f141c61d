/*
 * Saves birth year and gender from the profile form into the SDK user profile, clearing the
 * session key. It then returns a `Maybe` that, once subscribed, waits for the SDK's session-ready
 * broadcast. In the shown code the `Maybe` only ever completes and never emits an `Error` value.
 */
package com.zenvitec.buzzad.benefit.profile.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository

import io.reactivex.Maybe

class ProfileRepositoryImpl(
    private val context: Context
) : ProfileRepository {
    override fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<ProfileRepository.Error> {
        val authManager = BuzzAdBenefit.getInstance().core.authManager
        val userProfile = authManager.userProfile

        // `Gender.valueOf` throws if the gender string is not an exact constant name. This runs
        // before the `Maybe` is created, so the exception reaches the caller directly instead of
        // flowing through the `Maybe`.
        BuzzAdBenefit.setUserProfile(
            UserProfile.Builder(userProfile)
                .birthYear(profileInformation.birthYear)
                .gender(UserProfile.Gender.valueOf(profileInformation.gender))
                .sessionKey(null)
                .build()
        )
        return Maybe.create { emitter ->
            BuzzAdBenefit.registerSessionReadyBroadcastReceiver(
                context,
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Unregistering first makes the receiver act once. It uses the
                        // repository's context, which matches the one used at registration, rather
                        // than the nullable parameter.
                        BuzzAdBenefit.unregisterSessionReadyBroadcastReceiver(this@ProfileRepositoryImpl.context, this)
                        emitter.onComplete()
                    }
                }
            )
        }
    }
}
