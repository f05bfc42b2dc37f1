/*
 * Base PagerAdapter whose pages are ViewHolder objects rather than raw views. Subclasses supply
 * the page count, create holders per view type and bind them to positions. destroyItem detaches a
 * holder's view and clears its attached flag. restoreState reloads per-item Parcelable states from
 * a Bundle.
 */
package f.g.a.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class RecyclingPagerAdapter<VH extends ViewHolder> extends PagerAdapter {

    // Bundle key of the saved item states
    public static final String STATE_KEY = "a";
    public SparseArray<ItemInfo> itemInfos = new SparseArray<>();
    public SparseArray<Parcelable> savedStates = new SparseArray<>();

    // Detaches the holder's view from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Objects that are not ViewHolders are ignored, so nothing is removed for them.
        if (object instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) object;

            container.removeView(viewHolder.itemView);
            viewHolder.attached = false;
        }
    }

    // Restores the saved item states from a Bundle
    @Override
    public void restoreState(Parcelable savedState, ClassLoader loader) {
        // Non-Bundle states leave savedStates as it was. A Bundle without the key, or with a null
        // array, resets it to an empty array, so savedStates is never null after a Bundle restore.
        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle) savedState;
            // The class loader must be set before the array is read so that the Parcelable item
            // states can be unmarshalled.
            bundle.setClassLoader(loader);

            SparseArray<Parcelable> states = bundle.containsKey(STATE_KEY) ?
                    bundle.getSparseParcelableArray(STATE_KEY) : null;

            savedStates = states != null ? states : new SparseArray<Parcelable>();
        }
    }

    abstract public int getCount();

    abstract public void bindItem(VH holder, int position);

    abstract public VH createItem(ViewGroup container, int viewType);

    /**
     * Groups ViewHolders in a list together with the adapter they belong to.
     */
    public static class ItemInfo {
        public final RecyclingPagerAdapter adapter;
        public final List<ViewHolder> holders;

        public ItemInfo(RecyclingPagerAdapter adapter) {
            this.adapter = adapter;
            holders = new ArrayList<>();
        }
    }
}
