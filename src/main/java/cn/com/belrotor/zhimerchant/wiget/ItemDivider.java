/*
 * Reserves SIZE pixels after each RecyclerView child and paints that strip gray. getItemOffsets
 * makes the space and onDraw fills it, so both read the same SIZE and the same orientation test.
 * Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal, with the line
 * to the right of each child.
 */
package cn.com.belrotor.zhimerchant.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.belrotor.zhimerchant.R;

/**
 * Draws a thin line after each row: below it in a vertical list, beside it in a horizontal one.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    /**
     * One constant sets both the reserved offset and the drawn rectangle, so the space and the
     * line always match in thickness.
     */
    private static final int SIZE = 1;
    private Paint mPaint = new Paint();
    private int mOrientation;

    public ItemDivider(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(context.getResources().getColor(R.color.gray_de));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical lists get a bottom inset and horizontal lists a right inset. The other sides
        // stay zero, so the first child gets no leading line.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip runs across the parent inside its padding and sits in the SIZE pixels
                // just below the child. For example, a child ending at y=100 gets the rectangle
                // from 100 to 101.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + SIZE, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + SIZE, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
