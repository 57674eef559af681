// The start: as the host, loads the mod; a player fells a small tree, then places a log, breaks it.
import mod.grovus.chopthemtrees.ChopThemTrees;
import mod.grovus.chopthemtrees.TreeChopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

public class ChopTreeExample {
    public static void main(String[] args) throws Exception {
        // Reads mod ids from META-INF/neoforge.mods.toml on the classpath and registers the
        // matching classes; a second call returns the first map.
        ModLoader.load(ChopThemTrees.class, TreeChopHandler.class);
        // A ServerLevel is needed, as the tests expect a plain Level to break a log alone, with no
        // chopping.
        ServerLevel level = new ServerLevel("minecraft:overworld");
        BlockState log = new BlockState("minecraft:oak_log", BlockTags.LOGS);
        BlockState leaves = new BlockState("minecraft:oak_leaves", BlockTags.LEAVES);
        BlockPos base = new BlockPos(0, 64, 0);
        // Four logs, with leaves round the top two.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.setBlock(base.offset(dx, 2, dz), leaves);
                level.setBlock(base.offset(dx, 3, dz), leaves);
            }
        }
        // This runs after the leaves, so logs replace the middle leaf of rows 2 and 3, which
        // leaves 16 leaves.
        for (int dy = 0; dy < 4; dy++) level.setBlock(base.offset(0, dy, 0), log);

        ItemStack axe = new ItemStack(ItemTags.AXES);
        Player player = new Player(axe);
        // The loop repeats while the base is still a log: a cancelled hit leaves it standing and
        // records a crack stage instead.
        for (int hit = 1; level.getBlockState(base).is(BlockTags.LOGS); hit++) {
            boolean cancelled = !player.breakBlock(level, base);
            System.out.printf("hit %d: cancelled %b, overlay stage %d (-1: none), axe wear %d%n",
                    hit, cancelled, level.breakStages.getOrDefault(base, -1), axe.getDamageValue());
        }
        System.out.println("dropped: " + level.drops);

        // Drops are cleared so the next print shows only what the placed log gives.
        level.drops.clear();
        BlockPos placed = new BlockPos(9, 64, 0);
        // Leaves above would suit a tree top, but the tests expect a log placed by a player to
        // break alone.
        player.placeBlock(level, placed.offset(0, 1, 0), leaves);
        player.placeBlock(level, placed, log);
        System.out.println("placed log broken at once: " + player.breakBlock(level, placed)
                + ", dropped: " + level.drops);
    }
}
