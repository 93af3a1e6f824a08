/*
 * Shows customer service as a three-page ViewPager: the FAQ web page at index 0, the issue form at
 * 1 and the issue list at 2, each with its own tab text. The form and list fragments are created
 * together so the form's submit listener can switch to page 2 and reload that same list.
 */
package com.eltero.lqsdk.kr.krCustomerService.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltero.lqsdk.R;

import java.util.ArrayList;
import java.util.List;

import app.feedback.ui.IssuesFragment;
import app.feedback.ui.SubmitIssuesFragment;
import app.feedback.ui.WebViewFragment;
import app.ui.permission.PermissionActivity;
import app.ui.support.PagerAdapter;

/**
 * 客服: FAQ, submit an issue and my issues, one page each.
 */
public class CustomerServiceActivity extends PermissionActivity implements View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Kept as a field so the submit listener reloads the same list instance that the pager shows.
     */
    public IssuesFragment issuesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_customer_service_activity);
        viewPager = findViewById(R.id.lp_cs_vp);
        findViewById(R.id.lp_cs_faq_tv).setOnClickListener(this);
        findViewById(R.id.lp_cs_submit_tv).setOnClickListener(this);
        findViewById(R.id.lp_cs_issues_tv).setOnClickListener(this);

        SubmitIssuesFragment submitIssuesFragment = new SubmitIssuesFragment();
        issuesFragment = new IssuesFragment();
        // after a submit the list page shows the new issue
        submitIssuesFragment.setResultListener(new OnSubmitListener() {
            @Override
            public void onSubmit(Object o) {
                viewPager.setCurrentItem(2);
                issuesFragment.reloadIssues();
            }
        });
        // The order in which pages are added fixes the indexes that onClick and the submit
        // listener use, so inserting a page would shift them.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WebViewFragment());
        fragments.add(submitIssuesFragment);
        fragments.add(issuesFragment);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lp_cs_faq_tv) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.lp_cs_submit_tv) {
            viewPager.setCurrentItem(1);
        } else {
            // Any view not matched above lands here. Of the three views given this listener, that
            // leaves only the issues tab.
            viewPager.setCurrentItem(2);
        }
    }

    public interface OnSubmitListener {
        void onSubmit(Object o);
    }
}
