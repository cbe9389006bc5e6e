/*
 * Starts an asynchronous fetch and decode of one image URL through the shared Fresco pipeline. The
 * decoded bitmap, or the failure, goes to the caller's subscriber.
 */
package com.zaltatro.moe.base.utils.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageFetcher {
    public static void fetchImage(String imgUrl, Context context, final BaseBitmapDataSubscriber dataSubscriber){
        // With progressive rendering on, intermediate JPEG scans can reach the subscriber before
        // the whole image has arrived.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, context);
        // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
        // result, so dataSubscriber must not assume the main thread.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }
}
