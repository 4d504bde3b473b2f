// Stand-in for Umeng Share (com.umeng.socialize.shareboard.ShareBoardConfig): how the share board looks.
// The stand-in board is the system chooser, so these settings are only kept.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 1;
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int BG_SHAPE_NONE = 0;

    private int position = SHAREBOARD_POSITION_BOTTOM;
    private int menuItemBackgroundShape = BG_SHAPE_NONE;
    private boolean titleVisible = true;
    private boolean cancelButtonVisible;
    private boolean indicatorVisible;

    public void setShareboardPostion(int position) {
        this.position = position;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }

    public void setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
    }

    public void setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
    }

    public void setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
    }
}
