/*
 * Holds ad unit IDs and file links parsed from downloaded JSON.
 */
package mod.mcpe.speed.hero.flash;

import java.util.Map;

class AdMobId
{
    String idApp;
    String idInterstitial;
    String idReward;
    Map<String, String> idBanner;
    String linkFile;
    String linkBonusFile;
}
