// Stand-in for Minecraft's ItemStack: an item's tags and the wear it has taken.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.world.entity.Entity;

public class ItemStack {
    private final Set<String> tags;
    private int damage;

    public ItemStack(String... tags) {
        this.tags = Set.of(tags);
    }

    public boolean is(String tag) {
        return tags.contains(tag);
    }

    public void hurtAndBreak(int amount, Entity entity, String slot) {
        damage += amount;
    }

    public int getDamageValue() { return damage; }
}
