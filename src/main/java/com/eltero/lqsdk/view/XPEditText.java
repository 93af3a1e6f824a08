/*
 * Builds a single input row: a RelativeLayout holds a 1dp red underline at its bottom and a
 * horizontal row made of a weighted EditText followed by a strip of 20dp icons. initView fixes the
 * order of construction. The text field comes first, then the underline, then the icons read from
 * the XML attributes, then the listeners, and the row is added last. The clear icon appears only
 * while the field has focus and empties it when tapped. The eye icon, made only when its drawable
 * attribute is set, switches between hidden and visible password input and records the state in
 * passwordVisible. Optional icons whose attribute is absent are never created, so their fields
 * stay null.
 */
package com.eltero.lqsdk.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltero.lqsdk.R;

public class XPEditText extends RelativeLayout {

    public ImageView eyeImageView;
    public ImageView questionImageView;
    public EditText editText;
    public ImageView clearImageView;
    public ImageView dropDownImageView;
    /**
     * Starts false because the field is created with the input type from the layout attributes;
     * each eye click flips it.
     */
    public Boolean passwordVisible = false;

    /**
     * Without attributes no icon has a drawable, so only the text field and the clear button are
     * made.
     */
    public XPEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public XPEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public XPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Steps must run in this order: setup reads clearImageView and eyeImageView, which only exist
     * after addIconViews. The underline is added to this layout before the row, so the row is
     * drawn above it.
     */
    public final void initView(Context context, AttributeSet attrs) {
        // create editText
        editText = createEditText(context, attrs);
        LinearLayout rowLayout = createWrapLayout(context);
        rowLayout.addView(editText);

        //add underline
        addUnderline(context);
        // add LinearLayout to wrap ImageViews
        rowLayout = addIconViews(context, rowLayout, attrs);
        // setup icon
        setup();
        // The row is added after setup has wired the listeners onto the icons it holds.
        addView(rowLayout);
    }

