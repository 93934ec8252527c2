package com.selmerio.live.BoostFollowers;

/**
 * One boost tier: its requirements and, for the tier the user qualifies for, the qualified video
 * count (0 for the others).
 */
public class Boost {
    private final String name;
    String videoRequirement, viewRequirement, estimatedFollowers;
    private final int videoCount;

    public Boost(String name, String videoRequirement, String viewRequirement, String estimatedFollowers, int videoCount) {
        this.name = name;
        this.videoRequirement = videoRequirement;
        this.viewRequirement = viewRequirement;
        this.estimatedFollowers = estimatedFollowers;
        this.videoCount = videoCount;
    }

    public String getName() {
        return name;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
