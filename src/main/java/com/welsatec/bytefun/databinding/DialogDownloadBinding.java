/*
 * Binds the dialog_download layout, a FrameLayout root holding a ProgressBar and a TextView, so
 * callers can reach both directly. inflate creates the tree, and bind looks up progress_bar and
 * then tv_progress. It returns a binding only when both exist and otherwise throws with the absent
 * id's resource name.
 */
package com.welsatec.bytefun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatec.bytefun.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  private DialogDownloadBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout, narrower than the View that ViewBinding declares, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater derive LayoutParams from it, which matters
    // when the root is added to that parent just below.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are snake_case while fields are camelCase, so an error reports the resource name, such
      // as com.welsatec.bytefun:id/progress_bar, not the field name progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root must be a FrameLayout; getRoot returns this same object.
      return new DialogDownloadBinding((FrameLayout) rootView, progressBar, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
