/*
 * Sends a RequestData's parameters to its URL over HttpURLConnection and returns the response body
 * as a string. The public entry points dispatch on the request method. POST goes through
 * postWithRetry, which calls postForm repeatedly. postForm writes the body either as multipart
 * form data or as a raw url-encoded string, then hands the connection to readResponse. Failures
 * are printed and turned into an empty string rather than thrown, so callers and the retry loop
 * treat an empty result as a failed attempt.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import com.callaren.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static String LINE_END = "\r\n";
    private static String BOUNDARY_PREFIX = "--";
    /**
     * Marker placed after the "--" prefix to open each multipart part; with a trailing "--" it
     * closes the whole body.
     */
    private static String BOUNDARY = "******";

    public static String sendRequest(RequestData request) {
        // A retry count of 1 means the POST loop runs exactly once.
        return sendRequestWithRetry(request, 1);
    }

    public static String sendRequestWithRetry(RequestData request, int retry) {
        // The method is compared exactly and case-sensitively, so a method that is neither "POST"
        // nor "GET", or is null, returns this empty string.
        String result = "";
        String requestMethod = request.getRequestMethod();
        if ("POST".equals(requestMethod)) {
            result = postWithRetry(request, retry);
        } else if ("GET".equals(requestMethod)) {
            result = getRequest(request, retry);
        }
        return result;
    }

    /**
     * Reads the response body as UTF-8, or returns an empty string unless the status is 200.
     */
    private static String readResponse(HttpURLConnection conn) {
        String responseText = "";
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            int resultCode = conn.getResponseCode();
            MrLogger.d("HttpURLConnection responseCode : " + resultCode);
            if (resultCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // Chunks of up to 1024 bytes are collected until read returns -1 at end of stream,
                // so the body is decoded in one piece afterwards.
                while ((len = inputStream.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                responseText = new String(baos.toByteArray(), "utf-8");
            }
        } catch (Exception e) {
            // Any failure, including one from getResponseCode, leaves responseText empty, because
            // it is only assigned after the whole body has been read.
            e.printStackTrace();
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(baos);
        }
        return responseText;
    }

    private static String postForm(RequestData requestData) {
        String responseText = "";
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        String url = requestData.getRequestUrl();
        String params = requestData.getRequestParams();
        MrLogger.d("requestUrl : " + url);
        MrLogger.d("requestParams : " + params);
        try {
            httpURLConnection = (HttpURLConnection) new URL(url)
                    .openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // Connect and read each time out after 30 seconds (30000 ms); a timeout surfaces as an
            // exception, and the attempt yields an empty result.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod("POST");
            // Content-Type
            if(url.startsWith("https://api.253.com")){
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestProperty("Connection", "Keep-alive");
                httpURLConnection.setRequestProperty("Content-Type",
                        "multipart/form-data; boundary=" + BOUNDARY);
                outputStream = httpURLConnection.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);
                StringBuilder paramsBuilder = new StringBuilder();
                // Example: params "a=1&b=x=y" yields two parts, a with "1" and b with "x=y". Each
                // part is the boundary line, a Content-Disposition header, a Content-Type header,
                // a blank line and then the value.
                for (String param : params.split("&")) {
                    // The limit of 2 keeps any '=' inside a value; a parameter without '=' is sent
                    // with an empty value.
                    String[] subParam = param.split("=", 2);
                    paramsBuilder.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                    paramsBuilder.append("Content-Disposition: form-data; name=\"").append(subParam[0]).append("\"").append(LINE_END);
                    paramsBuilder.append("Content-Type: text/plain; charset=")
                            .append("UTF-8").append(LINE_END);
                    paramsBuilder.append(LINE_END);
                    paramsBuilder.append(subParam.length > 1 ? subParam[1] : "").append(LINE_END);
                }
                // The closing delimiter is the boundary followed by "--", which tells the server
                // that no further parts follow.
                paramsBuilder.append(BOUNDARY_PREFIX).append(BOUNDARY).append(BOUNDARY_PREFIX).append(LINE_END);
                dataOutputStream.write(paramsBuilder.toString().getBytes());
            }else{
                // Content-Type
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                outputStream = httpURLConnection.getOutputStream();
                dataOutputStream = new DataOutputStream(outputStream);
                dataOutputStream.write(params.getBytes());
            }
            // Flushing before readResponse makes sure the whole body has been handed to the
            // connection before getResponseCode waits for the reply.
            dataOutputStream.flush();
            responseText = readResponse(httpURLConnection);
            MrLogger.d("response : " + responseText);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(outputStream);
            IoUtils.close(dataOutputStream);
            if (null != httpURLConnection) {
                // The connection is released whether the body was read or the attempt failed.
                httpURLConnection.disconnect();
            }
        }
        return responseText;
    }

    /**
     * Posts until a non-empty response arrives or the retry count is used up.
     */
    private static String postWithRetry(RequestData requestData, int retry) {
        String responseText = "";
        // With a retry of 0 or less the loop never runs and the result is empty. With a retry of 3
        // and three empty replies, postForm is called three times with the same request.
        for (int i = 0; i < retry; i++) {
            responseText = postForm(requestData);
            if (!TextUtils.isEmpty(responseText)) {
                break;
            }
        }
        return responseText;
    }

    private static String getRequest(RequestData request, int retry) {
        return null;
    }

}
