// Stand-in for the Bukkit server API: a potion's base potion data and custom effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * Bukkit's PotionMeta is an interface the server implements; here it is a plain class extending
 * the ItemMeta stub.
 */
public class PotionMeta extends ItemMeta {

    private PotionData basePotionData = new PotionData(PotionType.WATER);
    private List<PotionEffect> customEffects = new ArrayList<>();

    public PotionData getBasePotionData() {
        return basePotionData;
    }

    public void setBasePotionData(PotionData basePotionData) {
        this.basePotionData = basePotionData;
    }

    public boolean hasCustomEffects() {
        return !customEffects.isEmpty();
    }

    public List<PotionEffect> getCustomEffects() {
        return new ArrayList<>(customEffects);
    }

    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < customEffects.size(); i++) {
            if (customEffects.get(i).getType() == effect.getType()) {
                if (!overwrite) {
                    return false;
                }
                customEffects.set(i, effect);
                return true;
            }
        }
        return customEffects.add(effect);
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }
}
