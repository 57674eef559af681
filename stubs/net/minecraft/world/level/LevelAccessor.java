// Stand-in for Minecraft's LevelAccessor, the type block events hand their level as.
package net.minecraft.world.level;

public interface LevelAccessor {
}
