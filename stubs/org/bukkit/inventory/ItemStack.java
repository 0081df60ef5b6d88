package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for a Bukkit item stack: what kind of item it is. */
public class ItemStack {

    private final Material type;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
