package com.welvinia.infinitepotions.lib.util.entity;

import org.bukkit.entity.EntityType;

public class EntityNames {

    /**
     * @return the name the entity type is saved under
     */
    public static String getFriendlyName(EntityType type) {
        return type.getName();
    }
}
