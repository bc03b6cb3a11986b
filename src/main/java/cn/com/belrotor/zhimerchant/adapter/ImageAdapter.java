package cn.com.belrotor.zhimerchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.com.belrotor.zhimerchant.R;
import cn.com.belrotor.zhimerchant.baseadapter.BaseAdapter;
import cn.com.belrotor.zhimerchant.baseadapter.MyViewHolder;
import cn.com.belrotor.zhimerchant.bean.ImageFile;
import cn.com.belrotor.zhimerchant.utils.Tool;

import java.util.ArrayList;

/**
 * A product's pictures as thumbnails: each a picked local path or an uploaded file's URL. It keeps
 * its own copy of the rows, so clearing it leaves the caller's list alone.
 */
public class ImageAdapter extends BaseAdapter<ImageFile> {
    private Tool mTool;

    public ImageAdapter(Context context, RecyclerView recyclerView, ArrayList<ImageFile> images) {
        super(context);
        mTool = new Tool(context);
        addAll(images);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_image;
    }

    @Override
    public void onBind(MyViewHolder holder, int position) {
        mTool.showThumbnailPic(holder.getView(R.id.iv_image), get(position).getPath());
    }
}
