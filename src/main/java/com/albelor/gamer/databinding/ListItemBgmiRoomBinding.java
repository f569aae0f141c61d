/*
 * Wraps the list_item_bgmi_room layout in a holder of typed references to ten of its child views
 * plus the ConstraintLayout root. Both inflate overloads end in bind, which looks each child up by
 * id in a fixed order and either builds the holder or throws naming the first id it could not
 * find. Callers fill a row through the public fields and hand getRoot's view to its container.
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

public final class ListItemBgmiRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider5;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ConstraintLayout liBgmiC1;

  @NonNull
  public final ConstraintLayout liBgmiC2;

  @NonNull
  public final ConstraintLayout liBgmiS1;

  @NonNull
  public final ConstraintLayout liBgmiS2;

  @NonNull
  public final TextView liBgmiTeamId;

  @NonNull
  public final TextView liBgmiUname;

  @NonNull
  public final TextView liBgmiUname2;

  private ListItemBgmiRoomBinding(@NonNull ConstraintLayout rootView, @NonNull View divider5,
      @NonNull ImageView imageView23, @NonNull ImageView imageView24,
      @NonNull ConstraintLayout liBgmiC1, @NonNull ConstraintLayout liBgmiC2,
      @NonNull ConstraintLayout liBgmiS1, @NonNull ConstraintLayout liBgmiS2,
      @NonNull TextView liBgmiTeamId, @NonNull TextView liBgmiUname, @NonNull TextView liBgmiUname2) {
    this.rootView = rootView;
    this.divider5 = divider5;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.liBgmiC1 = liBgmiC1;
    this.liBgmiC2 = liBgmiC2;
    this.liBgmiS1 = liBgmiS1;
    this.liBgmiS2 = liBgmiS2;
    this.liBgmiTeamId = liBgmiTeamId;
    this.liBgmiUname = liBgmiUname;
    this.liBgmiUname2 = liBgmiUname2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBgmiRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params for the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBgmiRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only shapes the root's layout params.
    // Attaching is done below instead, which keeps root as the inflated layout rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.list_item_bgmi_room, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBgmiRoomBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found. For example, if divider5 and imageView23 are found but imageView24 is not, the third
    // check breaks with id equal to R.id.imageView24, and the message names that entry.
    missingId: {
      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.li_bgmi_c1;
      ConstraintLayout liBgmiC1 = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiC1 == null) {
        break missingId;
      }

      id = R.id.li_bgmi_c2;
      ConstraintLayout liBgmiC2 = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiC2 == null) {
        break missingId;
      }

      id = R.id.li_bgmi_s1;
      ConstraintLayout liBgmiS1 = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiS1 == null) {
        break missingId;
      }

      id = R.id.li_bgmi_s2;
      ConstraintLayout liBgmiS2 = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiS2 == null) {
        break missingId;
      }

      id = R.id.li_bgmi_team_id;
      TextView liBgmiTeamId = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiTeamId == null) {
        break missingId;
      }

      id = R.id.li_bgmi_uname;
      TextView liBgmiUname = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiUname == null) {
        break missingId;
      }

      id = R.id.li_bgmi_uname2;
      TextView liBgmiUname2 = ViewBindings.findChildViewById(rootView, id);
      if (liBgmiUname2 == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast requires the layout's root to be
      // a ConstraintLayout.
      return new ListItemBgmiRoomBinding((ConstraintLayout) rootView, divider5, imageView23,
          imageView24, liBgmiC1, liBgmiC2, liBgmiS1, liBgmiS2, liBgmiTeamId, liBgmiUname,
          liBgmiUname2);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
