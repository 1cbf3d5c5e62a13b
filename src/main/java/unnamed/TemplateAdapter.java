/*
 * Binds a list of Template values to rows inflated from template_item. Each ViewHolder looks up
 * its cover, name and number views once, and onBindViewHolder fills them from the Template at that
 * position. The list is kept as given, not copied, so getItemCount reads its current size on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.util.List;

/**
 * One row per template: its cover, name and number.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    private final Context context;
    private final List<Template> templateList;

    public TemplateAdapter(Context context, List<Template> templateList) {
        this.context = context;
        this.templateList = templateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params without adding it, because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Template template = templateList.get(position);
        holder.cover.setImageResource(template.getCover());
        holder.name.setText(template.getName());
        // The number is an int, so it is turned into text first; passing the int straight to
        // setText would treat it as a string resource id.
        holder.number.setText(String.valueOf(template.getNumber()));
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name, number;

        ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            number = (TextView) view.findViewById(R.id.number);
        }
    }
}
