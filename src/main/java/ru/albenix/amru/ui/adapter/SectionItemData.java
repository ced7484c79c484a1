package ru.albenix.amru.ui.adapter;

/**
 * A section header in the choice lists, such as "popular" above the popular models.
 */
public class SectionItemData implements ItemData {

    private final String title;

    public SectionItemData(String title) {
        this.title = title;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    public String getTitle() {
        return title;
    }
}
