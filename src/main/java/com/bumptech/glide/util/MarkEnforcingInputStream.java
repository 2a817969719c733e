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
  private static final int UNSET = Integer.MIN_VALUE;
  private static final int END_OF_STREAM = -1;

  /**
   * Holds the bytes left before the mark limit, or UNSET when no mark is active and reads pass
   * through unlimited.
   */
  private int availableBytes = UNSET;

  public MarkEnforcingInputStream(@NonNull InputStream in) {
    super(in);
  }

  /**
   * Clamps a request to the bytes left. With 20 left, a request for 100 gives 20; with 0 left it
   * gives END_OF_STREAM.
   */
  private long getBytesToRead(long numBytes) {
    if (availableBytes == 0) {
      // We're past the mark limit and haven't been reset yet, so we're at EOF.
      return END_OF_STREAM;
    } else if (availableBytes == UNSET || numBytes <= availableBytes) {
      return numBytes;
    } else {
      return availableBytes;
    }
  }

  private void updateAvailableBytesAfterRead(long numBytes) {
    // Counts down only while a mark is active, and an END_OF_STREAM result from the wrapped stream
    // consumed nothing.
    if (availableBytes != UNSET && numBytes != END_OF_STREAM) {
      // We already clamped the bytes to the mark limit, so this cast is safe.
      availableBytes -= (int) numBytes;
    }
  }

  @Override
  public int available() throws IOException {
    if (availableBytes == UNSET) {
      return super.available();
    } else {
      return Math.min(availableBytes, super.available());
    }
  }

  @Override
  public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    availableBytes = readLimit;
  }

  @Override
  public int read() throws IOException {
    if (getBytesToRead(/*numBytes=*/ 1) == END_OF_STREAM) {
      return END_OF_STREAM;
    }
    int value = super.read();
    updateAvailableBytesAfterRead(/*numBytes=*/ 1);
    return value;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // Clearing the mark lifts the limit until the next mark.
    availableBytes = UNSET;
  }

  @Override
  public long skip(long numBytes) throws IOException {
    long bytesToSkip = getBytesToRead(numBytes);
    if (bytesToSkip == END_OF_STREAM) {
      // At the limit, skip reports 0 bytes rather than end of stream.
      return 0;
    }
    long numSkipped = super.skip(bytesToSkip);
    updateAvailableBytesAfterRead(numSkipped);
    return numSkipped;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int numBytesToRead = (int) getBytesToRead(byteCount);
    if (numBytesToRead == END_OF_STREAM) {
      return END_OF_STREAM;
    }
    int numRead = super.read(buffer, byteOffset, numBytesToRead);
    updateAvailableBytesAfterRead(numRead);
    return numRead;
  }
}
