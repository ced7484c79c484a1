/*
 * Returns the parsed Dictionaries object as is, or null if the field was absent.
 */
package ru.albenix.amru.net.response;

import ru.albenix.amru.model.Dictionaries;

public class DictionariesResponse extends BaseResponse {
    private Dictionaries result;

    public Dictionaries getAllDictionaries() {
        return result;
    }
}
