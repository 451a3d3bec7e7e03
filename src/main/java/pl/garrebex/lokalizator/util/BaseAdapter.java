package pl.garrebex.lokalizator.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for {@link android.support.v7.widget.RecyclerView.Adapter}.
 *
 * Holds the data.
 *
 *
 * @param <VH> type of view holder
 * @param <MODEL> type of data object in adapter
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, MODEL> extends RecyclerView.Adapter<VH>
{
    /**
     * The adapter keeps its own copy; later changes to a list passed to setData() do not reach it.
     */
    private final List<MODEL> data = new ArrayList<>();


    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);


    @Override
    public abstract void onBindViewHolder(VH holder, int position);


    @Override
    public int getItemCount()
    {
        return data.size();
    }


    public MODEL getAtPosition(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
        return data.get(position);
    }


    /**
     * Sets currently holding data to the provided list.
     *
     * {@link #notifyDataSetChanged()} is invoked inside this method.
     *
     * @param newData list of new data
     */
    public final void setData(@NonNull List<MODEL> newData)
    {
        // Because the list is copied, passing this adapter's own earlier data back in cannot empty
        // it.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }
}
