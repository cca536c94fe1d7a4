/*
 * Binds an icon submenu layout whose root is a FrameLayout, exposing the root again as
 * submenuIconsFrame along with one image and two linear layouts found by id. The inflate overloads
 * create the layout and hand its root to bind, which either returns a binding holding all four
 * views or throws, naming the first id it could not find.
 */
package com.norvario.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvario.core.R;

public final class SubmenuIconsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the same FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout submenuIconsFrame;

  @NonNull
  public final ImageView submenuIconsImage;

  @NonNull
  public final LinearLayout submenuIconsLinear;

  @NonNull
  public final LinearLayout submenuIconsParent;

  private SubmenuIconsViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout submenuIconsFrame, @NonNull ImageView submenuIconsImage,
      @NonNull LinearLayout submenuIconsLinear, @NonNull LinearLayout submenuIconsParent) {
    this.rootView = rootView;
    this.submenuIconsFrame = submenuIconsFrame;
    this.submenuIconsImage = submenuIconsImage;
    this.submenuIconsLinear = submenuIconsLinear;
    this.submenuIconsParent = submenuIconsParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuIconsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuIconsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.submenu_icons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuIconsViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root cast comes first and throws ClassCastException if the layout root is not a
      // FrameLayout; id is not set for it because no lookup is done.
      FrameLayout submenuIconsFrame = (FrameLayout) rootView;

      // Lookups run image, then linear, then parent; if two views are missing, the error names
      // whichever comes first in this order.
      id = R.id.submenu_icons_image;
      ImageView submenuIconsImage = ViewBindings.findChildViewById(rootView, id);
      if (submenuIconsImage == null) {
        break missingId;
      }

      id = R.id.submenu_icons_linear;
      LinearLayout submenuIconsLinear = ViewBindings.findChildViewById(rootView, id);
      if (submenuIconsLinear == null) {
        break missingId;
      }

      id = R.id.submenu_icons_parent;
      LinearLayout submenuIconsParent = ViewBindings.findChildViewById(rootView, id);
      if (submenuIconsParent == null) {
        break missingId;
      }

      return new SubmenuIconsViewBinding((FrameLayout) rootView, submenuIconsFrame,
          submenuIconsImage, submenuIconsLinear, submenuIconsParent);
    }
    // Reached only through a break, with id holding the missing view's id, which is converted to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
