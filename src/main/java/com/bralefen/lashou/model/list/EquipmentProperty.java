package com.bralefen.lashou.model.list;

/** An equipment's effects: the PNG-list pack and, where there are, its H.264 and WebM videos. */
public class EquipmentProperty {
    public EquipmentEffectBean effect;
    public EquipmentEffectBean effectH264;
    public EquipmentEffectBean effectWebm;

    public boolean isH264Exist() {
        return effectH264 != null && effectH264.isValidZip();
    }

    public boolean isWebmExist() {
        return effectWebm != null && effectWebm.isValidZip();
    }

    /** The pack that plays: H.264 first, then WebM, then the PNG list. */
    public EquipmentEffectBean getEffectByRule() {
        if (isH264Exist()) {
            return effectH264;
        }
        if (isWebmExist()) {
            return effectWebm;
        }
        return effect;
    }
}
