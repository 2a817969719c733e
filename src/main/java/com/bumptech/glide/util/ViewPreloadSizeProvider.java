package com.bumptech.glide.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

/**
 * Provides the size for an item at the given position using the width/height of the given view once
 * the view's width/height are known.
 */
public class ViewPreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
  @Nullable private SizeViewTarget viewTarget;
  @Nullable  private int[] size;

  /** Constructor for deferred loading. {@link #setView(View)} must be called during loading. */
  public ViewPreloadSizeProvider() { }

  public ViewPreloadSizeProvider(@NonNull View view) {
    viewTarget = new SizeViewTarget(view, this);
  }

  @Nullable
  @Override
  public int[] getPreloadSize(@NonNull T item, int adapterPosition, int itemPosition) {
    int[] current = size;
    // Returns a copy, so callers cannot change the stored size. It is null until the view has been
    // measured.
    return current == null ? null : Arrays.copyOf(current, current.length);
  }

  /**
   * Sets {@link View} upon which size will be determined.
   */
  public void setView(@NonNull View view) {
    // Ignored once a size is known or a view is already waiting, so only the first view counts.
    if (size == null && viewTarget == null) {
      viewTarget = new SizeViewTarget(view, this);
    }
  }

  @Override
  public void onSizeReady(int width, int height) {
    size = new int[] {width, height};
    // Once size is set it stays set, so later setView(View) calls do nothing.
    viewTarget = null;
  }

  /**
   * A ViewTarget that only waits for the view to be measured and hands the size to the callback.
   */
  public static final class SizeViewTarget extends ViewTarget<View, Object> {

    public SizeViewTarget(@NonNull View view, @NonNull SizeReadyCallback cb) {
      super(view);
      getSize(cb);
    }

    /**
     * The resource is ignored, since this target exists only to learn the view's size.
     */
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> glideAnimation) {
      // Do nothing.
    }
  }

}
