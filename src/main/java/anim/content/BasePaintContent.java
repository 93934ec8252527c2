/*
 * Strokes the paths that follow it in its shape group with one Paint whose width, alpha and dash
 * effect are refreshed from keyframe animations on every draw. The constructor turns the
 * animatable values into animations, registers them with the layer and listens to them, so a
 * change to any of them invalidates the drawable and leads to a redraw. setContents collects the
 * later path contents once. draw and getBounds then merge those paths into one reused Path under
 * the parent matrix. Only opacity and stroke width accept value callbacks.
 */
package anim.content;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes the paths of the contents after it with an animated width, opacity and dash pattern.
 * Subclasses set the paint's colour before calling draw.
 */
public abstract class BasePaintContent implements BaseKeyframeAnimation.AnimationListener,
    KeyPathElementContent, DrawingContent {
  /**
   * Reused by every combinedPath call, so a returned path holds only until the next draw or bounds
   * query.
   */
  private final Path path = new Path();
  private final RectF rect = new RectF();
  private final LottieDrawable drawable;
  private final List<PathContent> paths = new ArrayList<>();
  private final BaseKeyframeAnimation<?, Integer> opacity;
  private final BaseKeyframeAnimation<?, Float> width;
  private final List<BaseKeyframeAnimation<?, Float>> dashes = new ArrayList<>();
  private final BaseKeyframeAnimation<?, Float> dashOffset;
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * The dash pattern may be empty and the dash offset null, in which case no dash effect is set.
   * Each animation is added to the layer so the layer advances its progress, and this object
   * listens to it so a change repaints.
   */
  BasePaintContent(LottieDrawable drawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
      float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width,
      List<AnimatableFloatValue> dashPattern, AnimatableFloatValue dashOffset) {
    this.drawable = drawable;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(cap);
    paint.setStrokeJoin(join);
    paint.setStrokeMiter(miterLimit);
    this.opacity = opacity.createAnimation();
    this.width = width.createAnimation();
    this.dashOffset = dashOffset == null ? null : dashOffset.createAnimation();
    List<BaseKeyframeAnimation<?, ?>> all = new ArrayList<>();
    all.add(this.opacity);
    all.add(this.width);
    for (AnimatableFloatValue dash : dashPattern) {
      dashes.add(dash.createAnimation());
    }
    all.addAll(dashes);
    if (this.dashOffset != null) {
      all.add(this.dashOffset);
    }
    for (BaseKeyframeAnimation<?, ?> animation : all) {
      layer.addAnimation(animation);
      animation.addUpdateListener(this);
    }
  }

  @Override public void onValueChanged() {
    drawable.invalidateSelf();
  }

  /**
   * Only path contents after this one are stroked; earlier contents and non-path contents are
   * skipped.
   */
  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    for (Content content : contentsAfter) {
      if (content instanceof PathContent) {
        paths.add((PathContent) content);
      }
    }
  }

  private Path combinedPath(Matrix parentMatrix) {
    path.reset();
    // Walks from last to first, matching the group's drawing order.
    for (int i = paths.size() - 1; i >= 0; i--) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    return path;
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Opacity is a 0–100 percentage scaled by the parent's 0–255 alpha; parentAlpha 255 and
    // opacity 50 give 127.5, cast down to 127 and then clamped to 0–255.
    int alpha = (int) (parentAlpha / 255f * opacity.getValue() / 100f * 255);
    paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
    // Width and dash lengths are in layer units, so they are multiplied by the matrix scale to
    // stay proportional on screen.
    float scale = Utils.getScale(parentMatrix);
    paint.setStrokeWidth(width.getValue() * scale);
    // Android draws a zero stroke width as a one-pixel hairline, so a zero or negative animated
    // width draws nothing.
    if (paint.getStrokeWidth() <= 0) {
      return;
    }
    if (!dashes.isEmpty()) {
      float[] intervals = new float[dashes.size()];
      for (int i = 0; i < intervals.length; i++) {
        // Dashes shorter than 1 (gaps shorter than 0.1) would not show.
        intervals[i] = Math.max(dashes.get(i).getValue(), i % 2 == 0 ? 1f : 0.1f) * scale;
      }
      float phase = dashOffset == null ? 0f : dashOffset.getValue() * scale;
      paint.setPathEffect(new DashPathEffect(intervals, phase));
    }
    canvas.drawPath(combinedPath(parentMatrix), paint);
  }

  @Override public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    combinedPath(parentMatrix).computeBounds(rect, false);
    // Pads each side of the path's bounds by half the unscaled stroke width plus one more unit, so
    // the stroke and its antialiasing fit; a width of 4 grows each side by 3.
    float halfWidth = width.getValue() / 2f;
    outBounds.set(rect.left - halfWidth - 1, rect.top - halfWidth - 1,
        rect.right + halfWidth + 1, rect.bottom + halfWidth + 1);
  }

  @Override public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @SuppressWarnings("unchecked")
  @Override public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // Other properties are ignored; the unchecked casts depend on the caller pairing each property
    // with a callback of the matching type.
    if (property == LottieProperty.OPACITY) {
      opacity.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.STROKE_WIDTH) {
      width.setValueCallback((LottieValueCallback<Float>) callback);
    }
  }
}
