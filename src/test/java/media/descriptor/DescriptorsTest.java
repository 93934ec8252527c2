/*
 * Round-trips descriptors through parse and toByteBuffer, where the output is a tag byte, a size
 * and the body, and checks the size encoding for values over one byte.
 */
package media.descriptor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class DescriptorsTest {

  @Test
  public void slConfigParsesAndWritesTagSizeAndValue() {
    SLConfigDescriptor parsed = new SLConfigDescriptor();
    parsed.parse(ByteBuffer.wrap(new byte[] {2}));
    SLConfigDescriptor built = new SLConfigDescriptor();
    built.setPredefined(2);
    // A parsed descriptor and one built with the same predefined value must be equal.
    assertEquals(built, parsed);
    // The output is tag 6, size 1, then the predefined value 2.
    assertArrayEquals(new byte[] {6, 1, 2}, parsed.toByteBuffer().array());
  }

  @Test
  public void profileLevelIndicationWritesItsIndex() {
    ProfileLevelIndicationDescriptor descriptor = new ProfileLevelIndicationDescriptor();
    descriptor.parse(ByteBuffer.wrap(new byte[] {(byte) 0xfe}));
    // The same layout with tag 0x14, where the index byte 0xfe is written back unchanged.
    assertArrayEquals(new byte[] {0x14, 1, (byte) 0xfe}, descriptor.toByteBuffer().array());
  }

  @Test
  public void extensionKeepsTheRestOfTheBufferAsHex() {
    ExtensionDescriptor descriptor = new ExtensionDescriptor();
    descriptor.parse(ByteBuffer.wrap(new byte[] {0x0a, (byte) 0xbc}));
    // Both remaining bytes are printed in order as upper-case hex.
    assertEquals("ExtensionDescriptor{bytes=0ABC}", descriptor.toString());
  }

  @Test
  public void sizeOverOneByteIsWrittenInSevenBitGroups() {
    ByteBuffer out = ByteBuffer.allocate(2);
    new SLConfigDescriptor().writeSize(out, 200);
    // 200 is 1 * 128 + 72, so the high group 1 is written with the continuation bit as 0x81 and
    // the low group 72 as 0x48.
    assertArrayEquals(new byte[] {(byte) 0x81, 0x48}, out.array());
  }
}
