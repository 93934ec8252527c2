/*
 * Checks BitArray packing: bits are appended most significant first, whole arrays can be appended,
 * and xor refuses arrays of different sizes.
 */
package app.bits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitArrayTest {

  @Test
  public void appendedBitsPackIntoBytesMostSignificantFirst() {
    BitArray bits = new BitArray();
    // 0x81 fills the first byte; 101 and one set bit start the second byte as 1011, which is
    // padded with zeros to 0xB0, so 12 bits take 2 bytes.
    bits.appendBits(0x81, 8);
    bits.appendBits(5, 3);
    bits.appendBit(true);
    assertEquals(12, bits.getSize());
    assertEquals(2, bits.getSizeInBytes());
    byte[] out = new byte[2];
    bits.toBytes(0, out, 0, 2);
    assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0xB0}, out);
  }

  @Test
  public void appendBitArrayThenXorAndRender() {
    BitArray first = new BitArray();
    first.appendBits(0b101, 3);
    BitArray second = new BitArray();
    second.appendBits(0b011, 3);
    first.appendBitArray(second);
    // The rendering starts with a space and shows set bits as X and clear bits as '.'.
    assertEquals(" X.X.XX", first.toString());

    BitArray mask = new BitArray();
    mask.appendBits(0b111111, 6);
    // An all-ones mask of the same size inverts every bit.
    first.xor(mask);
    assertEquals(" .X.X..", first.toString());
  }

  @Test(expected = IllegalArgumentException.class)
  public void xorOfDifferentSizesIsRefused() {
    BitArray one = new BitArray();
    one.appendBit(true);
    new BitArray().xor(one);
  }
}
