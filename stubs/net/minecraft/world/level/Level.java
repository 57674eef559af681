// Stand-in for Minecraft's Level: the blocks of one dimension, the drops by block, and a printed
// line for each sound.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public final Random random = new Random();
    public final Map<String, Integer> drops = new TreeMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Dimension dimension;

    public Level(String dimension) {
        this.dimension = new Dimension(dimension);
    }

    public Dimension dimension() { return dimension; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /**
     * Counts a drop by block name in drops, instead of spawning item entities as Minecraft does.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity entity) {
        BlockState state = blocks.remove(pos);
        if (state == null) return false;
        if (drop) drops.merge(state.block(), 1, Integer::sum);
        return true;
    }

    public void playSound(Player player, BlockPos pos, String sound, SoundSource source,
            float volume, float pitch) {
        // Prints instead of playing the sound to nearby players.
        System.out.printf("sound %s at %s, volume %.2f, pitch %.2f%n", sound, pos, volume, pitch);
    }

    public record Dimension(String location) {
    }
}
