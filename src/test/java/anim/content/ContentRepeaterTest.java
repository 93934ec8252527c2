/*
 * Checks that a repeater content takes over the square and the stroke listed before it, draws
 * three stroked copies of the square 40 px apart, and rebuilds its path when the copy count comes
 * from a value callback. setUp lists square, stroke, then repeater, and lets the repeater absorb
 * from the end of that list. It then calls setContents before either test draws or asks for a
 * path.
 */
package anim.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.model.content.Repeater;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentRepeaterTest {
  private final LottieDrawable drawable = new LottieDrawable();
  private ContentRepeater repeater;

  /** A 20x20 square at (10, 10) stroked blue, repeated 3 times 40 px apart to the right. */
  @Before
  public void setUp() throws Exception {
    // Every content here shares this layer and the drawable above.
    BaseLayer layer = LottieModels.layer(drawable);
    // The position is the centre, so a 20x20 size at (10, 10) spans 0 to 20 on both axes.
    RoundedRectangleContent square = new RoundedRectangleContent(drawable, layer, new RectangleShape(
        "square", LottieModels.point(10, 10), LottieModels.point(20, 20), LottieModels.number(0), false));
    FillContent stroke = new FillContent(drawable, layer, new ShapeStroke("stroke", null,
        Collections.emptyList(),
        new AnimatableColorValue(Collections.singletonList(new Keyframe<>(Color.BLUE))),
        new AnimatableIntegerValue(Collections.singletonList(new Keyframe<>(100))),
        LottieModels.number(4), ShapeStroke.LineCapType.BUTT, ShapeStroke.LineJoinType.MITER, 4f,
        false));
    // Only the position is set, so each copy sits 40 px to the right of the one before; both
    // opacities at 100 keep every copy opaque.
    AnimatableTransform step = new AnimatableTransform(null, LottieModels.point(40, 0), null, null,
        null, LottieModels.number(100), LottieModels.number(100), null, null);
    // Three copies at offset 0 draw the square starting at x 0, 40 and 80.
    repeater = new ContentRepeater(drawable, layer,
        new Repeater("repeat", LottieModels.number(3), LottieModels.number(0), step, false));

    List<Content> contents = new ArrayList<>();
    contents.add(square);
    contents.add(stroke);
    contents.add(repeater);
    // The iterator starts past the last element, and the repeater pulls in the contents before it;
    // that is why the list ends up holding the repeater alone.
    repeater.absorbContent(contents.listIterator(contents.size()));
    assertEquals(Collections.singletonList(repeater), contents);
    repeater.setContents(Collections.emptyList(), Collections.emptyList());
  }

  @Test
  public void drawsEachCopyShiftedByTheTransform() {
    Bitmap bitmap = Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888);
    repeater.draw(new Canvas(bitmap), new Matrix(), 255);
    for (int copy = 0; copy < 3; copy++) {
      // The 4 px stroke straddles each edge, so x = 40·copy and 40·copy + 20 are blue, while the
      // centre at +10 is never filled and stays transparent.
      assertEquals(Color.BLUE, bitmap.getPixel(copy * 40, 10));
      assertEquals(Color.BLUE, bitmap.getPixel(copy * 40 + 20, 10));
      assertEquals(0, bitmap.getPixel(copy * 40 + 10, 10));
    }
    // The third copy ends at 100 plus half the stroke width, which is 102, so x = 110 is clear.
    assertEquals(0, bitmap.getPixel(110, 10));
  }

  @Test
  public void copiesFollowTheValueCallback() {
    repeater.addValueCallback(LottieProperty.REPEATER_COPIES, new LottieValueCallback<>(2f));
    RectF bounds = new RectF();
    repeater.getPath().computeBounds(bounds, true);
    // With two copies, the square at 0..20 and its copy at 40..60 give bounds 0 to 60 wide and 0
    // to 20 high.
    assertEquals(new RectF(0, 0, 60, 20), bounds);
  }
}
