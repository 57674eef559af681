/*
 * Declares the mod entry class under the ID that the event subscriber uses.
 */
package mod.grovus.chopthemtrees;

import net.neoforged.fml.common.Mod;

@Mod(ChopThemTrees.MODID)
public class ChopThemTrees {
    public static final String MODID = "chop_them_trees";
}
