package ru.albenix.amru.ui.fragments.navigation.layoutfactory;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Фабрика для создания лейаутов.
 */
public interface LayoutFactory {

    /**
     * Колбэк для создания лейаута.
     * @param layoutInflater инфлейтер, в окружении которого все происходит
     * @param container контейнер для лейаута.
     *                  Может быть <code>null</code>.
     * @return созданный лейаут
     */
    View produceLayout(LayoutInflater layoutInflater, @Nullable ViewGroup container);
}
