/*
 * Provides the shared init guard, inverting SdkState's initialized flag.
 */
package com.lanlavo.sdk.client;

public class ClientBase {

    public static boolean isNotInitialized() {
        return !SdkState.isInitialized();
    }

}
