package com.bralefen.bean.equipments;

/**
 * The decorations a user wears (border, medal), kept by UserUtils as the JSON the server sends.
 * Its fields come with the screens that read them.
 */
public class EquipmentsBean implements java.io.Serializable {
    /** The equipment worn in each slot. */
    public com.bralefen.bean.equipments.activity.ActivityBean activity;
}
