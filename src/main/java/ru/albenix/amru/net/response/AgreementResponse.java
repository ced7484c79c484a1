/*
 * Common view of an agreement response: whether it holds content, plus its link, content and
 * title.
 */
package ru.albenix.amru.net.response;

public interface AgreementResponse {
    boolean isResult();

    String getLink();

    String getContent();

    String getTitle();
}
