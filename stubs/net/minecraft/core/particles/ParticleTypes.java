// Stand-in for Minecraft's particle types: a particle is named by a string.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String POOF = "minecraft:poof";
}
