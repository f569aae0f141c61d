/*
 * Binds the views of the activity_reward_history layout to typed fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required child by ID, stops at the first one absent, and throws with that ID's resource
 * name. Otherwise it builds one immutable binding whose getRoot returns the layout's root
 * ConstraintLayout.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.albelor.gamer.R;

/**
 * Instances exist only through bind, since the constructor is private. Every field is final and
 * set once, so a binding keeps pointing at the views it was built from.
 */
public final class ActivityRewardHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final ImageView imageView59;

  @NonNull
  public final ConstraintLayout nextBtn;

  @NonNull
  public final ConstraintLayout noLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView97;

  /**
   * Arguments must arrive in this order; several share a type, so a swapped pair would compile yet
   * bind the wrong view.
   */
  private ActivityRewardHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout constraintLayout6,
      @NonNull View divider, @NonNull ConstraintLayout emptyLayout, @NonNull ImageView imageView52,
      @NonNull ImageView imageView59, @NonNull ConstraintLayout nextBtn,
      @NonNull ConstraintLayout noLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView textView11, @NonNull TextView textView38, @NonNull TextView textView43,
      @NonNull TextView textView97) {
    this.rootView = rootView;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.constraintLayout6 = constraintLayout6;
    this.divider = divider;
    this.emptyLayout = emptyLayout;
    this.imageView52 = imageView52;
    this.imageView59 = imageView59;
    this.nextBtn = nextBtn;
    this.noLayout = noLayout;
    this.recyclerView = recyclerView;
    this.root = root;
    this.shimmerLayout = shimmerLayout;
    this.textView11 = textView11;
    this.textView38 = textView38;
    this.textView43 = textView43;
    this.textView97 = textView97;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent is still passed so its layout
    // params apply to the root, and attaching is done separately below. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_reward_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardHistoryBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup returns null and control breaks out of
    // the labeled block, id still holds the ID that failed. For example, if back is found but
    // bottomLayout is not, id equals R.id.bottomLayout and the message names it.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageView52;
      ImageView imageView52 = ViewBindings.findChildViewById(rootView, id);
      if (imageView52 == null) {
        break missingId;
      }

      id = R.id.imageView59;
      ImageView imageView59 = ViewBindings.findChildViewById(rootView, id);
      if (imageView59 == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ConstraintLayout nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.no_layout;
      ConstraintLayout noLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A cast, not a lookup: a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-ID message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView97;
      TextView textView97 = ViewBindings.findChildViewById(rootView, id);
      if (textView97 == null) {
        break missingId;
      }

      return new ActivityRewardHistoryBinding((ConstraintLayout) rootView, back, bottomLayout,
          constraintLayout6, divider, emptyLayout, imageView52, imageView59, nextBtn, noLayout,
          recyclerView, root, shimmerLayout, textView11, textView38, textView43, textView97);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name. When several views are absent, the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
