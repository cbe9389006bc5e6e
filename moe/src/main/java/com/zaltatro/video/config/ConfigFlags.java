/*
 * Wraps one immutable boolean in BooleanState and keeps a private static int set to -1.
 */
package com.zaltatro.video.config;

public class ConfigFlags {
    private static int sentinel = -1;
    
    public static class BooleanState {
        public final boolean state;
        public BooleanState(boolean state) {
            this.state = state;
        }
    }
}
