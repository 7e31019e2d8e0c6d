/*
 * Single-line text field that inserts spaces between groups of characters according to a format
 * type, caps the text length, and shows a tap-to-clear icon while focused. The constructors run
 * initAttributes, which reads format_type from XML, sets the matching input type and filters,
 * attaches the text watcher and picks the clear icon. The view registers itself as its own touch
 * and focus listener, so listeners set by callers are kept in fields and called after its own
 * handling. The watcher saves each change's offsets in onTextChanged, and afterTextChanged uses
 * them to rebuild the spacing and place the caret.
 */
package com.bridatix.commonlib.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bridatix.commonlib.R;
import com.bridatix.commonlib.Util.CommonUtils;

/**
 * <p>输入框</p>
 * <p>1、自动格式化输入内容（按类型插入空格分隔）</p>
 * <p>2、清除icon</p>
 * <p>3、长度限制</p>
 */

public class CommonEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * 0 means no grouping; 1, 2 and 3 select the separator layouts in isType1Space, isType2Space
     * and isType3Space.
     */
    int formatType;//输入类型
    /**
     * Start and inserted length of the latest edit, saved by onTextChanged and read in
     * afterTextChanged to place the caret.
     */
    int changeStart;//原始位置
    int changeCount;
    /**
     * Counts spaces too; stays 100 for type 0, since applyFormatType only sets it for types 1 to
     * 3.
     */
    int maxLength = 100;//最大输入长度

    String allowedChars;//允许存在的字符

    /**
     * Called after a tap on the clear icon empties the text; nothing is called while it is null.
     */
    Listener clearListener;

    /**
     * Caller listeners are held here because the setters below are overridden; the superclass
     * keeps this view itself as the registered listener.
     */
    View.OnTouchListener userTouchListener;
    View.OnFocusChangeListener userFocusListener;

    Drawable clearIcon;
    /**
     * With a null location the icon is never shown, because getDisplayedDrawable then returns null
     * and setClearIconVisible swaps neither side slot.
     */
    Location iconLocation = Location.RIGHT;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon follows whether CommonUtils.isNull reports the current
            // text as null.
            this.setClearIconVisible(!CommonUtils.isNull(this.getText().toString()));
        } else {
            this.setClearIconVisible(false);
        }

        if (this.userFocusListener != null) {
            this.userFocusListener.onFocusChange(v, hasFocus);
        }

    }

    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener l) {
        // Stored instead of passed to super so focus events keep reaching onFocusChange, which
        // forwards them here.
        this.userFocusListener = l;
    }


    @Override
    public void setOnTouchListener(final View.OnTouchListener l) {
        this.userTouchListener = l;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // The hit test only runs while a drawable sits in the icon's slot; otherwise the event
        // goes straight to the caller's listener.
        if (null != this.getDisplayedDrawable()) {

            final int x = (int) event.getX();
            final int y = (int) event.getY();

            // The box runs from the view edge to the icon's inner edge over the full height: a
            // right icon 48px wide on a 400px view with 20px right padding gives x from 332 to
            // 400.
            final int left =
                    (this.iconLocation == Location.LEFT) ?
                            0 : (this.getWidth() - this.getPaddingRight() - this.clearIcon.getIntrinsicWidth());
            final int right =
                    (this.iconLocation == Location.LEFT) ?
                            (this.getPaddingLeft() + this.clearIcon.getIntrinsicWidth()) : this.getWidth();

            final boolean tappedX = x >= left && x <= right && y >= 0 && y <= (this.getBottom() - this.getTop());

            // Every event inside the box is consumed, so the caller's listener never sees it; only
            // ACTION_UP clears the text.
            if (tappedX) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setText("") runs the text watcher on the empty text before the clear
                    // listener is called.
                    CommonEditText.this.setText("");
                    if (this.clearListener != null) {
                        this.clearListener.onClear();
                    }
                }
                return true;
            }
        }
        if (this.userTouchListener != null) {

            return this.userTouchListener.onTouch(v, event);
        }

        return false;
    }

    public interface Listener {
        void onClear();
    }

    /**
     * Strips every space, e.g. "123 4567 8901" gives "12345678901".
     */
    public String getTextWithoutSpace() {
        String allText = super.getText().toString();
        return allText.replace(" ", "");
    }

    //设置输入类型
    public void setmContentType(int mContentType) {
        this.formatType = mContentType;
        applyFormatType();
    }

    public enum Location {
        /**
         * idx is the slot in getCompoundDrawables(), whose order is left, top, right, bottom.
         */
        LEFT(0), RIGHT(2);
        final int idx;

        Location(final int idx) {
            this.idx = idx;
        }
    }

    Drawable getDisplayedDrawable() {
        return (this.iconLocation != null) ? this.getCompoundDrawables()[this.iconLocation.idx] : null;
    }

    void initAttributes(Context context, AttributeSet attrs) {
        // Registered through super because this class's overrides only store caller listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        // format_type defaults to 0 when the XML doesn't set it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEditText, 0, 0);
        formatType = ta.getInt(R.styleable.CommonEditText_format_type, 0);
        ta.recycle();

        applyFormatType();

        setSingleLine();
        addTextChangedListener(textWatcher);
        // Must run before setClearIconVisible(false), which empties the slot this reads from.
        initClearIcon();
        this.setClearIconVisible(false);
    }

    void initClearIcon() {

        this.clearIcon = null;

        if (this.iconLocation != null) {
            // A drawable already in the icon's slot, such as one set in XML, is reused as the
            // icon; otherwise the bundled one is loaded.
            this.clearIcon = this.getCompoundDrawables()[this.iconLocation.idx];
        }
        if (this.clearIcon == null) {
            this.clearIcon = getResources().getDrawable(R.mipmap.ic_cancle);

        }
        // Fixed bounds are needed because setClearIconVisible uses setCompoundDrawables, which
        // draws a drawable at its own bounds.
        this.clearIcon.setBounds(0, 0, 60, 60);
        {
            // Raises the minimum height so the 60px icon plus vertical padding fits.
            int height = 60 + this.getPaddingTop() + this.getPaddingBottom();
            if (this.getSuggestedMinimumHeight() < height) {
                setMinimumHeight(height);
            }
        }
    }

    void applyFormatType() {
        if (formatType == 1) {
            // Eleven digits in the 3-4-4 layout plus two spaces, e.g. "123 4567 8901".
            maxLength = 19 - 6;
            // A phone key listener lets the separating spaces in; a number one filters them out.
            setInputType(InputType.TYPE_CLASS_PHONE);
            setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(13)//限制输入字符为13个字符
            });
        } else if (formatType == 2) {
            // At most 25 characters, as groups of four, plus six spaces.
            maxLength = 31;
            setInputType(InputType.TYPE_CLASS_PHONE);
            setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(31)//限制输入字符为31个字符
            });

        } else if (formatType == 3) {
            // 18 characters grouped 3, 3, 4, 4, 4 plus four spaces, e.g. "123 456 7890 1234 5678".
            maxLength = 24 - 2;
            allowedChars = "0123456789xX ";
            setInputType(InputType.TYPE_CLASS_TEXT);
            // Only allowedChars get in, while the keyboard stays a text one (for the X).
            setKeyListener(DigitsKeyListener.getInstance(allowedChars));
            setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Tells whether the character at 1-based position currentLength should be a space; any other
     * type has none.
     */
    boolean isSpaceAt(int currentLength) {
        if (formatType == 1) {
            return isType1Space(currentLength);
        } else if (formatType == 2) {
            return isType2Space(currentLength);
        } else if (formatType == 3) {
            return isType3Space(currentLength);
        }
        return false;
    }

    /**
     * True at 4, 9, 14 and every 5 after, giving groups of 3, then 4.
     */
    boolean isType1Space(int len) {
        if (len < 4) {
            return false;
        } else if (len == 4) {
            return true;
        }

        return (len + 1) % 5 == 0;
    }

    boolean isType2Space(int len) {
        // True at 0, 5, 10 and so on, giving groups of four.
        return len % 5 == 0;
    }

    /**
     * True at 4, 8, 13, 18, 23 and so on, giving groups of 3, 3, then 4.
     */
    boolean isType3Space(int len) {
        if (len <= 3) {
            return false;
        }

        if (len == 4) {
            return true;
        }

        if (len <= 7) {
            return false;
        }

        if (len == 8) {
            return true;
        }

        return ((len - 3) % 5 == 0);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CommonEditText.this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("ContentEdit:", "afterTextChanged");

            if (CommonEditText.this.isFocused()) {
                setClearIconVisible(!CommonUtils.isNull(s.toString()));
            }
            if (s == null) {
                return;
            }

            // Caps the text at the format type's maxLength, spaces included. setText runs this
            // watcher again with the shorter text.
            if (s.toString().length() > maxLength) {
                setText(s.toString().substring(0, maxLength));
                setSelection(maxLength);
                CommonUtils.makeToast(getContext(), "输入字数达到上限");
                return;
            }

            // isInputing means the edit ended before the end of the text. For edits at the end,
            // regrouping happens only when the new length lands on a separator slot. The default
            // type has no separators, so its text is never regrouped.
            boolean isInputing = changeStart + changeCount < s.length();
            // Example for type 1: typing a fourth digit at the end of "123" gives length 4, a
            // separator slot, so the text is regrouped to "123 4".
            boolean isDeleted = !isInputing && isSpaceAt(s.length());
            if (formatType != 0 && (isInputing || isDeleted)) {
                String allText = s.toString();
                allText = allText.replace(" ", "");
                StringBuilder sepText = new StringBuilder();

                int skipSpaceCount = 0;

                //增加空格
                {
                    // After each character a space is appended when the next position is a
                    // separator slot; for type 1, "12345678" becomes "123 4567 8".
                    for (int i = 0; i < allText.length(); ) {
                        sepText.append(allText.substring(i, i + 1));

                        //当前处理位置是否需要添加一个空格
                        if (CommonEditText.this.isSpaceAt(i + 2 + skipSpaceCount)) {
                            sepText.append(" ");
                            skipSpaceCount++;
                        }
                        i += 1;
                    }
                }
                {
                    // Removed so the replace below doesn't re-enter this watcher; it is added back
                    // after the caret is set.
                    CommonEditText.this.removeTextChangedListener(CommonEditText.this.textWatcher);

                    // Replaces the content of s in place, so s.length() below is the regrouped
                    // length.
                    s.replace(0, s.length(), sepText);
                    CommonEditText.this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // For a deletion, or one char typed (over a selection or not), inside the text,
                    // the caret goes where the change ended, from the change offsets. It is
                    // stepped past a new separator and clamped to the new length.
                    if (isInputing && changeCount <= 1) {
                        if (changeCount == 0) {
                            //因为空格被吞
                            if (isSpaceAt(changeStart)) {
                                // Type 1 example: deleting the "4" from "123 45" gives changeStart
                                // 4, a slot, so the caret goes to 3, just before the separator.
                                CommonEditText.this.setSelection(changeStart - 1 > 0 ? (changeStart - 1) : 0);
                            } else {
                                CommonEditText.this.setSelection(
                                        (changeStart > sepText.length()) ?
                                                sepText.length() : changeStart);
                            }
                        } else {
                            if (isSpaceAt(changeStart + changeCount)) {//光标如果处于分隔符的前一位需要增加1
                                CommonEditText.this.setSelection(((changeStart + changeCount + 1) < sepText.length()) ?
                                        (changeStart + changeCount + 1) : sepText.length());
                            } else {
                                CommonEditText.this.setSelection(changeStart + changeCount);
                            }
                        }
                    } else {
                        // Edits at the end and multi-character inserts put the caret at the end of
                        // the new text, clamped at maxLength.
                        CommonEditText.this.setSelection((s.length() <= maxLength) ? s.length() : maxLength);
                    }

                    CommonEditText.this.addTextChangedListener(CommonEditText.this.textWatcher);
                }
            }
        }
    };

    protected void setClearIconVisible(final boolean visible) {
        // Visibility is read from whether the icon's slot holds a drawable, so nothing changes
        // when the state already matches.
        boolean wasVisible = (this.getDisplayedDrawable() != null);
        if (visible != wasVisible) {
            Drawable[] cd = this.getCompoundDrawables();
            // Only the icon's side slot is swapped; the other three compound drawables stay as
            // they were.
            super.setCompoundDrawables(
                    (this.iconLocation == Location.LEFT) ? (visible ? this.clearIcon : null) : cd[0],
                    cd[1],
                    (this.iconLocation == Location.RIGHT) ? (visible ? this.clearIcon : null) : cd[2],
                    cd[3]);
        }
    }
}
