package com.ellezo.salt.com.response;

/**
 * The page the server renders from a config, as HTML text.
 */
public class ResponseGetHtml extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
