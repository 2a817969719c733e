package com.bumptech.glide.util.pool;

import androidx.annotation.NonNull;

/**
 * Tracks whether an object has been released and throws an {@link IllegalStateException} if
 * {@link #throwIfRecycled()} is called after {@link #setRecycled(boolean)} marked it as released.
 */
public abstract class StateVerifier {
  private static final boolean DEBUG = false;

  @NonNull
  public static StateVerifier newInstance() {
    // Returns the lighter variant, which keeps no record of where the release happened.
    return new DefaultStateVerifier();
  }

  /**
   * The private constructor limits subclasses to the nested classes.
   */
  private StateVerifier() { }

  public abstract void setRecycled(boolean isRecycled);

  public abstract void throwIfRecycled();

  /** Throws a new exception without remembering where the release happened. */
  public static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile, so a release marked on one thread is seen by throwIfRecycled on another.
     */
    private volatile boolean isReleased;

    @Override
    public void setRecycled(boolean isRecycled) {
      this.isReleased = isRecycled;
    }

    @Override
    public void throwIfRecycled() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  /** Remembers where the release happened and attaches it as the cause of the exception. */
  public static class DebugStateVerifier extends StateVerifier {
    private volatile RuntimeException recycledAtStackTraceException;

    @Override
    public void setRecycled(boolean isRecycled) {
      if (isRecycled) {
        // Created at release time, so its stack trace shows where the release happened. Passing
        // false clears it.
        recycledAtStackTraceException = new RuntimeException("Released");
      } else {
        recycledAtStackTraceException = null;
      }
    }

    @Override
    public void throwIfRecycled() {
      if (recycledAtStackTraceException != null) {
        throw new IllegalStateException("Already released", recycledAtStackTraceException);
      }
    }
  }
}
