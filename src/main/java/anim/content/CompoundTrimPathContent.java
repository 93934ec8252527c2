package anim.content;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims one path by every SIMULTANEOUSLY trim collected for it, last added first.
 */
class CompoundTrimPathContent {
  private final List<ShapeTrimPathContent> trims = new ArrayList<>();

  void addTrimPath(ShapeTrimPathContent trim) {
    trims.add(trim);
  }

  void apply(Path path) {
    for (int i = trims.size() - 1; i >= 0; i--) {
      ShapeTrimPathContent trim = trims.get(i);
      if (!trim.isHidden()) {
        // Start and end are percentages, offset is in degrees.
        Utils.applyTrimPathIfNeeded(path, trim.getStart().getValue() / 100f,
            trim.getEnd().getValue() / 100f, trim.getOffset().getValue() / 360f);
      }
    }
  }
}
