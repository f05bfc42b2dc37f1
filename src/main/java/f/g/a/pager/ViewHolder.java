/*
 * Wraps a page view for RecyclingPagerAdapter along with its position and attached flag; the
 * constructor rejects a null view.
 */
package f.g.a.pager;

import android.view.View;

public abstract class ViewHolder {

    public static final String TAG = "b";
    public final View itemView;
    public int position;
    public boolean attached;

    public ViewHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView should not be null");
        }
        this.itemView = itemView;
    }
}
