/*
 * Measures what fraction of a bitmap's raw pixel bytes are zero, returning 0 for a null bitmap;
 * for example, 400 zero bytes out of 1000 gives 0.4.
 */
package utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public abstract class BitmapUtils {

  static float zeroByteRatio(Bitmap bitmap) {
    int total;
    int black;
    if (bitmap == null) {
      return 0.0f;
    }
    // The buffer is sized as height times row bytes, so any row padding counts toward both totals.
    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
    bitmap.copyPixelsToBuffer(buffer);
    byte[] array = buffer.array();
    total = array.length;
    black = 0;
    for (byte b : array) {
      if (b == 0) {
        ++black;
      }
    }

    return black / (float) total;
  }
}
