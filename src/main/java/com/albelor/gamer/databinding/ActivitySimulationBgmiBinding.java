/*
 * Binds the activity_simulation_bgmi layout's views to public final fields: nine
 * ConstraintLayouts, a divider View, eight ImageViews, a RecyclerView and thirteen TextViews.
 * Either inflate method funnels into bind, which checks every required child in a fixed order and
 * throws on the first one missing. A successful bind yields an immutable binding whose getRoot
 * returns the layout root. Unlike the reward history binding, there is no separate root field, so
 * the root is reachable only through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.gamer.R;

/**
 * Each instance pairs one inflated root with its 32 children. A new binding is needed for each
 * inflation, since fields never change after construction.
 */
public final class ActivitySimulationBgmiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are non-null once a binding exists, because bind throws before construction
   * if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout constraintLayout18;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final ConstraintLayout constraintLayout193;

  @NonNull
  public final ConstraintLayout constraintLayout1932;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final ConstraintLayout constraintLayout22;

  @NonNull
  public final ConstraintLayout constraintLayout28;

  @NonNull
  public final ConstraintLayout constraintLayout29;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  @NonNull
  public final View divider4;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView222;

  @NonNull
  public final ImageView imageView2223;

  @NonNull
  public final ImageView imageView22232;

  @NonNull
  public final ImageView imageView223;

  @NonNull
  public final ImageView passCopyIcon;

  /**
   * R.id.recyclerView is the same ID constant the reward history layout uses. The lookup stays
   * unambiguous because it searches only under this binding's root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView roomCopyIcon;

  @NonNull
  public final ImageView simBgmiClose;

  @NonNull
  public final TextView simBgmiRoomId;

  @NonNull
  public final TextView simBgmiRoomPass;

  @NonNull
  public final TextView simBgmiStart;

  @NonNull
  public final TextView simBgmiTeamId;

  @NonNull
  public final TextView simUsername;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView492;

  @NonNull
  public final TextView textView4923;

  @NonNull
  public final TextView textView49232;

  @NonNull
  public final TextView textView493;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView60;

  /**
   * Parameter order mirrors the call in bind. With nine ConstraintLayouts, eight ImageViews and
   * thirteen TextViews in the list, a misordered argument would compile and silently bind the
   * wrong view.
   */
  private ActivitySimulationBgmiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout18, @NonNull ConstraintLayout constraintLayout19,
      @NonNull ConstraintLayout constraintLayout193, @NonNull ConstraintLayout constraintLayout1932,
      @NonNull ConstraintLayout constraintLayout21, @NonNull ConstraintLayout constraintLayout22,
      @NonNull ConstraintLayout constraintLayout28, @NonNull ConstraintLayout constraintLayout29,
      @NonNull ConstraintLayout constraintLayout30, @NonNull View divider4,
      @NonNull ImageView imageView22, @NonNull ImageView imageView222,
      @NonNull ImageView imageView2223, @NonNull ImageView imageView22232,
      @NonNull ImageView imageView223, @NonNull ImageView passCopyIcon,
      @NonNull RecyclerView recyclerView, @NonNull ImageView roomCopyIcon,
      @NonNull ImageView simBgmiClose, @NonNull TextView simBgmiRoomId,
      @NonNull TextView simBgmiRoomPass, @NonNull TextView simBgmiStart,
      @NonNull TextView simBgmiTeamId, @NonNull TextView simUsername, @NonNull TextView textView49,
      @NonNull TextView textView492, @NonNull TextView textView4923,
      @NonNull TextView textView49232, @NonNull TextView textView493, @NonNull TextView textView54,
      @NonNull TextView textView58, @NonNull TextView textView60) {
    // Plain stores; no view is checked here, since bind has already rejected every null.
    this.rootView = rootView;
    this.constraintLayout18 = constraintLayout18;
    this.constraintLayout19 = constraintLayout19;
    this.constraintLayout193 = constraintLayout193;
    this.constraintLayout1932 = constraintLayout1932;
    this.constraintLayout21 = constraintLayout21;
    this.constraintLayout22 = constraintLayout22;
    this.constraintLayout28 = constraintLayout28;
    this.constraintLayout29 = constraintLayout29;
    this.constraintLayout30 = constraintLayout30;
    this.divider4 = divider4;
    this.imageView22 = imageView22;
    this.imageView222 = imageView222;
    this.imageView2223 = imageView2223;
    this.imageView22232 = imageView22232;
    this.imageView223 = imageView223;
    this.passCopyIcon = passCopyIcon;
    this.recyclerView = recyclerView;
    this.roomCopyIcon = roomCopyIcon;
    this.simBgmiClose = simBgmiClose;
    this.simBgmiRoomId = simBgmiRoomId;
    this.simBgmiRoomPass = simBgmiRoomPass;
    this.simBgmiStart = simBgmiStart;
    this.simBgmiTeamId = simBgmiTeamId;
    this.simUsername = simUsername;
    this.textView49 = textView49;
    this.textView492 = textView492;
    this.textView4923 = textView4923;
    this.textView49232 = textView49232;
    this.textView493 = textView493;
    this.textView54 = textView54;
    this.textView58 = textView58;
    this.textView60 = textView60;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, narrowing the View type required by ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivitySimulationBgmiBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimulationBgmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so its layout params shape the root. Attachment is
    // deferred so that inflate returns the inflated root itself rather than the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_simulation_bgmi, parent, false);
    if (attachToParent) {
      // The view is attached after inflation and before binding, so bind sees it already in the
      // parent's hierarchy; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimulationBgmiBinding bind(@NonNull View rootView) {
    // id tracks the lookup currently being made; after a break it identifies the first absent
    // view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below without
    // nesting 32 ifs. Falling through its end cannot happen, since its last statement returns.
    missingId: {
      id = R.id.constraintLayout18;
      // ViewBindings.findChildViewById searches beneath rootView, so an ID carried only by the
      // root itself would not be found.
      ConstraintLayout constraintLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout18 == null) {
        break missingId;
      }

      id = R.id.constraintLayout19;
      ConstraintLayout constraintLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout19 == null) {
        break missingId;
      }

      id = R.id.constraintLayout193;
      ConstraintLayout constraintLayout193 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout193 == null) {
        break missingId;
      }

      id = R.id.constraintLayout1932;
      ConstraintLayout constraintLayout1932 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1932 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.constraintLayout22;
      ConstraintLayout constraintLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout22 == null) {
        break missingId;
      }

      id = R.id.constraintLayout28;
      ConstraintLayout constraintLayout28 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout28 == null) {
        break missingId;
      }

      id = R.id.constraintLayout29;
      ConstraintLayout constraintLayout29 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout29 == null) {
        break missingId;
      }

      id = R.id.constraintLayout30;
      ConstraintLayout constraintLayout30 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout30 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView222;
      ImageView imageView222 = ViewBindings.findChildViewById(rootView, id);
      if (imageView222 == null) {
        break missingId;
      }

      id = R.id.imageView2223;
      ImageView imageView2223 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2223 == null) {
        break missingId;
      }

      id = R.id.imageView22232;
      ImageView imageView22232 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22232 == null) {
        break missingId;
      }

      id = R.id.imageView223;
      ImageView imageView223 = ViewBindings.findChildViewById(rootView, id);
      if (imageView223 == null) {
        break missingId;
      }

      id = R.id.pass_copy_icon;
      ImageView passCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (passCopyIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.room_copy_icon;
      ImageView roomCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (roomCopyIcon == null) {
        break missingId;
      }

      id = R.id.sim_bgmi_close;
      ImageView simBgmiClose = ViewBindings.findChildViewById(rootView, id);
      if (simBgmiClose == null) {
        break missingId;
      }

      id = R.id.sim_bgmi_room_id;
      TextView simBgmiRoomId = ViewBindings.findChildViewById(rootView, id);
      if (simBgmiRoomId == null) {
        break missingId;
      }

      id = R.id.sim_bgmi_room_pass;
      TextView simBgmiRoomPass = ViewBindings.findChildViewById(rootView, id);
      if (simBgmiRoomPass == null) {
        break missingId;
      }

      id = R.id.sim_bgmi_start;
      TextView simBgmiStart = ViewBindings.findChildViewById(rootView, id);
      if (simBgmiStart == null) {
        break missingId;
      }

      id = R.id.sim_bgmi_team_id;
      TextView simBgmiTeamId = ViewBindings.findChildViewById(rootView, id);
      if (simBgmiTeamId == null) {
        break missingId;
      }

      id = R.id.sim_username;
      TextView simUsername = ViewBindings.findChildViewById(rootView, id);
      if (simUsername == null) {
        break missingId;
      }

      // Lookup order decides which missing ID is reported: if both textView49 and textView60 are
      // absent, the message names textView49.
      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView492;
      TextView textView492 = ViewBindings.findChildViewById(rootView, id);
      if (textView492 == null) {
        break missingId;
      }

      id = R.id.textView4923;
      TextView textView4923 = ViewBindings.findChildViewById(rootView, id);
      if (textView4923 == null) {
        break missingId;
      }

      id = R.id.textView49232;
      TextView textView49232 = ViewBindings.findChildViewById(rootView, id);
      if (textView49232 == null) {
        break missingId;
      }

      id = R.id.textView493;
      TextView textView493 = ViewBindings.findChildViewById(rootView, id);
      if (textView493 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView60;
      TextView textView60 = ViewBindings.findChildViewById(rootView, id);
      if (textView60 == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups succeed. A root that is not a ConstraintLayout
      // therefore passes every check and fails only at this cast with ClassCastException.
      return new ActivitySimulationBgmiBinding((ConstraintLayout) rootView, constraintLayout18,
          constraintLayout19, constraintLayout193, constraintLayout1932, constraintLayout21,
          constraintLayout22, constraintLayout28, constraintLayout29, constraintLayout30, divider4,
          imageView22, imageView222, imageView2223, imageView22232, imageView223, passCopyIcon,
          recyclerView, roomCopyIcon, simBgmiClose, simBgmiRoomId, simBgmiRoomPass, simBgmiStart,
          simBgmiTeamId, simUsername, textView49, textView492, textView4923, textView49232,
          textView493, textView54, textView58, textView60);
    }
    // getResourceName turns the integer ID into a name of the form package:id/entry, so the
    // exception names the view. For example, a layout lacking sim_bgmi_start but holding every
    // view checked before it reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate or bind never receive a partially
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
