/*
 * Counts per page class how many times each page was entered, and persists the whole count map
 * through an ObjectKeeper after every increment. Instances come only from restore, which also
 * attaches the keeper that save needs. LocalEnterCounter binds the shared counter to one class.
 */
package ru.albenix.amru.utils.rating;

import java.util.HashMap;

import ru.albenix.amru.annotations.Exclude;
import ru.albenix.amru.utils.saving.ObjectKeeper;

public final class GlobalPageEnterCounter {

    private HashMap<String, Integer> counters;

    /**
     * Стартовая функция для получения экземпляра.
     */
    public static GlobalPageEnterCounter restore(ObjectKeeper objectKeeper) {
        GlobalPageEnterCounter enterCounter = objectKeeper.restore(GlobalPageEnterCounter.class);
        // State restored with nothing saved has no map, so an empty one is created before any get
        // or enter uses it.
        if (enterCounter.counters == null) {
            enterCounter.counters = new HashMap<>();
        }
        enterCounter.keeper = objectKeeper;
        return enterCounter;
    }

    @Exclude
    private ObjectKeeper keeper;

    private GlobalPageEnterCounter() {
    }

    public LocalEnterCounter localCounter(Class<?> page) {
        return new LocalEnterCounter(this, page);
    }

    public void enter(Class<?> page) {
        // Keys are simple class names, so classes with the same simple name in different packages
        // share one count.
        enter(page.getSimpleName());
    }

    private void enter(String pageName) {
        if (!counters.containsKey(pageName)) {
            counters.put(pageName, 0);
        }
        counters.put(pageName, counters.get(pageName) + 1);
        save();
    }

    public int get(Class<?> page) {
        return get(page.getSimpleName());
    }

    private int get(String pageName) {
        return counters.containsKey(pageName) ? counters.get(pageName) : 0;
    }

    private void save() {
        keeper.keep(this);
    }

    public static class LocalEnterCounter {

        private final GlobalPageEnterCounter global;
        private final Class<?> clazz;

        public LocalEnterCounter(GlobalPageEnterCounter global, Class<?> clazz) {
            this.global = global;
            this.clazz = clazz;
        }

        public int get() {
            return global.get(clazz);
        }

        public void enter() {
            global.enter(clazz);
        }
    }
}
