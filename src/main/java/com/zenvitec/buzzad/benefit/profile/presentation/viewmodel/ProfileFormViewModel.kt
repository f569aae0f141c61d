package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.lib.BuzzLog
import io.reactivex.disposables.CompositeDisposable

/**
 * The profile form: a birth year (ages 14 to 100) and a gender. Submitting checks both, stores the
 * profile and then asks the form to close; skipping closes it at once.
 */
class ProfileFormViewModel(
    private val repository: ProfileRepository,
    currentYear: Int,
) : ViewModel() {
    enum class Gender { MALE, FEMALE }

    val birthYears: List<String> = (currentYear - 100..currentYear - 14).map { it.toString() }
    var birthYear: String = ""
    var gender: Gender? = null

    val isBirthYearInvalid = MutableLiveData(false)
    val isGenderInvalid = MutableLiveData(false)
    val close = MutableLiveData(false)

    private val disposables = CompositeDisposable()

    /** Starts the form afresh, so a form opened again in the same screen does not close at once. */
    fun init() {
        isBirthYearInvalid.value = false
        isGenderInvalid.value = false
        close.value = false
    }

    fun skip() {
        close.value = true
    }

    fun submit() {
        val year = birthYear.takeIf { it in birthYears }?.toInt()
        val gender = gender
        isBirthYearInvalid.value = year == null
        isGenderInvalid.value = gender == null
        if (year == null || gender == null) return
        disposables.add(
            repository.updateProfileInformation(ProfileInformation(year, gender.name)).subscribe(
                { error ->
                    BuzzLog.e(TAG, "Profile not updated: ${error.message}")
                    close.value = true
                },
                { throwable -> BuzzLog.e(TAG, "Profile not updated", throwable) },
                { close.value = true },
            ),
        )
    }

    fun onDismiss() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "ProfileFormViewModel"
    }
}
