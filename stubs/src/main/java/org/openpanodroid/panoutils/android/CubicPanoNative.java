// Stand-in for openpanodroid (not served; a renderer): a plain panorama view.
package org.openpanodroid.panoutils.android;

import android.graphics.Bitmap;

/** The six faces of a cube panorama. */
public class CubicPanoNative {
    public enum TextureFaces { front, back, left, right, top, bottom }

    private final Bitmap[] faces = new Bitmap[TextureFaces.values().length];

    public CubicPanoNative(Bitmap front, Bitmap back, Bitmap top, Bitmap bottom, Bitmap left, Bitmap right) {
        faces[TextureFaces.front.ordinal()] = front;
        faces[TextureFaces.back.ordinal()] = back;
        faces[TextureFaces.top.ordinal()] = top;
        faces[TextureFaces.bottom.ordinal()] = bottom;
        faces[TextureFaces.left.ordinal()] = left;
        faces[TextureFaces.right.ordinal()] = right;
    }

    public Bitmap getFace(TextureFaces face) {
        return faces[face.ordinal()];
    }
}
