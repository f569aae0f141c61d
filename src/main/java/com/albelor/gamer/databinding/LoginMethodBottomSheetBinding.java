/*
 * Gives typed access to the login_method_bottom_sheet layout: three clickable ConstraintLayout
 * rows, three image views and five text views. inflate builds the tree from the layout resource
 * and passes its root to bind. bind can also wrap an existing tree. Unlike the child views, which
 * bind looks up by id, the sheet's own layout reference is the root itself, so it can never be
 * reported as missing.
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

public final class LoginMethodBottomSheetBinding implements ViewBinding {
  /**
   * Root of the tree. loginMethodBottomSheetLayout refers to this same object, so changes made
   * through either field affect the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView62;

  @NonNull
  public final ImageView imageView63;

  /**
   * Holds the root view rather than a looked-up child; bind assigns it from its argument.
   */
  @NonNull
  public final ConstraintLayout loginMethodBottomSheetLayout;

  @NonNull
  public final ConstraintLayout loginMethodEmailBtn;

  @NonNull
  public final ConstraintLayout loginMethodFacebookBtn;

  @NonNull
  public final ConstraintLayout loginMethodPhoneBtn;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView72;

  @NonNull
  public final TextView textView73;

  /**
   * Called only from bind once every child lookup has succeeded; the root is passed twice, once as
   * rootView and once as loginMethodBottomSheetLayout.
   */
  private LoginMethodBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView6, @NonNull ImageView imageView62, @NonNull ImageView imageView63,
      @NonNull ConstraintLayout loginMethodBottomSheetLayout,
      @NonNull ConstraintLayout loginMethodEmailBtn,
      @NonNull ConstraintLayout loginMethodFacebookBtn,
      @NonNull ConstraintLayout loginMethodPhoneBtn, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView7, @NonNull TextView textView72,
      @NonNull TextView textView73) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.imageView62 = imageView62;
    this.imageView63 = imageView63;
    this.loginMethodBottomSheetLayout = loginMethodBottomSheetLayout;
    this.loginMethodEmailBtn = loginMethodEmailBtn;
    this.loginMethodFacebookBtn = loginMethodFacebookBtn;
    this.loginMethodPhoneBtn = loginMethodPhoneBtn;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView7 = textView7;
    this.textView72 = textView72;
    this.textView73 = textView73;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMethodBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMethodBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the sheet's root, not the parent. A non-null parent still
    // gives that root its layout params.
    View root = inflater.inflate(R.layout.login_method_bottom_sheet, parent, false);
    // With attachToParent true, a null parent fails here on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMethodBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id always holds the id of the lookup in progress, so a break reports the view that failed.
    // The order below decides which missing view is named first.
    missingId: {
      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView62;
      ImageView imageView62 = ViewBindings.findChildViewById(rootView, id);
      if (imageView62 == null) {
        break missingId;
      }

      id = R.id.imageView63;
      ImageView imageView63 = ViewBindings.findChildViewById(rootView, id);
      if (imageView63 == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this reference cannot be missing. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the remaining lookups
      // run.
      ConstraintLayout loginMethodBottomSheetLayout = (ConstraintLayout) rootView;

      id = R.id.login_method_email_btn;
      ConstraintLayout loginMethodEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodEmailBtn == null) {
        break missingId;
      }

      id = R.id.login_method_facebook_btn;
      ConstraintLayout loginMethodFacebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodFacebookBtn == null) {
        break missingId;
      }

      id = R.id.login_method_phone_btn;
      ConstraintLayout loginMethodPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginMethodPhoneBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView72;
      TextView textView72 = ViewBindings.findChildViewById(rootView, id);
      if (textView72 == null) {
        break missingId;
      }

      id = R.id.textView73;
      TextView textView73 = ViewBindings.findChildViewById(rootView, id);
      if (textView73 == null) {
        break missingId;
      }

      // Repeats the root cast from above; by now it is known to succeed.
      return new LoginMethodBottomSheetBinding((ConstraintLayout) rootView, imageView6, imageView62,
          imageView63, loginMethodBottomSheetLayout, loginMethodEmailBtn, loginMethodFacebookBtn,
          loginMethodPhoneBtn, textView2, textView3, textView7, textView72, textView73);
    }
    // getResourceName yields a name like package:id/login_method_phone_btn, so the error shows the
    // view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
