package anim.content;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * A content that gives a path, which groups, repeaters and strokes combine.
 */
interface PathContent extends Content {
  Path getPath();
}
