/*
 * Handles descriptor tag 0x14, whose payload is one byte holding profileLevelIndicationIndex.
 * parse reads that byte as unsigned. toByteBuffer writes the tag, the size field and the byte.
 * Equality and the hash code depend only on the index.
 */
package media.descriptor;

import java.nio.ByteBuffer;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.Descriptor;

@Descriptor(tags = 0x14)
public class ProfileLevelIndicationDescriptor extends BaseDescriptor {
    int profileLevelIndicationIndex;

    public ProfileLevelIndicationDescriptor() {
        this.tag = 0x14;
    }

    @Override
    public int getSizeOfInstance() {
        return 1;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // readUInt8 yields a value from 0 to 255.
        this.profileLevelIndicationIndex = IsoTypeReader.readUInt8(byteBuffer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileLevelIndicationDescriptor that = (ProfileLevelIndicationDescriptor) o;

        return profileLevelIndicationIndex == that.profileLevelIndicationIndex;
    }

    public ByteBuffer toByteBuffer() {
        // After the writes, the buffer's position is at the end, so a reader must rewind it first.
        ByteBuffer bb = ByteBuffer.allocate(this.getSize());
        IsoTypeWriter.writeUInt8(bb, 0x14);
        writeSize(bb, getSizeOfInstance());
        IsoTypeWriter.writeUInt8(bb, profileLevelIndicationIndex);
        return bb;

    }

    @Override
    public int hashCode() {
        return profileLevelIndicationIndex;
    }

    @Override
    public String toString() {
        // The index is printed in hex, so 20 appears as "14".
        return "ProfileLevelIndicationDescriptor{" +
                "profileLevelIndicationIndex=" + Integer.toHexString(profileLevelIndicationIndex) +
                '}';
    }
}
