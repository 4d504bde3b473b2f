/*
 * Contract for keyword POI search: search returns a result or throws SearchException, and
 * cancellation and the result listener are handled separately.
 */
package app.map.core;

import com.amap.api.services.poisearch.PoiResult;

/**
 * The engine behind PoiSearchClient.
 */
public interface PoiSearchEngine {
    PoiResult search(String keyword) throws SearchException;

    void cancelQuery(String key);

    void setResultListener(PoiSearchClient.ResultCallback resultCallback);
}
