package com.mivorio.dev54199.app55936;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper handed to BitmapFactory so that skip reaches the requested count unless the stream ends
 * first.
 */
final class SkipSafeInputStream
  extends FilterInputStream
{
  public SkipSafeInputStream(InputStream input)
  {
    super(input);
  }
  
  // when the wrapped stream skips nothing, one byte is read instead so that skipping keeps going until the end
  public final long skip(long count)
    throws IOException
  {
    long skipped = 0L;
    while (skipped < count)
    {
      long step = this.in.skip(count - skipped);
      if (step == 0L)
      {
        if (read() < 0) {
          // A count lower than requested is returned only at end of stream; a count of zero or
          // less returns 0.
          return skipped;
        }
        step = 1L;
      }
      skipped += step;
    }
    return skipped;
  }
}
