package anim.content;

import keyframe.KeyframeAnimation;

import layer.BaseLayer;

import shape.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the start, end and offset animations of a trim. Their changes are forwarded to the path
 * contents that registered through addListener.
 */
public class ShapeTrimPathContent implements Content, KeyframeAnimation.AnimationListener {
  private final String name;
  private final boolean hidden;
  private final ShapeTrimPath.Type type;
  private final KeyframeAnimation<?, Float> start;
  private final KeyframeAnimation<?, Float> end;
  private final KeyframeAnimation<?, Float> offset;
  private final List<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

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

  /**
   * A trim has no geometry of its own, so neighbouring contents are ignored.
   */
  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Nothing to do.
  }

  @Override
  public void onValueChanged() {
    // Any change to start, end or offset notifies every registered listener; path contents use
    // this to drop their cached geometry.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  /**
   * Listeners are never removed, and registering one twice means it is notified twice.
   */
  void addListener(KeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  ShapeTrimPath.Type getType() {
    return type;
  }

  public KeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public KeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public KeyframeAnimation<?, Float> getOffset() {
    return offset;
  }

  public boolean isHidden() {
    return hidden;
  }

}
