/*
 * Builds a support question from a chosen issue type, typed text and up to a server-set number of
 * picked images or videos, then sends it. Tapping a grid slot loads the issue-type configuration
 * if needed, asks for storage permission through the host PermissionActivity, and opens a picker
 * whose result fills that slot. Tapping the type row fetches the same configuration and shows a
 * choice dialog. submit() checks type and text, uploads any picked media, fetches a session and
 * sends the question. It then tells the listener and resets the form.
 */
package app.feedback.ui;

import app.adapter.BaseRecyclerAdapter;
import app.action.BaseAction;
import app.action.InfoAction;
import app.action.OssImageUploader;
import app.action.QuestionSubmitter;
import app.action.SessionFetcher;
import app.ui.permission.PermissionActivity;
import app.ui.support.PhotoAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltero.lqsdk.R;
import com.eltero.lqsdk.kr.krCustomerService.activity.CustomerServiceActivity;
import com.eltero.lqsdk.kr.krCustomerService.bean.IssuesTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SubmitIssuesFragment extends BaseFragment {

    /**
     * Grid contents by slot: a URI string for each filled slot and an empty string for the add
     * slot, which sits at the end while fewer than maxImages slots exist.
     */
    private List<String> imageUris = new ArrayList<>();
    /**
     * URIs in the order picked. A replaced or deleted slot's URI stays in this list until submit()
     * keeps only those still in the grid.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Storage permissions requested before the picker opens; the request uses code 2, which the
     * callback checks.
     */
    private static String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True when the tapped slot was the empty add slot, so a successful pick appends a new add
     * slot.
     */
    private boolean canAddMore;
    // -1 until the issue type configuration has been loaded
    private int maxImages = -1;
    /**
     * Grid position of the tapped slot, which onActivityResult overwrites with the picked URI.
     */
    private int imageIndex;
    private CustomerServiceActivity.OnSubmitListener resultListener;
    /**
     * Configuration parsed on the first tap of a grid slot; sign and maxImages are also set from
     * each fetch made by the type row.
     */
    private IssuesTypeBean issuesType;
    /**
     * Type code sent with the question; set only by the type dialog.
     */
    private String type;
    private CharSequence typeName;

    /**
     * Result string from the media upload, sent in the argument that gets an empty string when
     * nothing is picked.
     */
    private String number;
    private String sign;

    public SubmitIssuesFragment() {
    }

    private RecyclerView picturesRecyclerView;
    private RelativeLayout typeLayout;
    private EditText contentEditText;
    private TextView typeTextView;
    private Button submitButton;
    /**
     * Labels shown in the type dialog, index-aligned with the types array built next to them.
     */
    private CharSequence[] typeItems;
    private PhotoAdapter imageAdapter;
    /**
     * Becomes true once a type is chosen. reset() does not clear it, so the chosen type carries
     * over to the next question.
     */
    private boolean hasTypes;

    @Override
    public int getLayoutResId() {
        return R.layout.submit_issues_fragment;
    }

    @Override
    public void initViews(View view) {
        picturesRecyclerView = view.findViewById(R.id.lp_submit_issues_fragment_rv);
        typeLayout = view.findViewById(R.id.lp_submit_issues_fragment_rl);
        contentEditText = view.findViewById(R.id.lp_submit_issues_fragment_et);
        typeTextView = view.findViewById(R.id.lp_submit_issues_fragment_tv);
        submitButton = view.findViewById(R.id.lp_submit_issues_fragment_bt);
        imageAdapter = new PhotoAdapter(getContext(), null);
        picturesRecyclerView.setAdapter(imageAdapter);
        // Three slots per row in the media grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        picturesRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData() {
        // reset() puts the single add slot in the grid before the click listener is attached.
        reset();
        imageAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, Object item) {
                imageIndex = pos;
                // An empty item is the add slot; a filled item is replaced in place.
                canAddMore = TextUtils.isEmpty(item.toString());
                // The configuration is fetched only while maxImages is unset; once set, taps go
                // straight to the permission request.
                if (maxImages != -1) {
                    requestPermissions();
                } else {
                    new InfoAction(getActivity()).queryInfo().setCallback(new BaseAction.ValueCallback<String>() {
                        @Override
                        public void onValue(String value) {
                            issuesType = new Gson().fromJson(value, IssuesTypeBean.class);
                            sign = issuesType.getSign();
                            maxImages = issuesType.getNumber();
                            requestPermissions();
                        }
                    });
                }
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the configuration on every tap, so the type list, sign and image limit
                // follow the latest server answer.
                new InfoAction(getActivity()).queryInfo().setCallback(new BaseAction.ValueCallback<String>() {
                    @Override
                    public void onValue(String value) {
                        IssuesTypeBean issuesType = new Gson().fromJson(value, IssuesTypeBean.class);
                        sign = issuesType.getSign();
                        maxImages = issuesType.getNumber();
                        List<IssuesTypeBean.DataBean> dataList = issuesType.getData();
                        if (dataList != null && dataList.size() > 0) {
                            // types stays aligned with typeItems, so the dialog's which index
                            // picks both the code and the label.
                            IssuesTypeBean.DataBean[] types = dataList.toArray(new IssuesTypeBean.DataBean[dataList.size()]);
                            typeItems = new CharSequence[types.length];
                            for (int i = 0; i < types.length; i++) {
                                IssuesTypeBean.DataBean dataBean = types[i];
                                typeItems[i] = dataBean.getTypeMsg();
                            }
                            if (typeItems != null && typeItems.length > 0) {
                                new AlertDialog.Builder(getContext()).setItems(typeItems, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        hasTypes = true;
                                        IssuesTypeBean.DataBean dataBean = types[which];
                                        type = dataBean.getType();
                                        typeName = typeItems[which];
                                        typeTextView.setText(typeName);
                                    }
                                }).show();
                            }
                        }
                    }
                });
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Type is checked before text; each failure shows a toast and sends nothing.
        if (!hasTypes) {
            Toast.makeText(getContext(), R.string.lp_issues_type, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contentEditText.getText())) {
            Toast.makeText(getContext(), R.string.lp_issues_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without picked media, the question is sent with an empty string in place of the upload
        // result. Media replaced or deleted in the grid is not uploaded.
        uploadedPaths.retainAll(imageUris);
        if (uploadedPaths == null || uploadedPaths.size() <= 0) {
            // Without media, one session request comes before the submit.
            new SessionFetcher(getActivity()).requestSessionAsync().setCallback(new BaseAction.ValueCallback() {
                @Override
                public void onValue(Object value) {
                    String session = (String) value;
                    new QuestionSubmitter(getActivity()).submitQuestion(session, contentEditText.getText().toString(), "", type, sign).setCallback(new BaseAction.ValueCallback<String>() {
                        @Override
                        public void onValue(String value) {
                            // Both the notification and the reset run only when a listener is set;
                            // without one the form keeps its text and media.
                            if (resultListener != null) {
                                resultListener.onSubmit(null);
                                reset();
                            }
                        }
                    });
                }
            });
        } else if (uploadedPaths != null) {
            // The upload runs first; its result string is kept in number and sent after a new
            // session is fetched.
            new OssImageUploader(getActivity()).setActivity(getActivity()).startUpload(uploadedPaths).setCallback(new BaseAction.ValueCallback() {
                @Override
                public void onValue(Object value) {
                    number = (String) value;
                    new SessionFetcher(getActivity()).requestSessionAsync().setCallback(new BaseAction.ValueCallback() {
                        @Override
                        public void onValue(Object value) {
                            String session = (String) value;
                            new QuestionSubmitter(getActivity()).submitQuestion(session, contentEditText.getText().toString(), number, type, sign).setCallback(new BaseAction.ValueCallback<String>() {
                                @Override
                                public void onValue(String value) {
                                    if (resultListener != null) {
                                        resultListener.onSubmit(null);
                                        reset();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void requestPermissions() {
        ((PermissionActivity) getActivity()).requestPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onResult(int requestCode, int resultCode) {
                // The gallery opens only for request code 2 with a granted result; otherwise
                // nothing happens.
                if (requestCode == 2 && resultCode == PackageManager.PERMISSION_GRANTED)
                    openGallery();
            }
        }, 2, REQUIRED_PERMISSIONS);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startActivityForResult(intent, 222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getData();
            // Example with maxImages 3: starting from one add slot, three picks on the add slot
            // give [A, add], then [A, B, add], then [A, B, C]. The third adds no slot because size
            // 3 is not below 3.
            if (uri != null && !uri.toString().equals("")) {
                imageUris.set(imageIndex, uri.toString());
                // Example: picking A into the add slot and then B over A leaves the grid as [B,
                // add] and this list as [A, B]; submit sends only B.
                uploadedPaths.add(uri.toString());
                if (canAddMore && imageUris.size() < maxImages)
                    imageUris.add("");
                imageAdapter.setItems(imageUris);
            }
        }
    }

    private void reset() {
        // Clears media, text and grid back to one add slot; type, sign and maxImages are kept.
        imageUris.clear();
        uploadedPaths.clear();
        imageUris.add("");
        contentEditText.setText("");
        imageAdapter.setItems(imageUris);
    }

    public void setResultListener(CustomerServiceActivity.OnSubmitListener listener) {
        resultListener = listener;
    }

}
