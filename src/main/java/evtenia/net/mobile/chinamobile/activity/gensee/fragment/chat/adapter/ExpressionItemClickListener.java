/*
 * Handles a click on one expression cell by forwarding the bound key and drawable to the owning
 * ExpressionAdapter's listener.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpressionItemClickListener implements View.OnClickListener {

    final ExpressionAdapter.ExpressionHolder holder;
    final  String expression;
    final Drawable drawable;

    ExpressionItemClickListener(ExpressionAdapter.ExpressionHolder holder, String expression, Drawable drawable) {

        this.holder=holder;
        this.expression = expression;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the click and run whether or not a listener is
        // set.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The listener is read through the holder's adapter when the click happens, so a null
        // listener drops the click.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onExpressionClick(expression, drawable);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
