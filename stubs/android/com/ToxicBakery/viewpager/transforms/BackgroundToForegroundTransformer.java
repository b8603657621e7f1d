// Stand-in for the ViewPagerTransforms library's BackgroundToForegroundTransformer: the served builds
// implement the old support library's PageTransformer, which androidx's ViewPager can't take. While a
// swipe is under way, the page coming from the right waits behind the current one and grows from
// half size as the current page slides away.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        boolean coming = position > 0 && position < 1;
        float scale = coming ? 1f - position / 2 : 1f;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(coming ? -page.getWidth() * position : 0f);
    }
}
