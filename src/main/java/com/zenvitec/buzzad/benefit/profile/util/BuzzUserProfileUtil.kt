package com.zenvitec.buzzad.benefit.profile.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** Tells whether the user's profile still lacks what the profile form asks for. */
class BuzzUserProfileUtil {
    fun needMoreInformation(): Boolean {
        val profile = BuzzAdBenefit.getUserProfile() ?: return true
        return profile.birthYear == 0 || profile.gender == null
    }
}
