package com.bralefen.val.virtualview.view.image;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tmall.wireless.vaf.virtualview.container.ClickHelper;
import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.IView;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;

/**
 * A Drawee view that acts as the native view for one ViewBase owner, which is set in setVirtualView().
 */
public class FrescoImageImpl extends SimpleDraweeView implements IView, IContainer
{
    protected ViewBase owner;

    public FrescoImageImpl(Context context)
    {
        super(context);
    }

    @Override
    public void attachViews()
    {
    }

    @Override
    public void comLayout(int l, int t, int r, int b)
    {
        layout(l, t, r, b);
    }

    @Override
    public ViewBase getVirtualView()
    {
        return owner;
    }

    @Override
    public void setVirtualView(ViewBase vb)
    {
        // setVirtualView() is the only place owner is assigned. It also passes this view to setHoldView on the owner and
        // builds a ClickHelper for it.
        owner = vb;
        owner.setHoldView(this);
        new ClickHelper(this);
    }

    @Override
    public void onComMeasure(int wSpec, int hSpec)
    {
        // Calls onMeasure directly, skipping the bookkeeping that measure() does. measureComponent() takes the
        // full measure() path.
        onMeasure(wSpec, hSpec);
    }

    @Override
    public int getComMeasuredWidth()
    {
        // Both measured sizes are 0 until a measure pass has run.
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight()
    {
        return getMeasuredHeight();
    }

    @Override
    public int getType()
    {
        return -1;
    }

    @Override
    public View getHolderView()
    {
        return this;
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b)
    {
        // Only runs the layout callback. The view's bounds come from comLayout().
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void measureComponent(int wSpec, int hSpec)
    {
        measure(wSpec, hSpec);
    }

    /** Lets go of the owner when its container is recycled for good. */
    @Override
    public void destroy()
    {
        owner.destroy();
        owner = null;
    }
}
