package cn.com.belrotor.zhimerchant.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over rows of T: subclasses give each view type's layout and bind a row; a tap on
 * a row comes to onItemClick. Each change notifies the list.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    protected Context mContext;
    private List<T> mList;

    protected BaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * Shows the given list itself, so that the caller's changes to it show after a notify.
     */
    protected BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected void onItemClick(View v, int position) {
    }

    public abstract void onBind(MyViewHolder holder, int position);

    protected abstract int getLayout(int viewType);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(getLayout(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        onBind(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T get(int position) {
        return mList.get(position);
    }

    public void addAll(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(int position, List<T> list) {
        mList.addAll(position, list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
