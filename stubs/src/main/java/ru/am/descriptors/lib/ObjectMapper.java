// Stand-in for ru.am.descriptors (a private library, not served): describes the fields of an
// object by key: their title, their kind and their value.
package ru.am.descriptors.lib;

public interface ObjectMapper<T> {
    enum Type { CHAR_SEQUENCE, BOOLEAN }

    String[] getFieldKeys();

    int getDescriptionResId(String fieldKey);

    Type getType(String fieldKey);

    Object getValue(T source, String fieldKey);
}
