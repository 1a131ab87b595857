/*
 * Stand-in for the outside class net.rodja.demos.flipviews.ViewSwitcher, which no registry serves:
 * a small replacement with only what CardPagerAdapter calls. It turns between the first two
 * children of a container, the front (shown first) and the back.
 */
package net.rodja.demos.flipviews;

import android.view.View;
import android.view.ViewGroup;

public class ViewSwitcher {
    private static final long HALF_FLIP_MS = 150;
    private final View front, back;
    private boolean showingFront = true;

    public ViewSwitcher(ViewGroup container) {
        front = container.getChildAt(0);
        back = container.getChildAt(1);
        back.setVisibility(View.GONE);
    }

    /** Turns to the other face: the shown one turns edge-on, then the other turns in. */
    public void swap() {
        final View from = showingFront ? front : back;
        final View to = showingFront ? back : front;
        showingFront = !showingFront;
        from.animate().rotationY(90).setDuration(HALF_FLIP_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(View.GONE);
                from.setRotationY(0);
                to.setRotationY(-90);
                to.setVisibility(View.VISIBLE);
                to.animate().rotationY(0).setDuration(HALF_FLIP_MS);
            }
        });
    }

    public void swapNoAnimation() {
        (showingFront ? front : back).setVisibility(View.GONE);
        showingFront = !showingFront;
        (showingFront ? front : back).setVisibility(View.VISIBLE);
    }
}
