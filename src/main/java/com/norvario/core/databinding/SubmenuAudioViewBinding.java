/*
 * Binds the views of an audio submenu layout whose root is a CardView, keeping final references to
 * a background layout, the backwards, forward and play/pause images, a seek bar and four text
 * views. Either inflate overload inflates the layout and passes its root to bind. bind looks up
 * each child by id in a fixed order and builds the binding only if every lookup succeeds;
 * otherwise it throws, naming the resource of the first id it could not find. The private
 * constructor sets every field once, so a binding always holds all ten public views.
 */
package com.norvario.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvario.core.R;

public final class SubmenuAudioViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout submenuAudioBackground;

  @NonNull
  public final ImageView submenuAudioBackwards;

  @NonNull
  public final ImageView submenuAudioForward;

  @NonNull
  public final TextView submenuAudioFullTime;

  @NonNull
  public final ImageView submenuAudioPlayPause;

  @NonNull
  public final SeekBar submenuAudioSeekbar;

  @NonNull
  public final TextView submenuAudioSubtitle;

  @NonNull
  public final TextView submenuAudioTimeElapsed;

  @NonNull
  public final TextView submenuAudioTitle;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the same CardView that
   * getRoot returns.
   */
  @NonNull
  public final CardView submenuSocialBackground;

  private SubmenuAudioViewBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout submenuAudioBackground, @NonNull ImageView submenuAudioBackwards,
      @NonNull ImageView submenuAudioForward, @NonNull TextView submenuAudioFullTime,
      @NonNull ImageView submenuAudioPlayPause, @NonNull SeekBar submenuAudioSeekbar,
      @NonNull TextView submenuAudioSubtitle, @NonNull TextView submenuAudioTimeElapsed,
      @NonNull TextView submenuAudioTitle, @NonNull CardView submenuSocialBackground) {
    this.rootView = rootView;
    this.submenuAudioBackground = submenuAudioBackground;
    this.submenuAudioBackwards = submenuAudioBackwards;
    this.submenuAudioForward = submenuAudioForward;
    this.submenuAudioFullTime = submenuAudioFullTime;
    this.submenuAudioPlayPause = submenuAudioPlayPause;
    this.submenuAudioSeekbar = submenuAudioSeekbar;
    this.submenuAudioSubtitle = submenuAudioSubtitle;
    this.submenuAudioTimeElapsed = submenuAudioTimeElapsed;
    this.submenuAudioTitle = submenuAudioTitle;
    this.submenuSocialBackground = submenuSocialBackground;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached;
    // the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view yet; the addView below does the attaching. When
    // attachToParent is true the parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.submenu_audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuAudioViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    // The block ends in a return when all lookups succeed, so control only leaves it through a
    // break, with id holding the id that was not found. For example, if the seek bar is absent,
    // the first five lookups pass, id becomes R.id.submenu_audio_seekbar, and the exception names
    // that resource.
    missingId: {
      id = R.id.submenu_audio_background;
      // findChildViewById searches below the root rather than the root itself, so these views may
      // be nested anywhere inside the card.
      ConstraintLayout submenuAudioBackground = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioBackground == null) {
        break missingId;
      }

      id = R.id.submenu_audio_backwards;
      ImageView submenuAudioBackwards = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioBackwards == null) {
        break missingId;
      }

      id = R.id.submenu_audio_forward;
      ImageView submenuAudioForward = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioForward == null) {
        break missingId;
      }

      id = R.id.submenu_audio_full_time;
      TextView submenuAudioFullTime = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioFullTime == null) {
        break missingId;
      }

      id = R.id.submenu_audio_play_pause;
      ImageView submenuAudioPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioPlayPause == null) {
        break missingId;
      }

      id = R.id.submenu_audio_seekbar;
      SeekBar submenuAudioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioSeekbar == null) {
        break missingId;
      }

      id = R.id.submenu_audio_subtitle;
      TextView submenuAudioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioSubtitle == null) {
        break missingId;
      }

      id = R.id.submenu_audio_time_elapsed;
      TextView submenuAudioTimeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioTimeElapsed == null) {
        break missingId;
      }

      id = R.id.submenu_audio_title;
      TextView submenuAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (submenuAudioTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException before any binding is built if the layout's root is not
      // a CardView.
      CardView submenuSocialBackground = (CardView) rootView;

      return new SubmenuAudioViewBinding((CardView) rootView, submenuAudioBackground,
          submenuAudioBackwards, submenuAudioForward, submenuAudioFullTime, submenuAudioPlayPause,
          submenuAudioSeekbar, submenuAudioSubtitle, submenuAudioTimeElapsed, submenuAudioTitle,
          submenuSocialBackground);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable; it throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
