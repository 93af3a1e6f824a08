/*
 * Shows the user's submitted issues in a list that pages through server results: pulling down
 * reloads page 1 and pulling up loads the next page. The first load and both gestures go through
 * loadIssues. That method asks PageLoader for one page and, on success, parses the JSON with Gson
 * and stores the page number the server reports. It then either replaces or extends the shared
 * issues list before handing it to the adapter. Both spinners are stopped in the success and the
 * error callback.
 */
package app.feedback.ui;

import app.action.BaseAction;
import app.action.PageLoader;
import app.ui.support.IssueAdapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.bean.IssuesBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class IssuesFragment extends BaseFragment {


    ListView issuesListView;
    private IssueAdapter issuesAdapter;
    /**
     * Page number last reported by the server, not the one requested. Load-more asks for this plus
     * one, so after an error it asks for the same page again.
     */
    private int page = 1;
    SmartRefreshLayout refreshLayout;

    /**
     * Rows gathered from page 1 through the current page; the same list instance is handed to the
     * adapter after each successful load.
     */
    private List<IssuesBean.DataBean> issues = new ArrayList<>();

    public IssuesFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page, which clears and fills the list, also when the view is made again.
        reloadIssues();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);


    }

    public void reloadIssues() {
        loadIssues(1);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.issues_fragment;
    }

    @Override
    public void initViews(View view) {

        issuesListView = view.findViewById(R.id.issues_lv);

        refreshLayout = view.findViewById(R.id.lp_issues_srv);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        issuesAdapter = new IssueAdapter(getContext(), null);
        issuesListView.setAdapter(issuesAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadIssues(page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadIssues(1);
            }
        });
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }


    /**
     * The parameter shadows the page field. The field changes only when a response arrives, so a
     * failed request leaves it as it was.
     */
    private void loadIssues(int page) {
        new PageLoader(getActivity()).loadPageWithSession(page).setResultListener(new BaseAction.ResultCallback() {
            @Override
            public void onError(Object o) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                // An empty response leaves the list untouched; the spinners stop either way.
                if (!TextUtils.isEmpty(json)) {
                    IssuesBean issuesBean = new Gson().fromJson(json, IssuesBean.class);

                    // the server reports which page it returned
                    IssuesFragment.this.page = Integer.parseInt(issuesBean.getPageNumber());
                    // Example: with page at 2, a load-more requests 3; a response saying 3 appends
                    // its rows, while one saying 1 clears the list first. A non-numeric page
                    // number makes parseInt throw before the list changes.
                    if (IssuesFragment.this.page == 1) {
                        issues.clear();
                    } else {
                        // When a later page arrives while no rows are held, the footer is switched
                        // to its no-more-data state.
                        if (issues.isEmpty()) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    issues.addAll(issuesBean.getData());
                    issuesAdapter.setItems(issues);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
