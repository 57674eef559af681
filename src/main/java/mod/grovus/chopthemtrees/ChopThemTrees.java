package mod.grovus.chopthemtrees;

import net.neoforged.fml.common.Mod;

@Mod("chop_them_trees")
public class ChopThemTrees {
    public static final String MODID = "chop_them_trees";
}
