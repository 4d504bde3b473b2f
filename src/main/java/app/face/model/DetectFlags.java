/*
 * Single-bit flag constants for combining with bitwise OR; bit zero is unused.
 */
package app.face.model;

public interface DetectFlags {
  int NONE  = 0;
  int BIT_1 = 1 << 1;
  int BIT_2 = 1 << 2;
  int BIT_3 = 1 << 3;
  int BIT_4 = 1 << 4;
  int BIT_5 = 1 << 5;
  int BIT_6 = 1 << 6;
}
