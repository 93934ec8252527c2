/*
 * Encodes text with AztecWriter and reads it back with ZXing's own AztecReader, and checks that
 * formats other than Aztec are refused.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import org.junit.Test;

public class AztecWriterTest {

  /**
   * Turns the matrix into a ZXing bitmap: set modules become opaque black pixels and the rest
   * opaque white, in row-major order. With width 120, the module at x 3, y 2 lands at index 243.
   */
  static BinaryBitmap image(BitMatrix matrix) {
    int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
    for (int y = 0; y < matrix.getHeight(); y++) {
      for (int x = 0; x < matrix.getWidth(); x++) {
        pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
      }
    }
    return new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels)));
  }

  @Test
  public void encodedTextReadsBackWithZxing() throws Exception {
    BitMatrix matrix = new AztecWriter().encode("Selmerio 42", BarcodeFormat.AZTEC, 120, 120,
        Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, 50));
    assertEquals(120, matrix.getWidth());
    assertEquals("Selmerio 42", new AztecReader().decode(image(matrix)).getText());
  }

  @Test(expected = IllegalArgumentException.class)
  public void otherFormatsAreRefused() {
    new AztecWriter().encode("x", BarcodeFormat.QR_CODE, 10, 10);
  }
}
