// Stand-in for Minecraft's Player, with the game's break and place actions that post block events.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent.BreakEvent;
import net.neoforged.neoforge.event.level.BlockEvent.EntityPlaceEvent;

public class Player extends Entity {
    private final ItemStack mainHand;
    private final Abilities abilities = new Abilities();
    private boolean shiftKeyDown;

    public Player(ItemStack mainHand) {
        this.mainHand = mainHand;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public Abilities getAbilities() { return abilities; }

    /**
     * Gives mainhand for any stack, where Minecraft picks an EquipmentSlot from the item.
     */
    public String getEquipmentSlotForItem(ItemStack stack) { return "mainhand"; }

    /** False when a handler cancelled the break. */
    public boolean breakBlock(Level level, BlockPos pos) {
        BreakEvent event = new BreakEvent(level, pos, level.getBlockState(pos), this);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        return level.destroyBlock(pos, true, this);
    }

    public void placeBlock(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state);
        NeoForge.EVENT_BUS.post(new EntityPlaceEvent(level, pos, state, this));
    }

    /**
     * Minecraft's Abilities is its own class, not nested in Player.
     */
    public static class Abilities {
        public boolean instabuild;
    }
}
