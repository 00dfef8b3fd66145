package com.bralefen.val.virtualview.view.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

/**
 * Wraps a FrescoImageImpl. Attribute setting, measuring and layout are forwarded to that Drawee
 * view, which S() exposes.
 */
public class FrescoImage extends ImageBase
{
	protected FrescoImageImpl imageImpl;
	
	private ResourceHandler resourceHandler;
	
	public FrescoImage(VafContext context, ViewCache viewCache)
	{
		super(context, viewCache);
		imageImpl = new FrescoImageImpl(context.a());
	}
	
	public interface ResourceHandler
	{
		int getResourceId(String placeholderName);
	}
	
	public static class Builder implements ViewBase.IBuilder
	{
		private ResourceHandler resourceHandler;

		public Builder(ResourceHandler resourceHandler)
		{
			this.resourceHandler = resourceHandler;
		}

		public Builder()
		{
			this(null);
		}

		@Override
		public ViewBase a(VafContext context, ViewCache viewCache)
		{
			FrescoImage instance = new FrescoImage(context, viewCache);
			instance.setResourceHandler(resourceHandler);
			return instance;
		}
	}

	@Override
	protected boolean C0(int type, String value)
	{
		// The base class gets the first claim on string attributes. Only types it rejects reach
		// this switch, and returning false tells the caller the type is unknown.
		if (super.C0(type, value))
		{
			return true;
		}

		switch (type)
		{
		// placeholder resource name
		case 1677660493:
			if (resourceHandler != null) {
				int resId = resourceHandler.getResourceId(value);
				// A resource id of 0 means no resource, so the current placeholder stays. With no
				// handler set, the value is ignored as well.
				if (resId != 0) {
					imageImpl.getHierarchy().setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
				}
			}
			break;
		default:
			return false;
		}

		return true;
	}

	@Override
	public View S()
	{
		return imageImpl;
	}

	@Override
	public void b(int l, int t, int r, int b)
	{
		super.b(l, t, r, b);
		imageImpl.b(l, t, r, b);
	}
	
	@Override
	protected boolean z0(int type, int value)
	{
	    // The base class also gets the first claim on integer attributes. The log line runs on
	    // every call, whether or not the type is handled.
	    boolean handled = super.z0(type, value);
	    Log.d("FrescoImage_TMTEST", "key " + type + ",value " + value);
	    if (handled) {
	        return true;
	    }
	    switch (type) {
	    // corner radius
	    case 129130648:
	        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float)Utils.a(value));
	        imageImpl.getHierarchy().setRoundingParams(roundingParams);
	        break;
	    default:
	        return false;
	    }
	    return true;
	}

	/**
	 * Adjusts the specs the same way as l(), but passes them to onMeasure directly instead of
	 * through measure().
	 */
	@Override
	public void e(int wSpec, int hSpec)
	{
		switch (x)
		{
		case 1:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(wSpec))
			{
				// An exact width fixes the height. Width 300 with z 2 and y 3 gives an exact
				// height of 200. Any other width mode leaves both specs unchanged.
				hSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(wSpec) * z / y), View.MeasureSpec.EXACTLY);
			}
			break;
		case 2:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(hSpec))
			{
				// This is the reverse case: an exact height of 200 with y 3 and z 2 gives an exact
				// width of 300.
				wSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(hSpec) * y / z), View.MeasureSpec.EXACTLY);
			}
			break;
		default:
			break;
		}
		imageImpl.e(wSpec, hSpec);
	}

	@Override
	public void e1(Bitmap bm, boolean isCircle)
	{
		imageImpl.setImageBitmap(bm);
	}

	@Override
	public int f()
	{
		return imageImpl.f();
	}

	public void setResourceHandler(ResourceHandler resourceHandler)
	{
		this.resourceHandler = resourceHandler;
	}
	
	@Override
	public int g()
	{
		return imageImpl.g();
	}

	@Override
	public boolean d0()
	{
		return true;
	}

	@Override
	public void j(boolean changed, int l, int t, int r, int b)
	{
		imageImpl.j(changed, l, t, r, b);
	}

	@Override
	public void l(int wSpec, int hSpec)
	{
		switch (x)
		{
		case 1:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(wSpec))
			{
				hSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(wSpec) * z / y), View.MeasureSpec.EXACTLY);
			}
			break;
		case 2:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(hSpec))
			{
				wSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(hSpec) * y / z), View.MeasureSpec.EXACTLY);
			}
			break;
		default:
			break;
		}
		imageImpl.l(wSpec, hSpec);
	}

	@Override
	public void q0()
	{
		super.q0();
		// Runs after the base call, so the scale type and the reload use whatever it has just set.
		// The reload passes the current measured size.
		imageImpl.setScaleType(j0.get(i0));
		setImageUrl(h0);
	}
	
	public void setImageUrl(final String source)
	{
		// The source is stored before the request, so q0 can repeat it later.
		h0 = source;
		X.i().a(source, this, f(), g());
	}

	@Override
	public void w0()
	{
		super.w0();
		// The same call as in setImageUrl, but with a null source and the current size.
		X.i().a(null, this, f(), g());
	}
}
