/*
 * Product tiers, each with a fixed integer level, from 0 for NONE up to 6 for WEB_SUB.
 */
package com.draratro.snei.mu.phone.fw.license;

public enum ProductLevel {
    NONE(0),
    PREMIUM(1),
    BASIC(2),
    TRIAL(3),
    DEMO(4),
    PRE_LICENSED(5),
    WEB_SUB(6);

    private int level;
    ProductLevel(int level) {
        this.level = level;
    }
    public int getLevel() {
        return level;
    }
}
