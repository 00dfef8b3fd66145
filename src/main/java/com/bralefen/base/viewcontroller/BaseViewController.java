/*
 * Holds one View, either inflated from a layout id by createView or handed in through bindView,
 * and answers view lookups, the Context and the Activity from it. Binding registers the controller
 * as the view's attach-state listener, so detached follows window attachment through onAttached
 * and onDetached. The activity lifecycle and retry callbacks are empty hooks for subclasses. Until
 * a view is bound, findView, getContext and getActivity all return null.
 */
package com.bralefen.base.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.bralefen.base.LoadingManager;

public class BaseViewController implements ActivityEventListener, LoadingManager.LoadingRetryCallback, View.OnAttachStateChangeListener {
    /**
     * Starts true because no view is attached yet, and changes only through onAttached and
     * onDetached.
     */
    protected boolean detached = true;
    private View view;

    public BaseViewController() {
    }

    @Override
    public void onRetry() {
    }

    public View findView(int id) {
        View v = view;

        if (v == null) {
            return null;
        }

        return v.findViewById(id);
    }

    /**
     * Casts the view's Context, so it throws ClassCastException when the view was inflated with a
     * Context that is not an Activity.
     */
    protected Activity getActivity() {
        return (Activity) getContext();
    }

    protected Context getContext() {
        View v = view;
        if (v == null) {
            return null;
        }

        return v.getContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onDetached();
    }

    protected void onAttached() {
        detached = false;
    }

    public View inflateView(LayoutInflater inflater, int layoutid) {
        if (inflater == null || -1 == layoutid) {
            return null;
        }

        return inflater.inflate(layoutid, null, false);
    }

    public View getView() {
        return view;
    }

    protected void onDetached() {
        detached = true;
    }

    public void createView(Context context, int layoutID) {
        bindView(context, inflateView(LayoutInflater.from(context), layoutID));
    }

    public void bindView(Context context, View view) {
        this.view = view;
        if (view != null) {
            view.addOnAttachStateChangeListener(this);
        }
        // Runs even when view is null, so overrides must handle a controller with no view.
        onViewBound();
    }

    public void onViewBound() {
    }
}
