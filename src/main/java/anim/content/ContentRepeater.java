/*
 * Draws several copies of the contents that come before it in its group, placing each copy with
 * the repeater transform and fading it between a start and an end opacity. absorbContent has to
 * run first. It moves the preceding contents into an internal ContentGroup, and setContents,
 * getBounds, draw and getPath all go through that group. The copies, offset and transform
 * animations are registered with the layer and report back to onValueChanged, which invalidates
 * the drawable. getPath merges the copies into one shared outline.
 */
package anim.content;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;

import com.airbnb.lottie.model.KeyPath;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.Repeater;

import com.airbnb.lottie.utils.MiscUtils;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ContentRepeater implements DrawingContent, PathContent, GreedyContent, BaseKeyframeAnimation.AnimationListener,
    KeyPathElementContent {
  /**
   * Scratch matrix shared by draw and getPath. Each loop pass overwrites it with set before using
   * it, so it carries nothing between calls.
   */
  private final Matrix matrix = new Matrix();
  /**
   * getPath resets and returns this same object, so a path a caller received is overwritten by the
   * next getPath call.
   */
  private final Path pathBuffer = new Path();

  private final LottieDrawable drawable;
  private final BaseLayer layer;
  private final String name;
  private final boolean hidden;
  private final BaseKeyframeAnimation<Float, Float> copies;
  private final BaseKeyframeAnimation<Float, Float> offset;
  private final TransformKeyframeAnimation transform;

  /**
   * Stays null until absorbContent runs. The methods that delegate to it would throw a
   * NullPointerException before then.
   */
  private ContentGroup repeaterContent;

  public ContentRepeater(LottieDrawable drawable, BaseLayer layer, Repeater repeater) {
    this.drawable = drawable;
    this.layer = layer;
    this.name = repeater.getName();
    this.hidden = repeater.isHidden();
    this.copies = repeater.getCopies().createAnimation();
    layer.addAnimation(copies);
    copies.addUpdateListener(this);
    this.offset = repeater.getOffset().createAnimation();
    layer.addAnimation(offset);
    offset.addUpdateListener(this);
    this.transform = repeater.getTransform().createAnimation();
    transform.addAnimationsToLayer(layer);
    transform.addListener(this);
  }

  @Override public void onValueChanged() {
    drawable.invalidateSelf();
  }

  @Override public void setContents(List<Content> contentsBefore,
      List<Content> contentsAfter) {
    repeaterContent.setContents(contentsBefore, contentsAfter);
  }

  @SuppressWarnings("unchecked") @Override
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // The transform handles its own properties first. When it accepts the property, the copies and
    // offset animations are left untouched.
    if (transform.applyValueCallback(property, callback)) {
      return;
    }
    if (property == LottieProperty.REPEATER_COPIES) {
      copies.setValueCallback((LottieValueCallback<Float>) callback);
    } else if (property == LottieProperty.REPEATER_OFFSET) {
      offset.setValueCallback((LottieValueCallback<Float>) callback);
    }
  }

  @Override public void getBounds(RectF outBounds, Matrix parentMatrix,
      boolean applyParents) {
    repeaterContent.getBounds(outBounds, parentMatrix, applyParents);
  }

  @Override public void absorbContent(ListIterator<Content> contents) {
    // A later call must not absorb a second set of contents into the already built group.
    if (repeaterContent != null) {
      // Already successfully initialized.
      return;
    }

    // Move up until the repeater.
    while (contents.hasPrevious() && contents.previous() != this) {
    }

    // Remove contents until the beginning of the list, iterating backwards.
    List<Content> contentsAfter = new ArrayList<>();
    // After the first loop the iterator sits just before this repeater, so this loop removes every
    // earlier content. If the repeater is not in the list, the first loop has already reached the
    // start, nothing is removed and the group is empty.
    while (contents.hasPrevious()) {
      contentsAfter.add(contents.previous());
      contents.remove();
    }

    // Restore the original order of the removed contents.
    Collections.reverse(contentsAfter);

    // The hidden flag goes to the group, because draw here never checks it.
    repeaterContent =
        new ContentGroup(drawable, layer, "Repeater", hidden,
            contentsAfter, null);
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix,
      int parentAlpha) {
    float copyCount = copies.getValue();
    float offset = this.offset.getValue();

    // Opacities are percentages. Dividing by 100 gives the 0 to 1 fractions that lerp blends.
    float startOpacity = (float) transform.getStartOpacity().getValue() / 100f;
    float endOpacity = (float) transform.getEndOpacity().getValue() / 100f;

    // Example: with copies 3 and offset 0.5, i runs 2, 1, 0 and the transform indexes are 2.5, 1.5
    // and 0.5. A fractional count is truncated, so 0.9 draws nothing.
    for (int i = (int) copyCount - 1; i >= 0; i--) {
      matrix.set(parentMatrix);
      matrix.preConcat(transform.getMatrixForRepeater(i + offset));
      float progress = i / (float) copyCount;
      // Example: with start opacity 100, end opacity 0 and parentAlpha 255, i=2 gives progress
      // 0.667 and alpha 85, i=1 gives 170, and i=0 gives 255. The last copy drawn is fully opaque.
      int alpha = (int) (parentAlpha * MiscUtils.lerp(startOpacity, endOpacity, progress));
      repeaterContent.draw(canvas, matrix, alpha);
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

  @Override public Path getPath() {
    Path pathFromContents = repeaterContent.getPath();
    pathBuffer.reset();

    float copies = this.copies.getValue();
    float offset = this.offset.getValue();

    // Uses the same index order as draw but without the parent matrix or opacity, so the merged
    // path covers every copy in local space.
    for (int i = (int) copies - 1; i >= 0; i--) {
      matrix.set(transform.getMatrixForRepeater(i + offset));
      pathBuffer.addPath(pathFromContents, matrix);
    }
    return pathBuffer;
  }
}
