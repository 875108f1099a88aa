/*
 * Click handler for a group's title row. It opens LearnClassifyingActivity for that group, passing
 * the group's title and id along with the adapter's whole group list as sortsList, and sets
 * isParent to mark the request as a parent category.
 */
package evtenia.net.mobile.chinamobile.activity.resource.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class GroupChildClickListener implements View.OnClickListener {
    final ResourceGroupAdapter owner;
    final ResourceItem item;

    GroupChildClickListener(ResourceGroupAdapter owner, ResourceItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The NBSEventTraceEngine enter and exit calls bracket the whole handler, including the
        // case where nothing opens.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 点击分组标题，打开分类界面
        if (item.getId() != -1000) {
            String classfyingTitle = item.getTitle();
            String classfyingId = String.valueOf(item.getId());
            LogUtils.logDebug(classfyingId);
            Intent intent = new Intent(owner.context, LearnClassifyingActivity.class);
            intent.putExtra("classfyingTitle", classfyingTitle);
            intent.putExtra("classfyingId", classfyingId);
            intent.putExtra("sortsList", owner.groups);
            intent.putExtra("isParent", true);
            owner.activity.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
