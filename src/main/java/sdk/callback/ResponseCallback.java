package sdk.callback;

import com.lanlavo.sdk.api.entity.base.BaseRespEntity;

/**
 * Result of an ApiClient request. Subclass it with the response data type as T: ApiClient reads
 * T from the generic superclass to parse the reply.
 */
public abstract class ResponseCallback<T> {

    /**
     * errNo 0: the parsed reply.
     */
    public abstract void onSuccess(BaseRespEntity<T> response);

    /**
     * Network, HTTP or server error, with its code and message.
     */
    public abstract void onError(int code, String description);
}
