package ru.albenix.amru.model;

/**
 * Сведения, которые должны быть у объектов для идентификации
 */
public interface Identifiable {

    /**
     * уникальный идентификатор
     *
     * @return id
     */
    String getId();
}
