package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.profile.data.repository.ProfileRepositoryImpl
import java.util.Calendar

class ProfileFormViewModelFactory(private val context: Context, private val unitId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ProfileFormViewModel::class.java)) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        return ProfileFormViewModel(
            ProfileRepositoryImpl(context.applicationContext),
            Calendar.getInstance().get(Calendar.YEAR),
        ) as T
    }
}
