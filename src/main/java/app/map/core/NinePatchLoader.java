/*
 * Loads an asset image that has a one-pixel marker border and turns it into a drawable. The top
 * row and left column are scanned for color changes to build the stretch divs of a nine-patch
 * chunk, and the bottom row and right column give the padding. The chunk is built as a byte stream
 * in this order: 32 placeholder header bytes, x divs, y divs, then one color entry per region. The
 * counts and padding are patched into the header afterwards. If the platform accepts the chunk, it
 * is attached to the bitmap with its border cropped off and a NinePatchDrawable is returned;
 * otherwise the decoded bitmap is kept as it is.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NinePatchLoader
{
  // Low byte first; only the lowest byte is masked.
  private static int readInt(byte[] data, int offset)
  {
    // Reads back values written by writeIntAt, here the padding fields at offsets 12 to 24.
    return (data[(offset + 0)] & 0xFF | data[(offset + 1)] << 8 | data[(offset + 2)] << 16 | data[(offset + 3)] << 24);
  }
  
  public static Drawable loadNinePatch(Context context, String path)
    throws Exception
  {
    InputStream input = AssetsProvider.getAssets(context).open(path);
    Bitmap bitmap;
    try
    {
      bitmap = BitmapFactory.decodeStream(input);
    }
    finally
    {
      input.close();
    }
    // Both sizes include the one-pixel border on each side, so the content is width-2 by height-2.
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    ByteArrayOutputStream chunkStream = new ByteArrayOutputStream();
    // 32-byte header, filled in once the divs are known
    int i = 0;
    while (i < 32)
    {
      chunkStream.write(0);
      i += 1;
    }
    // -16777216 is opaque black (0xFF000000), the 9-patch marker color
    int[] xPixels = new int[width - 2];
    // Reads the top row starting at x=1, skipping the corner pixels, so index i is a
    // content-relative x.
    bitmap.getPixels(xPixels, 0, width, 1, 0, xPixels.length, 1);
    boolean xStartsBlack = -16777216 == xPixels[0];
    boolean xEndsBlack = -16777216 == xPixels[(xPixels.length - 1)];
    // lastColor starts at 0, so a leading black pixel counts as a change and records div 0.
    // Example: in 10 content pixels with black at 3..5, changes occur at 3 and 6, giving divs 3
    // and 6 and xDivCount 2.
    int lastColor = 0;
    int xDivCount = 0;
    i = 0;
    while (i < xPixels.length)
    {
      if (lastColor != xPixels[i])
      {
        xDivCount += 1;
        writeInt(chunkStream, i);
        lastColor = xPixels[i];
      }
      i += 1;
    }
    // A row ending in black never changes back, so the length closes the last range. Example:
    // black at 7..9 of 10 gives divs 7 and 10.
    if (xEndsBlack)
    {
      xDivCount += 1;
      writeInt(chunkStream, xPixels.length);
    }
    // Regions are divs+1, minus the empty region before a div at 0 or after a div at the length.
    // Example: an all-black row of 10 gives divs 0 and 10, so 3-1-1 = 1 column.
    int columns = xDivCount + 1;
    if (xStartsBlack) {
      columns -= 1;
    }
    if (xEndsBlack) {
      columns -= 1;
    }
    int[] yPixels = new int[height - 2];
    // Stride 1 with height yPixels.length reads the left column from y=1 as a contiguous array.
    bitmap.getPixels(yPixels, 0, 1, 0, 1, 1, yPixels.length);
    boolean yStartsBlack = -16777216 == yPixels[0];
    boolean yEndsBlack = -16777216 == yPixels[(yPixels.length - 1)];
    lastColor = 0;
    int yDivCount = 0;
    i = 0;
    while (i < yPixels.length)
    {
      if (lastColor != yPixels[i])
      {
        yDivCount += 1;
        writeInt(chunkStream, i);
        lastColor = yPixels[i];
      }
      i += 1;
    }
    if (yEndsBlack)
    {
      yDivCount += 1;
      writeInt(chunkStream, yPixels.length);
    }
    int rows = yDivCount + 1;
    if (yStartsBlack) {
      rows -= 1;
    }
    if (yEndsBlack) {
      rows -= 1;
    }
    // one color entry per region
    int colorCount = columns * rows;
    i = 0;
    while (i < colorCount)
    {
      writeInt(chunkStream, 1);
      i += 1;
    }
    byte[] chunk = chunkStream.toByteArray();
    // The byte casts keep only the low 8 bits of each count.
    chunk[0] = 1;
    chunk[1] = ((byte)xDivCount);
    chunk[2] = ((byte)yDivCount);
    chunk[3] = ((byte)colorCount);
    // Fills header offsets 12 to 27 in place, so it must run after toByteArray and before the
    // chunk is validated.
    writePadding(bitmap, chunk);
    Bitmap result;
    if (NinePatch.isNinePatchChunk(chunk))
    {
      // The crop removes the marker border; the source is recycled because only the crop is used
      // after this.
      result = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
      bitmap.recycle();
      // the chunk is attached through hidden Bitmap members
      if (Build.VERSION.SDK_INT >= 28)
      {
        Method setChunk = result.getClass().getDeclaredMethod("setNinePatchChunk", new Class[] { byte[].class });
        setChunk.setAccessible(true);
        setChunk.invoke(result, new Object[] { chunk });
      }
      else
      {
        Field chunkField = result.getClass().getDeclaredField("mNinePatchChunk");
        chunkField.setAccessible(true);
        chunkField.set(result, chunk);
      }
    }
    else
    {
      // A rejected chunk leaves the bitmap uncropped, border included.
      result = bitmap;
    }
    if (result.getNinePatchChunk() == null) {
      return new BitmapDrawable(result);
    }
    // The padding is read in the same left, right, top, bottom order that writePadding stored it.
    Rect padding = new Rect();
    byte[] ninePatchChunk = result.getNinePatchChunk();
    padding.left = readInt(ninePatchChunk, 12);
    padding.right = readInt(ninePatchChunk, 16);
    padding.top = readInt(ninePatchChunk, 20);
    padding.bottom = readInt(ninePatchChunk, 24);
    return new NinePatchDrawable(context.getResources(), result, result.getNinePatchChunk(), padding, null);
  }
  
  // Reads the content area from the bottom row and right column into the chunk header.
  private static void writePadding(Bitmap bitmap, byte[] chunk)
  {
    int width = bitmap.getWidth() - 2;
    int[] xPixels = new int[width];
    // Reads the bottom row from x=1, across the content width only.
    bitmap.getPixels(xPixels, 0, width, 1, bitmap.getHeight() - 1, width, 1);
    int i = 0;
    // Left padding is the index of the first black pixel; if none is found, the placeholder zeros
    // stay.
    while (i < width)
    {
      if (-16777216 == xPixels[i])
      {
        writeIntAt(chunk, 12, i);
        break;
      }
      i += 1;
    }
    // Right padding is the distance from the last black pixel to the end. Example: width 10 with
    // black at 2..7 gives left 2 and right 10-7-1 = 2.
    i = width - 1;
    while (i >= 0)
    {
      if (-16777216 == xPixels[i])
      {
        writeIntAt(chunk, 16, width - i - 1);
        break;
      }
      i -= 1;
    }
    // The right column is handled the same way, giving top and bottom padding at offsets 20 and
    // 24.
    int height = bitmap.getHeight() - 2;
    int[] yPixels = new int[height];
    bitmap.getPixels(yPixels, 0, 1, bitmap.getWidth() - 1, 1, 1, height);
    i = 0;
    while (i < height)
    {
      if (-16777216 == yPixels[i])
      {
        writeIntAt(chunk, 20, i);
        break;
      }
      i += 1;
    }
    i = height - 1;
    while (i >= 0)
    {
      if (-16777216 == yPixels[i])
      {
        writeIntAt(chunk, 24, height - i - 1);
        return;
      }
      i -= 1;
    }
  }
  
  /**
   * Writes four bytes, low byte first, the layout that readInt expects.
   */
  private static void writeInt(OutputStream output, int value)
    throws IOException
  {
    output.write(value >> 0 & 0xFF);
    output.write(value >> 8 & 0xFF);
    output.write(value >> 16 & 0xFF);
    output.write(value >> 24 & 0xFF);
  }
  
  /**
   * Uses the same low-byte-first layout but overwrites bytes already in the array.
   */
  private static void writeIntAt(byte[] data, int offset, int value)
  {
    data[(offset + 0)] = ((byte)(value >> 0));
    data[(offset + 1)] = ((byte)(value >> 8));
    data[(offset + 2)] = ((byte)(value >> 16));
    data[(offset + 3)] = ((byte)(value >> 24));
  }
}
