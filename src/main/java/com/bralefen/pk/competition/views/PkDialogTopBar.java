/*
 * Top bar for dialogs: initViews binds the back, close, title, subtitle, more and hint views, and
 * back and close taps go to a single DialogTopbarCallback. The setters use the views bound in
 * initViews, so they work only after it has run. The hint icon starts hidden, and the more and
 * hint icons get no click handling here.
 */
package com.bralefen.pk.competition.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.CustomBaseView;

public class PkDialogTopBar extends CustomBaseView implements View.OnClickListener {
    private View backButton;
    private View closeButton;

    private ImageView moreIcon;
    private ImageView hintIcon;

    private TextView titleView;
    private TextView subtitleView;

    /**
     * Receiver for back and close taps; it may stay null, in which case taps are ignored.
     */
    private DialogTopbarCallback callback;

    public interface DialogTopbarCallback {
        void onClose();

        void onBack();
    }

    public PkDialogTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.oh);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.doh);
        subtitleView = (TextView) findViewById(R.id.e01);

        closeButton = findViewById(R.id.se);
        closeButton.setOnClickListener(this);

        moreIcon = (ImageView) findViewById(R.id.b7s);

        hintIcon = (ImageView) findViewById(R.id.b7t);
        hintIcon.setVisibility(View.GONE);

        setHintVisible(false);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * Takes a string resource id, unlike the String overload below.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCallback(DialogTopbarCallback callback) {
        this.callback = callback;
    }

    /**
     * Hidden views use GONE, so they give up their space in the layout instead of leaving a gap.
     */
    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMoreVisible(boolean visible) {
        moreIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHintVisible(boolean visible) {
        hintIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a8m;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the back and close views are registered with this listener,
        // so any other id falls through untouched.
        switch (v.getId()) {
            case R.id.oh:
                if (callback == null) {
                    return;
                }
                callback.onBack();
                break;
            case R.id.se:
                if (callback == null) {
                    return;
                }
                callback.onClose();
                break;
        }
    }
}
