/*
 * Base for fragments whose subclasses supply a layout id and two setup hooks.
 */
package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the customer-service pages: inflates getLayoutResId(), then initViews, then loadData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container supplies only layout parameters.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initViews(view);
        // Runs after initViews, so loadData can fill the views found there.
        loadData();
        return view;
    }

    public abstract int getLayoutResId();

    public abstract void initViews(View view);

    public abstract void loadData();
}
