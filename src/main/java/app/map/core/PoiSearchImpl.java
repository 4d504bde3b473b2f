package app.map.core;

import android.content.Context;

import com.amap.api.services.poisearch.PoiResult;

/**
 * POI data lives only on the map vendor's online service, which this build does not include, so
 * every search fails with a SearchException and no result ever reaches the listener.
 */
public final class PoiSearchImpl implements PoiSearchEngine {
    private final PoiSearchClient.SearchOptions options;
    private PoiSearchClient.ResultCallback resultCallback;

    public PoiSearchImpl(Context context, PoiSearchClient.SearchOptions options) {
        this.options = options;
    }

    @Override
    public PoiResult search(String keyword) throws SearchException {
        throw new SearchException("POI search service unavailable: " + keyword);
    }

    /**
     * Searches never start, so there is nothing to cancel.
     */
    @Override
    public void cancelQuery(String key) {
    }

    @Override
    public void setResultListener(PoiSearchClient.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
