/*
 * Wraps the shimmer_tournament layout, holding its ConstraintLayout root and two plain View
 * children. inflate builds the tree from the layout resource and hands the root to bind. bind can
 * also be given an existing tree. bind throws if either child is absent or the root is not a
 * ConstraintLayout, so a returned holder always has both references.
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

public final class ShimmerTournamentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Only bind constructs instances, after both lookups succeed.
   */
  private ShimmerTournamentBinding(@NonNull ConstraintLayout rootView, @NonNull View view4,
      @NonNull View view5) {
    this.rootView = rootView;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerTournamentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerTournamentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root. The parent only supplies layout params until the
    // optional addView below.
    View root = inflater.inflate(R.layout.shimmer_tournament, parent, false);
    // A null parent with attachToParent true fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerTournamentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id holds the current lookup's id, so a break reports view4 if both children are missing,
    // since view4 is checked first.
    missingId: {
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ShimmerTournamentBinding((ConstraintLayout) rootView, view4, view5);
    }
    // Converts the id to its full resource name, such as package:id/view5, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
