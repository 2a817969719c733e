package com.bumptech.glide.util;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an {@link InputStream} and, after {@link #mark(int)} has been called, prevents reading
 * more than the mark limit number of bytes until {@link #reset()} is called.
 */
public class MarkEnforcingInputStream extends FilterInputStream {
  private static final int b = Integer.MIN_VALUE;
  private static final int c = -1;

  /**
   * Holds the bytes left before the mark limit, or b when no mark is active and reads pass through
   * unlimited.
   */
  private int a = b;

  public MarkEnforcingInputStream(@NonNull InputStream in) {
    super(in);
  }

  /**
   * Clamps a request to the bytes left. With 20 left, a request for 100 gives 20; with 0 left it
   * gives c.
   */
  private long a(long numBytes) {
    if (a == 0) {
      // We're past the mark limit and haven't been reset yet, so we're at EOF.
      return c;
    } else if (a == b || numBytes <= a) {
      return numBytes;
    } else {
      return a;
    }
  }

  private void b(long numBytes) {
    // Counts down only while a mark is active, and a c result from the wrapped stream consumed
    // nothing.
    if (a != b && numBytes != c) {
      // We already clamped the bytes to the mark limit, so this cast is safe.
      a -= (int) numBytes;
    }
  }

  @Override
  public int available() throws IOException {
    if (a == b) {
      return super.available();
    } else {
      return Math.min(a, super.available());
    }
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    a = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (a(/*numBytes=*/ 1) == c) {
      return c;
    }
    int value = super.read();
    b(/*numBytes=*/ 1);
    return value;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // Clearing the mark lifts the limit until the next mark.
    a = b;
  }

  @Override
  public long skip(long numBytes) throws IOException {
    long bytesToSkip = a(numBytes);
    if (bytesToSkip == c) {
      // At the limit, skip reports 0 bytes rather than end of stream.
      return 0;
    }
    long numSkipped = super.skip(bytesToSkip);
    b(numSkipped);
    return numSkipped;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int numBytesToRead = (int) a(byteCount);
    if (numBytesToRead == c) {
      return c;
    }
    int numRead = super.read(buffer, byteOffset, numBytesToRead);
    b(numRead);
    return numRead;
  }
}
