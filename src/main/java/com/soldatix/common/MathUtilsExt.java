package com.soldatix.common;

import com.badlogic.gdx.math.MathUtils;

public class MathUtilsExt {

    /**
     * Clamps progress to [progressLowCut, progressHighCut], maps that range onto [0, 1] and
     * interpolates linearly from fromValue to toValue.
     */
    public static float lerpCut(float progress, float progressLowCut, float progressHighCut, float fromValue, float toValue) {
        float clamped = MathUtils.clamp(progress, progressLowCut, progressHighCut);
        // The cuts must differ, since equal cuts give 0/0 (NaN). For example, progress 0.5 with
        // cuts 0.25 and 0.75 gives alpha 0.5.
        float alpha = (clamped - progressLowCut) / (progressHighCut - progressLowCut);
        return MathUtils.lerp(fromValue, toValue, alpha);
    }
}
