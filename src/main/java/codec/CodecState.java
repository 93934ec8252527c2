package codec;

import app.bits.BitArray;

abstract class CodecState {

    /**
     * Shared start of every chain: it has no parent, so following getParent() from any extended
     * state ends here.
     */
    static final CodecState ROOT = new StateE(null, 0, 0);

    /**
     * Link to the parent state (and therefore to the complete parent chain)
     */
    private final CodecState parent;

    /**
     * Creates a new CodecState
     *
     * @param parent The parent of this state or null if it is the root
     */
    CodecState(CodecState parent) {
        this.parent = parent;
    }

    /**
     * Extends this CodecState with a StateE
     *
     * @return The extended CodecState
     */
    final CodecState extendWithE(int length, int value) {
        // Extending never changes this state; it returns a new one linked back to it, so several
        // chains can share one parent.
        return new StateE(this, length, value);
    }

    /**
     * Extends this CodecState with a StateB
     *
     * @return The extended CodecState
     */
    final CodecState extendWithB(int length, int value) {
        return new StateB(this,length,value);
    }

    /**
     * Writes this CodecState to the passed BitArray
     *
     * @param outBitArray  The BitArray to write to
     */
    abstract void write(BitArray outBitArray, byte[] writtenBytes);

    /**
     * Returns the parent of this CodecState
     *
     * @return The parent of this CodecState
     */
    final CodecState getParent() {
        return this.parent;
    }
}
