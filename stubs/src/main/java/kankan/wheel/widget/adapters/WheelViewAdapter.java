// Stand-in for android-wheel (kankan.wheel, not served): a plain wheel that lays out the visible items around the current one; a tap above the middle turns it back, below it forward.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
