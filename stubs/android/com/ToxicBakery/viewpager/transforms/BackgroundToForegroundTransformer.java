// Stand-in for the ViewPagerTransforms library's BackgroundToForegroundTransformer: the served builds
// implement the old support library's PageTransformer, which androidx's ViewPager can't take. The
// page leaving to the left slides away, the page coming from the right grows from half size.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = position <= 0 ? 1f : Math.max(0.5f, 1f - position / 2);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(position <= 0 ? 0f : -page.getWidth() * position);
    }
}
