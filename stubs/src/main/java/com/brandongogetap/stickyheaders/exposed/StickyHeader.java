// Stand-in for brandongogetap stickyheaders (not served): marks an adapter item as a header.
package com.brandongogetap.stickyheaders.exposed;

public interface StickyHeader {
}
