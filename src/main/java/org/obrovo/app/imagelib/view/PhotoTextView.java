/*
 * A text view that, when the text contains a slash, draws everything before the first slash 25
 * pixels larger than the view's text size, as used for the "3/10" page indicator. Other text
 * passes through unchanged, and null handling comes from SafeTextView.
 */
package org.obrovo.app.imagelib.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

public class PhotoTextView extends SafeTextView
{

	public PhotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoTextView(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		if(!TextUtils.isEmpty(text) && text.toString().contains("/")){
			String[] seprent = text.toString().split("/");
			SpannableString spanText = new SpannableString(text);
			// getTextSize is in pixels and this AbsoluteSizeSpan constructor takes pixels; for
			// "3/10" the span covers only the "3", from index 0 to 1.
			spanText.setSpan(new AbsoluteSizeSpan((int)(getTextSize()+25)), 0,
					seprent[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			super.setText(spanText, type);
		}else{
			super.setText(text, type);
		}
	}

}
