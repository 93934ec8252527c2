/*
 * Builds a two-state chain from ROOT, then checks the parent links and the bits each state
 * appends.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.bits.BitArray;

import org.junit.Test;

public class CodecStateTest {

  @Test
  public void extendedStatesWriteTheirBitsAndLinkToTheParent() {
    CodecState value = CodecState.ROOT.extendWithE(5, 19);
    CodecState shift = value.extendWithB(2, 1);
    assertSame(value, shift.getParent());
    assertSame(CodecState.ROOT, value.getParent());

    BitArray bits = new BitArray();
    byte[] text = {'x', 'A', 'B'};
    // Written parent first, so the bits appear in chain order; text supplies the bytes the binary
    // shift copies.
    value.write(bits, text);
    shift.write(bits, text);
    // 19 in 5 bits, binary shift 31, count 2, then 'A' and 'B' as bytes.
    assertEquals(" X..XXXXX XX...X.. X.....X. X....X.", bits.toString());
  }
}
