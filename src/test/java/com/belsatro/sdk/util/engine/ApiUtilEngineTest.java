package com.belsatro.sdk.util.engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.SdkConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiUtilEngineTest {

    private final ApiUtilEngine api = new ApiUtilEngine();

    @Before
    public void setUp() {
        BelsatroSdk.instance = new BelsatroSdk(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void eachBuilderUsesItsOwnHostAndDropsEmptyParameters() {
        SdkConfig config = BelsatroSdk.instance.sdkConfig;
        config.apiAddress = "api.test:8080/v2";
        config.dataServiceAddress = "data.test";
        config.psfAddress = "psf.test";
        // Insertion order is the query order. Empty ("") and null values are dropped from the URL.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", "12");
        params.put("next", "");
        params.put("order", null);

        // A slash always ends the path, before the query.
        assertEquals("http://api.test:8080/v2/contest/c1/?timestamp=12", api.makeApiUrl("contest/c1", params));
        assertEquals("http://data.test/app/a1/?timestamp=12", api.makeDataServiceUrl("app/a1", params));
        assertEquals("http://data.test/article/k/", api.makeDataServiceUrl("article/k"));
        assertEquals("http://psf.test/vote/", api.makePSFUrl("vote"));
    }

    @Test
    public void addUrlParamsKeepsTheQueryAndDropsTheFragment() {
        // The existing query keeps its order and the new pair goes after it; the fragment (#top)
        // is dropped.
        assertEquals("https://h.test/a/b?x=1&y=2",
                api.addUrlParams("https://h.test/a/b?x=1#top", Collections.singletonMap("y", "2")));
    }

    @Test
    public void removeQueryParamDropsOnlyExactKeyValuePairs() {
        // Only "a=1" goes. The bare "a" with no value stays, and "c=x=y" stays whole, second "="
        // included.
        Uri out = api.removeQueryParam(Uri.parse("https://h.test/p?a=1&b=2&a&c=x=y"), "a");
        assertEquals("b=2&a&c=x=y", out.getEncodedQuery());
    }
}
