// Stand-in for Minecraft's BlockState: a block's name and its tags.
package net.minecraft.world.level.block.state;

import java.util.Set;

public record BlockState(String block, Set<String> tags) {
    public static final BlockState AIR = new BlockState("minecraft:air");

    public BlockState(String block, String... tags) {
        this(block, Set.of(tags));
    }

    public boolean is(String tag) {
        return tags.contains(tag);
    }
}
