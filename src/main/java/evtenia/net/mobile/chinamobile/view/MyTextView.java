/*
 * Appends an inline icon to this view: the drawable for resourceId is wrapped in a
 * CenteredImageSpan over a placeholder word and appended to the current text.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class MyTextView extends TextView{

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}
	
	public void appendDrawable(int resourceId, TextView contentTxt) {

		NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resourceId);
		
		//size
		int fontSize = (int)contentTxt.getTextSize()*2/2;
		
		String emotion = "easy";
		SpannableString iconString = new SpannableString(emotion);
		Drawable drawable = getResources().getDrawable(resourceId);
		// The bounds are twice the font size wide and one font size tall, e.g. 60×30 for size 30.
		drawable.setBounds(0, 0, fontSize*2, fontSize*2/2);

		CenteredImageSpan span = new CenteredImageSpan(drawable);
		iconString.setSpan(span, 0, emotion.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		this.append(iconString);
	}
	
}
