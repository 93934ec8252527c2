/*
 * Keeps the payload of a descriptor whose tag no subclass handles, without interpreting it.
 * getSizeOfInstance throws, so such a descriptor cannot be sized.
 */
package media.descriptor;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class UnknownDescriptor extends BaseDescriptor {
    private static Logger logger = Logger.getLogger(UnknownDescriptor.class.getName());
    private ByteBuffer data;

    @Override
    int getSizeOfInstance() {
        throw new RuntimeException("sdjlhfl");
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // slice shares content with the source buffer from its current position onward; it does
        // not copy, and the source position is unchanged.
        this.data = byteBuffer.slice();
    }

    @Override
    public String toString() {
        // A ByteBuffer's toString shows its position, limit and capacity, not its bytes.
        return "UnknownDescriptor{" +
                "tag=" + tag +
                ", sizeOfInstance=" + sizeOfInstance +
                ", data=" + data +
                '}';
    }
}
