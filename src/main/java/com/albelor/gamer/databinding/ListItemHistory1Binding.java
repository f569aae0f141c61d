/*
 * Wraps the list_item_history1 layout, holding ten typed view references, and exposes the root
 * ConstraintLayout both through getRoot and as liHistoryLayout. Inflation always ends in bind,
 * which resolves nine child ids in order and takes the root directly for liHistoryLayout. The
 * first id that cannot be found aborts binding with an exception naming it, so a returned holder
 * never has a null field.
 */
package com.albelor.gamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

public final class ListItemHistory1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout33;

  @NonNull
  public final View divider12;

  @NonNull
  public final TextView liHistoryDate;

  @NonNull
  public final View liHistoryHorizontal;

  @NonNull
  public final ImageView liHistoryIcon;

  /**
   * Refers to the same view as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout liHistoryLayout;

  @NonNull
  public final TextView liHistoryTitle;

  @NonNull
  public final TextView liHistoryTransId;

  @NonNull
  public final TextView liHistoryValue;

  @NonNull
  public final View liHistoryVertical;

  private ListItemHistory1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout33, @NonNull View divider12,
      @NonNull TextView liHistoryDate, @NonNull View liHistoryHorizontal,
      @NonNull ImageView liHistoryIcon, @NonNull ConstraintLayout liHistoryLayout,
      @NonNull TextView liHistoryTitle, @NonNull TextView liHistoryTransId,
      @NonNull TextView liHistoryValue, @NonNull View liHistoryVertical) {
    this.rootView = rootView;
    this.constraintLayout33 = constraintLayout33;
    this.divider12 = divider12;
    this.liHistoryDate = liHistoryDate;
    this.liHistoryHorizontal = liHistoryHorizontal;
    this.liHistoryIcon = liHistoryIcon;
    this.liHistoryLayout = liHistoryLayout;
    this.liHistoryTitle = liHistoryTitle;
    this.liHistoryTransId = liHistoryTransId;
    this.liHistoryValue = liHistoryValue;
    this.liHistoryVertical = liHistoryVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistory1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistory1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so root is the layout itself; a non-null parent
    // only supplies layout params for the root.
    View root = inflater.inflate(R.layout.list_item_history1, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistory1Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    // The search stops at the first absent id, which stays in id for the error. For example, if
    // constraintLayout33 and divider12 are found but li_history_date is not, the break leaves id
    // at R.id.li_history_date, and the six lookups after it never run.
    missingId: {
      id = R.id.constraintLayout33;
      ConstraintLayout constraintLayout33 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout33 == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.li_history_date;
      TextView liHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDate == null) {
        break missingId;
      }

      id = R.id.li_history_horizontal;
      View liHistoryHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryHorizontal == null) {
        break missingId;
      }

      id = R.id.li_history_icon;
      ImageView liHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryIcon == null) {
        break missingId;
      }

      // The root is used here instead of a lookup, so no null check or id update is needed. The
      // cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout liHistoryLayout = (ConstraintLayout) rootView;

      id = R.id.li_history_title;
      TextView liHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryTitle == null) {
        break missingId;
      }

      id = R.id.li_history_trans_id;
      TextView liHistoryTransId = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryTransId == null) {
        break missingId;
      }

      id = R.id.li_history_value;
      TextView liHistoryValue = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryValue == null) {
        break missingId;
      }

      id = R.id.li_history_vertical;
      View liHistoryVertical = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryVertical == null) {
        break missingId;
      }

      // Only reached after all nine searched ids were found.
      return new ListItemHistory1Binding((ConstraintLayout) rootView, constraintLayout33, divider12,
          liHistoryDate, liHistoryHorizontal, liHistoryIcon, liHistoryLayout, liHistoryTitle,
          liHistoryTransId, liHistoryValue, liHistoryVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name of the id left in id when the block was exited.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
