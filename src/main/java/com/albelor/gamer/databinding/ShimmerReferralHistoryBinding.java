/*
 * Binds the shimmer_referral_history layout to six child references. Five are typed as plain View
 * and only constraintLayout21 as ConstraintLayout, so the layout can use any view class for the
 * others. inflate creates the tree from the layout resource and forwards its root to bind. bind
 * can also wrap an existing tree. The holder exists only when all six children are found and the
 * root is a ConstraintLayout.
 */
package com.albelor.gamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

public final class ShimmerReferralHistoryBinding implements ViewBinding {
  /**
   * The root passed to bind and cast there; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its name, this is typed as plain View, so no container behaviour is assumed of it.
   */
  @NonNull
  public final View constraintLayout20;

  /**
   * Unlike the other children, this field is typed ConstraintLayout. The view with this id must
   * therefore be a ConstraintLayout for the typed assignment to hold.
   */
  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final View divider7;

  @NonNull
  public final View imageView44;

  @NonNull
  public final View liHistoryName;

  @NonNull
  public final View liHistorySubtitle;

  /**
   * Private, so only bind can create instances, and only after every lookup has returned a view.
   */
  private ShimmerReferralHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull View divider7, @NonNull View imageView44, @NonNull View liHistoryName,
      @NonNull View liHistorySubtitle) {
    this.rootView = rootView;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.divider7 = divider7;
    this.imageView44 = imageView44;
    this.liHistoryName = liHistoryName;
    this.liHistorySubtitle = liHistorySubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerReferralHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerReferralHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself. The parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.shimmer_referral_history, parent, false);
    // Since addView is called on parent, attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerReferralHistoryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id is set before each lookup and left unchanged on a break, so the exception below names the
    // failing view. With several missing, the first in this order is reported.
    missingId: {
      id = R.id.constraintLayout20;
      View constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.imageView44;
      View imageView44 = ViewBindings.findChildViewById(rootView, id);
      if (imageView44 == null) {
        break missingId;
      }

      id = R.id.li_history_name;
      View liHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryName == null) {
        break missingId;
      }

      id = R.id.li_history_subtitle;
      View liHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistorySubtitle == null) {
        break missingId;
      }

      // ClassCastException results here if the root of the passed tree is not a ConstraintLayout.
      return new ShimmerReferralHistoryBinding((ConstraintLayout) rootView, constraintLayout20,
          constraintLayout21, divider7, imageView44, liHistoryName, liHistorySubtitle);
    }
    // The full name, for instance package:id/li_history_name, identifies the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
