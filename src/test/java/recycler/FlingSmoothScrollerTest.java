/*
 * Checks FlingSmoothScroller's timing and the fling it writes into a fresh Action when the target
 * is found. Both come from the speed factor, velocity and direction set beforehand, and run as
 * plain values under Robolectric.
 */
package recycler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlingSmoothScrollerTest {

  @Test
  public void scrollTimeGrowsWithDistanceAtConstantSpeed() {
    FlingSmoothScroller scroller = new FlingSmoothScroller(RuntimeEnvironment.getApplication());
    scroller.setSpeedFactor(2f);
    // With factor 2 the three expectations fit the absolute distance halved and rounded up: 100
    // gives 50, -100 also gives 50, and 201 gives 100.5, so 101.
    assertEquals(50, scroller.calculateTimeForScrolling(100));
    assertEquals(50, scroller.calculateTimeForScrolling(-100));
    assertEquals(101, scroller.calculateTimeForScrolling(201));
  }

  @Test
  public void targetFoundFlingsByTheVelocityAgainstTheDirection() {
    FlingSmoothScroller scroller = new FlingSmoothScroller(RuntimeEnvironment.getApplication());
    scroller.setVelocity(300);
    scroller.setDirection(new PointF(0, 1));
    assertEquals(1f, scroller.computeScrollVectorForPosition(7).y, 0f);
    RecyclerView.SmoothScroller.Action action = new RecyclerView.SmoothScroller.Action(0, 0);
    scroller.onTargetFound(new View(RuntimeEnvironment.getApplication()),
        new RecyclerView.State(), action);
    assertEquals(300, action.getDy());
    // 300 px at one pixel per ms, eased out: ceil(300 / 0.3356).
    assertEquals(894, action.getDuration());
  }
}
