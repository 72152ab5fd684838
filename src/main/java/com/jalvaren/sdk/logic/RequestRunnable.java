/*
 * Performs one HTTP request described by a RequestTask on whatever thread runs it, then reports
 * the outcome to the request's listener. It builds the URL, opens a connection through the task's
 * HttpUtil, sets the verb and headers, and writes a body for POST and PUT. It then reads the
 * response text and closes the reader and connection in finally. Finally it calls onSuccess with
 * the parsed text or onFailure with a code.
 */
package com.jalvaren.sdk.logic;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

final class RequestRunnable implements Runnable {
    private RequestTask task;

    RequestRunnable(RequestTask requestTask) {
        this.task = requestTask;
    }

    @Override
    public final void run() {

            String responseText = null;
            boolean success = false;
            BufferedReader reader = null;
            HttpURLConnection connection = null;
    
            int responseCode = -1;
    
            try {
                String url = task.request.url;
                // Returning here, or at the later checks, still runs the finally block but skips
                // the listener call at the end, so a cancelled or URL-less request reports
                // nothing.
                if (task.request.cancel) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // method 1: POST, 3: PUT, anything else: GET (2 sends the data as query string)
                if (task.request.method == 2 &&
                        task.request.data != null) {
                    url = url + "?" + HttpUtil.joinParams(task.request.data);
                }
                if (task.request.cancel) {
                    return;
                }
                HttpUtil.logDebug("HttpUtil", "url = " + url);
                connection = task.httpUtil.openConnection(url);
    
                if (connection != null) {
                    if (task.request.method == 1) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                    } else if (task.request.method == 3) {
                        connection.setRequestMethod("PUT");
                        connection.setDoOutput(true);
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    task.httpUtil.setRequestHeaders(connection, task.request.header);
                    connection.connect();
                    if (task.request.method == 1
                            || task.request.method == 3) {
                        task.httpUtil.writePostData(connection, task.request.data);
                    }
    
                    try {
                        // If the first status read throws, it is read once more; a second
                        // IOException reaches the outer handler and is reported as code 3.
                        responseCode = connection.getResponseCode();
                    } catch (IOException e) {
                        responseCode = connection.getResponseCode();
                    }
                    HttpUtil.logDebug("HttpUtil", "response code " + responseCode);
                    // Only 200 and 401 bodies are read; any other status leaves reader null, so
                    // onFailure receives that HTTP status with null text.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    }
                    if (reader != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String line = null;
                        // Lines are joined without their line breaks; a cancel during reading
                        // stops the loop, but a 200 still counts as success with the partial text.
                        while ((line = reader.readLine()) != null && !task.request.cancel) {
                            stringBuffer.append(line);
                        }
                        responseText = stringBuffer.toString();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            success = true;
                            HttpUtil.logDebug("HttpUtil", "success buffer = " + responseText);
                        } else {
                            HttpUtil.logDebug("HttpUtil", "failure buffer = " + responseText);
                        }
                    }
                } else {
                    // no connection is reported as success with an empty response
                    success = true;
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // Transport errors map to 1 for timeout, 2 for an unresolved host and 3 for other
                // I/O errors, overwriting any HTTP status already read.
                responseCode = 1;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                responseCode = 2;
            } catch (IOException e) {
                e.printStackTrace();
                responseCode = 3;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The listener runs on the same thread as run(); when no connection was opened,
            // parseResponse receives null.
            if (task.request.listener != null) {
                if (success) {
                    task.request.listener.onSuccess(task.request, task.request.parseResponse(responseText));
                } else {
                    task.request.listener.onFailure(task.request, responseCode, responseText);
                }
            }
    }
}
