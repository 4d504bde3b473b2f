/*
 * Holds a byte array with an int count, both public and mutable.
 */
package app.map.core;

public final class ByteChunk
{
  public int count;
  public byte[] data;
  
  public ByteChunk(int count, byte[] data)
  {
    this.count = count;
    this.data = data;
  }
}
