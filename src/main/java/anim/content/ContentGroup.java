/*
 * Holds a shape group's contents and treats them as one: it draws each drawing content, merges
 * each path content into one path and unions their bounds, always iterating from the last content
 * to the first. setContents has to run before drawing so each child learns its neighbours. A
 * hidden group draws nothing and returns an empty path.
 */
package anim.content;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents drawn and merged as one, last content first (the order of a shape group).
 */
public class ContentGroup implements DrawingContent, PathContent {
  private final Matrix matrix = new Matrix();
  private final Path path = new Path();
  private final RectF rect = new RectF();
  private final String name;
  private final boolean hidden;
  private final List<Content> contents;

  /**
   * The drawable and layer stay with the contents themselves. The repeater's group has no
   * transform of its own (null).
   */
  public ContentGroup(LottieDrawable drawable, BaseLayer layer, String name, boolean hidden,
      List<Content> contents, Object transform) {
    this.name = name;
    this.hidden = hidden;
    this.contents = contents;
  }

  @Override public String getName() {
    return name;
  }

  /**
   * Each child gets the outer before-list plus the children after it, and as its after-list the
   * children before it; for [A, B, C], C gets (before, [A, B]), B gets (before + C, [A]) and A
   * gets (before + C + B, []). Each after-list is a subList view of contents.
   */
  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    List<Content> myContentsBefore = new ArrayList<>(contentsBefore);
    for (int i = contents.size() - 1; i >= 0; i--) {
      Content content = contents.get(i);
      content.setContents(myContentsBefore, contents.subList(0, i));
      myContentsBefore.add(content);
    }
  }

  @Override public Path getPath() {
    path.reset();
    if (hidden) {
      return path;
    }
    for (int i = contents.size() - 1; i >= 0; i--) {
      if (contents.get(i) instanceof PathContent) {
        path.addPath(((PathContent) contents.get(i)).getPath());
      }
    }
    return path;
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    // Children receive this copy, not the caller's matrix.
    matrix.set(parentMatrix);
    for (int i = contents.size() - 1; i >= 0; i--) {
      if (contents.get(i) instanceof DrawingContent) {
        ((DrawingContent) contents.get(i)).draw(canvas, matrix, parentAlpha);
      }
    }
  }

  @Override public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    matrix.set(parentMatrix);
    // Each child's bounds are written into rect and unioned into outBounds, which keeps whatever
    // it already held.
    rect.set(0, 0, 0, 0);
    for (int i = contents.size() - 1; i >= 0; i--) {
      if (contents.get(i) instanceof DrawingContent) {
        ((DrawingContent) contents.get(i)).getBounds(rect, matrix, applyParents);
        outBounds.union(rect);
      }
    }
  }
}
