package app.common;

import java.util.ArrayList;

/**
 * Result of an {@link AppUtils} server action: the reply body, a request that failed, or the
 * list a reply carries (posted comments).
 */
public interface ApiCallback {
    void onSuccess(String response);

    void onFail(String error);

    void onListLoaded(ArrayList list);
}
