// Stand-in for Minecraft's block tags: a tag is named by a string.
package net.minecraft.tags;

public class BlockTags {
    public static final String LOGS = "minecraft:logs";
    public static final String LEAVES = "minecraft:leaves";
}
