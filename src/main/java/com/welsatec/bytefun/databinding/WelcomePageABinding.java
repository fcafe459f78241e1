package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

/**
 * <p>This class implements {@link ViewBinding} for an XML layout resource.</p>
 *
 * <ul>
 * <li>There are 3 views with IDs for this binding class:<ul>
 * <li>{@link #btnSkip} - {@code com.welsatec.bytefun:id/btnSkip}
 * <li>{@link #ivPic} - {@code com.welsatec.bytefun:id/ivPic}
 * <li>{@link #layoutDots} - {@code com.welsatec.bytefun:id/layoutDots}
 * </ul>
 * </li>
 * </ul>
 */
public final class WelcomePageABinding implements ViewBinding {
  /**
   * The layout root. Same three IDs and types as the WelcomePageB and WelcomePageC bindings; only
   * the layout resource differs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final LinearLayout layoutDots;

  private WelcomePageABinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSkip,
      @NonNull ImageView ivPic, @NonNull LinearLayout layoutDots) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.ivPic = ivPic;
    this.layoutDots = layoutDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomePageABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomePageABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout root. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.welcome_page_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomePageABinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Checks btnSkip, ivPic, then layoutDots in that order. The first one missing ends the search
    // and is the only ID reported.
    missingId: {
      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      // Reached only when all three were found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new WelcomePageABinding((ConstraintLayout) rootView, btnSkip, ivPic, layoutDots);
    }
    // Turns the numeric ID into its resource name, such as com.welsatec.bytefun:id/ivPic, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
