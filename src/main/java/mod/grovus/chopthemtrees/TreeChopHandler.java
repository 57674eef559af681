/*
 * Turns axe hits on a natural tree into a multi-hit fell: each break of a log is cancelled and
 * counted, and once enough hits land, every connected log and nearby leaf block is destroyed with
 * drops. Placement events record logs placed by players, and any connected set containing one of
 * them is skipped. A break runs findConnectedLogs, then the player-placed and leaf checks, then
 * keys its progress to the tree's lowest log through getTreeKeyPos and posKey. chopTree runs once
 * the hit count reaches the stored requirement. Progress, requirements and placed-log keys live in
 * static collections that every call shares and that are kept only in memory.
 */
package mod.grovus.chopthemtrees;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = ChopThemTrees.MODID)
public class TreeChopHandler {
    /**
     * Limits the flood fill, but the size is checked only before each poll, so one pass can push
     * the set up to 25 logs past this.
     */
    private static final int MAX_LOGS = 512;
    private static final int MAX_LEAF_CHECKS = 768;

    /**
     * Hit counts per tree key. An entry is removed only when its tree falls, so a tree that is
     * left half-chopped keeps its count.
     */
    private static final Map<String, Integer> CHOP_PROGRESS = new HashMap<>();
    /**
     * Hits required per tree key, fixed at the first hit, so later changes in the tree's size
     * don't alter it.
     */
    private static final Map<String, Integer> CHOPS_NEEDED = new HashMap<>();
    /**
     * posKey strings of logs that players placed; chopTree drops the keys of logs it destroys.
     */
    private static final Set<String> PLAYER_PLACED_LOGS = new HashSet<>();

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Placements by anything other than a player aren't recorded, so those logs still count as
        // natural.
        if (!(event.getEntity() instanceof Player)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getPlacedBlock();
        if (!(event.getLevel() instanceof Level level)) return;

        if (state.is(BlockTags.LOGS)) {
            PLAYER_PLACED_LOGS.add(posKey(level, pos));
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Only a server world counts progress and cancels the break; any other level returns
        // without changes.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        if (player == null) return;
        // Sneaking lets the player break a single log the normal way.
        if (player.isShiftKeyDown()) return;

        ItemStack held = player.getMainHandItem();
        if (!held.is(ItemTags.AXES)) return;

        BlockPos clickedPos = event.getPos();
        BlockState clickedState = event.getState();

        if (!clickedState.is(BlockTags.LOGS)) return;

        Set<BlockPos> logs = findConnectedLogs(level, clickedPos);
        if (logs.isEmpty()) return;

        // leave anything built from player placed logs alone
        if (containsPlayerPlacedLog(level, logs)) return;

        if (!hasLeavesNearby(level, logs)) return;

        // Cancelling keeps the struck log in place; it is removed only when chopTree fells the
        // whole tree.
        event.setCanceled(true);

        // Keying on the lowest log means every log of one tree shares a single count, whichever
        // log is struck.
        BlockPos treeKeyPos = getTreeKeyPos(logs);
        String key = posKey(level, treeKeyPos);

        int logCount = logs.size();
        int needed = CHOPS_NEEDED.computeIfAbsent(key, k -> calculateChopsNeeded(logCount));
        int progress = CHOP_PROGRESS.getOrDefault(key, 0) + 1;
        CHOP_PROGRESS.put(key, progress);

        showBreakStage(level, treeKeyPos, progress, needed);

        level.playSound(
                null,
                clickedPos,
                SoundEvents.WOOD_BREAK,
                SoundSource.BLOCKS,
                0.9F,
                0.8F + level.random.nextFloat() * 0.35F
        );

        level.sendParticles(
                ParticleTypes.POOF,
                clickedPos.getX() + 0.5,
                clickedPos.getY() + 0.5,
                clickedPos.getZ() + 0.5,
                6,
                0.25,
                0.25,
                0.25,
                0.01
        );

        damageAxe(player, held);

        // On the final hit the crack overlay is cleared and both entries are removed before
        // felling, so a new tree at the same spot starts from zero.
        if (progress >= needed) {
            clearBreakStage(level, treeKeyPos);

            CHOP_PROGRESS.remove(key);
            CHOPS_NEEDED.remove(key);

            chopTree(level, player, logs);

            level.playSound(
                    null,
                    clickedPos,
                    SoundEvents.WOOD_BREAK,
                    SoundSource.BLOCKS,
                    1.4F,
                    0.65F
            );
        }
    }

    /**
     * Needs about 60% of the log count, clamped to 2..35: 4 logs give ceil(2.4) = 3, 1 log gives 1
     * raised to 2, and 80 logs give 48 capped at 35.
     */
    private static int calculateChopsNeeded(int logCount) {
        int calculated = (int) Math.ceil(logCount * 0.60D);
        return Math.max(2, Math.min(35, calculated));
    }

    /**
     * Maps progress onto crack stages 0..9 at the key log; with needed = 2, hit 1 gives floor(4.5)
     * = 4 and hit 2 gives 9. The position's hash is the breaker id, so clearBreakStage replaces
     * the same overlay.
     */
    private static void showBreakStage(ServerLevel level, BlockPos pos, int progress, int needed) {
        int stage = (int) Math.floor((progress / (double) needed) * 9.0D);
        stage = Math.max(0, Math.min(9, stage));

        level.destroyBlockProgress(pos.hashCode(), pos, stage);
    }

    private static void clearBreakStage(ServerLevel level, BlockPos pos) {
        // A stage of -1 removes the overlay shown under this id.
        level.destroyBlockProgress(pos.hashCode(), pos, -1);
    }

    private static void damageAxe(Player player, ItemStack stack) {
        // Players in creative mode don't wear down the axe.
        if (player.getAbilities().instabuild) return;

        stack.hurtAndBreak(1, player, player.getEquipmentSlotForItem(stack));
    }

    /**
     * Leaves within four blocks of any log are collected before any log is destroyed. Each
     * position is checked again, so only blocks that are still logs or leaves break, with drops
     * and the player passed as breaker.
     */
    private static void chopTree(ServerLevel level, Player player, Set<BlockPos> logs) {
        Set<BlockPos> leaves = findNearbyLeaves(level, logs);

        for (BlockPos pos : logs) {
            if (level.getBlockState(pos).is(BlockTags.LOGS)) {
                level.destroyBlock(pos, true, player);
                PLAYER_PLACED_LOGS.remove(posKey(level, pos));
            }
        }

        for (BlockPos pos : leaves) {
            if (level.getBlockState(pos).is(BlockTags.LEAVES)) {
                level.destroyBlock(pos, true, player);
            }
        }
    }

    /**
     * Breadth-first search over all 26 neighbours, so diagonal branches count as part of the tree.
     * The start position is added without a type check, so the result is never empty; the caller
     * only passes a log.
     */
    private static Set<BlockPos> findConnectedLogs(Level level, BlockPos start) {
        Set<BlockPos> found = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();

        queue.add(start);
        found.add(start);

        while (!queue.isEmpty() && found.size() < MAX_LOGS) {
            BlockPos current = queue.poll();

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        BlockPos next = current.offset(dx, dy, dz);

                        if (found.contains(next)) continue;
                        if (!level.getBlockState(next).is(BlockTags.LOGS)) continue;

                        found.add(next);
                        queue.add(next);
                    }
                }
            }
        }

        return found;
    }

    /**
     * Returns true at the first leaf block found within three blocks of any log in every
     * direction.
     */
    private static boolean hasLeavesNearby(Level level, Set<BlockPos> logs) {
        for (BlockPos log : logs) {
            // The budget is per log, so every log's 7^3 = 343 block cube is searched.
            int checks = 0;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -3; dy <= 3; dy++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        if (++checks > MAX_LEAF_CHECKS) return false;

                        BlockPos check = log.offset(dx, dy, dz);

                        if (level.getBlockState(check).is(BlockTags.LEAVES)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Scans a 9x9x9 cube around each log, 729 lookups per log; the set keeps each leaf once where
     * cubes overlap.
     */
    private static Set<BlockPos> findNearbyLeaves(Level level, Set<BlockPos> logs) {
        Set<BlockPos> leaves = new HashSet<>();

        for (BlockPos log : logs) {
            for (int dx = -4; dx <= 4; dx++) {
                for (int dy = -4; dy <= 4; dy++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        BlockPos check = log.offset(dx, dy, dz);

                        if (leaves.contains(check)) continue;
                        if (!level.getBlockState(check).is(BlockTags.LEAVES)) continue;

                        leaves.add(check);
                    }
                }
            }
        }

        return leaves;
    }

    /**
     * Picks the lowest Y, then the lowest X, then the lowest Z, so the key is the same whichever
     * log started the search, as long as the bottom log remains; an empty set yields
     * BlockPos.ZERO.
     */
    private static BlockPos getTreeKeyPos(Set<BlockPos> logs) {
        BlockPos best = null;

        for (BlockPos pos : logs) {
            if (best == null) {
                best = pos;
                continue;
            }

            if (pos.getY() < best.getY()) {
                best = pos;
                continue;
            }

            if (pos.getY() == best.getY()) {
                if (pos.getX() < best.getX()) {
                    best = pos;
                    continue;
                }

                if (pos.getX() == best.getX() && pos.getZ() < best.getZ()) {
                    best = pos;
                }
            }
        }

        return best == null ? BlockPos.ZERO : best;
    }

    /**
     * True if any log in the set was recorded by onBlockPlaced and not yet removed by chopTree.
     */
    private static boolean containsPlayerPlacedLog(Level level, Set<BlockPos> logs) {
        for (BlockPos pos : logs) {
            if (PLAYER_PLACED_LOGS.contains(posKey(level, pos))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The dimension is included so equal coordinates in different worlds don't collide, e.g.
     * minecraft:overworld:10,64,-3.
     */
    private static String posKey(Level level, BlockPos pos) {
        return level.dimension().location() + ":" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

}
