/*
 * Builds four text pages, hands them to a ViewPager through WelcomePagerAdapter, and checks which
 * page views the pager attaches as its current item moves, plus the adapter's count for a null
 * page list.
 */
package com.lorvorio.hbo.adapter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welcome carousel: its pages go into the pager and come out again as it pages. */
@RunWith(RobolectricTestRunner.class)
public class WelcomePagerAdapterTest {

    @Test
    public void pagerShowsEachWelcomePage() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView page = new TextView(context);
            page.setText("page " + i);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(context);
        // With a limit of one, the pager keeps only the current page and its neighbours attached:
        // pages 0 and 1 at item 0, and pages 2 and 3 at item 3, so page 0 must be detached there.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new WelcomePagerAdapter(pages));
        context.setContentView(pager);
        // Idling the main looper lets the pager finish its layout and populate pass before the
        // parent checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, pager.getAdapter().getCount());
        assertSame(pager, pages.get(0).getParent());
        assertSame(pager, pages.get(1).getParent());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pager, pages.get(3).getParent());
        assertEquals(null, pages.get(0).getParent());
        // A null list of pages must give a count of zero.
        assertEquals(0, new WelcomePagerAdapter(null).getCount());
    }
}
