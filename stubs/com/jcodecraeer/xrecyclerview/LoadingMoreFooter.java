// Small replacement of the XRecyclerView library's LoadingMoreFooter: the last row of an XRecyclerView, telling "loading" while more rows load and "no more" once the end is reached.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final TextView text;
    private String loadingHint = "正在加载…";
    private String noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        // The footer here is text only, while XRecyclerView's footer also shows a progress
        // indicator beside the loading hint.
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(View.GONE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
        setState(state);
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    /** STATE_LOADING or STATE_NOMORE shows the matching hint; STATE_COMPLETE hides the text. */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_LOADING) {
            text.setText(loadingHint);
            text.setVisibility(View.VISIBLE);
        } else if (state == STATE_NOMORE) {
            text.setText(noMoreHint);
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
    }
}
