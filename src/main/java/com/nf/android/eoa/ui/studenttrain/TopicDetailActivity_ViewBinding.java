/*
 * Wires TopicDetailActivity's annotated fields and handlers to views found under the given root.
 * It binds the comment input, the send button and the input panel. Text changes reach
 * afterTextChanged through a TextWatcher, and send clicks reach publishComment through a
 * debouncing listener. unbind undoes this by clearing the fields and detaching the watcher and
 * click listener, and a second call throws IllegalStateException.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;

public class TopicDetailActivity_ViewBinding implements Unbinder {
    private TopicDetailActivity target;

    /**
     * Keeps the views and watcher so unbind can remove exactly the listeners added here.
     */
    private View commentInputView;
    private TextWatcher commentInputTextWatcher;
    private View publicCommentView;

    @UiThread
    public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
        this.target = target;

        View view;
        // Fails with a message naming the field and method if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.comment_input, "field 'commentInput' and method 'afterTextChanged'");
        target.commentInput = Utils.castView(view, R.id.comment_input, "field 'commentInput'", EditText.class);
        commentInputView = view;
        // Only the after-text-changed step is forwarded; the other two callbacks do nothing.
        commentInputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                target.afterTextChanged(p1);
            }
        };
        ((TextView) view).addTextChangedListener(commentInputTextWatcher);
        view = Utils.findRequiredView(source, R.id.publicComment, "field 'publicComment' and method 'publishComment'");
        target.publicComment = Utils.castView(view, R.id.publicComment, "field 'publicComment'", TextView.class);
        publicCommentView = view;
        // The debouncing listener ignores rapid repeat clicks, so one quick double tap does not
        // post the comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publishComment();
            }
        });
        target.parentPanel = Utils.findRequiredViewAsType(source, R.id.parentPanel, "field 'parentPanel'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind hits the check above instead of
        // touching the views again.
        this.target = null;

        target.commentInput = null;
        target.publicComment = null;
        target.parentPanel = null;

        ((TextView) commentInputView).removeTextChangedListener(commentInputTextWatcher);
        commentInputTextWatcher = null;
        commentInputView = null;

        publicCommentView.setOnClickListener(null);
        publicCommentView = null;
    }
}
