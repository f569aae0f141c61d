package com.zenvitec.buzzad.benefit.profile.domain.repository

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import io.reactivex.Maybe

interface ProfileRepository {
    /** Completes once the profile is in use; emits an [Error] when it could not be stored. */
    fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<Error>

    class Error(val message: String)
}
