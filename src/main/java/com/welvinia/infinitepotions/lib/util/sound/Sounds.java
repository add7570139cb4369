package com.welvinia.infinitepotions.lib.util.sound;

import org.bukkit.Sound;

public class Sounds {

    /**
     * @return the sound of that name, or null when the server has none by that name
     */
    public static Sound getSound(String name) {
        try {
            return Sound.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
