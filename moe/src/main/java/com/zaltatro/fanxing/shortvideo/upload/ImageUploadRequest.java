/*
 * Wraps a byte array as the body of a single POST to the upload endpoint, sending the
 * authorization header and putting file name and extension in the query string.
 */
package com.zaltatro.fanxing.shortvideo.upload;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;

public class ImageUploadRequest {

    private String authorization;

    private String fileName;

    private String extendName;

    private byte[] content;

    public ImageUploadRequest(String authorization, String fileName, String extendName, byte[] content) {
        this.authorization = authorization;
        this.fileName = fileName;
        this.extendName = extendName;
        this.content = content;
    }

    public TextResponseHandler upload() {
        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        // The stream is newly created, so available() is the full array length and becomes the
        // entity's content length.
        InputStreamEntity entity = new InputStreamEntity(bis, bis.available());
        Header[] headers = new Header[2];
        headers[0] = new BasicHeader("Host", "media-upload.example");
        headers[1] = new BasicHeader("Authorization", authorization);

        RequestParams params = new RequestParams();
        String url = "https://media-upload.example/upload";
        params.put("filename", fileName);
        params.put("extendname", extendName);
        // The parameters are encoded into the URL rather than the body, because the body carries
        // the raw bytes.
        url = url + '?' + params.toString();
        TextResponseHandler responseHandler = new TextResponseHandler();
        HttpRequests.post(AppFacade.getContext(), url, headers, entity, null, responseHandler);
        // The handler is returned as it was passed to post; callers read its success, body and
        // statusCode fields.
        return responseHandler;
    }
}
