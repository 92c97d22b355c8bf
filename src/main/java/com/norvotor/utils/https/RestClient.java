/*
 * Wraps Apache HttpClient to send JSON POST requests and plain GET requests, returning the
 * response body as one string. Each call builds a fresh client from HTTPUtils, in secure mode when
 * the URL starts with "https", then reads the body through convertStreamToString. Exceptions
 * inside the request are printed and leave an empty string, so callers see the same result for a
 * failure and for an empty body. getInstance lazily creates one shared instance, which holds no
 * per-request state.
 */
package com.norvotor.utils.https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONStringer;

public class RestClient {

    private static RestClient instance = null;
    private static final String HTTPS_STRING = "https";

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public String postRequestToServer(String url,
                                      JSONStringer jsonRequest) {

        String responseString = "";
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url
                .startsWith(HTTPS_STRING));
        // URI.create sits outside the try, so a malformed URL throws IllegalArgumentException to
        // the caller instead of returning an empty string.
        URI newURI = URI.create(url);
        HttpPost postMethod = new HttpPost(newURI);
        try {
            postMethod.setEntity(new StringEntity(jsonRequest.toString(), HTTP.UTF_8));
            postMethod.setHeader("Content-Type", "application/json");

            // The status code is not checked, so the body of an error response is returned just
            // like a successful one.
            InputStream in = httpClient.execute(postMethod).getEntity()
                    .getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Same request as the JSON postRequestToServer, but keeps the response so its status code can
     * be logged.
     */
    public String sendPostReq(String url, JSONStringer jsonStringer) {
        String responseString = "";
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        HttpResponse response = null;
        URI newURI = URI.create(url);
        HttpPost postMethod = new HttpPost(newURI);
        try {
            postMethod.setEntity(new StringEntity(jsonStringer.toString(), HTTP.UTF_8));
            postMethod.setHeader("Content-Type", "application/json");

            response = httpClient.execute(postMethod);
            InputStream in = response.getEntity()
                    .getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // response stays null when the request itself failed
        if (response != null) {
            // The status code goes into the log tag, for example a 404 reply is logged under the
            // tag "Code:-404".
            Log.e("Code:-" + response.getStatusLine().getStatusCode(), "Response:-" + responseString);
        }
        return responseString;
    }

    /**
     * readLine strips line terminators, so a body "a\nb" comes back as "ab". The reader uses the
     * platform default charset. The finally block closes the stream even when reading throws, and
     * the exception still propagates to the caller.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            is.close();
        }
        return sb.toString();
    }

    /**
     * Despite its name, this overload sends a GET with no body. Exceptions are printed, and an
     * empty string is returned.
     */
    public String postRequestToServer(String url) {
        String responseString = "";
        HttpClient httpClient = HTTPUtils.getNewHttpClient(url.startsWith(HTTPS_STRING));
        URI newURI = URI.create(url);
        // Builds a GET request, so no entity or Content-Type header is set.
        HttpGet getMethod = new HttpGet(newURI);
        try {
            InputStream in = httpClient.execute(getMethod).getEntity()
                    .getContent();
            responseString = convertStreamToString(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;
    }
}
