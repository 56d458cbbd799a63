package com.ellezo.salt.communication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the target url, the file and the text fields of a multipart upload. The setters replace
 * them before a later send.
 */
public class MultipartRequestSender {
    public static final String TAG = "MultipartRequestSender";

    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";

    /**
     * lines holds the reply body lines, and returnCode holds the HTTP status the caller compares
     * with HTTP_OK.
     */
    public static class MultiPartResponse {
        private List<String> lines;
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

    /**
     * Posts the text fields and then the file as multipart/form-data. The reply lines are read
     * from the body, or from the error body when the status is an error.
     */
    public MultiPartResponse send() throws IOException {
        List<String> lines = new ArrayList<>();
        MultiPartResponse response = new MultiPartResponse();
        String boundary = "----" + System.currentTimeMillis();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> field : content.entrySet()) {
                out.write(("--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END
                        + field.getValue() + LINE_END).getBytes(CHARSET));
            }
            out.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(CHARSET));
            out.flush();
            out.close();

            response.returnCode = conn.getResponseCode();
            InputStream replyStream = response.returnCode < HttpURLConnection.HTTP_BAD_REQUEST ?
                    conn.getInputStream() : conn.getErrorStream();
            if (replyStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(replyStream, CHARSET));
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
                reader.close();
            }
            response.lines = lines;
        } finally {
            conn.disconnect();
        }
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
