/*
 * Cover images reuse the post-list crop rule by appending PostImage's URL suffix.
 */
package com.zaltatro.moe.community.entity;

/*
* 封面使用 和帖子列表里图一样的裁剪规则
 */
public class CoverImage extends MoeImage {
    @Override
    public String getUrl(int size) {
        return super.getUrl(size) + PostImage.getSuffix();
    }
}
