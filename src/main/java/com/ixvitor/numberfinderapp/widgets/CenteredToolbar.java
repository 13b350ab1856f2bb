/*
 * Toolbar that shows its title in its own centred, single-line TextView, cut off with an ellipsis
 * at the end, instead of the built-in title. Every title, typeface and colour call goes through
 * getCenteredTitleTextView, which creates the view and adds it to the toolbar on first use. The
 * centred view therefore exists only after one of these methods has run.
 */
package com.ixvitor.numberfinderapp.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;

public class CenteredToolbar extends Toolbar {
    private TextView centeredTitleView;

    public CenteredToolbar(Context context) {
        super(context);
    }

    public CenteredToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Looks up the string resource and routes through setTitle(CharSequence), so both
        // overloads write to the centred view.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        getCenteredTitleTextView().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        // Reads the title back from the centred view. If that view did not exist yet, this call
        // creates it, so the result is an empty string.
        return (getCenteredTitleTextView().getText().toString());
    }

    public void setTypeface(Typeface typeface) {
        getCenteredTitleTextView().setTypeface(typeface);
    }

    public void setTextColor(@ColorInt int color) {
        getCenteredTitleTextView().setTextColor(color);
    }

    /**
     * Built on first use and then reused. Layout gravity CENTER centres the view inside the
     * toolbar, and the action-bar title text appearance gives it the look of a standard title.
     */
    private TextView getCenteredTitleTextView() {
        if (this.centeredTitleView == null) {
            this.centeredTitleView = new TextView(this.getContext());
            centeredTitleView.setSingleLine();
            centeredTitleView.setEllipsize(TextUtils.TruncateAt.END);
            centeredTitleView.setGravity(Gravity.CENTER);
            centeredTitleView.setTextAppearance(getContext(), R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            centeredTitleView.setLayoutParams(layoutParams);
            addView(centeredTitleView);
        }
        return (centeredTitleView);
    }
}
