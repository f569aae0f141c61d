/*
 * Binds the survey-offer list item layout to typed view references. inflate creates the row and
 * hands it to bind, which finds the six required views under the root in order. The binding is
 * built only if none of them is missing; otherwise bind throws, naming the first absent id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.albelor.gamer.R;

/**
 * liSurveyOffersLayout is found by a child lookup, so it is a descendant view and not the object
 * getRoot returns.
 */
public final class ListItemSurveyOffersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider10;

  @NonNull
  public final TextView liSurveyOffersButton;

  @NonNull
  public final ShapeableImageView liSurveyOffersIcon;

  @NonNull
  public final ConstraintLayout liSurveyOffersLayout;

  @NonNull
  public final TextView liSurveyOffersSubtitle;

  @NonNull
  public final TextView liSurveyOffersTitle;

  private ListItemSurveyOffersBinding(@NonNull ConstraintLayout rootView, @NonNull View divider10,
      @NonNull TextView liSurveyOffersButton, @NonNull ShapeableImageView liSurveyOffersIcon,
      @NonNull ConstraintLayout liSurveyOffersLayout, @NonNull TextView liSurveyOffersSubtitle,
      @NonNull TextView liSurveyOffersTitle) {
    this.rootView = rootView;
    this.divider10 = divider10;
    this.liSurveyOffersButton = liSurveyOffersButton;
    this.liSurveyOffersIcon = liSurveyOffersIcon;
    this.liSurveyOffersLayout = liSurveyOffersLayout;
    this.liSurveyOffersSubtitle = liSurveyOffersSubtitle;
    this.liSurveyOffersTitle = liSurveyOffersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSurveyOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the root's layout params come only from the layout itself, and the
    // row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSurveyOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the row root and not the parent. The attach is
    // done separately below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_survey_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout that holds all six ids below it. For example, if a layout
   * lacks both li_survey_offers_icon and li_survey_offers_title, only the icon is reported, since
   * it is checked third and the title last.
   */
  @NonNull
  public static ListItemSurveyOffersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_button;
      TextView liSurveyOffersButton = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersButton == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_icon;
      ShapeableImageView liSurveyOffersIcon = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersIcon == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_layout;
      ConstraintLayout liSurveyOffersLayout = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersLayout == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_subtitle;
      TextView liSurveyOffersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersSubtitle == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_title;
      TextView liSurveyOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six lookups pass. A root of the wrong type
      // therefore fails with ClassCastException here, not with the missing-view error.
      return new ListItemSurveyOffersBinding((ConstraintLayout) rootView, divider10,
          liSurveyOffersButton, liSurveyOffersIcon, liSurveyOffersLayout, liSurveyOffersSubtitle,
          liSurveyOffersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
