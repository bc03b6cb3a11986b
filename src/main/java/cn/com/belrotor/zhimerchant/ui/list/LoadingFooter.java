/*
 * A list footer whose look follows one of three states: the spinner is visible only while Loading,
 * and the text is set for each state, with empty text for Normal.
 */
package cn.com.belrotor.zhimerchant.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.belrotor.zhimerchant.R;

/**
 * The list's footer: a spinner while a page loads, and a word at the end of the list.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    /**
     * Kept next to the views so that getState can return it without reading them.
     */
    private State mState = State.Normal;
    private View mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.list_footer, this);
        // The view is handed to the list directly rather than inflated by it, so it needs
        // RecyclerView layout params here to span the list's width.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgress = findViewById(R.id.footer_progress);
        mText = (TextView) findViewById(R.id.footer_text);
        // Applies Normal to the views at once, so the spinner starts out hidden.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                mText.setText("正在加载...");
                break;
            case TheEnd:
                mText.setText("没有更多了");
                break;
            default:
                mText.setText("");
                break;
        }
    }
}
