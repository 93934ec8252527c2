package glfilter;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the GlFilterGroup of the filter libraries (renamed glfilter.FilterGroup): filters applied in turn. */
public class FilterGroup extends GlFilter {
    final List<GlFilter> filters;

    public FilterGroup(GlFilter... filters) {
        this.filters = Arrays.asList(filters);
    }
}
