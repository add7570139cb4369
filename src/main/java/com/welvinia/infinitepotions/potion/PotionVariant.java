package com.welvinia.infinitepotions.potion;

public final class PotionVariant {

    /**
     * The form of a potion item.
     */
    public enum Type {
        NORMAL, SPLASH, LINGERING
    }

    private PotionVariant() {
    }
}
