// Stand-in for brandongogetap stickyheaders (not served): a vertical list whose header items
// (StickyHeader) are known to it; plain, without pinning them.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

public class StickyLayoutManager extends LinearLayoutManager {
    private final StickyHeaderHandler handler;
    private int headerElevation;

    public StickyLayoutManager(Context context, StickyHeaderHandler handler) {
        super(context, VERTICAL, false);
        this.handler = handler;
    }

    /** The elevation of the headers, in dp. */
    public void elevateHeaders(int dpElevation) {
        headerElevation = dpElevation;
    }

    /** The position of the header that the item at position falls under, or -1. */
    public int headerPositionFor(int position) {
        for (int i = Math.min(position, handler.getAdapterData().size() - 1); i >= 0; i--) {
            if (handler.getAdapterData().get(i) instanceof StickyHeader) return i;
        }
        return -1;
    }
}
