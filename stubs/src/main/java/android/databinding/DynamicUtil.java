// Stand-in for android.databinding.DynamicUtil (data-binding runtime, not served): null-safe unboxing.
package android.databinding;

public class DynamicUtil {
    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    public static float safeUnbox(Float value) {
        return value == null ? 0f : value;
    }
}
