/*
 * Copies the builder's settings exactly as given, so an unset allocator stays null and the buffer
 * durations go unchecked, unlike ExoPlayer, which supplies a default allocator and rejects
 * inconsistent durations.
 */
package x9;

import kb.l_2;

/**
 * Stand-in for ExoPlayer 2.9's DefaultLoadControl (obfuscated x9.k_2) and its Builder (a_2).
 * The stand-in player loads nothing, so the settings are only kept.
 */
public class k_2 {
    final l_2 allocator;
    final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs;
    final int targetBufferBytes;
    final boolean prioritizeTimeOverSizeThresholds;

    k_2(a_2 b) {
        allocator = b.allocator;
        minBufferMs = b.minBufferMs;
        maxBufferMs = b.maxBufferMs;
        bufferForPlaybackMs = b.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = b.bufferForPlaybackAfterRebufferMs;
        targetBufferBytes = b.targetBufferBytes;
        prioritizeTimeOverSizeThresholds = b.prioritizeTimeOverSizeThresholds;
    }

    public static class a_2 {
        l_2 allocator;
        int minBufferMs = 15000, maxBufferMs = 50000, bufferForPlaybackMs = 2500, bufferForPlaybackAfterRebufferMs = 5000;
        int targetBufferBytes = -1;
        boolean prioritizeTimeOverSizeThresholds = true;

        /** setAllocator */
        public a_2 b(l_2 allocator) {
            this.allocator = allocator;
            return this;
        }

        /** setBufferDurationsMs */
        public a_2 c(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        /** setTargetBufferBytes */
        public a_2 e(int targetBufferBytes) {
            this.targetBufferBytes = targetBufferBytes;
            return this;
        }

        /** setPrioritizeTimeOverSizeThresholds */
        public a_2 d(boolean prioritize) {
            this.prioritizeTimeOverSizeThresholds = prioritize;
            return this;
        }

        /** build */
        public k_2 a() {
            return new k_2(this);
        }
    }
}
