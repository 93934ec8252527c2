/*
 * Abstract entry point for dynamic links whose instance is looked up by class from a
 * ComponentRegistry. getInstance uses the registry's global instance. Subclasses supply the link
 * builder and turn an Intent into pending link data.
 */
package app.eltanor;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import components.ComponentRegistry;

/**
 * Entry point for dynamic links.
 */
public abstract class FirebaseDynamicLinks {
    public static synchronized FirebaseDynamicLinks getInstance() {
        return getInstanceFor(ComponentRegistry.getInstance());
    }

    public static synchronized FirebaseDynamicLinks getInstanceFor(ComponentRegistry registry) {
        return registry.get(FirebaseDynamicLinks.class);
    }

    public abstract DynamicLink.Builder getLinkBuilder();

    public abstract Task<PendingDynamicLinkData> getDynamicLink(Intent intent);
}
