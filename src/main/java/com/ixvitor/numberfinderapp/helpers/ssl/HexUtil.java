/*
 * Converts between byte arrays and uppercase hexadecimal text.
 */
package com.ixvitor.numberfinderapp.helpers.ssl;

public class HexUtil {
  private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

  public static String toHexString(byte[] data) {
    StringBuilder sb = new StringBuilder();

    // Each byte gives two digits, high nibble first: 0x3C gives "3C", and -1 masked as 0xFF gives
    // "FF". A null array gives an empty string.
    if (data!=null)
    for (byte b : data)
      sb.append(hexDigits[(b & 0xF0) >>> 4]).append(hexDigits[b & 0x0F]);

    return sb.toString();
  }


  /**
   * Expects an even-length string of uppercase hex digits, and each pair becomes one byte, e.g.
   * "A0" gives (byte) 0xA0.
   */
  public static byte[] hexStringToByteArray(String s) {
    int len = s.length();
    byte[] bytes = new byte[len / 2];
    int i = 0;
    int j = 0;
    
    while (i < len) {
      bytes[j] = (byte) ((("0123456789ABCDEF".indexOf(s.charAt(i)) << 4) | ("0123456789ABCDEF".indexOf(s.charAt(i + 1)))));
      i += 2;
      j++;
    }
    
    return bytes;
  }
}
