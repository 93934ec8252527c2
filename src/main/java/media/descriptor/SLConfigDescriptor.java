/*
 * Handles descriptor tag 6, which holds only the one-byte predefined value. parse reads the value
 * as unsigned, and setPredefined can set it before toByteBuffer writes tag 6, the size field and
 * the value. Equality and the hash code depend only on predefined.
 */
package media.descriptor;

import java.nio.ByteBuffer;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.Descriptor;

@Descriptor(tags = {0x06})

public class SLConfigDescriptor extends BaseDescriptor {
    int predefined;

    public SLConfigDescriptor() {
        // The constructor's tag of 6 matches the tag toByteBuffer writes.
        this.tag = 6;
    }

    @Override
    int getSizeOfInstance() {
        return 1;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        this.predefined = IsoTypeReader.readUInt8(byteBuffer);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SLConfigDescriptor that = (SLConfigDescriptor) o;

        return predefined == that.predefined;
    }

    public ByteBuffer toByteBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(this.getSize());
        IsoTypeWriter.writeUInt8(bb, 6);
        // The size written is the payload length, 1, from getSizeOfInstance.
        writeSize(bb, getSizeOfInstance());
        IsoTypeWriter.writeUInt8(bb, predefined);
        return bb;
    }

    @Override
    public int hashCode() {
        return predefined;
    }

    @Override
    public String toString() {
        return "SLConfigDescriptor{" +
                "predefined=" + predefined +
                '}';
    }

    public void setPredefined(int predefined) {
        this.predefined = predefined;
    }
}
