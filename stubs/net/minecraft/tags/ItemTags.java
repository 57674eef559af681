// Stand-in for Minecraft's item tags: a tag is named by a string.
package net.minecraft.tags;

public class ItemTags {
    public static final String AXES = "minecraft:axes";
}
