package com.bralefen.lashou.model.list;

import android.text.TextUtils;

/** One effect pack of an equipment (mount, entrance): its version, where to fetch its zip and the zip's MD5. */
public class EquipmentEffectBean {
    public String ver;
    public String url;
    public String md5;

    /** A pack can be fetched when it names a version and a URL. */
    public boolean isValidZip() {
        return !TextUtils.isEmpty(ver) && !TextUtils.isEmpty(url);
    }
}
