/*
 * Shows expression images from the map returned by SpanResource.getBrowMap, with the map's String
 * keys serving as item identities. Each cell's click goes through ExpressionItemClickListener.
 * That listener looks up this adapter's ExpressionClickListener at click time and passes it the
 * key and its drawable.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;

import java.util.Map;

import evtenia.net.mobile.chinamobile.R;

/**
 * 表情适配器
 */

public class ExpressionAdapter extends BaseAdapter {

    /**
     * 表情列表
     */
    private Map<String, Drawable> browMap;
    /**
     * Key snapshot taken once in the constructor, in the map's iteration order; positions index
     * into it.
     */
    private Object[] keys;

    /**
     * May be null, in which case clicks are ignored.
     */
    ExpressionClickListener listener;

    public ExpressionAdapter(Context context, ExpressionClickListener listener) {
        browMap = SpanResource.getBrowMap(context);
        keys = browMap.keySet().toArray();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports half the keys, rounded down, so only positions 0 to keys.length/2 - 1 are shown;
        // 9 keys give 4 cells.
        return keys.length / 2;
    }

    @Override
    public Object getItem(int i) {
        return keys[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ExpressionHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_expression_layout, null);
            holder = new ExpressionHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExpressionHolder) view.getTag();
        }

        // The key is cast to String, and its drawable is looked up in browMap again on every bind.
        holder.bindExpression((String) getItem(i), browMap.get(getItem(i)), view);
        return view;
    }

    /**
     * Caches the cell's ImageView and keeps a reference to the owning adapter, so the click
     * listener can reach its listener field.
     */
    class ExpressionHolder {
        // 所属的适配器
        final ExpressionAdapter adapter = ExpressionAdapter.this;
        private ImageView image;

        public ExpressionHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
        }

        public void bindExpression(final String expression,
                                   final Drawable drawable, View superView) {
            image.setBackgroundDrawable(drawable);
            // A new click listener is set on every bind, so a recycled cell reports the expression
            // it now shows.
            superView.setOnClickListener(new ExpressionItemClickListener(this, expression, drawable));
        }
    }

    /**
     * 表情点击事件
     */
    public interface ExpressionClickListener {
        void onExpressionClick(String expression, Drawable drawable);
    }

}
