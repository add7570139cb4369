// Stand-in for the Bukkit server API: the base potions, with their effect type and the damage value of servers before 1.9.
package org.bukkit.potion;

public enum PotionType {
    WATER(null, 0),
    SPEED(PotionEffectType.SPEED, 2),
    POISON(PotionEffectType.POISON, 4);

    private final PotionEffectType effectType;
    private final int damageValue;

    PotionType(PotionEffectType effectType, int damageValue) {
        this.effectType = effectType;
        this.damageValue = damageValue;
    }

    public PotionEffectType getEffectType() {
        return effectType;
    }

    public int getDamageValue() {
        return damageValue;
    }
}
