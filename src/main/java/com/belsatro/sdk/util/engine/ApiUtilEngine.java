/*
 * Gathers network helpers reached through BelsatroUtil.api(): URL building for the API, PSF, data
 * service and geo hosts, query parameter editing, response body decoding, JSON reading, input
 * checks, a DNS based connectivity test and per-id retry counting. The host-specific builders take
 * the scheme from a string resource and the host from BelsatroSdk's sdkConfig or a resource, then
 * all go through makeUrl. retryMap is the only instance state and is read and written under its
 * own lock.
 */
package com.belsatro.sdk.util.engine;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.StateHolder;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import app.vote.CallbackRunnable;
import app.vote.UtilCallbackRunnable;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import logging.Logger2;

import image.ImageLoader;

import com.google.gson.stream.JsonReader;

import com.google.gson.internal.Streams;

import app.ui.util.ResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class ApiUtilEngine {

    private static final String TAG = "ApiEngine";

    /**
     * Anchored pattern: a single @ and a final literal dot followed by two or more ASCII letters.
     */
    private static final String EMAIL_REGEX = "^[\\w+-.]+@[\\w+-.]+\\.[A-Za-z]{2,}$";
    /**
     * Maps a request id to how many retries shouldTryAgain has granted it.
     */
    private final Map<Integer, Integer> retryMap = new HashMap<>();

    public ApiUtilEngine() {
    }

    public static void checkInternetConnection(ResultCallback callback) {

        boolean hasInternet = false;
        String TEST_SERVER = "connectivity-check.example";
        try {
            // The lookup blocks the calling thread; an UnknownHostException leaves hasInternet
            // false.
            InetAddress inetAddress = InetAddress.getByName(TEST_SERVER);
            // A resolved address never has an empty string form, so any successful lookup yields
            // true.
            hasInternet = !inetAddress.toString().equals("");
        } catch (UnknownHostException e) {
            Logger2.log(TAG, "Could not check internet connection!", 1, false);
        }
        StateHolder.execute(new CallbackRunnable(callback, hasInternet, 1));
    }

    public static void notifyInternetResult(ResultCallback callback, boolean result) {
        callback.onResult(result);
    }

    public Uri addUrlParams(Uri fullUri, Map<String, String> additionalParams) {
        Builder builder = new Builder();
        builder.scheme(fullUri.getScheme())
                .authority(fullUri.getAuthority());

        for (String path : fullUri.getPathSegments())
            builder.appendPath(path);

        for (String queryKey : fullUri.getQueryParameterNames())
            builder.appendQueryParameter(queryKey, fullUri.getQueryParameter(queryKey));

        if (additionalParams != null) {
            for (String additionalParamKey : additionalParams.keySet()) {
                builder.appendQueryParameter(additionalParamKey, additionalParams.get(additionalParamKey));
            }
        }

        return builder.build();
    }

    public String addUrlParams(String fullUrl, Map<String, String> additionalParams) {
        return addUrlParams(Uri.parse(fullUrl), additionalParams).toString();
    }

  
    /**
     * Copies the content at imageUri into a uniquely named temp file in the image cache directory
     * through a 1 KB buffer and returns its path. file is set before copying starts, so a path
     * comes back even if the copy fails midway, and an empty file is written when the resolver
     * gives no stream.
     */
    private String loadImage(Uri imageUri)    {


        InputStream inputStream = null;
        OutputStream output = null;
        File file = null;
        try {
            long start = System.currentTimeMillis();
            inputStream = BelsatroSdk.getContext().getContentResolver().openInputStream(imageUri);
            file = new File(ImageLoader.getInstance().cacheDir, "temp_" + UUID.randomUUID().toString());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            if (inputStream != null) {
                while ((read = inputStream.read(buffer)) != -1)
                    output.write(buffer, 0, read);
            }

            long elapsed = System.currentTimeMillis() - start;
            Logger2.log(TAG, "[%s]File handled in %sms", 0, false, imageUri.getPath(), elapsed);
            output.flush();
        } catch (Exception ex) {
            Logger2.log(TAG, "Problem getting image", 0, false);
        } finally {
            BelsatroUtil.file().close(inputStream, output);
        }

        return file != null ? file.getAbsolutePath() : null;
    }


    /**
     * Uses the URI's path directly when that file is readable; otherwise the content is copied via
     * loadImage. A null URI or path gives null.
     */
    public String getLocalImagePath(Uri sourceUri) {
        if (sourceUri == null)
            return null;

        String sourceFilePath = sourceUri.getPath();
        if (sourceFilePath == null)
            return null;

        File sourceFile = new File(sourceFilePath);
        if (sourceFile.canRead()) {
            Logger2.info(TAG, "file[&s] already ready");
            return sourceFile.getAbsolutePath();
        }
        return loadImage(sourceUri);
    }

    public String getResponseString(Response response) {
        GZIPInputStream inputStream = null;
        BufferedReader br = null;
        try {
            String contentEncoding = response.header("Content-Encoding");
            ResponseBody body = response.body();
            // Gzip bodies are inflated here and read line by line; readLine drops line breaks, so
            // the returned text has its lines joined with nothing between them.
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                InputStream source = body != null ? body.byteStream() : null;
                if (source == null)
                    return null;

                inputStream = new GZIPInputStream(source);
                br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192);
                StringBuilder sb = new StringBuilder();
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                return sb.toString();
            }

            return body != null ? body.string() : null;
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error(TAG, "Error closing response string readings");
        } finally {
            // Runs on every path, including the early returns, closing the gzip stream, reader and
            // body.
            BelsatroUtil.file().close(inputStream, br, response.body());
        }

        // Reached only after an IOException or IllegalArgumentException.
        return null;
    }

    public String makeApiUrl(String apiPath) {
        return makeApiUrl(apiPath, null);
    }


    public String makeApiUrl(String apiPath, Map<String, String> queryParams) {
        return makeUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_api_protocol), BelsatroSdk.instance.sdkConfig.apiAddress, apiPath, queryParams);
    }

    public String makePSFUrl(String apiPath) {
        return this.makePSFUrl(apiPath, null);
    }

    public String makePSFUrl(String apiPath, Map<String, String> queryParams) {
        return makeUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_api_protocol), BelsatroSdk.instance.sdkConfig.psfAddress, apiPath, queryParams);
    }


    public String makeDataServiceUrl(String apiPath) {
        return makeDataServiceUrl(apiPath, null);
    }

    public String makeDataServiceUrl(String apiPath, Map<String, String> queryParams) {
        return makeUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_api_protocol), BelsatroSdk.instance.sdkConfig.dataServiceAddress, apiPath, queryParams);
    }

    public String makeServerXUrl(String apiPat) {
        return makeServerXUrl(apiPat, null);
    }

    public String makeGeoApiUrl(String path, Map<String, String> queryParams) {
        return makeUrl(BelsatroSdk.getStringRes(R.string.belsatro_geo_protocol), BelsatroSdk.getStringRes(R.string.belsatro_geo_auth), path, queryParams);
    }

    /**
     * Uses the same apiAddress as makeApiUrl, so both give the same URL for the same input.
     */
    public String makeServerXUrl(String apiPath, Map<String, String> queryParams) {

        return makeUrl(BelsatroSdk.getStringRes(R.string.belsatro_url_api_protocol), BelsatroSdk.instance.sdkConfig.apiAddress, apiPath, queryParams);
    }

    public String makeUrl(String protocol, String connectionString, String apiPath, Map<String, String> queryParams) {
        Builder uriBuilder = new Builder();
        // connectionString may carry a port and a base path, e.g. "host:8080/v1" gives authority
        // "host:8080" (kept as written) and the path segment "v1".
        String[] serverParts = connectionString.split("/");
        // encodedAuthority keeps the host and port text exactly as given.
        uriBuilder.scheme(protocol).encodedAuthority(serverParts[0]);

        for (int i = 1; i < serverParts.length; ++i)
            uriBuilder.appendPath(serverParts[i]);

        String[] apiParts = apiPath.split("/");
        for (String part : apiParts)
            uriBuilder.appendPath(part);
        uriBuilder.appendEncodedPath("");

        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                String param = queryParams.get(key);
                // Null or empty values are dropped, so optional parameters can go into the map
                // unconditionally.
                if (!TextUtils.isEmpty(param))
                    uriBuilder.appendQueryParameter(key, param);
            }
        }

        return uriBuilder.build().toString();
    }


    public void hasInternetConnection(ResultCallback callback) {
        // Schedules a UtilCallbackRunnable with StateHolder.executeInBackground and returns
        // without waiting.
        StateHolder.executeInBackground(new UtilCallbackRunnable(callback, 1));
    }


    public boolean isPasswordValid(String password) {
        // Null or empty gives false; otherwise the password needs at least 6 characters.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }


    public boolean isUsernameValid(String username) {
        // Null or empty gives false; otherwise the username needs at least 2 characters.
        return !TextUtils.isEmpty(username) && username.length() >= 2;
    }


    public boolean isValidEmail(String email) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(email)) {
            // The pattern is compiled again on every call.
            Pattern emailPattern = Pattern.compile(EMAIL_REGEX);
            Matcher matcher = emailPattern.matcher(email);
            isValid = matcher.matches();
        }
        return isValid;
    }


    public boolean isValidServerEmail(String email) {
        // Null gives false; String.matches requires the whole string to fit the pattern.
        return email != null && email.matches("^[\\w+-.]+@[\\w+-.]+.[A-Za-z]{2,}$");
    }


    /**
     * Drops pairs whose raw encoded name equals key, so key must be given in encoded form; only
     * parts with exactly one "=" are dropped, so "key" alone or "key=a=b" stay. Example:
     * "a=1&b=2&a=3" with key "a" leaves "b=2". An empty query returns the URI unchanged.
     */
    public Uri removeQueryParam(Uri uri, String key) {
        // Get builder to access query parameters
        Builder builder = uri.buildUpon();

        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            // Rebuild query
            String[] parts = query.split("&");
            StringBuilder rebuiltQuery = new StringBuilder();
            for (String part : parts) {
                String[] pair = part.split("=");
                if (pair.length == 2 && pair[0].equals(key)) continue;
                if (rebuiltQuery.length() > 0)
                    rebuiltQuery.append("&");
                rebuiltQuery.append(part);
            }

            builder.clearQuery();
            builder.encodedQuery(rebuiltQuery.toString());
        }

        return builder.build();
    }


    /**
     * With maxRetries 2, successive calls return true, true, then false; the false clears the
     * entry, so the next call starts again at 0 and returns true. maxRetries of 0 or less always
     * returns false.
     */
    public boolean shouldTryAgain(int id, int maxRetries) {
        boolean tryAgain = false;
        synchronized (retryMap) {
            Integer count = retryMap.get(id);
            if (count == null)
                count = 0;

            if (count < maxRetries)
                tryAgain = true;

            if (tryAgain)
                retryMap.put(id, count + 1);
            else
                retryMap.remove(id);
        }
        return tryAgain;
    }


    public JsonArray readJsonArray(JsonReader jsonInput) {
        JsonElement readResult = Streams.parse(jsonInput);
        // A JSON null or a null parse result gives null; a non-array value makes getAsJsonArray
        // throw IllegalStateException.
        if (readResult == null || readResult instanceof JsonNull)
            return null;
        return readResult.getAsJsonArray();
    }


    public JsonObject readJsonObject(JsonReader jsonInput) {
        // Unlike readJsonArray, a null reader is accepted and gives null.
        if (jsonInput == null) return null;
        JsonElement readResult = Streams.parse(jsonInput);
        if (readResult == null || readResult instanceof JsonNull)
            return null;
        return readResult.getAsJsonObject();

    }
}
