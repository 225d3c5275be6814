/*
 * A Runnable that loads the first page of EventCommentFragment's comments when it runs, holding
 * the fragment until then.
 */
package com.nf.android.eoa.ui.eventdetail;

/** The first load of an event's comments, posted once the fragment is ready. */
class DelayedLoadTask implements Runnable {

    private final EventCommentFragment fragment;

    DelayedLoadTask(EventCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadComments(1);
    }
}
