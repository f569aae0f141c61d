/*
 * Gives a ranks list row's views as fields: the inner layout and three text views. inflate builds
 * the row from its layout resource and passes the root to bind. bind looks up each id in turn and
 * either returns an instance holding all four or throws naming the first one missing.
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

public final class ListItemRanksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liRanksCoin;

  @NonNull
  public final ConstraintLayout liRanksLayout;

  @NonNull
  public final TextView liRanksPlayer;

  @NonNull
  public final TextView liRanksRank;

  /**
   * Every argument has already been checked non-null by bind, and the fields are final, so these
   * references cannot later become null or point elsewhere.
   */
  private ListItemRanksBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liRanksCoin,
      @NonNull ConstraintLayout liRanksLayout, @NonNull TextView liRanksPlayer,
      @NonNull TextView liRanksRank) {
    this.rootView = rootView;
    this.liRanksCoin = liRanksCoin;
    this.liRanksLayout = liRanksLayout;
    this.liRanksPlayer = liRanksPlayer;
    this.liRanksRank = liRanksRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRanksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false here; the flag is honoured afterwards by addView,
    // which throws if parent is null.
    View root = inflater.inflate(R.layout.list_item_ranks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRanksBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the code after this block knows which view was missing
    // without a separate variable per view.
    missingId: {
      id = R.id.li_ranks_coin;
      TextView liRanksCoin = ViewBindings.findChildViewById(rootView, id);
      if (liRanksCoin == null) {
        break missingId;
      }

      id = R.id.li_ranks_layout;
      ConstraintLayout liRanksLayout = ViewBindings.findChildViewById(rootView, id);
      if (liRanksLayout == null) {
        break missingId;
      }

      id = R.id.li_ranks_player;
      TextView liRanksPlayer = ViewBindings.findChildViewById(rootView, id);
      if (liRanksPlayer == null) {
        break missingId;
      }

      id = R.id.li_ranks_rank;
      TextView liRanksRank = ViewBindings.findChildViewById(rootView, id);
      if (liRanksRank == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, the cast throws ClassCastException instead of the
      // missing-view exception.
      return new ListItemRanksBinding((ConstraintLayout) rootView, liRanksCoin, liRanksLayout,
          liRanksPlayer, liRanksRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
