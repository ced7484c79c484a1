package ru.albenix.amru.ui.adapter.photo;

/**
 * Интерфейс слушателя, реагирующего на перемещение фотографии
 */
public interface ItemTouchListener {
    /**
     * Перемещение фотографии
     *
     * @param fromPosition начальная позиция
     * @param toPosition   конечная позиция
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Перемещение фотографии завершено
     *
     * @param fromPosition начальная позиция
     * @param toPosition   конечная позиция
     */
    void onItemDropped(int fromPosition, int toPosition);
}
