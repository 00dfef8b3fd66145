/*
 * A text field for a decimal amount, placed inside a LinearLayout, that drives the listener. Each
 * edit reports the parsed value, clears any chosen pack when the value is positive and enables
 * submit. Any editor action reports that the amount is done. The quiet flag marks edits made by
 * code: setInputActive(false) empties the field under it, so clearing the text for a chosen pack
 * sends none of these calls.
 */
package com.bralefen.payment.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

/**
 * The typed recharge amount (yuan). Typing clears the pack chosen and reports the value; the
 * keyboard's done key reports that the amount is set.
 */
public class ChargeView extends LinearLayout {
    public interface ValueChangeListener {
        void clearPackSelection();

        void onRmbValueChanged(float value);

        void setSubmitEnabled(boolean enabled);

        void onChargeChanged();
    }

    public final EditText editText;
    private ValueChangeListener listener;
    /** Set while the text is changed by code, not typed. */
    private boolean quiet;

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.charge_input);
        editText.setHint(R.string.payment_amount_hint);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (quiet || listener == null) {
                    return;
                }
                float value = getChargeValue();
                // Only a positive amount clears the pack: an empty field or "." parses to 0 and
                // leaves the chosen pack alone, yet submit is still enabled below.
                if (value > 0) {
                    listener.clearPackSelection();
                }
                listener.onRmbValueChanged(value);
                listener.setSubmitEnabled(true);
            }
        });
        // Any editor action counts, since actionId is not checked. Returning false leaves the
        // action unconsumed, so the EditText's own handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onChargeChanged();
            }
            return false;
        });
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /** The amount typed, 0 when none or not a number. */
    public float getChargeValue() {
        try {
            // Example: " 12.5 " trims and parses to 12.5, while "" or "abc" throws and gives 0.
            return Float.parseFloat(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDefaultValue(int value) {
        // This change is not quiet, so with a listener set it reports like a typed amount and
        // clears the pack when value is over 0.
        editText.setText(String.valueOf(value));
    }

    /** Inactive: the typed amount is dropped (a pack was chosen instead). */
    public void setInputActive(boolean active) {
        // Activating does nothing, since the field keeps taking input anyway.
        if (!active) {
            quiet = true;
            editText.setText("");
            editText.clearFocus();
            quiet = false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout doesn't pass its enabled state to its children, so the EditText is set too.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
