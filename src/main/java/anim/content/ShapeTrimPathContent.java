/*
 * Holds the animated start, end and offset of one trim and the trim's type. It registers these
 * animations with the layer and relays their changes to every listener added through addListener.
 * Path contents that accept a SIMULTANEOUSLY trim subscribe this way so that a trim change
 * invalidates their cached paths. It draws nothing itself and ignores its sibling contents.
 */
package anim.content;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class ShapeTrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {
  private final String name;
  private final boolean hidden;
  private final ShapeTrimPath.Type type;
  private final BaseKeyframeAnimation<?, Float> start;
  private final BaseKeyframeAnimation<?, Float> end;
  private final BaseKeyframeAnimation<?, Float> offset;
  /**
   * Listeners are kept in the order they were added, and duplicates are allowed.
   */
  private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

  public ShapeTrimPathContent(BaseLayer layer,
      ShapeTrimPath trimPath) {
    this.name = trimPath.getName();
    this.hidden = trimPath.isHidden();
    this.type = trimPath.getType();
    this.start = trimPath.getStart().createAnimation();
    this.end = trimPath.getEnd().createAnimation();
    this.offset = trimPath.getOffset().createAnimation();

    layer.addAnimation(start);
    layer.addAnimation(end);
    layer.addAnimation(offset);

    start.addUpdateListener(this);
    end.addUpdateListener(this);
    offset.addUpdateListener(this);
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Nothing to do.
  }

  @Override
  public void onValueChanged() {
    // Each change to start, end or offset arrives here and is passed on, in order. A listener
    // added twice is notified twice.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  /**
   * This method is package-private, so only classes in this package can subscribe.
   */
  void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  ShapeTrimPath.Type getType() {
    return type;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offset;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public String getName() {
    return name;
  }

}
