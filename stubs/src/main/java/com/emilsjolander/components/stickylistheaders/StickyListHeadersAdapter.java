// Stand-in for StickyListHeaders 1.x (old package, not served): the served 2.7.0 adapter contract.
package com.emilsjolander.components.stickylistheaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
