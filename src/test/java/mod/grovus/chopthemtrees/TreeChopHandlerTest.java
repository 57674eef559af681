/*
 * Runs breaks through the stub game and checks how the chopping handler answers them. Each test
 * lays out logs and leaves, calls Player.breakBlock, which posts a BreakEvent, and reads the
 * result. The result is false when the handler cancelled, ServerLevel.breakStages holds the crack
 * stage, Level.drops counts removed blocks by name, and the axe's damage value gives the wear.
 */
package mod.grovus.chopthemtrees;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

// The bus and the handler's maps are static: the mod loads once, each test in its own dimensions.
class TreeChopHandlerTest {
    private static final BlockState LOG = new BlockState("log", BlockTags.LOGS);
    private static final BlockPos BASE = new BlockPos(0, 64, 0);
    private static final BlockPos UP = BASE.offset(0, 1, 0);
    private static Map<String, Object> mods;

    @BeforeAll
    static void load() throws Exception {
        mods = ModLoader.load(ChopThemTrees.class, TreeChopHandler.class);
    }

    /**
     * Sets the logs, then one leaves block above the last position given, which must be the top;
     * with no positions, logs[logs.length - 1] throws.
     */
    private static <L extends Level> L tree(L level, BlockPos... logs) {
        for (BlockPos pos : logs) level.setBlock(pos, LOG);
        return leaves(level, logs[logs.length - 1].offset(0, 1, 0));
    }

    private static <L extends Level> L leaves(L level, BlockPos pos) {
        level.setBlock(pos, new BlockState("leaves", BlockTags.LEAVES));
        return level;
    }

    private static Player axeman() {
        return new Player(new ItemStack(ItemTags.AXES));
    }

    @Test
    void modLoads() {
        assertInstanceOf(ChopThemTrees.class, mods.get("chop_them_trees"));
    }

    @Test
    void fellsNaturalTree() {
        // Four logs, one diagonal, take 3 chops; leaves 4 above the branch drop, 5 above stay.
        BlockPos branch = BASE.offset(1, 3, 1);
        ServerLevel level = tree(new ServerLevel("test:fell"), BASE, UP, UP.offset(0, 1, 0), branch);
        leaves(leaves(level, branch.offset(0, 4, 0)), branch.offset(0, 5, 0));
        Player player = axeman();

        // Cancelled chops raise the overlay at the base, not at UP where the hits land: stage 3,
        // then 6, and the third chop fells all four logs and clears it.
        assertFalse(player.breakBlock(level, UP));
        assertEquals(Map.of(BASE, 3), level.breakStages);
        assertFalse(player.breakBlock(level, UP));
        assertEquals(Map.of(BASE, 6), level.breakStages);
        assertFalse(player.breakBlock(level, UP));
        assertEquals(Map.of(), level.breakStages);
        // The two leaves are the one tree() set just above the branch and the one 4 above it.
        assertEquals(Map.of("log", 4, "leaves", 2), level.drops);
        assertEquals(3, player.getMainHandItem().getDamageValue());
        // Leaves above a tall bare trunk are found from any log.
        ServerLevel tall = new ServerLevel("test:tall");
        // Logs fill y 59 to 67, five below the hit base and three above it, with the only leaves
        // at y 68.
        for (int y = -5; y < 4; y++) tall.setBlock(BASE.offset(0, y, 0), LOG);
        assertFalse(player.breakBlock(leaves(tall, BASE.offset(0, 4, 0)), BASE));
    }

    @Test
    void logsPlacedByPlayersBreakAlone() {
        ServerLevel level = tree(new ServerLevel("test:placed"), BASE, UP);
        Player player = axeman();
        // The placed log touches the base, so breaking the base goes uncancelled and drops only
        // itself, leaving the upper log and leaves.
        player.placeBlock(level, BASE.offset(1, 0, 0), LOG);
        assertTrue(player.breakBlock(level, BASE));
        assertEquals(Map.of("log", 1), level.drops);
    }

    @Test
    void otherBreaksTakeOneBlockNormally() {
        // Each case breaks at the first hit: sneaking, a stack without the axe tag, hitting
        // leaves, a plain Level rather than a ServerLevel, and a log with no leaves.
        Player sneaking = axeman();
        sneaking.setShiftKeyDown(true);
        assertTrue(sneaking.breakBlock(tree(new ServerLevel("test:sneak"), BASE), BASE));
        Player noAxe = new Player(new ItemStack());
        assertTrue(noAxe.breakBlock(tree(new ServerLevel("test:hand"), BASE), BASE));
        assertTrue(axeman().breakBlock(tree(new ServerLevel("test:leaves"), BASE), UP));
        assertTrue(axeman().breakBlock(tree(new Level("test:client"), BASE), BASE));
        ServerLevel bare = new ServerLevel("test:bare");
        bare.setBlock(BASE, LOG);
        assertTrue(axeman().breakBlock(bare, BASE));
    }

    @Test
    void oneLogTakesTwoChopsCountedPerDimension() {
        ServerLevel overworld = tree(new ServerLevel("test:one"), BASE);
        ServerLevel nether = tree(new ServerLevel("test:one_nether"), BASE);
        Player player = axeman();
        // One chop in each dimension fells neither log, so the count in one does not carry to the
        // other.
        player.breakBlock(overworld, BASE);
        player.breakBlock(nether, BASE);
        assertEquals(Map.of(), overworld.drops);
        assertEquals(Map.of(), nether.drops);
        player.breakBlock(overworld, BASE);
        assertEquals(Map.of("log", 1, "leaves", 1), overworld.drops);
    }

    @Test
    void logsOfOneTreeShareACountAndCreativeAxesKeep() {
        ServerLevel level = tree(new ServerLevel("test:shared"), BASE, UP);
        Player player = axeman();
        player.getAbilities().instabuild = true;
        // Two chops on different logs fell the two-log tree, and in instabuild mode the axe takes
        // no wear.
        player.breakBlock(level, UP);
        player.breakBlock(level, BASE);
        assertEquals(Map.of("log", 2, "leaves", 1), level.drops);
        assertEquals(0, player.getMainHandItem().getDamageValue());
    }
}
