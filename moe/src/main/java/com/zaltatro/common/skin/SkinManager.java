package com.zaltatro.common.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.zaltatro.common.skin.applier.SkinResourceProvider;
import com.zaltatro.common.skin.plugin.PluginLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the colours, drawables and strings of the current skin. The default skin is the app's own
 * resources; a skin package (an apk of resources) replaces each resource that it holds under the same
 * name. Theme attributes (R.attr.skinColor...) resolve through the skin theme.
 */
public class SkinManager implements SkinResourceProvider {

    /** Told when the skin changes, so that it can repaint its skinnable views. */
    public interface OnSkinUpdateListener {
        void onSkinUpdate();
    }

    private static final SkinManager instance = new SkinManager();

    private Context context;
    private Resources.Theme theme;
    private Resources skinResources;
    private String skinPackageName;
    private final List<OnSkinUpdateListener> listeners = new ArrayList<>();

    public static SkinManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        theme = this.context.getResources().newTheme();
        theme.setTo(this.context.getTheme());
        theme.applyStyle(R.style.SkinDefault, false);
    }

    /** Switches to the skin package at apkPath; returns false, keeping the current skin, when it can't be read. */
    public boolean loadSkin(String apkPath) {
        PluginLoader loader = PluginLoader.getInstance(context);
        PackageInfo info = loader.getPackageInfo(apkPath);
        Resources resources = info == null ? null : loader.getResources(apkPath);
        if (resources == null) {
            return false;
        }
        skinResources = resources;
        skinPackageName = info.packageName;
        notifySkinUpdate();
        return true;
    }

    public void restoreDefaultSkin() {
        skinResources = null;
        skinPackageName = null;
        notifySkinUpdate();
    }

    public boolean isDefaultSkin() {
        return skinResources == null;
    }

    public void attach(OnSkinUpdateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void detach(OnSkinUpdateListener listener) {
        listeners.remove(listener);
    }

    public void notifySkinUpdate() {
        for (OnSkinUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onSkinUpdate();
        }
    }

    /** The id of the same-named resource in the skin package, or 0 when the default skin has it. */
    private int skinId(int id) {
        if (skinResources == null) return 0;
        Resources res = context.getResources();
        return skinResources.getIdentifier(res.getResourceEntryName(id), res.getResourceTypeName(id), skinPackageName);
    }

    @Override
    public int getColor(int id) throws Resources.NotFoundException {
        if ("attr".equals(context.getResources().getResourceTypeName(id))) {
            TypedValue value = new TypedValue();
            if (!theme.resolveAttribute(id, value, true)) {
                throw new Resources.NotFoundException("skin attribute not set: " + context.getResources().getResourceEntryName(id));
            }
            return value.resourceId != 0 ? getColor(value.resourceId) : value.data;
        }
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getColor(skinId, null) : context.getResources().getColor(id, null);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws Resources.NotFoundException {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getColorStateList(skinId, null) : context.getResources().getColorStateList(id, null);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getDrawable(skinId, null) : context.getResources().getDrawable(id, null);
    }

    public String getString(int id) {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getString(skinId) : context.getResources().getString(id);
    }
}