    /**
     * The row fills the whole parent, and Gravity.CENTER centres the text field and icon strip
     * inside it.
     */
    public final LinearLayout createWrapLayout(final Context context) {
        //background aligned right, centered vertically
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);
        rowLayout.setLayoutParams(layoutParams);
        return rowLayout;
    }

    /**
     * setupListeners reads clearImageView only when focus changes; setupEyeToggle skips the click
     * handler when no eye icon was made.
     */
    public final void setup() {
        // listen focus change
        setupListeners();
        // setup eye icon click event
        setupEyeToggle();

    }

    public final void setupListeners() {
        // show the clear button only while focused
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.logError("" + hasFocus);
                XPEditText.this.invalidate();
                // GONE rather than INVISIBLE, so the unfocused field also gets back the space the
                // clear icon would take in the icon strip.
                clearImageView.setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * True only when the rightEye attribute supplied a drawable, because createIconView returns
     * null otherwise.
     */
    public boolean hasEyeImageView() {
        return this.eyeImageView != null;
    }

    /**
     * just getter
     **/
    public ImageView getDropDownImageView() {
        return dropDownImageView;
    }

    /**
     * just getter
     **/
    public EditText getEditText() {
        return editText;
    }

    /**
     * just setter
     **/
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * just getter
     **/
    public ImageView getQuestionImageView() {
        return questionImageView;
    }


    /**
     * Icons are appended left to right as clear, eye, mail, question and drop-down. The clear icon
     * is always made; each of the others is made only if its styleable attribute gives a drawable.
     * The mail icon is shown but not kept in a field.
     */
    public final LinearLayout addIconViews(Context context, LinearLayout rowLayout, AttributeSet attrs) {
        //add container for iconimage views
        LinearLayout imgsLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        // editText is assigned in initView before this call, so the rule ties the strip to the
        // field's right edge.
        if (null != editText)
            layoutParams.addRule(ALIGN_RIGHT, editText.getId());
        imgsLayout.setOrientation(LinearLayout.HORIZONTAL);
        imgsLayout.setGravity(Gravity.CENTER);
        imgsLayout.setLayoutParams(layoutParams);
        // Attributes missing from attrs yield null drawables, which createIconView turns into
        // absent icons; the array is recycled once all four reads are done and must not be read
        // afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XPEditText);

        //add clear button
        clearImageView = createClearButton(context);
        imgsLayout.addView(clearImageView);

        //add eye button
        eyeImageView = createIconView(imgsLayout, context, a.getDrawable(R.styleable.XPEditText_rightEye));
        //add mail button
        createIconView(imgsLayout, context, a.getDrawable(R.styleable.XPEditText_rightMail));
        //add question button
        questionImageView = createIconView(imgsLayout, context, a.getDrawable(R.styleable.XPEditText_question));
        //add drop down button
        dropDownImageView = createIconView(imgsLayout, context, a.getDrawable(R.styleable.XPEditText_rightPull));
        // recycle it
        a.recycle();

        // add LinearLayout to wrap ImageViews
        rowLayout.addView(imgsLayout);
        return rowLayout;
    }

    /**
     * 设置隐藏/显示的点击事件，添加右边按钮的点击事件
     */
    public final void setupEyeToggle() {
        if (this.hasEyeImageView()) {
            eyeImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state mirrors passwordVisible, so a state-list drawable on the
                    // eye icon can show which mode is active.
                    if (passwordVisible) {
                        eyeImageView.setSelected(false);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // Changing the input type can switch the field to a monospace font, so the
                        // default typeface is set again after each change.
                        editText.setTypeface(Typeface.DEFAULT);
                        Editable text = editText.getText();
                        // Moves the cursor to the end after the type change; for example, with
                        // text "abc" the selection is set to index 3.
                        Selection.setSelection(text, text.length());
                        passwordVisible = false;
                    } else {
                        eyeImageView.setSelected(true);
                        // TYPE_CLASS_TEXT is required here too, for the visible-password variation.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        editText.setTypeface(Typeface.DEFAULT);
                        Editable text = editText.getText();
                        Selection.setSelection(text, text.length());
                        passwordVisible = true;
                    }

                    // These calls act on this layout, not on the inner field: it becomes
                    // focusable, including by touch.
                    editText.setCursorVisible(true);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                }
            });
        }
    }

    /**
     * Leading and trailing spaces are dropped, so "  ab " returns "ab"; setText stores the string
     * unchanged.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Returns null and adds nothing when drawable is null. Otherwise the icon is 20dp square with
     * 2dp padding, for example 60px with 6px padding at a density of 3.0.
     */
    public final ImageView createIconView(LinearLayout iconLayout, Context context, Drawable drawable) {
        if (drawable != null) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(context, 20), dpToPx(context, 20));
            imageView.setLayoutParams(params);
            imageView.setImageDrawable(drawable);
            imageView.setPadding(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2));
            iconLayout.addView(imageView);
            return imageView;
        }
        return null;
    }

    /**
     * Passing attrs applies the XPEditText's own XML attributes, such as hint or input type, to
     * the inner field. A width of 0 with weight 1 gives the field all the width the icon strip
     * leaves free.
     */
    public final EditText createEditText(Context context, AttributeSet attrs) {
        EditText editText = new EditText(context, attrs);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        //设置文字剧中显示
        editText.setGravity(Gravity.CENTER);
        editText.setLayoutParams(params);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextColor(getResources().getColor(R.color.qg_ed_text_color));
        editText.setHintTextColor(getResources().getColor(R.color.qg_ed_hint_text_color));
        // setFilters replaces any length limit taken from attrs, and both typing and setText are
        // cut to 32 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        editText.setTypeface(Typeface.DEFAULT);
        return editText;
    }

    /**
     * The bar is a 1dp-high TextView with a red background, pinned to the bottom of this layout
     * and spanning its full width.
     */
    public final void addUnderline(Context context) {
        TextView textView = new TextView(context);
        textView.setBackground(new ColorDrawable(Color.RED));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 1));
        params.addRule(ALIGN_PARENT_BOTTOM);
        textView.setLayoutParams(params);
        addView(textView);
    }

    /**
     * Starts GONE and becomes visible through the focus listener; a tap replaces the text with an
     * empty string.
     */
    public final ImageView createClearButton(Context context) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(context, 20), dpToPx(context, 20));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.xp_delete);
        imageView.setVisibility(GONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        return imageView;
    }


    /**
     * Rounds to the nearest pixel: 20dp at density 1.5 gives 30.5, which is cast to 30; 2dp at
     * 2.625 gives 5.75, which is cast to 5.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
