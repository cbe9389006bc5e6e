package com.zaltatro.common.player.kugouplayer;

/** The player's pull-stream settings as the config request keeps them; no caller reads a field yet. */
public class PullStreamConfig {
}
