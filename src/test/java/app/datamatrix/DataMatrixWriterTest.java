/*
 * Round-trips a short text through DataMatrixWriter and zxing's DataMatrixReader. The 60x60 matrix
 * is turned into pixels, binarized and decoded, and the decoded text must equal the input.
 */
package app.datamatrix;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixWriterTest {

  @Test
  public void encodedTextReadsBackWithZxing() throws Exception {
    BitMatrix matrix = new DataMatrixWriter().encode("Hi 42", BarcodeFormat.DATA_MATRIX, 60, 60);
    assertEquals(60, matrix.getWidth());
    int[] pixels = new int[60 * 60];
    for (int y = 0; y < 60; y++) {
      for (int x = 0; x < 60; x++) {
        // Pixels are stored row-major at index y*60+x. Set bits become opaque black and clear bits
        // opaque white.
        pixels[y * 60 + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
      }
    }
    BinaryBitmap image =
        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(60, 60, pixels)));
    // The PURE_BARCODE hint tells the reader that the image holds only an upright symbol.
    assertEquals("Hi 42", new DataMatrixReader()
        .decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
  }
}
