package com.bralefen.detail.emperor;

import android.content.Context;

import cn.ruzuo.hj.R;

/**
 * The equipment the viewer got for worshipping the emperor: confirming wears it.
 */
public class EmperorWorshipAwardWithEquipmentDialog extends EmperorWorshipAwardDialog {

    public interface DismissListener extends EmperorWorshipAwardDialog.DismissListener {
    }

    public EmperorWorshipAwardWithEquipmentDialog(Context context, EmperorWorshipAwardBean bean) {
        super(context, bean, R.string.emperor_worship_award_wear);
    }
}
