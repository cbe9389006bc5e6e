/*
 * Event carrying an action code and a post, plus static helpers that edit a post list in place.
 * Both helpers find the first entry whose post id equals the new post's old id. One replaces that
 * entry; the other removes it and puts the new post back only if its block still matches.
 */
package com.zaltatro.moe.community.event;

import com.zaltatro.moe.community.entity.Post;

import java.util.List;

public class PostUpdateEvent {

    private int action = 0;
    private Post post;

    public PostUpdateEvent(int action, Post mPost) {
        this.action = action;
        this.post = mPost;
    }

    public int getAction() {
        return action;
    }

    public Post getPost(){
        return post;
    }

    /**
     * Example: ids [3, 7, 9] and a new post with old id 7 replace index 1. An empty list, a null
     * post or no match leaves the list unchanged.
     */
    public static void replacePost(List<Post> datas, Post newPost){
        if(datas == null || datas.size() == 0 || newPost == null) return;
        int resultPostIndex = -1;
        for(int i=0; i<datas.size(); i++){
            if(datas.get(i).getPost_id() == newPost.getOld_post_id()){
                resultPostIndex = i;
                break;
            }
        }

        if(resultPostIndex >= 0 && resultPostIndex < datas.size()){
            datas.set(resultPostIndex, newPost);
        }
    }

    /**
     * If the new post's block differs from block_id, the old entry is removed and nothing is
     * inserted, so the list shrinks by one.
     */
    public static void updatePostInBlock(List<Post> datas, Post newPost, int block_id){
        if(datas == null || datas.size() == 0 || newPost == null) return;
        int resultPostIndex = -1;
        for(int i=0; i<datas.size(); i++){
            if(datas.get(i).getPost_id() == newPost.getOld_post_id()){
                resultPostIndex = i;
                break;
            }
        }

        if(resultPostIndex >= 0 && resultPostIndex < datas.size()){
            datas.remove(resultPostIndex);
            if(block_id == newPost.getBlock_id()){
                datas.add(resultPostIndex, newPost);

            }
        }
    }



}
