package anim.content;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

/**
 * A content that takes the contents before it in the list into itself.
 */
interface GreedyContent {
  void absorbContent(ListIterator<Content> contents);
}
