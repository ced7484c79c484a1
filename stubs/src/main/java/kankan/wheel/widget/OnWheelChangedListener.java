// Stand-in for android-wheel (kankan.wheel, not served): a plain wheel that lays out the visible items around the current one; a tap above the middle turns it back, below it forward.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
