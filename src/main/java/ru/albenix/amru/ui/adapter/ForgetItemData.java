/*
 * Non-section list entry; as a BasicItemData it is shown and handled like an ordinary row.
 */
package ru.albenix.amru.ui.adapter;

public class ForgetItemData<T> extends BasicItemData implements ItemData {

    public ForgetItemData(Object forgetThatObject) {
        super(forgetThatObject);
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
