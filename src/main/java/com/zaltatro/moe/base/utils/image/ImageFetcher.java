package com.zaltatro.moe.base.utils.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.d.g;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageFetcher {
    /**
     * imgUrl goes straight to Uri.parse with no empty check, unlike ImageRequestUtils.
     * dataSubscriber is attached to the data source returned for this request and context.
     */
    public static void fetchImage(String imgUrl, Context context, final com.facebook.imagepipeline.e.b_2 dataSubscriber){
        ImageRequest request = ImageRequestBuilder.a(Uri.parse(imgUrl))
                .b(true)
                .p();
        g imagePipeline = com.facebook.drawee.a.a.b_2.c();
        com.facebook.datasource.c<com.facebook.common.references.a_2<com.facebook.imagepipeline.g.c>> dataSource = imagePipeline.a(request, context);
        dataSource.a(dataSubscriber, com.facebook.common.b.a_2.a());
    }
}
