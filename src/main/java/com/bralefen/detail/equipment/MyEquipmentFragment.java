/*
 * When the view is created, it reads the stored "equipments" preference once and lists the keys of
 * the worn slots one per line. If wornSlots finds none, or cannot read the JSON, it shows the
 * "none" string instead. Changes to the preference made while the dialog is open are not shown.
 */
package com.bralefen.detail.equipment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONObject;

import java.util.Iterator;

import cn.ruzuo.hj.R;

/**
 * The signed-in user's equipment, opened from the live room: the slots worn (mount, border,
 * medal...), as the profile stored them.
 */
public class MyEquipmentFragment extends DialogFragment {

    public static MyEquipmentFragment newInstance() {
        return new MyEquipmentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_equipment_fragment, container, false);
        TextView list = view.findViewById(R.id.my_equipment_list);
        String worn = wornSlots(PreferenceManagerLite.getStringPref("equipments"));
        list.setText(TextUtils.isEmpty(worn) ? getString(R.string.my_equipment_none) : worn);
        return view;
    }

    /** The worn slots of the stored equipment JSON, one a line ("" when none or unreadable). */
    static String wornSlots(String json) {
        StringBuilder out = new StringBuilder();
        try {
            // Malformed or missing JSON throws here, and the catch returns "", so the "none" text
            // is shown.
            JSONObject equipments = new JSONObject(json);
            // The slots are under "activity" when that key holds an object; otherwise the
            // top-level keys are the slots, and a non-object "activity" then counts as one. For
            // example, {"activity":{"mount":"x","border":null}} gives "mount".
            JSONObject slots = equipments.optJSONObject("activity");
            if (slots == null) {
                slots = equipments;
            }
            for (Iterator<String> keys = slots.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Slots whose value is JSON null are not worn and are skipped.
                if (!slots.isNull(key)) {
                    // A newline is added before every key but the first, so there is no trailing
                    // line break.
                    out.append(out.length() == 0 ? "" : "\n").append(key);
                }
            }
        } catch (Exception unreadable) {
            return "";
        }
        return out.toString();
    }
}
