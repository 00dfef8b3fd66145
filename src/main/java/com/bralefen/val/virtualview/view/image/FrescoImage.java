/*
 * Puts a Drawee image view into the virtual-view framework. Each FrescoImage builds one
 * FrescoImageImpl when it is constructed and hands measuring, layout and bitmap delivery to it.
 * Attributes that ImageBase does not handle are applied to the impl's hierarchy: a placeholder
 * found through an optional ResourceHandler, and a corner radius in dp. The Builder gives its
 * handler to each instance it builds. After parsing, the scale type is applied and the stored
 * source is sent to the context's image loader with the current measured size. reset sends a null
 * source the same way.
 */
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
 * view, which getNativeView() exposes.
 */
public class FrescoImage extends ImageBase
{
	/**
	 * Every measured-size query on this wrapper is answered from this view, so the sizes the image
	 * loader gets are the impl's own measurements.
	 */
	protected FrescoImageImpl imageImpl;
	
	/**
	 * May stay null, for example when the no-argument Builder is used. The placeholder attribute
	 * is then still accepted but changes nothing.
	 */
	private ResourceHandler resourceHandler;
	
	public FrescoImage(VafContext context, ViewCache viewCache)
	{
		super(context, viewCache);
		imageImpl = new FrescoImageImpl(context.forViewConstruction());
	}
	
	/**
	 * Maps a placeholder name to a resource id. A returned 0 leaves the hierarchy's placeholder
	 * untouched.
	 */
	public interface ResourceHandler
	{
		int getResourceId(String placeholderName);
	}
	
	public static class Builder implements ViewBase.IBuilder
	{
		private ResourceHandler resourceHandler;

		/**
		 * The same handler goes to every FrescoImage this builder creates.
		 */
		public Builder(ResourceHandler resourceHandler)
		{
			this.resourceHandler = resourceHandler;
		}

		public Builder()
		{
			this(null);
		}

		@Override
		public ViewBase build(VafContext context, ViewCache viewCache)
		{
			FrescoImage instance = new FrescoImage(context, viewCache);
			instance.setResourceHandler(resourceHandler);
			return instance;
		}
	}

	@Override
	protected boolean setAttribute(int type, String value)
	{
		// The base class gets the first chance. Only keys it rejects reach the switch below.
		if (super.setAttribute(type, value))
		{
			return true;
		}

		switch (type)
		{
		// placeholder resource name
		case 1677660493:
			// The case returns true even when the handler is null or the id is 0, so the key still
			// counts as consumed.
			if (resourceHandler != null) {
				int resId = resourceHandler.getResourceId(value);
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
	public View getNativeView()
	{
		return imageImpl;
	}

	@Override
	public void comLayout(int l, int t, int r, int b)
	{
		super.comLayout(l, t, r, b);
		imageImpl.comLayout(l, t, r, b);
	}
	
	@Override
	protected boolean setAttribute(int type, int value)
	{
	    boolean handled = super.setAttribute(type, value);
	    Log.d("FrescoImage_TMTEST", "key " + type + ",value " + value);
	    if (handled) {
	        return true;
	    }
	    switch (type) {
	    // corner radius
	    case 129130648:
	        // The value is in dp and is converted to pixels, and the same radius is used on all
	        // four corners. For example, 8 becomes 8 dp at the device density.
	        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float)Utils.dp2px(value));
	        imageImpl.getHierarchy().setRoundingParams(roundingParams);
	        break;
	    default:
	        return false;
	    }
	    return true;
	}

	/**
	 * Adjusts the specs the same way as measureComponent(), but passes them to onMeasure directly instead of
	 * through measure().
	 */
	@Override
	public void onComMeasure(int wSpec, int hSpec)
	{
		switch (mAutoDimDirection)
		{
		case 1:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(wSpec))
			{
				// An exact width fixes the height. Width 300 with mAutoDimY 2 and mAutoDimX 3 gives an exact
				// height of 200. Any other width mode leaves both specs unchanged.
				hSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(wSpec) * mAutoDimY / mAutoDimX), View.MeasureSpec.EXACTLY);
			}
			break;
		case 2:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(hSpec))
			{
				// This is the reverse case: an exact height of 200 with mAutoDimX 3 and mAutoDimY 2 gives an exact
				// width of 300.
				wSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(hSpec) * mAutoDimX / mAutoDimY), View.MeasureSpec.EXACTLY);
			}
			break;
		default:
			break;
		}
		// The impl calls onMeasure directly, so the adjusted specs take effect without passing
		// through measure().
		imageImpl.onComMeasure(wSpec, hSpec);
	}

	@Override
	public void setBitmap(Bitmap bm, boolean isCircle)
	{
		imageImpl.setImageBitmap(bm);
	}

	@Override
	public int getComMeasuredWidth()
	{
		return imageImpl.getComMeasuredWidth();
	}

	public void setResourceHandler(ResourceHandler resourceHandler)
	{
		this.resourceHandler = resourceHandler;
	}
	
	@Override
	public int getComMeasuredHeight()
	{
		return imageImpl.getComMeasuredHeight();
	}

	@Override
	public boolean isContainer()
	{
		return true;
	}

	@Override
	public void onComLayout(boolean changed, int l, int t, int r, int b)
	{
		imageImpl.onComLayout(changed, l, t, r, b);
	}

	@Override
	public void measureComponent(int wSpec, int hSpec)
	{
		switch (mAutoDimDirection)
		{
		case 1:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(wSpec))
			{
				// Same ratio rule as onComMeasure. The cast drops the fraction: a width of 301
				// with mAutoDimY 2 and mAutoDimX 3 gives 200.
				hSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(wSpec) * mAutoDimY / mAutoDimX), View.MeasureSpec.EXACTLY);
			}
			break;
		case 2:
			if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(hSpec))
			{
				wSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(hSpec) * mAutoDimX / mAutoDimY), View.MeasureSpec.EXACTLY);
			}
			break;
		default:
			break;
		}
		// Unlike onComMeasure, this goes through the impl's full measure() call.
		imageImpl.measureComponent(wSpec, hSpec);
	}

	@Override
	public void onParseValueFinished()
	{
		super.onParseValueFinished();
		// The parsed mScaleType is turned into a view scale type through IMAGE_SCALE_TYPE before
		// the image is requested.
		imageImpl.setScaleType(IMAGE_SCALE_TYPE.get(mScaleType));
		// Requests the final parsed source now that every attribute has been applied.
		setImageUrl(mSrc);
	}
	
	public void setImageUrl(final String source)
	{
		// The source is stored before the request, so onParseValueFinished can repeat it later.
		mSrc = source;
		// The loader receives this wrapper as the target along with the impl's current measured
		// width and height.
		mContext.getImageLoader().bindBitmap(source, this, getComMeasuredWidth(), getComMeasuredHeight());
	}

	@Override
	public void reset()
	{
		super.reset();
		// A null source goes through the same loader call, with the size the impl last measured.
		mContext.getImageLoader().bindBitmap(null, this, getComMeasuredWidth(), getComMeasuredHeight());
	}
}
