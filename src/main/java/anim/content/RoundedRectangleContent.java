/*
 * Builds a rectangle path centred on an animated position, with an animated size and an optional
 * corner radius. The path is cached until one of those animations, or a registered trim path,
 * reports a change. setContents collects SIMULTANEOUSLY trim paths from the contents before this
 * one and subscribes to them. getPath rebuilds the outline only after invalidate has cleared
 * pathValid, then passes it to those trims.
 */
package anim.content;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import com.airbnb.lottie.utils.MiscUtils;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public class RoundedRectangleContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElementContent, PathContent {
  private final String name;
  private final boolean hidden;
  private final LottieDrawable drawable;
  private final BaseKeyframeAnimation<?, PointF> sizeAnimation;
  private final BaseKeyframeAnimation<?, PointF> positionAnimation;
  private final BaseKeyframeAnimation<?, Float> cornerRadiusAnimation;

  private final Path path = new Path();
  private final RectF bounds = new RectF();

  /**
   * Holds only the trims gathered in setContents. An empty compound leaves the path unchanged as
   * far as this class is concerned.
   */
  private CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();
  /**
   * Cleared by invalidate and set again at the end of every getPath rebuild, including the hidden
   * case.
   */
  private boolean pathValid;

  public RoundedRectangleContent(LottieDrawable drawable, BaseLayer layer, RectangleShape roundedRectangle) {
    name = roundedRectangle.getName();
    hidden = roundedRectangle.isHidden();
    this.drawable = drawable;

    positionAnimation = roundedRectangle.getPosition().createAnimation();
    sizeAnimation = roundedRectangle.getSize().createAnimation();
    cornerRadiusAnimation = roundedRectangle.getCornerRadius().createAnimation();

    layer.addAnimation(positionAnimation);
    layer.addAnimation(sizeAnimation);
    layer.addAnimation(cornerRadiusAnimation);

    positionAnimation.addUpdateListener(this);
    sizeAnimation.addUpdateListener(this);
    cornerRadiusAnimation.addUpdateListener(this);
  }

  /**
   * Marks the cached path stale and asks the drawable to redraw, so the next getPath rebuilds the
   * path.
   */
  private void invalidate() {
    pathValid = false;
    drawable.invalidateSelf();
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Only trims earlier in the list and of type SIMULTANEOUSLY are taken. Subscribing to them
    // makes a trim change invalidate the cached path. Calling this twice adds the same trims
    // again.
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      if (content instanceof ShapeTrimPathContent) {
        ShapeTrimPathContent trimPath = (ShapeTrimPathContent) content;
        if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          trimPaths.addTrimPath(trimPath);
          trimPath.addListener(this);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    if (property == LottieProperty.RECTANGLE_SIZE) {
      sizeAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
    } else if (property == LottieProperty.POSITION) {
      positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
    } else if (property == LottieProperty.CORNER_RADIUS) {
      cornerRadiusAnimation.setValueCallback((LottieValueCallback<Float>) callback);
    }
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    if (pathValid) {
      return path;
    }

    path.reset();

    // A hidden rectangle yields an empty path. The empty path is still cached, so it is not
    // rebuilt every frame.
    if (hidden) {
      pathValid = true;
      return path;
    }

    PointF size = sizeAnimation.getValue();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    // No corner animation means sharp corners. A present one must be a FloatKeyframeAnimation for
    // the cast to succeed.
    float radius =
        cornerRadiusAnimation == null
            ? 0f
            : ((FloatKeyframeAnimation) cornerRadiusAnimation).getFloatValue();

    // Caps the radius at half the shorter side. Example: a size of 100 by 40 with radius 30 gives
    // half sizes 50 and 20, so the radius becomes 20 and the short sides become full semicircles.
    float maxRadius = Math.min(halfWidth, halfHeight);
    if (radius > maxRadius) {
      radius = maxRadius;
    }

    PointF position = positionAnimation.getValue();
    // The outline starts on the right edge just below the top corner and runs down. It then goes
    // clockwise on screen: bottom, left, top. Each straight edge stops one radius short of the
    // corner its arc fills.
    path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
    path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
    // With a zero radius the arcs are skipped and the straight lines meet at square corners.
    if (radius > 0) {
      // Each corner arc sits in a square 2r wide against that corner. Example: position (0,0),
      // half sizes 50 and 20 and r=20 give bounds (10,-20,50,20), and a sweep from 0 to 90 degrees
      // ends at (30,20).
      bounds.set(
          position.x + halfWidth - 2 * radius,
          position.y + halfHeight - 2 * radius,
          position.x + halfWidth,
          position.y + halfHeight);
      path.arcTo(bounds, 0, 90, false);
    }
    path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
    if (radius > 0) {
      bounds.set(
          position.x - halfWidth,
          position.y + halfHeight - 2 * radius,
          position.x - halfWidth + 2 * radius,
          position.y + halfHeight);
      path.arcTo(bounds, 90, 90, false);
    }
    path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
    if (radius > 0) {
      bounds.set(
          position.x - halfWidth,
          position.y - halfHeight,
          position.x - halfWidth + 2 * radius,
          position.y - halfHeight + 2 * radius);
      path.arcTo(bounds, 180, 90, false);
    }
    path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
    if (radius > 0) {
      bounds.set(
          position.x + halfWidth - 2 * radius,
          position.y - halfHeight,
          position.x + halfWidth,
          position.y - halfHeight + 2 * radius);
      path.arcTo(bounds, 270, 90, false);
    }
    path.close();

    // The trims act on the closed outline before it is cached, so cached reads already include
    // them.
    trimPaths.apply(path);

    pathValid = true;
    return path;
  }
}
