/*
 * Click handler for one tag child of a FlowTagLayout, holding the tag view and its adapter
 * position. What it does depends on the layout's tagCheckMode. In none mode it only reports the
 * click; in single mode it toggles one exclusive selection; in multi mode it toggles this tag and
 * reports every checked position. Selection state lives in the layout's checkedTagArray and is
 * mirrored in each view's selected flag.
 */
package evtenia.net.mobile.chinamobile.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TagClickListener implements android.view.View.OnClickListener
{

    final View view;
    final int position;
    final FlowTagLayout layout;

    TagClickListener(FlowTagLayout layout, View view, int position)
    {
        this.layout = layout;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View clickedView)
    {
        NBSEventTraceEngine.onClickEventEnter(clickedView, this);
        if(layout.tagCheckMode == FlowTagLayout.FLOW_TAG_CHECKED_NONE)
        {
            if(layout.onTagClickListener != null)
            {
                layout.onTagClickListener.onTagClick(layout, view, position);
            }
        } else
        if(layout.tagCheckMode == FlowTagLayout.FLOW_TAG_CHECKED_SINGLE)
        {
            // Clicking the tag that is already checked in single mode unchecks it and reports an
            // empty list; the exit trace runs before the early return.
            if(layout.checkedTagArray.get(position))
            {
                layout.checkedTagArray.put(position, false);
                view.setSelected(false);
                if(layout.onTagSelectListener != null)
                {
                    layout.onTagSelectListener.onTagsSelected(layout, new ArrayList<Integer>());
                }
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Clears every tag before checking this one; child i must match adapter position i.
            for(int i = 0; i < layout.adapter.getCount(); i++)
            {
                layout.checkedTagArray.put(i, false);
                layout.getChildAt(i).setSelected(false);
            }

            layout.checkedTagArray.put(position, true);
            view.setSelected(true);
            if(layout.onTagSelectListener != null)
            {
                layout.onTagSelectListener.onTagsSelected(layout, Arrays.asList(new Integer[] {
                    Integer.valueOf(position)
                }));
            }
        } else
        if(layout.tagCheckMode == FlowTagLayout.FLOW_TAG_CHECKED_MULTI)
        {
            if(layout.checkedTagArray.get(position))
            {
                layout.checkedTagArray.put(position, false);
                view.setSelected(false);
            } else
            {
                layout.checkedTagArray.put(position, true);
                view.setSelected(true);
            }
            if(layout.onTagSelectListener != null)
            {
                // Example: with tags 0 and 2 checked out of 4, the listener receives [0, 2], in
                // ascending order.
                List<Integer> arraylist = new ArrayList<Integer>();
                for(int j = 0; j < layout.adapter.getCount(); j++)
                {
                    if(layout.checkedTagArray.get(j))
                    {
                        arraylist.add(Integer.valueOf(j));
                    }
                }

                layout.onTagSelectListener.onTagsSelected(layout, arraylist);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
