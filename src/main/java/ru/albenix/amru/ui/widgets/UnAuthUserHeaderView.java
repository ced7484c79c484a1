/*
 * Header text for signed-out users in which the login word, taken from the header_login string, is
 * made tappable. Taps on it are reported to an OnAuthUserListener.
 */
package ru.albenix.amru.ui.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.listener.OnAuthUserListener;
import ru.albenix.amru.utils.spans.AmruClickableSpan;

@EViewGroup(R.layout.header_unauth_user)
public class UnAuthUserHeaderView extends LinearLayout {

    @ViewById
    TextView contentView;

    public UnAuthUserHeaderView(Context context) {
        super(context);
    }

    /**
     * LinkMovementMethod is what lets the TextView pass touches to the ClickableSpan. The listener
     * may be null, in which case taps do nothing.
     */
    public void setData(String content, OnAuthUserListener authUserListener){
        SpannableString spannableString = new SpannableString(content);
        String clickableWord = getContext().getResources().getString(R.string.header_login);
        setClickableSpan(content, clickableWord, spannableString, new AmruClickableSpan(getContext()) {
            @Override
            public void onClick(View view) {
                if (authUserListener != null)
                    authUserListener.onLoginClick();
            }
        });
        contentView.setText(spannableString);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only the first case-sensitive match is spanned, and if the word is absent the text stays
     * plain. For example, "Please log in" with the word "log in" gives start 7 and end 13.
     */
    private void setClickableSpan(String content, String clickableWord, SpannableString spannableString, ClickableSpan clickableSpan) {
        int start = content.indexOf(clickableWord);
        if (start != -1) {
            int end = start + clickableWord.length();
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
