package barcode.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.common.BitMatrix;

/**
 * This object renders a Data Matrix code as a {@link BitMatrix}.
 */
public final  class DataMatrixWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) {
    // Null contents throw here on isEmpty() before any other argument is checked.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero is allowed; scaleToBitMatrix then falls back to the symbol's own size.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    // Hint values are cast without a check, so a value of the wrong type throws
    // ClassCastException. Absent hints keep the defaults set above.
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    //1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The symbol size depends on the encoded length, so this lookup must follow high-level
    // encoding.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement matrix = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    // Bits must be placed before buildMatrix reads them from the grid.
    matrix.place();

    //4. step: low-level encoding
    return buildMatrix(matrix, symbolInfo, width, height);
  }


  /**
   * Copies the placed modules of a {@link DefaultPlacement} into a {@link ByteMatrix}, adding the alignment
   * patterns around each data region, and scales the result to the requested size.
   */
  private static BitMatrix buildMatrix(DefaultPlacement matrix,
                                              SymbolInfo symbolInfo, int reqWidth, int reqHeight) {

    // matrixY runs ahead of y2 because alignment rows are added around each data region. Each
    // region of matrixHeight data rows gets one row above and one below. The rows written must
    // therefore equal getSymbolHeight(). Example: 16 data rows in regions of 8 give 8+2+8+2 = 20
    // rows.
    int matrixY = 0;

    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();

    ByteMatrix symbol = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    for (int y2 = 0; y2 < symbolHeight; y2++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX = 0;
      // The top edge starts dark at column 0 and alternates across the full symbol width,
      // including alignment columns.
      if ((y2 % symbolInfo.matrixHeight) == 0) {
        for (int x2 = 0; x2 < symbolInfo.getSymbolWidth(); x2++) {
          symbol.set(matrixX, matrixY, (x2 % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x2 = 0; x2 < symbolWidth; x2++) {
        // Fill the left edge with full 1
        if ((x2 % symbolInfo.matrixWidth) == 0) {
          symbol.set(matrixX, matrixY, true);
          matrixX++;
        }
        symbol.set(matrixX, matrixY, matrix.getBit(x2, y2));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x2 % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          // The right edge is dark on even data rows y2 and light on odd ones.
          symbol.set(matrixX, matrixY, (y2 % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y2 % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x2 = 0; x2 < symbolInfo.getSymbolWidth(); x2++) {
          symbol.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }

    return scaleToBitMatrix(symbol, reqWidth, reqHeight);
  }

  /**
   * Scales a {@link ByteMatrix} by the largest whole factor that fits the requested size and centers it
   * in a new {@link BitMatrix}. If the requested size is smaller than the matrix, the matrix size is
   * used without padding.
   *
   * @param dataMatrix {@link ByteMatrix} as the input
   * @return Return a new {@link BitMatrix} holding the scaled modules
   */
  private static BitMatrix scaleToBitMatrix(ByteMatrix dataMatrix, int reqWidth, int reqHeight) {

    // The scale is the largest whole factor that fits both sides. Example: a 20x20 matrix asked
    // for 100x90 gives multiple min(5, 4) = 4. That draws 80x80 with left padding (100-80)/2 = 10
    // and top padding (90-80)/2 = 5.
    int matrixWidth = dataMatrix.getWidth();
    int matrixHeight = dataMatrix.getHeight();

    int outputWidth = Math.max(reqWidth, matrixWidth);
    int outputHeight = Math.max(reqHeight, matrixHeight);

    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output;

    // use the matrix size without padding if the requested size is too small
    outputWidth = reqWidth;
    outputHeight = reqHeight;
    if (outputHeight < matrixHeight || outputWidth < matrixWidth) {
      leftPadding = 0;
      topPadding = 0;
      outputHeight = matrixHeight;
      outputWidth = matrixWidth;
    }
    output = new BitMatrix(outputWidth, outputHeight);

    // The output starts all light, and only modules equal to 1 are painted dark. Any other byte
    // value stays light.
    output.clear();
    for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
      // Write the contents of this row of the byte matrix
      for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
        if (dataMatrix.get(matrixX, matrixY) == 1) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

}
