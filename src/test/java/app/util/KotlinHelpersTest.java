/*
 * Checks helpers compiled from Kotlin: the last element an int progression reaches, refusal of a
 * zero step, attaching a suppressed exception, and drawing a random int in a range.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under Robolectric: Kotlin's Random looks up android.os.Build when it finds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KotlinHelpersTest {

  @Test
  public void progressionLastIsTheLastValueReachedByTheStep() {
    // The steps 1, 4, 7, 10 reach 10, and 1, 4, 7 stops at 7 for end 9. With step -4, 10, 6, 2
    // gives 2. For start 9, end 5 and step 2 the range is empty, and the end comes back unchanged.
    assertEquals(10, IntProgressionKt.progressionLast(1, 10, 3));
    assertEquals(7, IntProgressionKt.progressionLast(1, 9, 3));
    assertEquals(2, IntProgressionKt.progressionLast(10, 1, -4));
    assertEquals(5, IntProgressionKt.progressionLast(9, 5, 2));
  }

  @Test(expected = IllegalArgumentException.class)
  public void progressionWithZeroStepIsRefused() {
    IntProgressionKt.progressionLast(1, 5, 0);
  }

  @Test
  public void addSuppressedAttachesTheException() {
    Throwable cause = new IllegalStateException("first");
    Throwable later = new RuntimeException("second");
    new ThrowableExtensions().addSuppressed(cause, later);
    assertArrayEquals(new Throwable[] {later}, cause.getSuppressed());
  }

  @Test
  public void backendDrawsNumbersInTheAskedRange() {
    int value = new ThrowableExtensions().createBackend().nextInt(3, 6);
    // The lower bound 3 is included and the upper bound 6 is excluded.
    assertTrue(value >= 3 && value < 6);
  }
}
