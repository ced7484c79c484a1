// Stand-in for openpanodroid (not served; a renderer): a plain panorama view.
package org.openpanodroid;

public class PanodroidVortexRenderer {
    /** Told when a drag starts and stops turning the view, and of a tap. */
    public interface OnRotateListener {
        void onStartRotate();

        void onStopRotate();

        void onTap();
    }
}
