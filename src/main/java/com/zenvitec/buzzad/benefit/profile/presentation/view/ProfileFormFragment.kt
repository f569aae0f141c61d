/*
 * Bottom-sheet form that collects a user's birth year and gender. `onCreate` reads the unit id
 * that `setUnitId` stored in the arguments, gets an activity-scoped view model and observes its
 * validity and close flags to recolor the guides or dismiss. `onViewCreated` fills the birth-year
 * spinner and forwards picks and button clicks to the view model. `onDismiss` notifies the view
 * model and finishes the host when it is a `ProfileFormDummyActivity`.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfileFormFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in `onCreate` only when a unit id is present; `onViewCreated` and `onDismiss` both
     * read it.
     */
    private lateinit var viewModel: ProfileFormViewModel

    interface OnDismissListener {
        fun onDismiss()
    }

    // (no empty companion object here: Kotlin 2 then takes this override for a hiding member)
    override fun getTheme(): Int {
        // `onCreateDialog` also passes this style to the `BottomSheetDialog` through the theme
        // property.
        return R.style.RoundCornerBottomSheetDialog
    }

    /**
     * Does nothing once detached from a context. The error state is shown by recoloring the guide
     * text and divider, and `hideGenderError` restores the normal colors.
     */
    fun showGenderError() {
        val context = context ?: return

        requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(
            ContextCompat.getColor(context, R.color.bz_profile_guide_error)
        )
        requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(
            ContextCompat.getColor(context, R.color.bz_profile_divider_error)
        )
    }

    fun hideGenderError() {
        val context = context ?: return
        requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(
            ContextCompat.getColor(context, R.color.bz_profile_guide_normal)
        )
        requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(
            ContextCompat.getColor(context, R.color.bz_profile_divider_normal)
        )
    }

    /**
     * Birth-year counterpart of `showGenderError`, recoloring the birth-year guide and divider the
     * same way.
     */
    fun showBirthYearError() {
        val context = context ?: return

        requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(
            ContextCompat.getColor(context, R.color.bz_profile_guide_error)
        )
        requireView().findViewById<View>(R.id.birthYearDivider).setBackgroundColor(
            ContextCompat.getColor(context, R.color.bz_profile_divider_error)
        )
    }

    fun hideBirthYearError() {
        val context = context ?: return

        requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(
            ContextCompat.getColor(context, R.color.bz_profile_guide_normal)
        )
        requireView().findViewById<View>(R.id.birthYearDivider).setBackgroundColor(
            ContextCompat.getColor(context, R.color.bz_profile_divider_normal)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BuzzLog.d("ProfileFormFragment", "onCreate")

        // The key must match the one written by `setUnitId`. Without it the sheet dismisses and
        // returns before the view model is assigned.
        val unitId = arguments?.getString("KEY_UNIT_ID")
        if (unitId == null) {
            dismiss()
            return
        }

        activity?.run {
            // The provider is scoped to the activity, so the same view model instance is returned
            // when the fragment is recreated.
            viewModel = ViewModelProvider(
                this,
                ProfileFormViewModelFactory(
                    this,
                    unitId
                )
            ).get(ProfileFormViewModel::class.java).also {
                // `init` runs on every fragment creation, even when the provider returns an
                // existing instance. The observers use the fragment as lifecycle owner, so they
                // stop when the fragment is destroyed.
                it.init()
                it.isBirthYearInvalid.observe(this@ProfileFormFragment, Observer { isInvalid ->
                    if (isInvalid) {
                        showBirthYearError()
                    } else {
                        hideBirthYearError()
                    }
                })
                it.isGenderInvalid.observe(this@ProfileFormFragment, Observer { isInvalid ->
                    if (isInvalid) {
                        showGenderError()
                    } else {
                        hideGenderError()
                    }
                })
                it.close.observe(this@ProfileFormFragment, Observer { close ->
                    if (close) {
                        dismiss()
                    }
                })
            }
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bz_profile_form_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // The prompt string takes position 0 and the years follow in reverse order. For
            // example, birth years 1990, 1991, 1992 give the list prompt, 1992, 1991, 1990.
            val birthYear = arrayOf(getString(R.string.bz_profile_select_birth_year)) + viewModel.birthYears.reversed()
            ArrayAdapter(
                it,
                R.layout.bz_profile_form_birth_year_spinner_item,
                birthYear
            ).also { adapter ->
                adapter.setDropDownViewResource(R.layout.bz_profile_form_birth_year_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.birthYear).adapter = adapter
            }
        }

        requireView().findViewById<Spinner>(R.id.birthYear)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The value is the displayed row text, so selecting position 0 passes the prompt
                // text rather than a year; the view model's validation decides what to do with it.
                viewModel.birthYear = (view as TextView).text.toString()
            }

            // With no selection the previously stored birth year is kept.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        requireView().findViewById<RadioGroup>(R.id.gender).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioMan -> viewModel.gender = ProfileFormViewModel.Gender.MALE
                R.id.radioWoman -> viewModel.gender = ProfileFormViewModel.Gender.FEMALE
            }
        }
        requireView().findViewById<Button>(R.id.skipButton).setOnClickListener {
            // The view model decides the result; a close request comes back through the close
            // `LiveData` observed in `onCreate`.
            viewModel.skip()
        }
        requireView().findViewById<LinearLayout>(R.id.submitButton).setOnClickListener {
            viewModel.submit()
        }
    }

    /**
     * Must be called before the fragment is created, since `onCreate` dismisses the sheet when the
     * key is absent.
     */
    fun setUnitId(unitId: String) {
        val args = Bundle()
        args.putString("KEY_UNIT_ID", unitId)
        arguments = args
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, whether it comes from skip, submit, a close request or a swipe.
        viewModel.onDismiss()

        activity?.let {
            // Any other host activity stays open.
            if (it is ProfileFormDummyActivity) {
                it.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
