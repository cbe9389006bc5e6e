/*
 * Service contract that hands out the DownloadService2 used for downloads.
 */
package com.zaltatro.video.route.module.shortvideo;

import com.zaltatro.route.RouteService;

public interface IDownloader extends RouteService {

    DownloadService2 getDownloadService();
}
