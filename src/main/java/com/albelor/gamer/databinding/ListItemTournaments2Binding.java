/*
 * Holds direct references to the eleven child views of the list_item_tournaments2 layout, so
 * callers can reach them without repeated id lookups. A holder comes from one of two paths:
 * inflate builds the view tree from the layout resource and passes its root to bind, or a caller
 * hands bind a tree it already has. bind finds each child by id in a fixed order and only builds
 * the holder once every child is found. Every reference is final, so one instance stays tied to
 * one view tree for its whole life.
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

public final class ListItemTournaments2Binding implements ViewBinding {
  /**
   * Root of the bound tree, as passed to bind and cast to ConstraintLayout there; getRoot returns
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout12;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final TextView liTournament2Coins;

  @NonNull
  public final ImageView liTournament2Icon;

  @NonNull
  public final ConstraintLayout liTournament2Layout;

  @NonNull
  public final TextView liTournament2Round;

  @NonNull
  public final TextView liTournament2Title;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView43;

  /**
   * Private, so the only way to get an instance is bind, after every lookup has succeeded; each
   * argument is stored unchanged.
   */
  private ListItemTournaments2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout12, @NonNull ImageView imageView23,
      @NonNull ImageView imageView25, @NonNull TextView liTournament2Coins,
      @NonNull ImageView liTournament2Icon, @NonNull ConstraintLayout liTournament2Layout,
      @NonNull TextView liTournament2Round, @NonNull TextView liTournament2Title,
      @NonNull TextView textView39, @NonNull TextView textView41, @NonNull TextView textView43) {
    this.rootView = rootView;
    this.constraintLayout12 = constraintLayout12;
    this.imageView23 = imageView23;
    this.imageView25 = imageView25;
    this.liTournament2Coins = liTournament2Coins;
    this.liTournament2Icon = liTournament2Icon;
    this.liTournament2Layout = liTournament2Layout;
    this.liTournament2Round = liTournament2Round;
    this.liTournament2Title = liTournament2Title;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView43 = textView43;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTournaments2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTournaments2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. Any
    // attaching is then done explicitly below, while a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.list_item_tournaments2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTournaments2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // Because the lookups run in this order, the first absent view listed is the one reported when
    // several are absent.
    missingId: {
      id = R.id.constraintLayout12;
      ConstraintLayout constraintLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout12 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.li_tournament2_coins;
      TextView liTournament2Coins = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Coins == null) {
        break missingId;
      }

      id = R.id.li_tournament2_icon;
      ImageView liTournament2Icon = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Icon == null) {
        break missingId;
      }

      id = R.id.li_tournament2_layout;
      ConstraintLayout liTournament2Layout = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Layout == null) {
        break missingId;
      }

      id = R.id.li_tournament2_round;
      TextView liTournament2Round = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Round == null) {
        break missingId;
      }

      id = R.id.li_tournament2_title;
      TextView liTournament2Title = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Title == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // all children were found.
      return new ListItemTournaments2Binding((ConstraintLayout) rootView, constraintLayout12,
          imageView23, imageView25, liTournament2Coins, liTournament2Icon, liTournament2Layout,
          liTournament2Round, liTournament2Title, textView39, textView41, textView43);
    }
    // getResourceName turns the numeric id into its full resource name, for example
    // package:id/textView43, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
