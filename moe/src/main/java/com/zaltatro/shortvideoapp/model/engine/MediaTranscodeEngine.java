/*
 * Holds a nested annotation whose int constants tag media as video or image.
 */
package com.zaltatro.shortvideoapp.model.engine;

public class MediaTranscodeEngine {

  public @interface MediaType {
    int TYPE_VIDEO = 0x01;
    int TYPE_IMAGE = 0x02;
  }

}
