// Stand-in for the Lanlavo printer SDK's partitioned file print listener (com.lanlavo.sdk.client.callback.partition.OnPartitionFileListListener).
package com.lanlavo.sdk.client.callback.partition;

public interface OnPartitionFileListListener {
    void onPermissionDenied(String msg, int code);

    void onDevDataSendFinish();
}
