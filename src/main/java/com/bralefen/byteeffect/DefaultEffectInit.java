/*
 * Applies the current beauty parameters and default filter to a LiveCameraEffectWidget, choosing
 * the plain or byte effect path from EffectConstant.getType(). Type 0 sends the five slider values
 * with a null map, while any other type also passes a beauty map; the filter then goes through
 * setFilter for type 0 or setByteEffectFilter for type 1. The three entry points differ in where
 * the map comes from and whether the filter is applied. All of them return early on a null widget.
 */
package com.bralefen.byteeffect;

import com.bralefen.live.effect.DefaultEffectFilter;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;

import java.util.Map;

public class DefaultEffectInit {
    private static final String TAG = "DefaultEffectInit";

    /**
     * Uses the map already held by EffectConstant; when no default filter is set, only the beauty
     * parameters are applied.
     */
    public static void initDefaultEffect(LiveCameraEffectWidget liveCameraEffectWidget, TargetScreenSurface targetScreenSurface, float mSmoothValue, float mWhiteValue, float mRuddyValue, float mEnlargeValue, float mThinValue){
        LivingLog.debug(TAG, "initDefaultEffect liveCameraEffectWidget=" + liveCameraEffectWidget);
        if (liveCameraEffectWidget == null) {
            return;
        }

        int type = EffectConstant.getType();

        Map<String, Float> map = EffectConstant.getBeautyMap();

        if (type == 0) {
            liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, null, type); //默认美颜美型滤镜为空
        } else {
            liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, map, type);
        }

        DefaultEffectFilter filter = EffectConstant.getDefaultFilter();

        LivingLog.debug(TAG, "initDefaultEffect filter=" + filter + "  type=" + type);

        if (filter == null) {
            return;
        }
        // A type other than 0 or 1 gets beauty parameters but no filter.
        if (type == 0) {
            liveCameraEffectWidget.setFilter(filter.getPath(), filter.getIntensity(), targetScreenSurface);
        } else if (type == 1) {
            liveCameraEffectWidget.setByteEffectFilter(1, filter.getPath(), filter.getByteIntensity());
        }
    }

    /**
     * A non-null map is stored in EffectConstant before use, so later calls of the other methods
     * see it; with a null map the beauty parameters are skipped entirely and only the filter is
     * applied.
     */
    public static void initDefaultEffect(LiveCameraEffectWidget liveCameraEffectWidget, TargetScreenSurface targetScreenSurface, float mSmoothValue, float mWhiteValue, float mRuddyValue, float mEnlargeValue, float mThinValue, Map<String, Float> map) {
        if (liveCameraEffectWidget == null) {
            return;
        }

        int type = EffectConstant.getType();

        if (map != null) {
            EffectConstant.setBeautyMap(map);
            if (type == 0) {
                liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, null, type); //默认美颜美型滤镜为空
            } else {
                liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, map, type);
            }
        }

        DefaultEffectFilter filter = EffectConstant.getDefaultFilter();

        if (filter == null) {
            return;
        }

        if (type == 0) {
            liveCameraEffectWidget.setFilter(filter.getPath(), filter.getIntensity(), targetScreenSurface);
        } else if (type == 1) {
            liveCameraEffectWidget.setByteEffectFilter(1, filter.getPath(), filter.getByteIntensity());
        }
    }

    /**
     * Same beauty step as the first method, without touching the filter or needing a surface.
     */
    public static void initDefaultBeautyEffect(LiveCameraEffectWidget liveCameraEffectWidget, float mSmoothValue, float mWhiteValue, float mRuddyValue, float mEnlargeValue, float mThinValue) {
        if (liveCameraEffectWidget == null) {
            return;
        }
        int type = EffectConstant.getType();

        Map<String, Float> map = EffectConstant.getBeautyMap();

        if (type == 0) {
            liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, null, type); //默认美颜美型滤镜为空
        } else {
            liveCameraEffectWidget.setBeautyParams(mSmoothValue, mWhiteValue, mRuddyValue, mEnlargeValue, mThinValue, map, type);
        }
    }
}
