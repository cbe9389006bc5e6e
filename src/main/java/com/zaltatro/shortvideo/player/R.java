package com.zaltatro.shortvideo.player;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755110;
        public static final int external_memory_size_warming = 2131755267;

        private string() {
        }
    }
}
