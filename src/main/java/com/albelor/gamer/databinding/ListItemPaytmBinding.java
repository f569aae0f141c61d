/*
 * Binds the views of the list_item_paytm layout to typed public fields. The inflate overloads
 * create the tree and forward its root to bind. bind finds ten required children by id in a fixed
 * sequence and builds the binding through the private constructor. The binding object holds only
 * those view references. An absent id ends binding with a NullPointerException that names the
 * first missing view.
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

/**
 * Generated implementation of ViewBinding for {@code list_item_paytm} interface.
 */
public final class ListItemPaytmBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts any view type with this id and can only fail when
   * the id is absent.
   */
  @NonNull
  public final View divider11;

  @NonNull
  public final ImageView imageView54;

  @NonNull
  public final ImageView imageView55;

  @NonNull
  public final TextView liPaytmCoins;

  @NonNull
  public final ConstraintLayout liPaytmLayout;

  @NonNull
  public final TextView liPaytmRupees;

  @NonNull
  public final TextView liPaytmRupeesText;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  /**
   * Called only from bind, with views already known to be non-null and in field order.
   */
  private ListItemPaytmBinding(@NonNull ConstraintLayout rootView, @NonNull View divider11,
      @NonNull ImageView imageView54, @NonNull ImageView imageView55,
      @NonNull TextView liPaytmCoins, @NonNull ConstraintLayout liPaytmLayout,
      @NonNull TextView liPaytmRupees, @NonNull TextView liPaytmRupeesText,
      @NonNull TextView textView91, @NonNull View view6, @NonNull View view7) {
    this.rootView = rootView;
    this.divider11 = divider11;
    this.imageView54 = imageView54;
    this.imageView55 = imageView55;
    this.liPaytmCoins = liPaytmCoins;
    this.liPaytmLayout = liPaytmLayout;
    this.liPaytmRupees = liPaytmRupees;
    this.liPaytmRupeesText = liPaytmRupeesText;
    this.textView91 = textView91;
    this.view6 = view6;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaytmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaytmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation, so the root is added only when attachToParent is
    // true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_paytm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaytmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records its id first, so the break leaves the missing view's id ready for the
    // error message below. Typed lookups also cast, so a view of the wrong class with a matching
    // id throws ClassCastException instead of breaking.
    missingId: {
      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.imageView54;
      ImageView imageView54 = ViewBindings.findChildViewById(rootView, id);
      if (imageView54 == null) {
        break missingId;
      }

      id = R.id.imageView55;
      ImageView imageView55 = ViewBindings.findChildViewById(rootView, id);
      if (imageView55 == null) {
        break missingId;
      }

      id = R.id.li_paytm_coins;
      TextView liPaytmCoins = ViewBindings.findChildViewById(rootView, id);
      if (liPaytmCoins == null) {
        break missingId;
      }

      id = R.id.li_paytm_layout;
      ConstraintLayout liPaytmLayout = ViewBindings.findChildViewById(rootView, id);
      if (liPaytmLayout == null) {
        break missingId;
      }

      id = R.id.li_paytm_rupees;
      TextView liPaytmRupees = ViewBindings.findChildViewById(rootView, id);
      if (liPaytmRupees == null) {
        break missingId;
      }

      id = R.id.li_paytm_rupees_text;
      TextView liPaytmRupeesText = ViewBindings.findChildViewById(rootView, id);
      if (liPaytmRupeesText == null) {
        break missingId;
      }

      id = R.id.textView91;
      TextView textView91 = ViewBindings.findChildViewById(rootView, id);
      if (textView91 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // Built only when all ten lookups succeed. The root must be a ConstraintLayout for the cast
      // to work.
      return new ListItemPaytmBinding((ConstraintLayout) rootView, divider11, imageView54,
          imageView55, liPaytmCoins, liPaytmLayout, liPaytmRupees, liPaytmRupeesText, textView91,
          view6, view7);
    }
    // The readable resource name of the first missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
