package media.descriptor;

import java.nio.ByteBuffer;

import com.coremedia.iso.Hex;

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.Descriptor;

@Descriptor(tags = 0x13)
public class ExtensionDescriptor extends BaseDescriptor {

    byte[] bytes;

    public ExtensionDescriptor() {
        this.tag = 0x13;
    }

    @Override
    int getSizeOfInstance() {
        throw new RuntimeException("Not Implemented");
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // Reads the rest of the buffer from the current position. An empty rest reads nothing
        // and leaves bytes null, which toString prints as "null".
        if (byteBuffer.remaining() > 0) {
            bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExtensionDescriptor");
        sb.append("{bytes=");
        sb.append(bytes == null ? "null" : Hex.encodeHex(bytes));
        sb.append('}');
        return sb.toString();
    }
}
