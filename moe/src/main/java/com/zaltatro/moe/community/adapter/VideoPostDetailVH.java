/*
 * Header holder for a video post's detail page, built on BasePostVH. After the base bind it hides
 * the photo grid and the info area and fills a wrapping tag row. The first tag is the post's block
 * and opens that block's post list. Then one tag is added for each subject name found in the post
 * content, and each opens a search for that subject.
 */
package com.zaltatro.moe.community.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.utils.MentionParser;
import com.zaltatro.moe.widget.BoldTextView;
import com.zaltatro.moe.widget.WarpLinearLayout;
import com.zaltatro.moe.widget.click.DebouncedClickListener;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;

public class VideoPostDetailVH extends BasePostVH {

    private WarpLinearLayout tagLayout;


    public VideoPostDetailVH(View itemView, VhCallback vhCallback, String fromPage, FilePathProvider filePathProvider) {
        super(itemView, filePathProvider);
        setFromPage("form_pot_video_detail");
        setVhCallback(vhCallback);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tagLayout = (WarpLinearLayout) itemView.findViewById(R.id.warp_tab_layout);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Clears the root click listener, so tapping the header does nothing.
        itemView.setOnClickListener(null);

    }

    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);
        photosRecycler.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        tagLayout.setVisibility(View.VISIBLE);
        // The tag row is cleared first; otherwise a rebound holder would add its tags after the
        // previous post's tags.
        tagLayout.removeAllViews();
        BoldTextView tagTv1 = (BoldTextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_part_tag, tagLayout, false);
        tagTv1.setText(data.getBlock_name());
        tagLayout.addView(tagTv1);
        tagTv1.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens the block list by name and id, with an empty third argument and this
                // holder as the last argument.
                Navigator.openCommunityInfoList(itemView.getContext(),data.getBlock_name(),data.getBlock_id(),"",VideoPostDetailVH.this);
            }
        });
        ArrayList<String> list = MentionParser.extractSubjectNames(data.getContent());
        // When no subject names are found, only the block tag is shown.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BoldTextView tagTv = (BoldTextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_part_tag, tagLayout, false);
                tagTv.setText(list.get(i));
                // Each tag keeps its subject in its view tag, so the click handler reads the right
                // name.
                tagTv.setTag(list.get(i));
                tagTv.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        Navigator.openSearchWithSubject(v.getContext(), (String) v.getTag());
                    }
                });
                tagLayout.addView(tagTv);
            }
        }
    }
}
