/*
 * Checks the geometry of two shape contents. The first is a rounded rectangle centred on its
 * position, with its radius limited by the box and its size changed by a value callback. The
 * second is a path trimmed by a trim content that is handed to it through setContents. After a
 * value moves, each test calls onValueChanged and then reads the rebuilt path.
 */
package anim.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.model.content.ShapePath;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.Arrays;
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
public class ShapeContentsTest {
  private final LottieDrawable drawable = new LottieDrawable();
  private BaseLayer layer;

  @Before
  public void setUp() throws Exception {
    layer = LottieModels.layer(drawable);
  }

  /**
   * Passes true to ask for exact bounds of the path.
   */
  private static RectF bounds(Path path) {
    RectF bounds = new RectF();
    path.computeBounds(bounds, true);
    return bounds;
  }

  @Test
  public void roundedRectangleIsCentredOnItsPositionWithTheRadiusClamped() {
    RoundedRectangleContent rect = new RoundedRectangleContent(drawable, layer, new RectangleShape(
        "rect", LottieModels.point(50, 20), LottieModels.point(100, 40), LottieModels.number(30), false));
    // The centre (50, 20) minus half of the 100x40 size puts the top-left corner at (0, 0).
    assertEquals(new RectF(0, 0, 100, 40), bounds(rect.getPath()));
    // The radius is cut to 20 (half the height): two straight edges of 60 and four quarter circles.
    assertEquals(120 + 2 * Math.PI * 20, new PathMeasure(rect.getPath(), true).getLength(), 1.5);

    // The callback overrides the animated size; centred on (50, 20), a 10x10 box spans 45..55
    // across and 15..25 down.
    rect.addValueCallback(LottieProperty.RECTANGLE_SIZE, new LottieValueCallback<>(new PointF(10, 10)));
    rect.onValueChanged();
    assertEquals(new RectF(45, 15, 55, 25), bounds(rect.getPath()));
  }

  @Test
  public void shapePathIsTrimmedAndRebuiltWhenTheTrimChanges() {
    // A straight line from (0, 0) to (100, 0) with both control points on the end point, so its
    // length is 100.
    ShapeData line = new ShapeData(new PointF(0, 0), false, Collections.singletonList(
        new CubicCurveData(new PointF(0, 0), new PointF(100, 0), new PointF(100, 0))));
    ShapePathContent shape = new ShapePathContent(drawable, layer, new ShapePath("line", 0,
        new AnimatableShapeValue(Collections.singletonList(new Keyframe<>(line))), false));
    // Start 0, end 50 and offset 0 keep the first half of the path.
    ShapeTrimPathContent trim = new ShapeTrimPathContent(layer, new ShapeTrimPath("trim",
        ShapeTrimPath.Type.SIMULTANEOUSLY, LottieModels.number(0), LottieModels.number(50),
        LottieModels.number(0), false));
    // The path content sets even-odd filling on the path it returns.
    assertEquals(Path.FillType.EVEN_ODD, shape.getPath().getFillType());
    assertEquals(100, new PathMeasure(shape.getPath(), false).getLength(), 0.5);

    List<Content> before = Arrays.asList(trim);
    // The trim is passed as content that comes before the shape, which is how the shape picks it
    // up.
    shape.setContents(before, Collections.emptyList());
    // Signals the trim's change, so the shape rebuilds and keeps 50 of its 100 length.
    trim.onValueChanged();
    assertEquals(50, new PathMeasure(shape.getPath(), false).getLength(), 0.5);

    // An end of 25 overrides the keyframe and leaves a quarter of the line.
    trim.getEnd().setValueCallback(new LottieValueCallback<>(25f));
    trim.onValueChanged();
    assertEquals(25, new PathMeasure(shape.getPath(), false).getLength(), 0.5);
  }
}
