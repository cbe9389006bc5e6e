/*
 * Carries a player view's choice of media and decoding options as a mutable bean with no checks.
 * Each field keeps its Java default (null, 0 or false) until its setter runs.
 */
package com.zaltatro.svplayer;

/**
 * What a player view plays: a path or URL, which player (1: MediaPlayerWrapper, else the native
 * SVPlayer) and how it decodes.
 */
public class DataSource {
    private String path;
    private String videoId;
    /**
     * Selects the player kind as an int code and reads 0 when left unset.
     */
    private int playerType;
    private boolean useHardware;
    private boolean userExternalClock;
    private boolean playVideoOnly;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public boolean isUseHardware() {
        return useHardware;
    }

    public void setUseHardware(boolean useHardware) {
        this.useHardware = useHardware;
    }

    public boolean isUserExternalClock() {
        return userExternalClock;
    }

    public void setUserExternalClock(boolean userExternalClock) {
        this.userExternalClock = userExternalClock;
    }

    public boolean isPlayVideoOnly() {
        return playVideoOnly;
    }

    public void setPlayVideoOnly(boolean playVideoOnly) {
        this.playVideoOnly = playVideoOnly;
    }

    @Override
    public String toString() {
        // Prints four of the six fields, so the clock and video-only flags never appear in log
        // lines.
        return "DataSource{path=" + path + ", videoId=" + videoId + ", playerType=" + playerType
                + ", useHardware=" + useHardware + "}";
    }
}
