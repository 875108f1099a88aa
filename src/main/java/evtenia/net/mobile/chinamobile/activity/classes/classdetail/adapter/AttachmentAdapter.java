/*
 * Adapter listing attachment tree elements, one row each: the row title is the last segment of the
 * element's path, and the icon is chosen from the element type and then the file suffix. Rows
 * reuse recycled views through a holder stored in the view's tag. setData swaps in a new list and
 * redraws, and a null list counts as empty.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;

public class AttachmentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TreeElementBean> data = null;

    public AttachmentAdapter(Context context, ArrayList<TreeElementBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no row is drawn.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder caches the two child
        // views so later bindings skip findViewById.
        if (convertView == null) {
            holder = new AttachmentViewHolder();
            convertView = inflater.inflate(
                    R.layout.attach_listview_item, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.folder_name_tview);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.attach_imageview);
            convertView.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) convertView.getTag();
        }


        TreeElementBean element = this.data.get(position);
        // The title is the part after the last slash: "docs/report.pdf" gives "report.pdf", and a
        // path with no slash is used whole.
        String name = element.getPath().substring(element.getPath().lastIndexOf("/") + 1);
        holder.title.setText(name);
        // The suffix starts after the last dot, so "report.pdf" gives "pdf". A name with no dot
        // yields the whole name and falls to the default icon. Folders are tested first, so their
        // suffix is ignored.
        String suffix = name.substring(name.lastIndexOf(".") + 1);

        // type 0 is a folder
        if (element.getType() == 0) {
            holder.icon.setImageResource(R.drawable.file_defult);
        } else if ("txt".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.txt_file);
        } else if ("doc".equalsIgnoreCase(suffix)
                || "docx".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.word_file);
        } else if ("xls".equalsIgnoreCase(suffix)
                || "xlsx".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.exl_file);
        } else if ("pdf".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.pdf_file);
        } else if ("ppt".equalsIgnoreCase(suffix)
                || "pptx".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.ppt_file);
        } else if ("chm".equalsIgnoreCase(suffix)) {
            // chm files get the same icon as the default branch.
            holder.icon.setImageResource(R.drawable.other_file);
        } else if ("html".equalsIgnoreCase(suffix)
                || "htm".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.html_file);
        } else if ("mp4".equalsIgnoreCase(suffix)) {
            holder.icon.setImageResource(R.drawable.mp4_file);
        } else {
            holder.icon.setImageResource(R.drawable.other_file);
        }
        return convertView;
    }

    /**
     * 重新设置子资源列表数据
     */
    public void setData(ArrayList<TreeElementBean> data){
        // The list is held by reference, not copied, so later changes by the caller appear on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Holder kept in each row's tag, pairing the title and icon views found at inflation.
     */
    public final class AttachmentViewHolder {
        public TextView title;
        public ImageView icon;
    }

}
