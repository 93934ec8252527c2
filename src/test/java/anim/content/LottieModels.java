/*
 * Helpers that build the layer and the constant animatable values the content tests construct
 * their contents from.
 */
package anim.content;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.model.layer.NullLayer;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.value.Keyframe;

import java.lang.reflect.Constructor;
import java.util.Collections;

/** Builds the Lottie model values and the layer that the content tests need. */
final class LottieModels {

  /**
   * Builds a NULL-type layer model with an empty transform, then creates the NullLayer through its
   * declared two-argument constructor. setAccessible lets that call succeed even if the
   * constructor is not visible from this package.
   */
  static BaseLayer layer(LottieDrawable drawable) throws Exception {
    Layer model = new Layer(Collections.emptyList(), null, "layer", 1, Layer.LayerType.NULL, -1,
        null, Collections.emptyList(), new AnimatableTransform(), 0, 0, 0, 1f, 0f, 0, 0, null,
        null, Collections.emptyList(), Layer.MatteType.NONE, null, false);
    Constructor<NullLayer> constructor =
        NullLayer.class.getDeclaredConstructor(LottieDrawable.class, Layer.class);
    constructor.setAccessible(true);
    return constructor.newInstance(drawable, model);
  }

  /**
   * A single keyframe makes the value the same at every progress; point below does the same for a
   * point.
   */
  static AnimatableFloatValue number(float value) {
    return new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(value)));
  }

  static AnimatablePointValue point(float x, float y) {
    return new AnimatablePointValue(Collections.singletonList(new Keyframe<>(new PointF(x, y))));
  }
}
