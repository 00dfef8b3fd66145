package com.bralefen.lashou;

import com.bralefen.lashou.model.list.EquipmentProperty;

import java.util.HashMap;
import java.util.Map;

/** Keeps the equipments (mounts, entrances...) the room has been told of, by id. */
public class LaShouBaseManager {
    private static final LaShouBaseManager INSTANCE = new LaShouBaseManager();
    private final Map<String, EquipmentProperty> properties = new HashMap<>();

    public static LaShouBaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized EquipmentProperty getEquipmentProperty(String id) {
        return properties.get(id);
    }

    public synchronized void putEquipmentProperty(String id, EquipmentProperty property) {
        properties.put(id, property);
    }

    public synchronized void clear() {
        properties.clear();
        pictures.clear();
    }

    private final Map<String, android.graphics.Bitmap> pictures = new HashMap<>();

    /** The picture of a border equipment (see getMedalBitmap). */
    public android.graphics.Bitmap getBorderBitmap(String id) {
        return getMedalBitmap(id);
    }

    /**
     * The picture of a medal (or border) equipment: the first PNG of its unpacked effect pack
     * (the entrance packs' folder, by the pack's version); null while it is not there.
     */
    public synchronized android.graphics.Bitmap getMedalBitmap(String id) {
        android.graphics.Bitmap picture = id == null ? null : pictures.get(id);
        EquipmentProperty property = id == null ? null : properties.get(id);
        if (picture != null || property == null || property.effect == null || property.effect.ver == null) {
            return picture;
        }
        java.io.File[] pngs = new java.io.File(com.bralefen.utils.FileUtilsLite.getEnterEffectDir(), property.effect.ver)
                .listFiles((dir, name) -> name.endsWith(".png"));
        if (pngs != null && pngs.length > 0) {
            java.util.Arrays.sort(pngs);
            picture = android.graphics.BitmapFactory.decodeFile(pngs[0].getAbsolutePath());
            if (picture != null) {
                pictures.put(id, picture);
            }
        }
        return picture;
    }
}
