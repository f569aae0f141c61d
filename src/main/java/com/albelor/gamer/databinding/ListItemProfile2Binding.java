/*
 * Gives a profile list row's six views as fields: two nested ConstraintLayouts, a divider, an icon
 * and two text views. inflate builds the row from its layout resource and passes the root to bind.
 * bind looks each child up by id in a fixed order and throws naming the first one missing. Only
 * then does it call the private constructor, so every field is set and none changes afterward.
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

public final class ListItemProfile2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final View divider5;

  @NonNull
  public final ImageView liIcon;

  @NonNull
  public final ConstraintLayout liLayout;

  @NonNull
  public final TextView liSubtitle;

  @NonNull
  public final TextView liTitle;

  private ListItemProfile2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout11, @NonNull View divider5,
      @NonNull ImageView liIcon, @NonNull ConstraintLayout liLayout,
      @NonNull TextView liSubtitle, @NonNull TextView liTitle) {
    this.rootView = rootView;
    this.constraintLayout11 = constraintLayout11;
    this.divider5 = divider5;
    this.liIcon = liIcon;
    this.liLayout = liLayout;
    this.liSubtitle = liSubtitle;
    this.liTitle = liTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received as rootView, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ListItemProfile2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has nothing to derive layout parameters from and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProfile2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_profile2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProfile2Binding bind(@NonNull View rootView) {
    int id;
    // The lookup order sets which id is reported when several are missing: with both li_icon and
    // li_title absent, id holds li_icon's value when the first break runs.
    missingId: {
      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.li_icon;
      ImageView liIcon = ViewBindings.findChildViewById(rootView, id);
      if (liIcon == null) {
        break missingId;
      }

      id = R.id.li_layout;
      ConstraintLayout liLayout = ViewBindings.findChildViewById(rootView, id);
      if (liLayout == null) {
        break missingId;
      }

      id = R.id.li_subtitle;
      TextView liSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liSubtitle == null) {
        break missingId;
      }

      id = R.id.li_title;
      TextView liTitle = ViewBindings.findChildViewById(rootView, id);
      if (liTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a ConstraintLayout, even if
      // every child was found.
      return new ListItemProfile2Binding((ConstraintLayout) rootView, constraintLayout11, divider5,
          liIcon, liLayout, liSubtitle, liTitle);
    }
    // getResourceName turns the numeric id into a name such as com.albelor.gamer:id/divider5 for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
