package app.holder;

import java.io.Closeable;

/**
 * Base class for closeable resources.
 */
class CloseableBase implements Closeable {
    /**
     * Does nothing, so repeated or early calls have no effect.
     */
    @Override
    public void close() {
    }
}
