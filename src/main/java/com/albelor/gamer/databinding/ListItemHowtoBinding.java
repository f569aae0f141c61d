/*
 * Binds the list_item_howto layout to its step text, description text and ShapeableImageView under
 * a ConstraintLayout root. Both inflate overloads pass the new view to bind, which finds the three
 * children in order and throws naming the first one missing, so a returned holder has every field
 * set.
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

public final class ListItemHowtoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liHowtoDesc;

  /**
   * Taken from the Material components library; bind assigns the view found under li_howto_image
   * to this type, so a plain ImageView there fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView liHowtoImage;

  @NonNull
  public final TextView liHowtoStep;

  private ListItemHowtoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liHowtoDesc,
      @NonNull ShapeableImageView liHowtoImage, @NonNull TextView liHowtoStep) {
    this.rootView = rootView;
    this.liHowtoDesc = liHowtoDesc;
    this.liHowtoImage = liHowtoImage;
    this.liHowtoStep = liHowtoStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHowtoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHowtoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach always false, root is the inflated layout; a non-null parent only lends it
    // layout params, and the optional add follows.
    View root = inflater.inflate(R.layout.list_item_howto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHowtoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block to the error below.
    int id;
    // If li_howto_desc is found but li_howto_image is not, id holds R.id.li_howto_image at the
    // break, and li_howto_step is never searched.
    missingId: {
      id = R.id.li_howto_desc;
      TextView liHowtoDesc = ViewBindings.findChildViewById(rootView, id);
      if (liHowtoDesc == null) {
        break missingId;
      }

      id = R.id.li_howto_image;
      ShapeableImageView liHowtoImage = ViewBindings.findChildViewById(rootView, id);
      if (liHowtoImage == null) {
        break missingId;
      }

      id = R.id.li_howto_step;
      TextView liHowtoStep = ViewBindings.findChildViewById(rootView, id);
      if (liHowtoStep == null) {
        break missingId;
      }

      return new ListItemHowtoBinding((ConstraintLayout) rootView, liHowtoDesc, liHowtoImage,
          liHowtoStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing id by resource name rather than returning a holder with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
