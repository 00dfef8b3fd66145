package com.bralefen.val.virtualview.view.image;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tmall.wireless.vaf.virtualview.container.ClickHelper;
import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.IView;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;

/**
 * A Drawee view that acts as the native view for one ViewBase owner, which is set in d().
 */
public class FrescoImageImpl extends SimpleDraweeView implements IView, IContainer
{
    protected ViewBase owner;

    public FrescoImageImpl(Context context)
    {
        super(context);
    }

    @Override
    public void a()
    {
    }

    @Override
    public void b(int l, int t, int r, int b)
    {
        layout(l, t, r, b);
    }

    @Override
    public ViewBase c()
    {
        return owner;
    }

    @Override
    public void d(ViewBase vb)
    {
        // d() is the only place owner is assigned. It also passes this view to J0 on the owner and
        // builds a ClickHelper for it.
        owner = vb;
        owner.J0(this);
        new ClickHelper(this);
    }

    @Override
    public void e(int wSpec, int hSpec)
    {
        // Calls onMeasure directly, skipping the bookkeeping that measure() does. l() takes the
        // full measure() path.
        onMeasure(wSpec, hSpec);
    }

    @Override
    public int f()
    {
        // Both measured sizes are 0 until a measure pass has run.
        return getMeasuredWidth();
    }

    @Override
    public int g()
    {
        return getMeasuredHeight();
    }

    @Override
    public int getType()
    {
        return -1;
    }

    @Override
    public View h()
    {
        return this;
    }

    @Override
    public void j(boolean changed, int l, int t, int r, int b)
    {
        // Only runs the layout callback. The view's bounds come from b().
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void l(int wSpec, int hSpec)
    {
        measure(wSpec, hSpec);
    }
}
