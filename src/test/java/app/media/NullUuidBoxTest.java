/*
 * Checks that ProtectionSpecificHeader.createFor with NullUuidBox.ZERO_UUID returns a NullUuidBox
 * that holds the very ByteBuffer instance it was given, since assertSame compares identity.
 */
package app.media;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader;

import java.nio.ByteBuffer;

import org.junit.Test;

public class NullUuidBoxTest {

  @Test
  public void zeroSystemIdMakesANullUuidBoxHoldingTheData() {
    ByteBuffer data = ByteBuffer.wrap(new byte[] {1, 2, 3});
    ProtectionSpecificHeader header =
        ProtectionSpecificHeader.createFor(NullUuidBox.ZERO_UUID, data);
    assertTrue(header instanceof NullUuidBox);
    assertSame(data, header.getData());
  }
}
