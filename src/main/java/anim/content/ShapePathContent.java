/*
 * Supplies a path copied from an animated shape value and drawn with even-odd fill. It caches the
 * copy until the shape animation or a registered trim path reports a change. setContents
 * subscribes to SIMULTANEOUSLY trim paths that come before this content. getPath rebuilds only
 * after invalidate clears pathValid, then passes the copy to those trims.
 */
package anim.content;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ShapePath;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class ShapePathContent implements PathContent, BaseKeyframeAnimation.AnimationListener {
  private final String name;
  private final boolean hidden;
  private final LottieDrawable drawable;
  private final BaseKeyframeAnimation<?, Path> shapeAnimation;

  private final Path path = new Path();

  private CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();
  private boolean pathValid;

  public ShapePathContent(LottieDrawable drawable, BaseLayer layer, ShapePath shape) {
    name = shape.getName();
    hidden = shape.isHidden();
    this.drawable = drawable;
    shapeAnimation = shape.getShapePath().createAnimation();
    layer.addAnimation(shapeAnimation);
    shapeAnimation.addUpdateListener(this);
  }

  private void invalidate() {
    pathValid = false;
    drawable.invalidateSelf();
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Trims later in the list, or of other types, are ignored. A second call registers the same
    // trims again.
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

  @Override public Path getPath() {
    if (pathValid) {
      return path;
    }

    path.reset();

    // Hidden shapes cache an empty path instead of the animated one.
    if (hidden) {
      pathValid = true;
      return path;
    }

    // set copies the animated path into this object, so the reset and trimming here never change
    // the animation's own Path.
    path.set(shapeAnimation.getValue());
    // With even-odd fill, overlapping sub-paths alternate between filled and empty, which gives
    // holes where shapes overlap.
    path.setFillType(Path.FillType.EVEN_ODD);

    trimPaths.apply(path);

    pathValid = true;
    return path;
  }
}
