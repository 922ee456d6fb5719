/*
 * Fragment base class that takes its host as a ScrollListener on attach, drops it on detach, and
 * can smooth-scroll its main scroll view to the top after a delay.
 */
package pl.ixtevel.dafi.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import pl.ixtevel.dafi.R;

import app.util.Logger2;

public class ScrollableFragment extends Fragment {

    public interface ScrollListener {
        void onScrollToTopRequested();
        void onDataChanged();
    }

    ScrollListener listener;

    private static void smoothScrollViewToTop(ScrollView scrollView) {
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The null check turns a second call into a no-op, so both onAttach overloads can run; a host
     * without the interface is only logged.
     */
    private void attachListener(Context context) {
        if (listener == null) {
            if (context instanceof ScrollListener)
                listener = (ScrollListener) context;
            else
                Logger2.logWithObject("Interface unavailable", this);
        }
    }

    public void scheduleScrollToTop() {
        try {
            ScrollView scrollView = getView().findViewById(R.id.main_scroll);
            // Posts to the calling thread's Looper and scrolls after 300 ms; a layout without the
            // scroll view is skipped by the null check.
            new Handler().postDelayed(() -> smoothScrollViewToTop(scrollView), 300L);
        } catch (NullPointerException ignore) {
            // fragment has no view
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachListener(activity);
    }
}
