// Stand-in for Minecraft's sound events: a sound is named by a string.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String WOOD_BREAK = "minecraft:block.wood.break";
}
