package filter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import glfilter.GlFilter;

/** The video filters offered on the preview screen; the first is no filter. */
public enum FilterType {
    DEFAULT, GRAY_SCALE, SEPIA, INVERT, VIGNETTE, SHARPEN;

    public static List<FilterType> createFilterList() {
        return Arrays.asList(values());
    }

    /** The GL filter of a type; GL filters are stand-ins here, so each type gets a plain one. */
    public static GlFilter createGlFilter(FilterType filterType, Context context) {
        return new GlFilter();
    }
}
