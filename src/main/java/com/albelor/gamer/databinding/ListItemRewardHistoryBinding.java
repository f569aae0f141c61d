/*
 * Binds the reward-history list item layout to typed view references, so callers reach each view
 * through a field instead of searching the tree. Both inflate overloads end in bind, which looks
 * up every required view under the root in a fixed order and passes them all to the private
 * constructor. The first id that cannot be found stops the search and is named in the thrown
 * exception, so a binding object exists only once every view has been resolved. The instance holds
 * no state beyond these final references and never changes them after construction.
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
 * Instances come only from bind, since the constructor is private. Each public field is final and
 * points at one view inside the row whose root getRoot returns.
 */
public final class ListItemRewardHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot. bind casts it to ConstraintLayout, so a root of
   * any other type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout33;

  @NonNull
  public final View divider12;

  @NonNull
  public final View divider13;

  @NonNull
  public final ImageView imageView60;

  @NonNull
  public final ImageView imageView61;

  @NonNull
  public final TextView liHistoryDate;

  @NonNull
  public final ConstraintLayout liHistoryDetails;

  @NonNull
  public final TextView liHistoryDetailsAmount;

  @NonNull
  public final ImageView liHistoryDetailsIcon;

  @NonNull
  public final TextView liHistoryDetailsName;

  @NonNull
  public final TextView liHistoryDetailsPin;

  @NonNull
  public final ConstraintLayout liHistoryDetailsPinLayout;

  @NonNull
  public final TextView liHistoryDetailsRedeemCode;

  @NonNull
  public final ConstraintLayout liHistoryDetailsRedeemLayout;

  @NonNull
  public final View liHistoryHorizontal;

  @NonNull
  public final TextView liHistoryInfo;

  /**
   * Not found by a child lookup: bind assigns the root itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout liHistoryLayout;

  @NonNull
  public final TextView liHistoryStatus;

  @NonNull
  public final TextView liHistoryTitle;

  @NonNull
  public final TextView liHistoryTransId;

  @NonNull
  public final TextView textView100;

  @NonNull
  public final TextView textView102;

  /**
   * Only stores references that bind has already checked for null. It does no lookups or checks of
   * its own and, being private, is reached only through bind.
   */
  private ListItemRewardHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout33, @NonNull View divider12,
      @NonNull View divider13, @NonNull ImageView imageView60, @NonNull ImageView imageView61,
      @NonNull TextView liHistoryDate, @NonNull ConstraintLayout liHistoryDetails,
      @NonNull TextView liHistoryDetailsAmount, @NonNull ImageView liHistoryDetailsIcon,
      @NonNull TextView liHistoryDetailsName, @NonNull TextView liHistoryDetailsPin,
      @NonNull ConstraintLayout liHistoryDetailsPinLayout,
      @NonNull TextView liHistoryDetailsRedeemCode,
      @NonNull ConstraintLayout liHistoryDetailsRedeemLayout, @NonNull View liHistoryHorizontal,
      @NonNull TextView liHistoryInfo, @NonNull ConstraintLayout liHistoryLayout,
      @NonNull TextView liHistoryStatus, @NonNull TextView liHistoryTitle,
      @NonNull TextView liHistoryTransId, @NonNull TextView textView100,
      @NonNull TextView textView102) {
    this.rootView = rootView;
    this.constraintLayout33 = constraintLayout33;
    this.divider12 = divider12;
    this.divider13 = divider13;
    this.imageView60 = imageView60;
    this.imageView61 = imageView61;
    this.liHistoryDate = liHistoryDate;
    this.liHistoryDetails = liHistoryDetails;
    this.liHistoryDetailsAmount = liHistoryDetailsAmount;
    this.liHistoryDetailsIcon = liHistoryDetailsIcon;
    this.liHistoryDetailsName = liHistoryDetailsName;
    this.liHistoryDetailsPin = liHistoryDetailsPin;
    this.liHistoryDetailsPinLayout = liHistoryDetailsPinLayout;
    this.liHistoryDetailsRedeemCode = liHistoryDetailsRedeemCode;
    this.liHistoryDetailsRedeemLayout = liHistoryDetailsRedeemLayout;
    this.liHistoryHorizontal = liHistoryHorizontal;
    this.liHistoryInfo = liHistoryInfo;
    this.liHistoryLayout = liHistoryLayout;
    this.liHistoryStatus = liHistoryStatus;
    this.liHistoryTitle = liHistoryTitle;
    this.liHistoryTransId = liHistoryTransId;
    this.textView100 = textView100;
    this.textView102 = textView102;
  }

  /**
   * Returns the same row root on every call; this is the view to hand to a parent or list holder.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a parent, and
   * nothing is attached.
   */
  @NonNull
  public static ListItemRewardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, because parent.addView is called
   * on it directly. With a parent and false, the parent supplies layout params during inflation,
   * but the row stays detached.
   */
  @NonNull
  public static ListItemRewardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the row root rather than the parent.
    // bind needs the row root, so attaching is done separately below.
    View root = inflater.inflate(R.layout.list_item_reward_history, parent, false);
    // The row is added only after inflation has finished, so root still refers to the row itself
    // and not to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so an inflated layout that lacks a required id throws instead
    // of returning a binding.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one made by inflate. The root must be a
   * ConstraintLayout and must contain every required id as a descendant. Lookups stop at the first
   * miss: if li_history_date and li_history_title are both absent, only li_history_date is
   * reported, because it is checked earlier.
   */
  @NonNull
  public static ListItemRewardHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    // The block's last statement returns, so it never completes normally; the code after it runs
    // only after a break.
    missingId: {
      id = R.id.constraintLayout33;
      ConstraintLayout constraintLayout33 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout33 == null) {
        break missingId;
      }

      id = R.id.divider12;
      View divider12 = ViewBindings.findChildViewById(rootView, id);
      if (divider12 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.imageView60;
      ImageView imageView60 = ViewBindings.findChildViewById(rootView, id);
      if (imageView60 == null) {
        break missingId;
      }

      id = R.id.imageView61;
      ImageView imageView61 = ViewBindings.findChildViewById(rootView, id);
      if (imageView61 == null) {
        break missingId;
      }

      id = R.id.li_history_date;
      TextView liHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDate == null) {
        break missingId;
      }

      id = R.id.li_history_details;
      ConstraintLayout liHistoryDetails = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetails == null) {
        break missingId;
      }

      id = R.id.li_history_details_amount;
      TextView liHistoryDetailsAmount = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsAmount == null) {
        break missingId;
      }

      id = R.id.li_history_details_icon;
      ImageView liHistoryDetailsIcon = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsIcon == null) {
        break missingId;
      }

      id = R.id.li_history_details_name;
      TextView liHistoryDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsName == null) {
        break missingId;
      }

      id = R.id.li_history_details_pin;
      TextView liHistoryDetailsPin = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsPin == null) {
        break missingId;
      }

      id = R.id.li_history_details_pin_layout;
      ConstraintLayout liHistoryDetailsPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsPinLayout == null) {
        break missingId;
      }

      id = R.id.li_history_details_redeem_code;
      TextView liHistoryDetailsRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsRedeemCode == null) {
        break missingId;
      }

      id = R.id.li_history_details_redeem_layout;
      ConstraintLayout liHistoryDetailsRedeemLayout = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryDetailsRedeemLayout == null) {
        break missingId;
      }

      id = R.id.li_history_horizontal;
      View liHistoryHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryHorizontal == null) {
        break missingId;
      }

      id = R.id.li_history_info;
      TextView liHistoryInfo = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryInfo == null) {
        break missingId;
      }

      // Taken by casting the root rather than by findChildViewById, which searches only the root's
      // descendants. If the root is not a ConstraintLayout, this throws ClassCastException before
      // the remaining lookups run.
      ConstraintLayout liHistoryLayout = (ConstraintLayout) rootView;

      id = R.id.li_history_status;
      TextView liHistoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryStatus == null) {
        break missingId;
      }

      id = R.id.li_history_title;
      TextView liHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryTitle == null) {
        break missingId;
      }

      id = R.id.li_history_trans_id;
      TextView liHistoryTransId = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryTransId == null) {
        break missingId;
      }

      id = R.id.textView100;
      TextView textView100 = ViewBindings.findChildViewById(rootView, id);
      if (textView100 == null) {
        break missingId;
      }

      id = R.id.textView102;
      TextView textView102 = ViewBindings.findChildViewById(rootView, id);
      if (textView102 == null) {
        break missingId;
      }

      // Reached only when all 21 lookups have succeeded. The root is passed twice, once as
      // rootView and once as liHistoryLayout.
      return new ListItemRewardHistoryBinding((ConstraintLayout) rootView, constraintLayout33,
          divider12, divider13, imageView60, imageView61, liHistoryDate, liHistoryDetails,
          liHistoryDetailsAmount, liHistoryDetailsIcon, liHistoryDetailsName, liHistoryDetailsPin,
          liHistoryDetailsPinLayout, liHistoryDetailsRedeemCode, liHistoryDetailsRedeemLayout,
          liHistoryHorizontal, liHistoryInfo, liHistoryLayout, liHistoryStatus, liHistoryTitle,
          liHistoryTransId, textView100, textView102);
    }
    // Thrown as NullPointerException although nothing was dereferenced. getResourceName gives the
    // full "package:type/entry" form, e.g. "com.albelor.gamer:id/li_history_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
