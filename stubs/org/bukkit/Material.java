/*
 * Holds only the materials named here, with solid, transparent and edible set by hand, not
 * Bukkit's full list.
 */
package org.bukkit;

/** Stand-in for Bukkit's materials: the ones the plug-in names and the few a run needs. */
public enum Material {
    // solid, transparent, edible
    AIR(false, true, false),
    STONE(true, false, false),
    DIRT(true, false, false),
    GLASS(true, false, false),
    WATER(false, false, false),
    STATIONARY_WATER(false, false, false),
    LAVA(false, false, false),
    STATIONARY_LAVA(false, false, false),
    WATER_LILY(false, true, false),
    WEB(false, false, false),
    SLIME_BLOCK(true, false, false),
    VINE(false, true, false),
    ICE(true, false, false),
    PACKED_ICE(true, false, false),
    LONG_GRASS(false, true, false),
    FENCE(true, false, false),
    WOOD_STAIRS(true, false, false),
    DIAMOND_ORE(true, false, false),
    GOLD_ORE(true, false, false),
    EMERALD_ORE(true, false, false),
    FISHING_ROD(false, false, false),
    BREAD(false, false, true);

    private final boolean solid, transparent, edible;

    Material(boolean solid, boolean transparent, boolean edible) {
        this.solid = solid;
        this.transparent = transparent;
        this.edible = edible;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public boolean isEdible() {
        return edible;
    }
}
