package media.descriptor;

import java.nio.ByteBuffer;

import ioutil.BytesFormat;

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
        // Reads exactly getSize() bytes from the current position. A size of zero reads nothing
        // and leaves bytes null, which toString prints as "null".
        if (this.getSize() > 0) {
            bytes = new byte[this.getSize()];
            byteBuffer.get(bytes);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExtensionDescriptor");
        sb.append("{bytes=");
        sb.append(bytes == null ? "null" : BytesFormat.format(bytes));
        sb.append('}');
        return sb.toString();
    }
}
