/*
 * Gives a referral FAQ row's views as fields: a divider, an image, an inner ConstraintLayout and
 * three text views, plus the row's own root. inflate builds the row from its layout resource and
 * passes the root to bind. bind finds each child by id, throws naming the first one missing, and
 * otherwise returns an instance. Unlike the children, liRefaqLayout is not searched for; it is the
 * root view itself.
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

public final class ListItemReferralFaqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider8;

  @NonNull
  public final ImageView imageView45;

  @NonNull
  public final TextView liRefaqDesc;

  @NonNull
  public final ConstraintLayout liRefaqIcon;

  @NonNull
  public final TextView liRefaqIndex;

  @NonNull
  public final ConstraintLayout liRefaqLayout;

  @NonNull
  public final TextView liRefaqTitle;

  private ListItemReferralFaqBinding(@NonNull ConstraintLayout rootView, @NonNull View divider8,
      @NonNull ImageView imageView45, @NonNull TextView liRefaqDesc,
      @NonNull ConstraintLayout liRefaqIcon, @NonNull TextView liRefaqIndex,
      @NonNull ConstraintLayout liRefaqLayout, @NonNull TextView liRefaqTitle) {
    this.rootView = rootView;
    this.divider8 = divider8;
    this.imageView45 = imageView45;
    this.liRefaqDesc = liRefaqDesc;
    this.liRefaqIcon = liRefaqIcon;
    this.liRefaqIndex = liRefaqIndex;
    this.liRefaqLayout = liRefaqLayout;
    this.liRefaqTitle = liRefaqTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReferralFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the row is neither attached nor given layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReferralFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_referral_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReferralFaqBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each, so a break carries the id of
    // the view not found.
    missingId: {
      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.imageView45;
      ImageView imageView45 = ViewBindings.findChildViewById(rootView, id);
      if (imageView45 == null) {
        break missingId;
      }

      id = R.id.li_refaq_desc;
      TextView liRefaqDesc = ViewBindings.findChildViewById(rootView, id);
      if (liRefaqDesc == null) {
        break missingId;
      }

      id = R.id.li_refaq_icon;
      // liRefaqIcon is typed ConstraintLayout, so a view of another class under that id throws
      // ClassCastException on assignment.
      ConstraintLayout liRefaqIcon = ViewBindings.findChildViewById(rootView, id);
      if (liRefaqIcon == null) {
        break missingId;
      }

      id = R.id.li_refaq_index;
      TextView liRefaqIndex = ViewBindings.findChildViewById(rootView, id);
      if (liRefaqIndex == null) {
        break missingId;
      }

      // The root is used here instead of a lookup, so liRefaqLayout and rootView are the same
      // object; a root of another class throws ClassCastException at this cast, before the title
      // is even checked.
      ConstraintLayout liRefaqLayout = (ConstraintLayout) rootView;

      id = R.id.li_refaq_title;
      TextView liRefaqTitle = ViewBindings.findChildViewById(rootView, id);
      if (liRefaqTitle == null) {
        break missingId;
      }

      return new ListItemReferralFaqBinding((ConstraintLayout) rootView, divider8, imageView45,
          liRefaqDesc, liRefaqIcon, liRefaqIndex, liRefaqLayout, liRefaqTitle);
    }
    // For a missing description, for example, the message ends with
    // com.albelor.gamer:id/li_refaq_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
