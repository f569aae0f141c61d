/*
 * Binds the list_item_tournaments_new layout to four typed child references, one of them a
 * Material ShapeableImageView. inflate builds the tree from the layout resource and delegates to
 * bind. bind can also wrap a tree created elsewhere. Either way, a holder exists only if all four
 * children are found and the root is a ConstraintLayout.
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

public final class ListItemTournamentsNewBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is the object getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView liSurveyOffersIcon;

  @NonNull
  public final ConstraintLayout liTournamentLayout;

  @NonNull
  public final TextView liTournamentSubtitle;

  @NonNull
  public final TextView liTournamentTitle;

  /**
   * Reachable only through bind, so every stored reference has already been checked as non-null.
   */
  private ListItemTournamentsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView liSurveyOffersIcon,
      @NonNull ConstraintLayout liTournamentLayout, @NonNull TextView liTournamentSubtitle,
      @NonNull TextView liTournamentTitle) {
    this.rootView = rootView;
    this.liSurveyOffersIcon = liSurveyOffersIcon;
    this.liTournamentLayout = liTournamentLayout;
    this.liTournamentSubtitle = liTournamentSubtitle;
    this.liTournamentTitle = liTournamentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTournamentsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTournamentsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent. A non-null parent
    // only shapes the layout params here.
    View root = inflater.inflate(R.layout.list_item_tournaments_new, parent, false);
    // parent is dereferenced when attachToParent is true, so that combination needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTournamentsNewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id keeps the last id tried, so a break carries the failing id to the exception. The lookup
    // order decides which missing view gets reported first.
    missingId: {
      id = R.id.li_survey_offers_icon;
      ShapeableImageView liSurveyOffersIcon = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersIcon == null) {
        break missingId;
      }

      id = R.id.li_tournament_layout;
      ConstraintLayout liTournamentLayout = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentLayout == null) {
        break missingId;
      }

      id = R.id.li_tournament_subtitle;
      TextView liTournamentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentSubtitle == null) {
        break missingId;
      }

      id = R.id.li_tournament_title;
      TextView liTournamentTitle = ViewBindings.findChildViewById(rootView, id);
      if (liTournamentTitle == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException, after all child lookups have
      // passed.
      return new ListItemTournamentsNewBinding((ConstraintLayout) rootView, liSurveyOffersIcon,
          liTournamentLayout, liTournamentSubtitle, liTournamentTitle);
    }
    // The resource name, such as package:id/li_tournament_title, makes the error point at the view
    // in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
