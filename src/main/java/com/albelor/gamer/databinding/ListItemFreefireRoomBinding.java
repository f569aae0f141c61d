/*
 * Binds the list_item_freefire_room layout, whose root ConstraintLayout is also exposed as
 * liRoomLayout, together with its name and slot text views. bind only searches for the two text
 * views, and a missing one aborts with an exception naming its id.
 */
package com.albelor.gamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

public final class ListItemFreefireRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object that getRoot returns, because bind assigns the root view itself to it.
   */
  @NonNull
  public final ConstraintLayout liRoomLayout;

  @NonNull
  public final TextView liRoomName;

  @NonNull
  public final TextView liRoomSlot;

  private ListItemFreefireRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout liRoomLayout, @NonNull TextView liRoomName,
      @NonNull TextView liRoomSlot) {
    this.rootView = rootView;
    this.liRoomLayout = liRoomLayout;
    this.liRoomName = liRoomName;
    this.liRoomSlot = liRoomSlot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFreefireRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFreefireRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so parent only provides layout params and the
    // optional add happens next.
    View root = inflater.inflate(R.layout.list_item_freefire_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFreefireRoomBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The root is taken directly rather than searched for, so this step can never break out. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout liRoomLayout = (ConstraintLayout) rootView;

      // If li_room_name is missing, the break leaves id at R.id.li_room_name, and li_room_slot is
      // not looked up.
      id = R.id.li_room_name;
      TextView liRoomName = ViewBindings.findChildViewById(rootView, id);
      if (liRoomName == null) {
        break missingId;
      }

      id = R.id.li_room_slot;
      TextView liRoomSlot = ViewBindings.findChildViewById(rootView, id);
      if (liRoomSlot == null) {
        break missingId;
      }

      return new ListItemFreefireRoomBinding((ConstraintLayout) rootView, liRoomLayout, liRoomName,
          liRoomSlot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
