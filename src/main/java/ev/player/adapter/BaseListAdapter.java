/*
 * Generic base for list adapters backed by a List. Subclasses get the context, an inflater built
 * from it and the item list. They inherit the count, the item lookup and position-based ids, so
 * getView is the only method left to write.
 */
package ev.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public View inflateView(int resId) {

        // Inflates with no parent, so the returned view is not attached to any view group.
        return inflater.inflate(resId, null);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public T getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

}
