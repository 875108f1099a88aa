/*
 * Presents a course category tree as a flat list whose rows can be expanded and collapsed.
 * allItems keeps every node given to the constructor, and visibleItems holds the rows currently
 * shown. getCount and getView read only visibleItems, so nothing appears until refreshItems fills
 * it. getView tags each parent's icon with its position and attaches an Expand or Collapse
 * listener. Both listeners call toggleNode, which inserts or removes child rows and refreshes the
 * list.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;

/**
 * 目录树型列表adapter
 */
public class CourseTreeAdapter extends ArrayAdapter {
	class ViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	/**
	 * 当前显示的节点
	 */
	private List<TreeElementBean> visibleItems = new ArrayList<TreeElementBean>();
	/**
	 * 全部节点
	 */
	private List<TreeElementBean> allItems = new ArrayList<TreeElementBean>();

	/**
	 * The two icons are decoded once here and shared by every row.
	 */
	public CourseTreeAdapter(Context context, List<TreeElementBean> objects) {
		super(context, R.layout.course_list_tree_item, objects);
		this.context = context;
		this.allItems = objects;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		expandIcon = NBSBitmapFactoryInstrumentation.decodeResource(resources,
				R.drawable.allcourse_sort_expand);
		collapseIcon = NBSBitmapFactoryInstrumentation.decodeResource(resources,
				R.drawable.allcourse_sort_collapse);
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	/*
	 * Returns the object at position.
	 */
	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows every level-0 node and opens each root that has children one level deep, with the
	 * children collapsed. Example: roots A and B, with A's children a1 then a2 in the input;
	 * scanning j backwards and inserting each at i+1 yields A, a1, a2, B, which keeps input order.
	 */
	public void refreshItems(List<TreeElementBean> treeElement) {
		visibleItems.clear();
		for (TreeElementBean nodeBean : treeElement) {
			if (nodeBean.getLevel() == 0) {
				nodeBean.setExpanded(false);
				visibleItems.add(nodeBean);
			}
		}
		for (int i = 0; i < visibleItems.size(); i++) {
			if (visibleItems.get(i).getHasChild()
					&& visibleItems.get(i).getLevel() == 0) {
				if (!visibleItems.get(i).getExpanded()) {
					visibleItems.get(i).setExpanded(true);
	
					for (int j = treeElement.size() - 1; j >= 0; j--) {
						// A node whose id equals its own upNodeId is excluded, so a root is never
						// inserted as its own child.
						if (treeElement.get(j).getUpNodeId()
								.equals(visibleItems.get(i).getId())
								&& !treeElement
										.get(j)
										.getId()
										.equals(visibleItems.get(i).getId())) {
							treeElement.get(j).setExpanded(false);
							visibleItems.add(i + 1, treeElement.get(j));
						}
					}
				}
				notifyDataSetChanged();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		int level = visibleItems.get(position).getLevel();
		if (level == 0) {
			rowView = inflater.inflate(R.layout.course_list_top_item, null);
		} else {
			rowView = inflater.inflate(R.layout.course_list_tree_item, null);
		}
		holder = new ViewHolder();
		holder.titleView = (TextView) rowView.findViewById(R.id.text);
		holder.iconView = (ImageView) rowView.findViewById(R.id.icon);
		rowView.setTag(holder);
		// Indents by level: left padding is (level + 1) * 15 px, so level 0 gets 15 and level 2
		// gets 45.
		holder.iconView.setPadding((level + 1) * 15,
				holder.iconView.getPaddingTop(), 0,
				holder.iconView.getPaddingBottom());
		holder.titleView.setText(visibleItems.get(position).getNodeName());
		if (visibleItems.get(position).getHasChild()
				&& !visibleItems.get(position).getExpanded()) {
			holder.iconView.setImageBitmap(expandIcon);
			holder.iconView.setTag(position);
			holder.iconView.setOnClickListener(new ExpandClickListener(this));
		} else if (visibleItems.get(position).getHasChild()
				&& (visibleItems.get(position).getExpanded())) {
			holder.iconView.setImageBitmap(collapseIcon);
			holder.iconView.setTag(position);
			holder.iconView
					.setOnClickListener(new CollapseClickListener(this));
		} else if (!visibleItems.get(position).getHasChild()) {
			holder.iconView.setImageBitmap(collapseIcon);
			// INVISIBLE rather than GONE keeps the icon's space, so leaf titles line up with their
			// siblings.
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}

	/**
	 * Chooses by the node's current expanded flag, so the Expand and Collapse listeners reach the
	 * same logic. Collapsing drops all descendants. Expanding inserts only direct children from
	 * allItems, collapsed and in input order.
	 */
	void toggleNode(int position) {
		if (visibleItems.get(position).getExpanded()) {
			visibleItems.get(position).setExpanded(false);
			TreeElementBean treeViewElement = visibleItems.get(position);
			int level = treeViewElement.getLevel();
			ArrayList<TreeElementBean> elementsToRemove = new ArrayList<TreeElementBean>();
			int nextNodePosition = position + 1;
	
			// Removes each following row deeper than the node, up to the next row at its level or
			// above. Example: a level-1 node at position 3, with rows 4 and 5 at level 2 and row 6
			// at level 1, removes rows 4 and 5.
			while (nextNodePosition < visibleItems.size()
					&& level < visibleItems.get(nextNodePosition).getLevel()) {
				elementsToRemove.add(visibleItems.get(nextNodePosition));
				nextNodePosition++;
			}
			visibleItems.removeAll(elementsToRemove);
			this.notifyDataSetChanged();
		} else {
			visibleItems.get(position).setExpanded(true);
			for (int j = allItems.size() - 1; j >= 0; j--) {
				if (allItems.get(j).getUpNodeId()
						.equals(visibleItems.get(position).getId())
						&& !allItems.get(j).getId()
								.equals(visibleItems.get(position).getId())) {
					allItems.get(j).setExpanded(false);
					visibleItems.add(position + 1, allItems.get(j));
				}
			}
			this.notifyDataSetChanged();
		}
	}

	private static int initialLevel = 1;

	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Resources resources = null;
	private Bitmap expandIcon;
	private Bitmap collapseIcon;
}
