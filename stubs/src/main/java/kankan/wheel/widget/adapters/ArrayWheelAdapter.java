// Stand-in for android-wheel (kankan.wheel, not served): a plain wheel that lays out the visible items around the current one; a tap above the middle turns it back, below it forward.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Items from an array, each shown in a TextView, from the item layout if one is set. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    protected final Context context;
    private final T[] items;
    private int itemResourceId;
    private int itemTextResourceId;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) { this.itemResourceId = itemResourceId; }

    public void setItemTextResource(int itemTextResourceId) { this.itemTextResourceId = itemTextResourceId; }

    @Override
    public int getItemsCount() { return items.length; }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= items.length) return null;
        View view = convertView;
        if (view == null) {
            view = itemResourceId == 0 ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView text = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        if (text != null) {
            text.setText(getItemText(index));
            configureTextView(text);
        }
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setLines(1);
    }
}
