// Stand-in for the Lanlavo printer SDK's partitioned bitmap print listener (com.lanlavo.sdk.client.callback.partition.OnPartitionBitmapListener).
package com.lanlavo.sdk.client.callback.partition;

public interface OnPartitionBitmapListener {
    void onPermissionDenied(String msg, int code);
}
