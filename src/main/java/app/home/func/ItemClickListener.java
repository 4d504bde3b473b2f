/*
 * Callback that receives the adapter position of a tapped feature cell.
 */
package app.home.func;

/**
 * desc: 项目点击监听器
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
