/*
 * Wraps a POI search engine behind delegating methods that check for null, and defines the query
 * options and result callback that go with it. The constructor tries to build a PoiSearchImpl from
 * the context and options. If that throws, the engine stays null: search then returns null, and
 * cancelQuery and setResultListener do nothing. SearchOptions holds the query, category, city,
 * paging and flag settings. Its clone builds a fresh instance and normalizes page size and
 * language instead of copying them verbatim.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import app.util.ErrorLogger;

public final class PoiSearchClient {
    /**
     * Stays null when engine construction fails, and every public method checks it before
     * delegating.
     */
    private PoiSearchEngine engine = null;

    /**
     * Defaults: Chinese language, online, page 1 of 20 results, cache off, distance sort on, and
     * no search bound.
     */
    public static final class SearchOptions implements Cloneable {
        private String category;
        private String city;
        private String searchId;
        private String language = "zh-CN";
        private String query;
        private boolean offline = false;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cacheEnabled = false;
        private boolean distanceSort = true;
        private PoiSearch.SearchBound bound = null;

        public SearchOptions(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        /**
         * Builds the copy field by field through the constructor rather than using the result of
         * super.clone, so normalization applies on every clone.
         */
        private SearchOptions copy() {
            try {
                super.clone();
            } catch (CloneNotSupportedException e) {
                ErrorLogger.logError(e, "PoiSearch", "queryclone");
            }
            SearchOptions options = new SearchOptions(this.query, this.category, this.city);
            options.pageNum = this.pageNum;
            int pageSize = this.pageSize;
            // Page size is clamped to 1..30, falling back to 20
            if (pageSize <= 0) {
                options.pageSize = 20;
            } else if (pageSize > 30) {
                options.pageSize = 30;
            } else {
                options.pageSize = pageSize;
            }
            // Any language other than exactly "en", including null, becomes "zh-CN"; for example,
            // "fr" is copied as "zh-CN".
            if ("en".equals(this.language)) {
                options.language = "en";
            } else {
                options.language = "zh-CN";
            }
            options.offline = this.offline;
            options.cacheEnabled = this.cacheEnabled;
            options.searchId = this.searchId;
            // The bound reference is assigned as is, so the copy and the original point to the
            // same SearchBound object.
            options.bound = this.bound;
            options.distanceSort = this.distanceSort;
            return options;
        }

        public final void enableCache() {
            this.cacheEnabled = true;
        }

        public final void disableDistanceSort() {
            this.distanceSort = false;
        }

        /**
         * Because copy normalizes values, a clone can differ from its source: with pageSize 50 the
         * clone has pageSize 30, and equals then returns false.
         */
        @Override // java.lang.Object
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }

        @Override // java.lang.Object
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || SearchOptions.class != obj.getClass()) {
                return false;
            }
            SearchOptions searchOptions = (SearchOptions) obj;
            String category = this.category;
            if (category == null) {
                if (searchOptions.category != null) {
                    return false;
                }
            } else if (!category.equals(searchOptions.category)) {
                return false;
            }
            String city = this.city;
            if (city == null) {
                if (searchOptions.city != null) {
                    return false;
                }
            } else if (!city.equals(searchOptions.city)) {
                return false;
            }
            String language = this.language;
            if (language == null) {
                if (searchOptions.language != null) {
                    return false;
                }
            } else if (!language.equals(searchOptions.language)) {
                return false;
            }
            if (this.pageNum != searchOptions.pageNum || this.pageSize != searchOptions.pageSize) {
                return false;
            }
            String query = this.query;
            if (query == null) {
                if (searchOptions.query != null) {
                    return false;
                }
            } else if (!query.equals(searchOptions.query)) {
                return false;
            }
            String searchId = this.searchId;
            if (searchId == null) {
                if (searchOptions.searchId != null) {
                    return false;
                }
            } else if (!searchId.equals(searchOptions.searchId)) {
                return false;
            }
            if (this.offline != searchOptions.offline) {
                return false;
            }
            return this.cacheEnabled == searchOptions.cacheEnabled;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            int categoryHash;
            String category = this.category;
            int hashCode = 0;
            if (category == null) {
                categoryHash = 0;
            } else {
                categoryHash = category.hashCode();
            }
            int acc1 = (categoryHash + 31) * 31;
            String city = this.city;
            if (city != null) {
                hashCode = city.hashCode();
            }
            int acc2 = (((((acc1 + hashCode) * 31) + (this.offline ? 1231 : 1237)) * 31) + (this.cacheEnabled ? 1231 : 1237)) * 31;
            String language = this.language;
            int hashCode2 = language == null ? 0 : language.hashCode();
            int page = this.pageNum;
            int size = this.pageSize;
            int acc3 = (((((acc2 + hashCode2) * 31) + page) * 31) + size) * 31;
            String query = this.query;
            int hashCode3 = query != null ? query.hashCode() : 0;
            String searchId = this.searchId;
            return ((acc3 + hashCode3) * 31) + (searchId != null ? searchId.hashCode() : 0);
        }
    }

    /**
     * The engine is always null when the constructor runs, so the check always passes; any
     * exception is printed and swallowed, which leaves the client inert.
     */
    public PoiSearchClient(Context context, SearchOptions searchOptions) {
        if (this.engine == null) {
            try {
                this.engine = new PoiSearchImpl(context, searchOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the keyword straight to the engine and propagates its SearchException; returns null
     * only when no engine was created.
     */
    public final PoiResult search(String keyword) throws SearchException {
        PoiSearchEngine poiSearchEngine = this.engine;
        if (poiSearchEngine != null) {
            return poiSearchEngine.search(keyword);
        }
        return null;
    }

    /**
     * Passes the key on to the engine; without an engine the call does nothing.
     */
    public final void cancelQuery(String key) {
        PoiSearchEngine poiSearchEngine = this.engine;
        if (poiSearchEngine != null) {
            poiSearchEngine.cancelQuery(key);
        }
    }

    /**
     * Registers the callback on the engine; without an engine the callback is never stored.
     */
    public final void setResultListener(ResultCallback resultCallback) {
        PoiSearchEngine poiSearchEngine = this.engine;
        if (poiSearchEngine != null) {
            poiSearchEngine.setResultListener(resultCallback);
        }
    }

    /**
     * Receives a search result together with an integer code supplied by the engine.
     */
    public interface ResultCallback {
        void onResult(PoiResult result, int code);
    }
}
