package codec;

import app.bits.BitArray;

/**
 * A binary shift: writes length bytes of the text, from index start, each as 8 bits, after the
 * shift code 31 and the byte count (5 bits up to 31 bytes, else 5 zero bits and 11 bits of
 * length - 31). Runs of 32 to 62 bytes are written as two shifts of 31 and the rest.
 */
final class StateB extends CodecState {

    private final int length;
    private final int start;

    StateB(CodecState parent, int length, int start) {
        super(parent);
        this.length = length;
        this.start = start;
    }

    @Override
    void write(BitArray outBitArray, byte[] writtenBytes) {
        for (int i = 0; i < length; i++) {
            if (i == 0 || (i == 31 && length <= 62)) {
                outBitArray.appendBits(31, 5);
                if (length > 62) {
                    outBitArray.appendBits(length - 31, 16);
                } else if (i == 0) {
                    outBitArray.appendBits(Math.min(length, 31), 5);
                } else {
                    outBitArray.appendBits(length - 31, 5);
                }
            }
            outBitArray.appendBits(writtenBytes[start + i], 8);
        }
    }
}
