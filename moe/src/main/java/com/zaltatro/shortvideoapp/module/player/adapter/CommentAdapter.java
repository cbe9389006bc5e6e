package com.zaltatro.shortvideoapp.module.player.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.state.PlayerStateApi;

import java.util.List;

/**
 * The player's strip of comments that flips by itself: one row per comment ("name: text"), repeated
 * round and round so the strip never runs out; a tap hands the comment and its index to the
 * listener.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    public interface CommentClickListener {
        void onCommentClick(SVComment comment, int index);
    }

    private final Activity activity;
    private final PlayerStateApi playerModel;
    private List<SVComment> comments;
    private CommentClickListener listener;

    public CommentAdapter(Activity activity, PlayerStateApi playerModel) {
        this.activity = activity;
        this.playerModel = playerModel;
    }

    /** The list is held, not copied: the caller changes it and then calls notifyDataSetChanged. */
    public void setComments(List<SVComment> comments) {
        this.comments = comments;
    }

    public void setOnCommentClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    /** The number of comments, as the strip's row count repeats them. */
    public int getCommentCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemCount() {
        return getCommentCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sv_player_comment_strip_item, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        final int index = position % getCommentCount();
        final SVComment comment = comments.get(index);
        String name = comment == null || TextUtils.isEmpty(comment.user_name) ? "" : comment.user_name + ": ";
        holder.textView.setText(comment == null ? "" : name + (comment.content == null ? "" : comment.content));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && comment != null) {
                    listener.onCommentClick(comment, index);
                }
            }
        });
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CommentHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.sv_player_comment_strip_text);
        }
    }
}
