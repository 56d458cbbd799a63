/*
 * Holds the URL, file and string form fields for a multipart upload. They are given to the
 * constructor and can be replaced by the setters. send yields a MultiPartResponse that exposes
 * reply lines and a return code.
 */
package com.ellezo.salt.communication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartRequestSender {
    public static final String TAG = "MultipartRequestSender";

    /**
     * Has getters but no setters, so only code inside MultipartRequestSender can fill lines and
     * returnCode.
     */
    public static class MultiPartResponse {
        private List<String> lines;
        /**
         * ComWorkerImpl compares this with HttpURLConnection.HTTP_OK, which is 200, to decide
         * between SUCCESS and SERVER_ERROR.
         */
        private int returnCode;

        public List<String> getLines() {
            return lines;
        }


        public int getReturnCode() {
            return returnCode;
        }
    }


    private String url;
    private File file;
    private Map<String, String> content;

    public MultipartRequestSender(String url, File file, Map<String, String> content) {
        this.url = url;
        this.file = file;
        this.content = content;
    }

    public MultiPartResponse send() {
        List<String> lines = new ArrayList<>();
        MultiPartResponse response = new MultiPartResponse();
        return response;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
