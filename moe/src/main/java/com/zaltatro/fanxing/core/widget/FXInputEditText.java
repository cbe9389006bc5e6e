/*
 * Builds a composite text-input widget: a RelativeLayout that inflates a layout holding an
 * EditText, an optional left icon, a clear icon, a drop-down arrow, a right-hand text and a
 * show/hide password label. The constructor reads the styled attributes once and applies them to
 * the child views. It then attaches an internal TextWatcher and focus listener, which keep the
 * clear icon and right text in step with the content and forward events to the caller's
 * OnTextChangedListener and OnFocusChangedListener. A length filter caps input and can count
 * characters in the U+4E00–U+9FA5 range as two units.
 */
package com.zaltatro.fanxing.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources.ColorRes2;
import com.zaltatro.shortvideoapp.AppResources.DimenRes;
import com.zaltatro.shortvideoapp.AppResources.Drawable2;
import com.zaltatro.shortvideoapp.AppResources.IdRes2;
import com.zaltatro.shortvideoapp.AppResources.LayoutRes2;
import com.zaltatro.shortvideoapp.AppResources.StyleableAttrs;

public class FXInputEditText extends RelativeLayout {
    private Context context;
    private TextView rightTextView;
    private ImageView leftIconView;
    private ImageView clearIconView;
    private ImageView arrowIconView;
    private EditText editText;
    private TextView showPasswordToggle;
    private boolean showLeftIcon;
    private boolean showArrowIcon;
    private boolean showClearIcon;
    private boolean showRightText;
    /**
     * Mirrors the last value passed to setPassword; the input type of the EditText is what masks
     * the text.
     */
    boolean password;
    private OnFocusChangedListener focusChangedListener;
    private OnTextChangedListener textChangedListener;
    /**
     * Records which arrow drawable toggleArrow set last. It starts true, so the first toggle sets
     * the up drawable.
     */
    boolean arrowUp = true;
    boolean arrowToggling = true;

    int textColor;
    int hintTextColor;
    View rootView;
    int containerPaddingLeft, containerPaddingRight;
    int textPaddingLeft;

    /**
     * Styling comes from the FxInputEditText attributes read here; each absent attribute falls
     * back to the default given in its read.
     */
    public FXInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = null;
        try {
            // The TypedArray is recycled in the finally block, so every attribute read has to stay
            // inside this try.
            a = this.context.obtainStyledAttributes(attrs, StyleableAttrs.FxInputEditText);

            // 1 init view
            int layoutId = a.getResourceId(StyleableAttrs.FxInputEditText_input_layout,
                    LayoutRes2.fx_input_edittext);

            // Inflating with a null parent drops the layout_* params of the layout's root; addView
            // then gives it default params from this RelativeLayout.
            rootView = LayoutInflater.from(this.context).inflate(layoutId, null);
            addView(rootView);

            // Every lookup goes through the inflated rootView. A custom input_layout therefore has
            // to provide these ids, plus input_container, input_show_psd and img_01, which are
            // used later.
            editText = (EditText) rootView.findViewById(IdRes2.input_edt);
            rightTextView = (TextView) rootView.findViewById(IdRes2.input_right_text);
            leftIconView = (ImageView) rootView.findViewById(IdRes2.input_left_ic);
            clearIconView = (ImageView) rootView.findViewById(IdRes2.input_clean_img);
            arrowIconView = (ImageView) rootView.findViewById(IdRes2.input_arrow_img);
            editText.setSelectAllOnFocus(false);

            // 2 init icons, right text, hint, text, colors, text size, background and password
            // 2.1 icon and right text visibility
            showLeftIcon = a.getBoolean(StyleableAttrs.FxInputEditText_isShowLeftIcon, false);
            showArrowIcon = a.getBoolean(StyleableAttrs.FxInputEditText_isShowArrowIcon, false);
            showClearIcon = a.getBoolean(StyleableAttrs.FxInputEditText_isShowClearIcon, false);
            showRightText = a.getBoolean(StyleableAttrs.FxInputEditText_isShowRightText, false);
            // Each setter stores the flag and sets the visibility. The clear icon may be hidden
            // again just below when there is no initial text or the field cannot take focus.
            setShowLeftIcon(showLeftIcon);
            setShowClearIcon(showClearIcon);
            setShowArrowIcon(showArrowIcon);
            setShowRightText(showRightText);
            String hint = a.getString(StyleableAttrs.FxInputEditText_android_hint);
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }

