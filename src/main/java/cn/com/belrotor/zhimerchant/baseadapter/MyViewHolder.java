/*
 * Caches each child view it has looked up, so rebinding a recycled row skips findViewById.
 */
package cn.com.belrotor.zhimerchant.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row's holder that finds its views by id once and keeps them.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // An id that is not found is cached as null, so that id is searched again on every call.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public void setTextView(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
    }
}
