/*
 * Gives a profile list row's views as fields, found once rather than on each use. The inflate
 * variants create the row from its layout resource and route the root through bind. bind checks
 * the divider, both images, the inner layout and the title by id, in that order. The first one
 * missing ends the lookups with a NullPointerException naming it; otherwise a fully populated
 * instance is returned.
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

public final class ListItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider5;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView liProfileIcon;

  @NonNull
  public final ConstraintLayout liProfileLayout;

  @NonNull
  public final TextView liProfileTitle;

  private ListItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull View divider5,
      @NonNull ImageView imageView20, @NonNull ImageView liProfileIcon,
      @NonNull ConstraintLayout liProfileLayout, @NonNull TextView liProfileTitle) {
    this.rootView = rootView;
    this.divider5 = divider5;
    this.imageView20 = imageView20;
    this.liProfileIcon = liProfileIcon;
    this.liProfileLayout = liProfileLayout;
    this.liProfileTitle = liProfileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_profile, parent, false);
    // The inflater was told not to attach, so adding here happens exactly once and only on
    // request.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProfileBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById returns null rather than throwing when no view carries the id, which is
    // why each result is tested before moving on.
    missingId: {
      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.li_profile_icon;
      ImageView liProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (liProfileIcon == null) {
        break missingId;
      }

      id = R.id.li_profile_layout;
      ConstraintLayout liProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (liProfileLayout == null) {
        break missingId;
      }

      id = R.id.li_profile_title;
      TextView liProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (liProfileTitle == null) {
        break missingId;
      }

      return new ListItemProfileBinding((ConstraintLayout) rootView, divider5, imageView20,
          liProfileIcon, liProfileLayout, liProfileTitle);
    }
    // Reached only through a break; for a missing title the message reads Missing required view
    // with ID: com.albelor.gamer:id/li_profile_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
