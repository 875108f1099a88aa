/*
 * Builds a themed dialog whose content is one DialogLayout, created in the constructor from the
 * dialog_layout resource and installed in onCreate. Subclasses fill it through layout.addContent
 * before the dialog is shown. setTitle reveals the title row, which starts hidden. setOkButton
 * labels the ok button and attaches a DialogButtonListener, which calls the given listener and
 * then cancels the dialog. The layout's button and title fields are public, so subclasses and
 * listeners reach them directly.
 */
package evtenia.net.mobile.chinamobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

/**
 * 弹出窗口
 * 
 */
public class BaseDialog extends Dialog {
    protected DialogLayout layout;
    /**
     * Points at this dialog; DialogButtonListener passes it to OnOkClickListener.onOkClick.
     */
    protected BaseDialog selfRef;

    public BaseDialog(Context context) {
        super(context, R.style.Theme_dialog);

        // Made in the constructor rather than in onCreate, so subclass constructors can add
        // content before the dialog is created.
        layout = new DialogLayout(getContext());
        selfRef = this;

    }

    protected class DialogLayout extends LinearLayout {
        private GradientDrawable titleGradient = null;
        private GradientDrawable contentGradient = null;

        public Button cancelButton;
        public Button okButton;
        public TextView titleView;

        public DialogLayout(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing this flag lets the onDraw override
            // run.
            setWillNotDraw(false);

            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
            titleView = (TextView) view.findViewById(R.id.title);
            titleView.setVisibility(View.GONE);
            okButton = (Button) view.findViewById(R.id.btn_ok);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            // The inflated layout is this view's only child, filling the width and wrapping its
            // height.
            addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            titleGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff2d5878, 0xff0d4665 });
            titleGradient.setShape(GradientDrawable.RECTANGLE);
            titleGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            contentGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff0f3854, 0xff082554 });
            contentGradient.setShape(GradientDrawable.RECTANGLE);
            contentGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }


        /**
         * 
         * 增加内容视图
         */
        public LinearLayout addContent(View view) {
            LinearLayout content = null;

            // Looks up the content container inside the inflated layout; a null view changes
            // nothing and returns null.
            if (view != null) {
                content = (LinearLayout) findViewById(R.id.content);
                content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            return content;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogLayout mainView = layout;
        setContentView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置窗口标题
     * 
     */
    @Override
    public void setTitle(int titleId) {
        // Both overloads also make the title visible, because the DialogLayout constructor hides
        // it.
        layout.titleView.setText(titleId);
        layout.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        layout.titleView.setText(title);
        layout.titleView.setVisibility(View.VISIBLE);
    }

    public void setOkButton(int textId, OnOkClickListener listener) {
        // Resolves the string resource, then uses the String overload.
        setOkButton(getContext().getResources().getString(textId), listener);
    }

    public void setOkButton(String text, OnOkClickListener listener) {
        layout.okButton.setText(text);
        layout.okButton.setVisibility(View.VISIBLE);
        // Each call attaches a new listener, replacing any earlier one.
        layout.okButton.setOnClickListener(new DialogButtonListener(this, listener));

    }

    public interface OnOkClickListener {
        void onOkClick(BaseDialog dialog);
    }


}
