package mb;

import java.util.Collections;
import java.util.PriorityQueue;

/**
 * Stand-in for ExoPlayer 2.9's PriorityTaskManager (obfuscated mb.w_2): keeps the priorities of
 * the tasks added, highest first (the one allowed to proceed).
 */
public class w_2 {
    private final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());

    /** add(priority) */
    public synchronized void a(int priority) {
        queue.add(priority);
    }
}
