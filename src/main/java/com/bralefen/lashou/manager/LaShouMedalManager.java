/*
 * Chooses a badge bitmap for a user. An equipped medal from the author's equipment comes first,
 * then a verification badge, then, if asked, a tuHao medal. The last two kinds are memoized per
 * integer key in three SparseArray caches that live as long as the singleton. The three getters
 * differ only in the equipment lookup and verification bitmap source they use; getEquipMedalBitmap
 * shares verifiedTypeCache with getMedalBitmap.
 */
package com.bralefen.lashou.manager;

import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.AuthorBeanHelper;
import com.bralefen.utils.BitmapUtilsIM;

public class LaShouMedalManager {

    /**
     * Keyed by tuHaoMedal value and shared by all three getters.
     */
    private final SparseArray<Bitmap> medalCache = new SparseArray<>();

    private final SparseArray<Bitmap> verifiedTypeCache = new SparseArray<>();

    /**
     * Keyed after the 10-to-1000 remapping, so types 10 and 1000 share one entry.
     */
    private final SparseArray<Bitmap> verifiedIconCache = new SparseArray<>();

    private static LaShouMedalManager instance;

    private LaShouMedalManager() {

    }

    /**
     * 获取单例
     */
    public static final LaShouMedalManager getInstance() {
        if (instance == null) {
            synchronized (LaShouMedalManager.class) {
                if (instance == null) {
                    instance = new LaShouMedalManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties all caches; the cached bitmaps are not recycled here.
     */
    public void clearCache() {
        medalCache.clear();
        verifiedTypeCache.clear();
        verifiedIconCache.clear();
    }

    /**
     * When author is non-null, its verified type and tuHao medal replace the passed arguments,
     * which matter only for a null author. Example: author null, verifiedType 3, checkTuHao false
     * gives the verification bitmap for 3 or null. The tuHao medal is tried only when checkTuHao
     * is true and every earlier step gave null.
     */
    public Bitmap getMedalBitmap(@Nullable AuchorBean author, int verifiedType, int tuHaoMedal, boolean checkTuHao) {
        Bitmap bitmap = author == null ? null : AuthorBeanHelper.getMedalBitmap(author.equipments);
        verifiedType = author == null ? verifiedType : author.getVerifiedType();
        tuHaoMedal = author == null ? tuHaoMedal : author.getTuHaoMedal();

        if (bitmap == null) {
            bitmap = verifiedTypeCache.get(verifiedType);
            // Only non-null results are cached, so a type with no bitmap is looked up again on
            // every call.
            if (bitmap == null) bitmap = BitmapUtilsIM.getVerifiedBitmap(verifiedType);
            if (bitmap != null) verifiedTypeCache.put(verifiedType, bitmap);
        }

        if (bitmap == null && checkTuHao) {
            bitmap = medalCache.get(tuHaoMedal);
            if (bitmap == null) bitmap = BitmapUtilsIM.getTuHaoMedalBitmap(tuHaoMedal);
            if (bitmap != null) medalCache.put(tuHaoMedal, bitmap);
        }

        return bitmap;
    }

    /**
     * Same chain as getMedalBitmap, but verification icons come from a separate source and cache.
     */
    public Bitmap getMedalBitmapOrDefault(@Nullable AuchorBean author, int verifiedType, int tuHaoMedal, boolean checkTuHao) {
        Bitmap bitmap = author == null ? null : AuthorBeanHelper.getMedalBitmap(author.equipments);
        verifiedType = author == null ? verifiedType : author.getVerifiedType();
        tuHaoMedal = author == null ? tuHaoMedal : author.getTuHaoMedal();

        if (bitmap == null) {
            // 认证类型10使用类型1000的图标
            if (verifiedType == 10) {
                verifiedType = 1000;
            }
            bitmap = verifiedIconCache.get(verifiedType);
            if (bitmap == null) bitmap = BitmapUtilsIM.getVerifiedIconBitmap(verifiedType);
            if (bitmap != null) verifiedIconCache.put(verifiedType, bitmap);
        }

        if (bitmap == null && checkTuHao) {
            bitmap = medalCache.get(tuHaoMedal);
            if (bitmap == null) bitmap = BitmapUtilsIM.getTuHaoMedalBitmap(tuHaoMedal);
            if (bitmap != null) medalCache.put(tuHaoMedal, bitmap);
        }

        return bitmap;
    }

    /**
     * Same chain as getMedalBitmap, except the equipment step uses getMedalVoiceBitmap.
     */
    public Bitmap getEquipMedalBitmap(@Nullable AuchorBean author, int verifiedType, int tuHaoMedal, boolean checkTuHao) {
        Bitmap bitmap = author == null ? null : AuthorBeanHelper.getMedalVoiceBitmap(author.equipments);
        verifiedType = author == null ? verifiedType : author.getVerifiedType();
        tuHaoMedal = author == null ? tuHaoMedal : author.getTuHaoMedal();

        if (bitmap == null) {
            bitmap = verifiedTypeCache.get(verifiedType);
            if (bitmap == null) bitmap = BitmapUtilsIM.getVerifiedBitmap(verifiedType);
            if (bitmap != null) verifiedTypeCache.put(verifiedType, bitmap);
        }

        if (bitmap == null && checkTuHao) {
            bitmap = medalCache.get(tuHaoMedal);
            if (bitmap == null) bitmap = BitmapUtilsIM.getTuHaoMedalBitmap(tuHaoMedal);
            if (bitmap != null) medalCache.put(tuHaoMedal, bitmap);
        }

        return bitmap;
    }

}
