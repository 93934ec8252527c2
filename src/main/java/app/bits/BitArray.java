package app.bits;

import java.util.Arrays;

/**
 * Bits are packed 32 to an int, with bit i in bits[i / 32] at position i % 32. size counts the
 * bits appended so far, and bits.length * 32 is the current capacity.
 */
public final class BitArray implements Cloneable {
  private int size;
  private int[] bits;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  private void ensureCapacity(int size) {
    // bits.length << 5 is bits.length * 32. One int holds 32 bits, so appending the 33rd bit grows
    // the array to 2 ints.
    if (size > bits.length << 5) {
      int[] newBits = arraySizeFor(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  // Allocates enough 32-bit ints to hold the given number of bits (rounded up)
  private static int[] arraySizeFor(int size) {
    // For example, 33 bits need (33 + 31) / 32 = 2 ints.
    return new int[(size + 31) / 32];
  }

  //size will be increased 1.
  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // size & 0x1F equals size % 32 for a non-negative size.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }
 //append another BitArray on the end of this BitArray
  public void appendBitArray(BitArray other) {
    int otherSize = other.size;
    // Growing once up front keeps the appendBit calls in the loop from each reallocating.
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  //append numbits bits of value to the end of the this BitArray.For example, appendBits(1, 3) adds 001  to the end.
  //numBits must be between 0 and 32.
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      // Takes the low numBits bits of value, most significant first, and ignores any higher bits.
      // For example, appendBits(5, 3) appends 1, 0, 1.
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  @Override
  public BitArray clone() {
    return new BitArray(bits.clone(), size);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  public boolean getBit(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public int getSize() {
    return size;
  }

  public int getSizeInBytes() {
    return (size + 7) / 8;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

/*
bitOffset: first bit to start writing from
offset: position within the array to start writing from
numBytes: how many bytes to write
*/
  public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(bitOffset)) {
          // The first bit read becomes the most significant bit of each byte, so the bits
          // 1,0,0,0,0,0,0,1 give 0x81.
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

    //XOR this array with another one of the same size
  public void xor(BitArray other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + (size / 8) + 1);
    for (int i = 0; i < size; i++) {
      // A space goes before every group of 8 bits, including the first, so non-empty output starts
      // with a space.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
