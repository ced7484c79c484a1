// Stand-in for StickyListHeaders 1.x (old package, not served): hands on to the served 2.7.0.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {
    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
