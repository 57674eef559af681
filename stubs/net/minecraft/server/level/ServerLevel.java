// Stand-in for Minecraft's ServerLevel: the crack overlay stage at each position, and a line printed
// for each particle burst.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final Map<BlockPos, Integer> breakStages = new HashMap<>();

    public ServerLevel(String dimension) {
        super(dimension);
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int stage) {
        if (stage < 0) breakStages.remove(pos);
        else breakStages.put(pos, stage);
    }

    public void sendParticles(String type, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {
        System.out.printf("particles %s x%d at %.1f, %.1f, %.1f%n", type, count, x, y, z);
    }
}
