package codec;

import app.bits.BitArray;

/**
 * A state that writes a plain value of a given bit length.
 */
final class StateE extends CodecState {

    private final int length;
    private final int value;

    StateE(CodecState parent, int length, int value) {
        super(parent);
        this.length = length;
        this.value = value;
    }

    @Override
    void write(BitArray outBitArray, byte[] writtenBytes) {
        outBitArray.appendBits(value, length);
    }
}
