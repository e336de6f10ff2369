/*
 * Shows a list of NameSummary items as rows inflated from main_cat_listitem, filling a title, a
 * subtitle and a thumbnail for each row. A row tap reaches the optional ResultListener only as the
 * row's current adapter position, so the caller looks the item up in its own list.
 */
package ui.names;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultListener;
import app.data.NameSummary;

import com.fensabex.babynames.R;

import java.util.List;

/**
 * Binds NameSummary entries. getDrawableId() is used as the thumbnail's drawable resource, so it
 * must be a valid drawable id.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear after a notify call.
     */
    private List<NameSummary> categories;
    private ResultListener itemClickListener;

    public CategoryAdapter(Context context, List<NameSummary> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
            return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemLayout;
        private ImageView thumbnail;
        private TextView titleText, subtitleText;

        CategoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cat_itemLayout);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            titleText = itemView.findViewById(R.id.title1);
            subtitleText = itemView.findViewById(R.id.title2);
        }
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final NameSummary category = categories.get(position);

        holder.titleText.setText(category.getTitle());
        holder.subtitleText.setText(category.getSubtitle());
        holder.thumbnail.setImageResource(category.getDrawableId());

        // Each bind installs a new click listener, replacing the one a recycled row had, so a row
        // never reports a tap for its previous item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so a listener set after
                // binding still gets taps, and taps are dropped while none is set.
                if (itemClickListener != null) {
                    // Read at click time rather than taken from the bind position, so it stays
                    // right after items move; RecyclerView returns NO_POSITION (-1) while an
                    // update is pending.
                    itemClickListener.onResult(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_cat_listitem, parent, false);

        return new CategoryViewHolder(view);
    }

    public void setOnItemClickListener(ResultListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
