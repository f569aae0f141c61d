package com.zenvitec.buzzad.benefit.profile.domain.model

/** What the profile form collects: the birth year and a gender name (MALE or FEMALE). */
data class ProfileInformation(val birthYear: Int, val gender: String)
