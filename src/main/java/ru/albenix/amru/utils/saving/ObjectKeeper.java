package ru.albenix.amru.utils.saving;

/**
 * Objects are saved and restored per class, so a later keep() of the same class replaces the
 * earlier one.
 */
public interface ObjectKeeper {
    void keep(Object object);
    /**
     * Если ранее ничего не сохраняли, то должен вернуть пустой новый объект интересующего класса. Никогда не должен возвращать null.
     */
    <T> T restore(Class<T> clazz);
}
