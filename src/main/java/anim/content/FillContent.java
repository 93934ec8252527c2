/*
 * Paints its content through BasePaintContent and sets the paint colour from an animated colour
 * value each frame. It also applies a colour filter when a value callback supplies one. The
 * constructor hands the model's cap, join, miter limit, opacity, width and dash settings to the
 * base class. It then registers the colour animation with the layer, and that animation notifies
 * this object.
 */
package anim.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ShapeStroke;

import com.airbnb.lottie.value.LottieValueCallback;

public class FillContent extends BasePaintContent {
  private final BaseLayer layer;
  private final String name;
  private final boolean hidden;
  private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  /**
   * Null until a COLOR_FILTER callback is added. A null callback sets it back to null.
   */
  private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public FillContent(LottieDrawable drawable, BaseLayer layer, ShapeStroke fillShape) {
    super(drawable, layer, fillShape.getCapType().toPaintCap(), fillShape.getJoinType().toPaintJoin(),
        fillShape.getMiterLimit(), fillShape.getOpacity(), fillShape.getWidth(), fillShape.getLineDashPattern(),
        fillShape.getDashOffset());

    this.layer = layer;
    this.name = fillShape.getName();
    this.hidden = fillShape.isHidden();
    this.colorAnimation = fillShape.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);
  }

  @Override
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // The base class gets the property first, so properties it handles still work. The colour
    // checks below run afterwards.
    super.addValueCallback(property, callback);
    if (property == LottieProperty.COLOR) {
      colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        // A fresh animation wraps the callback and is registered with the layer, so the filter
        // value follows the layer's progress.
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(
            (LottieValueCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Hidden content returns before touching the paint, so nothing is drawn.
    if (hidden) {
      return;
    }
    // The cast requires the colour animation to be a ColorKeyframeAnimation. Any other type throws
    // a ClassCastException here.
    this.paint.setColor(
        ((ColorKeyframeAnimation) colorAnimation).getIntValue());
    // The filter is only set while a callback animation exists.
    if (colorFilterAnimation != null) {
      this.paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override public String getName() {
    return name;
  }
}
