/*
 * Encodes text as an Aztec symbol with ZXing's encoder and scales it into a BitMatrix at least as
 * large as requested. encode reads the charset, error-correction percentage and layer count from
 * the hints, falling back to ISO-8859-1, 33 and 0. encodeWithOptions rejects any format but AZTEC,
 * encodes the text's bytes and hands the symbol to renderMatrix. renderMatrix scales it by one
 * whole-number factor and centers it.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Renders an Aztec code.
 */
public final class AztecWriter implements Writer {

  private static BitMatrix encodeWithOptions(String contents,
                                             BarcodeFormat format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    // The text is turned into bytes with the chosen charset before encoding, so characters outside
    // that charset do not keep their value.
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
    return renderMatrix(aztec, width, height);
  }

  private static BitMatrix renderMatrix(AztecCode code, int requestedWidth, int requestedHeight) {
    BitMatrix matrix = code.getMatrix();
    // Throws when the encoder produced no matrix.
    if (matrix == null) {
      throw new IllegalStateException();
    }

    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output is never smaller than the symbol, so both divisions below give at least 1.
    int outputWidth = Math.max(requestedWidth, matrixWidth);
    int outputHeight = Math.max(requestedHeight, matrixHeight);

    // Example: a 23x23 symbol with a 100x80 request gives scale min(4, 3) = 3, a 69x69 symbol,
    // paddingLeft 15 and paddingTop 5.
    int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int paddingLeft = (outputWidth - matrixWidth * scale) / 2;
    int paddingTop = (outputHeight - matrixHeight * scale) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int sourceY = 0, targetY = paddingTop; sourceY < matrixHeight; sourceY++, targetY += scale) {
      for (int sourceX = 0, targetX = paddingLeft; sourceX < matrixWidth; sourceX++, targetX += scale) {
        if (matrix.get(sourceX, sourceY)) {
          // Each dark module becomes a scale-by-scale square; light modules stay unset.
          output.setRegion(targetX, targetY, scale, scale);
        }
      }
    }
    return output;
  }
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) {
    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    // 0 leaves the layer count to the encoder.
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // Hint values are read through toString, so a Charset object or its name both work; a
        // non-numeric value in the two integer hints makes parseInt throw NumberFormatException.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeWithOptions(contents, format, width, height, charset, eccPercent, layers);
  }
}
