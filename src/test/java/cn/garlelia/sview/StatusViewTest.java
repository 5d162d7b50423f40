/*
 * Robolectric tests of StatusView built around one TextView content child, with a listener that
 * records the view it is given. They check which statuses hide the content, how many status
 * children sit next to it and in what order, that a layout's content starts hidden, and that taps
 * are reported on the error page but not while loading.
 */
package cn.garlelia.sview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StatusViewTest {
    private StatusView statusView;
    private View content;
    private View tapped;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        statusView = new StatusView(activity);
        content = new TextView(activity);
        statusView.addView(content);
        // The listener keeps whichever view it receives, so the tap test can check both whether it
        // ran and what it was given.
        statusView.setListener(view -> tapped = view);
    }

    @Test
    public void onlySuccessShowsTheContent() {
        statusView.setStatus(ViewStatus.NET_ERR);
        assertEquals(View.GONE, content.getVisibility());
        statusView.setStatus(ViewStatus.EMPTY);
        assertEquals(View.GONE, content.getVisibility());
        // Switching from NET_ERR to EMPTY still leaves two children, the content and one status
        // view, rather than one per status set.
        assertEquals(2, statusView.getChildCount());
        statusView.setStatus(ViewStatus.SUCCESS);
        assertEquals(View.VISIBLE, content.getVisibility());
        // SUCCESS removes the status view again, leaving only the content.
        assertEquals(1, statusView.getChildCount());
        statusView.setStatus(ViewStatus.LOADING);
        assertEquals(View.GONE, content.getVisibility());
        // While LOADING the content is at index 1, so the loading view sits in front of it at
        // index 0.
        assertSame(content, statusView.getChildAt(1));
    }

    @Test
    public void aLayoutsContentStaysHiddenWhileLoading() {
        StatusView inflated = (StatusView) LayoutInflater.from(statusView.getContext())
                .inflate(com.albevik.o2o.R.layout.fragment_find_child_layout, null);
        // The inflated layout starts with its content hidden at index 1; after SUCCESS the content
        // is back at index 0 and visible.
        assertEquals(View.GONE, inflated.getChildAt(1).getVisibility());
        inflated.setStatus(ViewStatus.SUCCESS);
        assertEquals(View.VISIBLE, inflated.getChildAt(0).getVisibility());
    }

    @Test
    public void loadingIgnoresTapsAndTheErrorPageReportsThem() {
        statusView.setStatus(ViewStatus.LOADING);
        statusView.performClick();
        // A click while loading must not reach the listener. On NET_ERR it does, and the
        // StatusView itself is passed rather than the content.
        assertNull(tapped);
        statusView.setStatus(ViewStatus.NET_ERR);
        statusView.performClick();
        assertSame(statusView, tapped);
    }
}
