/*
 * Encodes a non-empty string as a Data Matrix symbol and returns it as a BitMatrix at least as
 * large as requested. encode checks its arguments, reads the shape and size hints, turns the text
 * into codewords, picks a symbol size, appends error correction and places the bits. buildMatrix
 * then puts finder and timing edges around each data region, and scale enlarges the result by a
 * whole factor and centres it.
 */
package app.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements Writer {

  private static BitMatrix scale(ByteMatrix buffer, int targetWidth, int targetHeight) {
    int bufferWidth = buffer.getWidth();
    int bufferHeight = buffer.getHeight();
    int maxWidth = Math.max(targetWidth, bufferWidth);
    int maxHeight = Math.max(targetHeight, bufferHeight);
    // The factor is the largest whole multiple that fits both sides. When a requested side is
    // smaller than the symbol, max makes that ratio 1, so the symbol is never shrunk. A 10x10
    // symbol asked for at 35x25 gets factor 2: a 20x20 image padded 7 left and 2 top in a 35x25
    // matrix. Asked for at 0x0, it gives 10x10.
    int multiple = Math.min(maxWidth / bufferWidth, maxHeight / bufferHeight);
    int matrixWidth = bufferWidth * multiple;
    int matrixHeight = bufferHeight * multiple;
    int leftPadding = (maxWidth - matrixWidth) / 2;
    int topPadding = (maxHeight - matrixHeight) / 2;
    BitMatrix matrix;
    // If the scaled symbol is larger than either requested side, the matrix takes the symbol's own
    // size and gets no padding.
    if (targetHeight < matrixHeight || targetWidth < matrixWidth) {
      leftPadding = 0;
      topPadding = 0;
      matrix = new BitMatrix(matrixWidth, matrixHeight);
    } else {
      matrix = new BitMatrix(targetWidth, targetHeight);
    }
    matrix.clear();
    for (int bufY = 0, outY = topPadding; bufY < bufferHeight; bufY++, outY+=multiple) {
      for (int bufX = 0, outX = leftPadding; bufX < bufferWidth; bufX++, outX += multiple) {
        if (buffer.get(bufX, bufY) == 1) {
          matrix.setRegion(outX, outY, multiple, multiple);
        }
      }
    }
    return matrix;
  }

  /**
   * Encode Data Matrix BitMatrix from DefaultPlacement
   */
  private static BitMatrix buildMatrix(DefaultPlacement placement,
                                       SymbolInfo symbolInfo,
                                       int reqWidth,
                                       int reqHeight) {
    // y1 and x1 walk data-module coordinates while y2 and x2 walk output coordinates, which move
    // an extra step for each border line added around every region of matrixWidth by matrixHeight
    // data modules.
    int symbolDataWidth = symbolInfo.getSymbolDataWidth();
    int symbolDataHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix symdata = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
    for (int y1 = 0, y2 = 0; y1 < symbolDataHeight; y1++) {
      if (y1 % symbolInfo.matrixHeight == 0) {
        //Top line
        for (int x1 = 0, x2 = 0; x1 < symbolInfo.getSymbolWidth(); x1++, x2++) {
          symdata.set(x2, y2, x1 % 2 == 0);
        }
        y2++;
      }

      for (int x1 = 0, x2 = 0; x1 < symbolDataWidth; x1++) {
        if (x1 % symbolInfo.matrixWidth == 0) {
          // Left most column
          symdata.set(x2, y2, true);
          x2++;
        }
        symdata.set(x2, y2, placement.getBit(x1, y1));
        x2++;
        // Each region gets a solid left and bottom edge, while its top edge alternates by column
        // and its right edge by data row, forming the Data Matrix finder and timing pattern.
        if (x1 % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
          // right most column
          symdata.set(x2, y2, y1 % 2 == 0);
          x2++;
        }
      }

      y2++;
      if (y1 % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
        //Bottom line
        for (int x1 = 0, x2 = 0; x1 < symbolInfo.getSymbolWidth(); x1++, x2++) {
          symdata.set(x2, y2, true);
        }
        y2++;
      }
    }
    return scale(symdata, reqWidth, reqHeight);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    // Same as the five-argument form with no hints.
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int reqWidth, int reqHeight,
                          Map<EncodeHintType, ?> hints) {

    // contents must be non-empty, format must be DATA_MATRIX and sizes must not be negative; zero
    // sizes are allowed and give the symbol at one pixel per module.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    if (reqWidth < 0 || reqHeight < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + reqWidth + 'x' + reqHeight);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    if (hints != null) {
      // Hint values are cast without checks; a missing shape keeps FORCE_NONE, and missing sizes
      // stay null, which leaves the size unconstrained.
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
    }

    // 1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The final true makes lookup throw, rather than return null, when no symbol size fits the
    // encoded length within the shape and size limits.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    // 2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    // 3. step: Module placement in Matrix
    DefaultPlacement placement =
        new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    // place must run before buildMatrix reads the bits with getBit.
    placement.place();

    // 4. step: low-level encoding
    return buildMatrix(placement, symbolInfo, reqWidth, reqHeight);
  }

}
