// Stand-in for the SenseTime SenseID SDK's size value
// (com.sensetime.senseid.sdk.liveness.silent.common.type.Size).
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