            // The internal TextWatcher is attached later, so setting the initial text here does
            // not run it and does not hide the right text.
            String text = a.getString(StyleableAttrs.FxInputEditText_android_text);
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
            } else {
                clearIconView.setVisibility(View.GONE);
            }

            // A field that cannot take focus starts with the clear icon hidden. The text watcher
            // can still show it on a later edit when showClearIcon is set.
            if (!editText.isFocusable()) {
                clearIconView.setVisibility(View.GONE);
            }

            String rightText = a.getString(StyleableAttrs.FxInputEditText_right_text);
            rightTextView.setText(rightText);

            // 2.6 text size,color
            textColor = a.getColor(StyleableAttrs.FxInputEditText_android_textColor, Color
                    .parseColor("#848484"));
            editText.setTextColor(textColor);

            hintTextColor = a.getColor(StyleableAttrs.FxInputEditText_android_textColorHint,
                    Color.parseColor("#FFA7A7A7"));
            editText.setHintTextColor(hintTextColor);

            // getDimensionPixelOffset truncates the attribute to whole pixels. The size is then
            // applied in raw pixels, so no further sp scaling happens.
            int textSize = a.getDimensionPixelOffset(StyleableAttrs.FxInputEditText_android_textSize, context.getResources()
                    .getDimensionPixelSize(DimenRes.fx_text_size_18));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // 2 background
            int backgroundId = a.getResourceId(StyleableAttrs.FxInputEditText_android_background,
                    ColorRes2.fx_transparent);
            // This background goes on the outer layout; the inner input_container gets its own
            // background from setErrorBackground at the end of the constructor.
            setBackgroundResource(backgroundId);

            // 2.2 left icon image
            int leftIconId = a.getResourceId(StyleableAttrs.FxInputEditText_left_icon,
                    ColorRes2.fx_transparent);
            leftIconView.setImageResource(leftIconId);

            // 2.3 set password true --> setpassword to true
            boolean isPassword = a.getBoolean(StyleableAttrs.FxInputEditText_android_password, false);
            // setPassword replaces the whole input type of the EditText, overwriting whatever the
            // inflated layout declared.
            setPassword(isPassword);

            // 3 init EditText's Id.
            int editId = a.getResourceId(StyleableAttrs.FxInputEditText_edit_id, 0);
            if (editText != null && editId != 0) {
                editText.setId(editId);
            }

            // 4 init padding
            // 4.1 global padding.
            int defalutContainerPaddingLeft = getContext().getResources().getDimensionPixelSize(
                    DimenRes.fx_input_edittext_paddingLeft);
            int defalutContainerPaddingRight = getContext().getResources().getDimensionPixelSize(
                    DimenRes.fx_input_edittext_paddingRight);
            // The left padding is read with getDimensionPixelSize, which rounds, and the right
            // with getDimensionPixelOffset, which truncates. Equal fractional values can therefore
            // differ by a pixel.
            containerPaddingLeft = a.getDimensionPixelSize(
                    StyleableAttrs.FxInputEditText_container_paddingLeft, defalutContainerPaddingLeft);
            containerPaddingRight = a.getDimensionPixelOffset(
                    StyleableAttrs.FxInputEditText_container_paddingRight, defalutContainerPaddingRight);
            // Only horizontal padding is applied to input_container; its top and bottom padding
            // are forced to 0.
            rootView.findViewById(IdRes2.input_container).setPadding(containerPaddingLeft, 0,
                    containerPaddingRight, 0);

            // 5 clear icon
            // 5.1 set onclick listener
            clearIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing through setText fires the internal TextWatcher. For the now-empty
                    // field, it shows the right text and, with showClearIcon, hides the clear
                    // icon. setClearIconOnClickedListenter replaces this listener.
                    editText.setText("");
                }
            });
            // 5.2 set textWatcher
            editText.addTextChangedListener(textWatcher);

            // 6 init left text padding
            int defalutTextPaddingLeft = getContext().getResources().getDimensionPixelSize(
                    DimenRes.fx_edittextpaddingLeft);
            textPaddingLeft = a.getDimensionPixelSize(
                    StyleableAttrs.FxInputEditText_text_paddingLeft, defalutTextPaddingLeft);
            // Sets only the left padding of the EditText; top, right and bottom are forced to 0,
            // overriding any padding from the layout.
            editText.setPadding(textPaddingLeft, 0, 0, 0);

            // 7 init max length
            int maxLength = a.getInt(StyleableAttrs.FxInputEditText_android_maxLength, 64);
            // The limit defaults to 64 units. When skipChineseLength is true, a plain LengthFilter
            // counts each char as one; when false, each character in the CJK range counts as two.
            boolean skipChineseLength = a.getBoolean(StyleableAttrs.FxInputEditText_skipChineseLength,
                    false);
            // setFilters replaces any filters declared on the EditText in the layout.
            editText.setFilters(createLengthFilters(skipChineseLength, maxLength));
            // 8 focus change listener
            editText.setOnFocusChangeListener(focusChangeListener);

            // 初始的时候设置密码隐藏，不可见
            showPasswordToggle = (TextView) rootView.findViewById(IdRes2.input_show_psd);
            // The label starts hidden and shows the first of its two label strings. This class
            // never changes its visibility afterwards.
            showPasswordToggle.setVisibility(View.GONE);
            showPasswordToggle.setText("隐藏密码");
            showPasswordToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text holds the state. With the starting label, a click masks the
                    // input and swaps to the second label; with the second label, it unmasks and
                    // swaps back. Any other text makes the click do nothing.
                    if (showPasswordToggle.getText().equals("隐藏密码")) {
                        setPassword(true);
                        showPasswordToggle.setText("显示密码");
                        try {
                            // Puts the cursor at the end of the current text. getText here is this
                            // widget's own method, and any exception from setSelection is
                            // swallowed.
                            editText.setSelection(getText().length());
                        } catch (Exception e) {

                        }
                    } else if (showPasswordToggle.getText().equals("显示密码")) {
                        setPassword(false);
                        showPasswordToggle.setText("隐藏密码");
                        try {
                            editText.setSelection(getText().length());
                        } catch (Exception e) {

                        }
                    }

                }
            });
        } finally {
            // Recycling runs even when a child lookup or attribute read throws.
            if (a != null) {
                a.recycle();
            }
        }

        // Runs after the attribute handling, so a completed constructor leaves input_container
        // transparent and inErrorState false.
        setErrorBackground(false);
    }

    public static InputFilter[] createLengthFilters(boolean skipChineseLength, final int maxLength) {
        // Returns a one-element array for setFilters. When the flag is true, a stock LengthFilter
        // counts UTF-16 chars. Otherwise an overriding LengthFilter measures old and new text with
        // measureLength, so that each character in U+4E00–U+9FA5 costs two units.
        if (skipChineseLength) {
            return new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
        } else {
            return new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
                // CharSequence source 新输入的文本
                // int start, int end" 输入文本起始位置和结束位置
                // Spanned dest 原始文本
                // int dstart, int dend 文本改变位置的起始和结束位置
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                        int dend) {
                    // dest is measured without the range [dstart, dend) that this edit replaces.
                    int destLen = (int) (measureLength(dest.toString())
                            - measureLength(dest.subSequence(dstart, dend).toString()));
                    int sourceLen = (int) measureLength(source.toString());
                    // Example with maxLength 6: dest "中中" measures 4 and the inserted "ab中"
                    // measures 4. Since 8 exceeds 6, truncateToLength keeps "ab", which brings the
                    // total to exactly 6. super.filter is never called, so only this weighted
                    // measure limits input.
                    if (destLen + sourceLen > maxLength) {
                        System.out.println("length limit " + maxLength + " exceeded");
                        // 新输入的文本超过最大长度限制
                        source = truncateToLength(source, maxLength, destLen);
                    } else {
                        // An empty source with a one-char range is a single deletion.
                        // dest.subSequence(dstart, dend - 1) is then empty, so the character is
                        // still removed.
                        if (source.length() < 1 && (dend - dstart) == 1) {
                            // 对删除的情况做特殊处理
                            source = dest.subSequence(dstart, dend - 1);
                        }
                    }
                    // The returned text, either the source or its truncated prefix, becomes the
                    // replacement for the range [dstart, dend).
                    return source;
                }
            } };
        }
    }

    // Returns the longest prefix of the source that fits the limit together with destLen, or the whole source.
    private static CharSequence truncateToLength(CharSequence sourse, int maxLenght, int destLen) {
        // Starts as the whole source, so the input comes back unchanged if no prefix exceeds the
        // limit.
        CharSequence sequence = sourse;
        // Grows the prefix one char at a time and remeasures it; the first prefix that overflows
        // ends the loop.
        for (int i = 1; i <= sourse.length(); i++) {
            String subStr = sourse.toString().substring(0, i);
            int l = (int) measureLength(subStr.toString());
            if (destLen + l > maxLenght) {
                // Example: maxLength 10, destLen 8, source "a中b". The prefix "a" gives 9 and "a中"
                // gives 11 > 10, so "a" is returned. If even the first char overflows, the result
                // is empty.
                sequence = sourse.toString().substring(0, i - 1);
                break;
            }
        }
        return sequence;
    }

    public static double measureLength(String value) {
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return Math.ceil(valueLength);
    }

    /**
     * Added beside the internal watcher, which stays attached and keeps running.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public Context getmContext() {
        return context;
    }

    public void setmContext(Context mContext) {
        this.context = mContext;
    }

    public ImageView getLeftIcon() {
        return leftIconView;
    }

    /**
     * The view setters only swap the field reference. The new view is not added to the layout and
     * gets none of the constructor's listeners, filters or padding, yet later calls such as
     * setShowLeftIcon act on it.
     */
    public void setLeftIcon(ImageView leftIcon) {
        this.leftIconView = leftIcon;
    }

    public ImageView getClearIcon() {
        return clearIconView;
    }

    public void setClearIcon(ImageView clearIcon) {
        this.clearIconView = clearIcon;
    }

    public ImageView getArrowIcon() {
        return arrowIconView;
    }

    public void setArrowIcon(ImageView arrowIcon) {
        this.arrowIconView = arrowIcon;
    }

    /**
     * Switches the arrow icon between up and down when the arrow is shown.
     */
    public void toggleArrow() {
        // Does nothing unless the arrow was shown through the attribute or setShowArrowIcon.
        // arrowToggling is cleared and restored within this call, so it is true again on return.
        if (showArrowIcon && arrowToggling) {
            arrowToggling = false;
            if (arrowUp) {
                arrowUp = false;
                arrowIconView.setImageResource(Drawable2.fx_ic_login_names_up_new);
            } else {
                arrowUp = true;
                arrowIconView.setImageResource(Drawable2.fx_ic_login_names_down_new);
            }
            arrowToggling = true;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Replacing this reference redirects getText, setText, setPassword and the watcher's emptiness
     * check to the new view. The watcher, filters and focus listener stay on the inflated
     * EditText.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public TextView getTextView() {
        return rightTextView;
    }

    public void setTextView(TextView textView) {
        this.rightTextView = textView;
    }

    /**
     * The show-setters use GONE, so a hidden view takes no space. The stored showClearIcon decides
     * whether the watcher and focus listener may change the clear icon later.
     */
    public void setShowLeftIcon(boolean isShowLeftIcon) {
        this.showLeftIcon = isShowLeftIcon;
        leftIconView.setVisibility(isShowLeftIcon ? View.VISIBLE : View.GONE);
    }

    public void setShowRightText(boolean isShowRightText) {
        this.showRightText = isShowRightText;
        rightTextView.setVisibility(isShowRightText ? View.VISIBLE : View.GONE);
    }

    public void setShowClearIcon(boolean isShowClearIcon) {
        this.showClearIcon = isShowClearIcon;
        clearIconView.setVisibility(isShowClearIcon ? View.VISIBLE : View.GONE);
    }

    public void setShowArrowIcon(boolean isShowArrowIcon) {
        this.showArrowIcon = isShowArrowIcon;
        arrowIconView.setVisibility(isShowArrowIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning password mode off leaves plain TYPE_CLASS_TEXT, which drops any other input-type
     * flags the EditText had.
     */
    public void setPassword(boolean isPassword) {
        this.password = isPassword;
        editText.setInputType(isPassword ? InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
    }

    public void setLeftIcon(int id) {
        leftIconView.setImageResource(id);
    }

    public void setLeftIcon(Bitmap bitmap) {
        leftIconView.setImageBitmap(bitmap);
    }

    public void setBackGround(int id) {
        setBackgroundResource(id);
    }

    public void setBackGround(Bitmap bitmap) {
        // Passing getResources() lets the BitmapDrawable scale by display density;
        // setBackgroundDrawable is the older name of setBackground.
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }

        // Equal text is skipped, so the text watchers do not fire and the cursor does not move
        // when nothing changes.
        if (!text.equals(getText())) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setClearIconOnClickedListenter(OnClickListener onClickListener) {
        clearIconView.setOnClickListener(onClickListener);
    }

    public void setArrowIconOnClickedListenter(OnClickListener onClickListener) {
        arrowIconView.setOnClickListener(onClickListener);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    @SuppressLint("NewApi")
    @Override
    public void setEnabled(boolean enabled) {
        // Only when AppFacade.getVersionCode() exceeds 10 is img_01 shown when disabled and hidden
        // when enabled. The children are updated on every call. super.setEnabled is not called, so
        // this layout's own isEnabled stays unchanged.
        if (AppFacade.getVersionCode() > 10) {
            rootView.findViewById(IdRes2.img_01).setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        editText.setEnabled(enabled);
        clearIconView.setEnabled(enabled);
        arrowIconView.setEnabled(enabled);
    }

    /**
     * Built in a field initializer, so it already exists when the constructor body attaches it.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With showClearIcon set, the icon is visible only while the field has focus and is
            // non-empty, and it hides on blur. Without the flag, this listener leaves the icon
            // alone. The caller's listener is notified afterwards in every case.
            if (showClearIcon) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        clearIconView.setVisibility(View.GONE);
                    } else {
                        // content is not empty
                        clearIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearIconView.setVisibility(View.GONE);
                }
            }
            if (focusChangedListener != null) {
                focusChangedListener.onFocusChanged(v, hasFocus);
            }
        }
    };

    public OnFocusChangedListener getOnFocusChangedListener() {
        return focusChangedListener;
    }

    public void setOnFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.focusChangedListener = onFocusChangedListener;
    }

    public interface OnFocusChangedListener {
        public abstract void onFocusChanged(View v, boolean hasFocus);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text hides the right text; empty text shows it again. setShowRightText
            // also overwrites showRightText, so the right_text attribute only decides visibility
            // until the first edit.
            if (!TextUtils.isEmpty(editText.getText())) {
                if (showClearIcon) {
                    clearIconView.setVisibility(View.VISIBLE);
                }
                setShowRightText(false);
            } else {
                if (showClearIcon) {
                    clearIconView.setVisibility(View.GONE);
                }
                setShowRightText(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caller receives the full text after every change, including changes made by
            // setText and the clear icon.
            if (textChangedListener != null) {
                textChangedListener.onTextChanged2(s.toString());
            }
        }
    };

    boolean inErrorState = false;

    /**
     * inErrorState only records the last call. The visible cue is the background of
     * input_container, not of this outer layout.
     */
    public void setErrorBackground(boolean isInErr) {
        inErrorState = isInErr;
        if (isInErr) {// 加载错误背景
            rootView.findViewById(IdRes2.input_container).setBackgroundDrawable(
                    createErrorDrawable(context));
        } else {// 加载普通背景
            rootView.findViewById(IdRes2.input_container).setBackgroundColor(
                    android.graphics.Color.TRANSPARENT);
        }
    }

    private Drawable createErrorDrawable(Context context) {
        // Each call builds a new drawable: a transparent rounded rectangle with a corner radius of
        // 5 px and a 3 px opaque red stroke.
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(5);
        defaultDrawable.setColor(android.graphics.Color.TRANSPARENT);
        defaultDrawable.setStroke(3, 0xFFFF0000);
        return defaultDrawable;
    }

    public OnTextChangedListener getOnTextChanged() {
        return textChangedListener;
    }

    public void setOnTextChanged(OnTextChangedListener onTextChanged) {
        this.textChangedListener = onTextChanged;
    }

    public interface OnTextChangedListener {
        void onTextChanged2(String text);
    }
}
