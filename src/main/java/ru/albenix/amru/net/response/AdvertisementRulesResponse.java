/*
 * Carries the advertisement rules agreement: a success flag plus its title, content and link.
 */
package ru.albenix.amru.net.response;

import java.io.Serializable;

public class AdvertisementRulesResponse extends BaseResponse implements Serializable, AgreementResponse {
    private Result result;



    @Override
    public boolean isResult() {
        // Check this first: the other getters read result.data directly and throw when result or
        // data is null.
        return result.success && result.data != null;
    }

    @Override
    public String getLink() {
        return result.data.link;
    }

    @Override
    public String getContent() {
        return result.data.content;
    }

    @Override
    public String getTitle() {
        return result.data.title;
    }

    public class Result {
        boolean success;
        Data data;

        public class Data {
            String content;
            String title;
            String link;
        }
    }
}
