/*
 * Runs a built request synchronously over HttpURLConnection and reports the outcome on the main
 * thread. send builds the request and calls executeRequest, which opens the connection, writes any
 * POST body, reads the reply and wraps the code and text in a response object. send then posts a
 * success or failure task to a handler bound to the main looper. A JSON reply with return_code
 * replaces the HTTP status as the code that decides success.
 */
package app.net.impl;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ad.receiver.BusinessUtil;
import app.net.HttpRequest;
import app.net.HttpResponse;
import app.net.RequestBuilder;
import app.net.RequestTag;
import app.net.Requester;
import app.net.ResponseCallback;

public final class HttpRequester implements Requester {

    /**
     * Bound to the main looper, so callback tasks run on the UI thread whatever thread called
     * send.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpRequester() {}

    public static Requester getInstance() {
        return HttpRequesterHolder.instance;
    }

    /**
     * Returns the HTTP status with the body text, or a return_code and return_msg pair from a JSON
     * reply, or 1001 on a JSON or cast failure, or 1000 on any other throwable; the finally block
     * closes the streams and disconnects in each case.
     */
    private static HttpResponse executeRequest(HttpRequest request, RequestTag tag) {
        int code = 0;
        String extra = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Object item : headers.entrySet()) {
                    Map.Entry head = (Map.Entry) item;
                    // Entries with a null key or value are skipped; a key or value that is not a
                    // String makes the cast throw, which ends as code 1001.
                    if (head.getKey() != null && head.getValue() != null) {
                        connection.setRequestProperty((String) head.getKey(), (String) head.getValue());
                    }
                }
            }
            int state = -1;
            String body = null;
            // Output is enabled only for a POST whose body is not null, and state records this so
            // the body is written once the connection is open.
            if ("POST".equals(request.getMethod())) {
                body = request.getBody();
                if (body != null) {
                    state = 1;
                    connection.setDoOutput(true);
                }
            } else {
                connection.setDoOutput(false);
            }
            connection.setDoInput(true);
            connection.connect();
            // The body has to be written before getResponseCode, which completes the request and
            // waits for the reply.
            if (state == 1) {
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
            }
            code = connection.getResponseCode();
            // Only status 200 reads the input stream; any other status reads the error stream and
            // returns that text with the status unchanged.
            if (code == HttpURLConnection.HTTP_OK) {
                StringBuilder result = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
                String line;
                // Lines are joined without their line breaks.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                extra = result.toString();
                if (!extra.isEmpty()) {
                    // A JSON object carrying return_code replaces the HTTP code and message.
                    Object obj = new JSONTokener(extra).nextValue();
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObj = (JSONObject) obj;
                        // Example: {"return_code":200,"return_msg":"ok"} gives code 200 and text
                        // "ok"; without return_msg the text is empty. A JSON array or plain value
                        // keeps the raw text and HTTP 200, and text the tokener cannot parse
                        // raises JSONException, which becomes 1001.
                        if (jsonObj.has("return_code")) {
                            code = jsonObj.optInt("return_code");
                            extra = jsonObj.has("return_msg") ? jsonObj.optString("return_msg") : "";
                            if (jsonObj.has("data")) {
                                try {
                                    jsonObj.opt("data");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                StringBuilder result = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), Charset.forName("UTF-8")));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                extra = result.toString();
            }
            return new BusinessUtil(code, extra);
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            return new BusinessUtil(1001, "parse data exception");
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new BusinessUtil(1000, "network abnormal");
    }

    @Override
    public final void send(RequestBuilder builder, ResponseCallback callback) {
        // executeRequest blocks until the whole reply is read, so a call from the main thread is
        // rejected before any work starts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new UnsupportedOperationException("can't request in main thread");
        }
        HttpResponse result = executeRequest(builder.build(), null);
        if (callback != null) {
            // Success means the final code, either the HTTP status or return_code, equals 200;
            // with a null callback the request still runs but nothing is reported.
            if (result.getCode() == 200) {
                mainHandler.post(new SuccessCallbackTask(callback, result));
            } else {
                mainHandler.post(new FailureCallbackTask(callback, result));
            }
        }
    }

}
