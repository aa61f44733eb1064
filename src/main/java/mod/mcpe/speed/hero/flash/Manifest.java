/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package mod.mcpe.speed.hero.flash;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "mod.mcpe.speed.hero.flash.permission.C2D_MESSAGE";
    }
}
