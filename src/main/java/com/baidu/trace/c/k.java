/*
 * Turns bytes into text and back. The encoder splits each 3-byte group into four 6-bit indexes
 * into table a, adds a newline byte after every 76 symbols and pads a short final group with byte
 * 61. The decoder maps symbol byte codes back to 6-bit values, skips whitespace and strips the
 * trailing padding. Neither method keeps any state.
 */
package com.baidu.trace.c;

import java.io.UnsupportedEncodingException;

public final class k
{
  private static final byte[] a = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };

  /**
   * The buffer size is 4n/3, plus one slot for every 76 symbols, plus 3 spare slots for the tail.
   * Example: with 5 input bytes the estimate is 6 and the buffer has 9 slots, of which 8 are used
   * (4 for the full group and 4 for the tail).
   */
  public static String a(byte[] data, String charsetName)
    throws UnsupportedEncodingException
  {
    int estimated = (data.length << 2) / 3;
    byte[] out = new byte[estimated + (estimated / 76 + 3)];

    // The largest multiple of 3 that is not above the length; for example, 7 gives 6.
    int fullLength = data.length - data.length % 3;

    int pos = 0;
    int lineBreaks = 0;

    // Each group yields the top 6 bits of byte 0, then the low 2 bits of byte 0 with the top 4 of
    // byte 1, then the low 4 of byte 1 with the top 2 of byte 2, then the low 6 bits of byte 2.
    // The & 0xFF masks stop negative bytes from sign-extending.
    for (int m = 0; m < fullLength; m += 3) {
      out[pos++] = a[((data[m] & 0xFF) >> 2)];
      out[pos++] = a[((data[m] & 0x3) << 4 | (data[(m + 1)] & 0xFF) >> 4)];
      out[pos++] = a[((data[(m + 1)] & 0xF) << 2 | (data[(m + 2)] & 0xFF) >> 6)];
      out[pos++] = a[(data[(m + 2)] & 0x3F)];
      // break lines every 76 output characters
      if (((pos - lineBreaks) % 76 == 0) && (pos != 0)) {
        out[pos] = 10;
        lineBreaks++;
        pos++;
      }
    }

    // One leftover byte gives two symbols followed by two 61 bytes; two leftover bytes give three
    // symbols followed by one 61.
    switch (data.length % 3) {
    case 1:
      out[pos++] = a[((data[fullLength] & 0xFF) >> 2)];
      out[pos++] = a[((data[fullLength] & 0x3) << 4)];
      out[pos++] = 61;
      out[pos++] = 61;
      break;
    case 2:
      out[pos++] = a[((data[fullLength] & 0xFF) >> 2)];
      out[pos++] = a[((data[fullLength] & 0x3) << 4 | (data[(fullLength + 1)] & 0xFF) >> 4)];
      out[pos++] = a[((data[(fullLength + 1)] & 0xF) << 2)];
      out[pos++] = 61;
      break;
    default:
      break;
    }

    // Only the first pos bytes become the string, so unused buffer slots are dropped.
    return new String(out, 0, pos, charsetName);
  }

  public static byte[] a(byte[] data) {
    int length = data.length;
    // Upper bound on the output size; whitespace in the input also counts toward it. Inputs
    // shorter than 4 bytes give an empty array.
    int outLength = length / 4 * 3;
    if (outLength == 0) {
      return new byte[0];
    }
    byte[] buffer = new byte[outLength];
    int padding = 0;
    // skip trailing whitespace and count '=' padding
    while (true) {
      // Works backward from the end, dropping bytes 10, 13, 32, 9 and 61, and counts each 61. It
      // stops at the first byte that is none of these.
      byte last = data[(length - 1)];
      if ((last != 10) && (last != 13) && (last != 32) && (last != 9)) {
        if (last != 61) {
          break;
        }
        padding++;
      }
      length--;
    }

    int bits = 0;
    int outPos = 0;
    int count = 0;
    for (int m = 0; m < length; m++) {
      int c = data[m];
      if ((c == 10) || (c == 13) || (c == 32) || (c == 9)) {
        continue;
      }
      // Codes 65–90 map to 0–25, 97–122 to 26–51, 48–57 to 52–61, 43 to 62 and 47 to 63.
      if ((c >= 65) && (c <= 90)) {
        c -= 65;
      }
      else if ((c >= 97) && (c <= 122)) {
        c -= 71;
      }
      else if ((c >= 48) && (c <= 57)) {
        c += 4;
      }
      else if (c == 43) {
        c = 62;
      }
      else if (c == 47) {
        c = 63;
      }
      else {
        // Any other byte stops decoding and returns null.
        return null;
      }

      // Each symbol adds 6 bits. After every fourth symbol, the low 24 bits hold three output
      // bytes; higher bits are shifted out and ignored.
      bits = bits << 6 | (byte)c;
      if (count % 4 == 3) {
        buffer[(outPos++)] = (byte)(bits >> 16 & 0xFF);
        buffer[(outPos++)] = (byte)(bits >> 8 & 0xFF);
        buffer[(outPos++)] = (byte)bits;
      }
      count++;
    }

    // With one padding byte, three symbols are left (18 bits), and shifting by 6 aligns them so
    // two bytes are written. With two padding bytes, two symbols (12 bits) are shifted by 12 and
    // one byte is written.
    if (padding > 0)
    {
      int shifted = bits << padding * 6;

      buffer[(outPos++)] = (byte)(shifted >> 16 & 0xFF);
      if (padding == 1) buffer[(outPos++)] = (byte)(shifted >> 8 & 0xFF);

    }

    // Trims the result to the bytes actually written.
    byte[] result = new byte[outPos];
    System.arraycopy(buffer, 0, result, 0, outPos);
    return result;
  }
}
