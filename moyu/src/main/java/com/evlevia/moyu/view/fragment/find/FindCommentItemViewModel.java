/*
 * Wraps one Comment for a comment row and builds the line it shows from the commenter's name and
 * the comment text.
 */
package com.evlevia.moyu.view.fragment.find;

import android.content.Context;
import android.databinding.ObservableField;

import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.entity.Comment;

public class FindCommentItemViewModel extends ListItemViewModel<Comment> {

    public ObservableField<String> commentText = new ObservableField<>();


    public FindCommentItemViewModel(Context context, Comment item) {
        super(context, item);
        // The text is set once here from the item, so later edits to the Comment do not reach
        // commentText. For example, user "a" with content "hi" gives "a：hi", using the full-width
        // colon.
        commentText.set(item.getUserName() + "："+ item.getContent());
    }

    @Override
    public Comment getItem() {
        return super.getItem();
    }
}
