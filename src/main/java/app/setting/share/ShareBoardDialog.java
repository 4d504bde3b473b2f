/*
 * Bottom share board that lists its items in a three-column grid, half the screen tall, using its
 * own layout.
 */
package app.setting.share;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;

public class ShareBoardDialog extends BottomRecyclerDialog {

    public ShareBoardDialog(@NonNull Context context) {
        super( context);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public int computeHeight(int screenHeight) {
        // Returns half the given height, so 2001 gives 1000 because integer division drops the odd
        // pixel.
        return screenHeight / 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_share_board;
    }

}
