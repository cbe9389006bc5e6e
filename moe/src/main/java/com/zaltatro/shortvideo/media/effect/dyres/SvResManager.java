/*
 * A single shared instance that forwards each resource-path query to the IDyRes provider set
 * through regiter. Every getter returns null while no provider is set. The volatile field lets a
 * provider registered on one thread be seen by getters on other threads.
 */
package com.zaltatro.shortvideo.media.effect.dyres;

/** The media engine's view of the resource paths: asks the provider the app registers (null before). */
public class SvResManager {
    private static final SvResManager INSTANCE = new SvResManager();

    private volatile IDyRes provider;

    public static SvResManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the provider. Passing null makes every getter return null again.
     */
    public void regiter(IDyRes provider) {
        this.provider = provider;
    }

    public String getWatermarkDir() {
        return provider == null ? null : provider.getWatermarkDir();
    }

    public String getLookupDir() {
        return provider == null ? null : provider.getLookupDir();
    }

    public String getCostarDir() {
        return provider == null ? null : provider.getCostarDir();
    }

    public String getStLicencePath() {
        return provider == null ? null : provider.getStLicencePath();
    }

    public String getStArModelPath() {
        return provider == null ? null : provider.getStArModelPath();
    }

    public String getStBodyModelPath() {
        return provider == null ? null : provider.getStBodyModelPath();
    }

    public String getDjAudioDir() {
        return provider == null ? null : provider.getDjAudioDir();
    }

    public String getSvEffectDir() {
        return provider == null ? null : provider.getSvEffectDir();
    }

    public String getTempRootPath() {
        return provider == null ? null : provider.getTempRootPath();
    }
}
