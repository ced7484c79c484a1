// Stand-in for android.databinding.BaseObservable (data-binding runtime, not served): keeps the
// property-changed callbacks and notifies them.
package android.databinding;

public class BaseObservable implements Observable {
    private transient PropertyChangeRegistry mCallbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) {
                mCallbacks = new PropertyChangeRegistry();
            }
        }
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) {
                return;
            }
        }
        mCallbacks.remove(callback);
    }

    /** Every property changed (field id 0). */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        synchronized (this) {
            if (mCallbacks == null) {
                return;
            }
        }
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }

    /**
     * The library has PropertyChangeRegistry as a public class of this package; here it is private
     * and nested.
     */
    private static class PropertyChangeRegistry
            extends CallbackRegistry<OnPropertyChangedCallback, Observable, Void> {
        PropertyChangeRegistry() {
            super(new NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int arg, Void unused) {
                    callback.onPropertyChanged(sender, arg);
                }
            });
        }
    }
}
