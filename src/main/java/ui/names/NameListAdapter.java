/*
 * Lists BabyName entries in name_listitem rows whose heart icon toggles the favourite state both
 * ways, writing 1 or 0 to NameDatabase and showing a toast. Share and copy build the same
 * name-and-meaning text; share opens a chooser and copy puts it on the clipboard. Row taps go to
 * OnItemClickListener with the current adapter position. clear, updateItem and replaceNames change
 * the backing list and then rebind all rows.
 */
package ui.names;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.BabyName;
import app.data.NameDatabase;

import com.fensabex.babynames.R;

import java.util.ArrayList;

public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.NameViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0 and no row is bound; otherwise it is the
     * caller's list until replaceNames swaps it.
     */
    private ArrayList<BabyName> names;
    private OnItemClickListener itemClickListener;
    private Context context;
    private NameDatabase favoritesDb;

    public NameListAdapter(Context context, ArrayList<BabyName> names) {
        this.context = context;
        this.names = names;

        favoritesDb = new NameDatabase(context);
        // Called once here, before any bind can write a favourite flag through favoritesDb.
        favoritesDb.prepareDatabase();
    }

    private void copyToClipboard(Context context, String text) {

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("name",text);
        clipboardManager.setPrimaryClip(clipData);

        // The toast shows only the copied text.
        showToast(context,text);
    }

    private void shareName(String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Name");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content + " at\n\n" + "Download this App\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    private void showToast(Context context, String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties the list object in place, which also empties the caller's list; names must not be
     * null here.
     */
    public void clear() {
        names.clear();
        notifyDataSetChanged();
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemLayout;
        private ImageView shareIcon,copyIcon,favIcon;
        private TextView nameText, meaningText;

        NameViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.name_itemLayout);
            nameText = itemView.findViewById(R.id.title1);
            meaningText = itemView.findViewById(R.id.title2);
            favIcon = itemView.findViewById(R.id.favText);
            shareIcon = itemView.findViewById(R.id.shareText);
            copyIcon = itemView.findViewById(R.id.copyText);
        }
    }

    @Override
    public void onBindViewHolder(final NameViewHolder holder, int position) {
        final BabyName babyName = names.get(position);

        holder.nameText.setText(babyName.getName());
        holder.meaningText.setText(babyName.getMeaning());
        // Both branches set the icon, so a recycled row never keeps the previous item's heart.
        if (babyName.isFavourite())
            holder.favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
        else
            holder.favIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Position is read at click time; RecyclerView gives NO_POSITION (-1) while an
                    // update is pending.
                    itemClickListener.onItemClick(babyName, holder.getAdapterPosition());
                }
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon, object and stored flag change in the same click, so the row, the model and
                // the database agree without a rebind.
                if ( babyName.isFavourite()) {
                    holder.favIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    babyName.setFavourite(false);
                    // 0 unmarks and 1 marks the stored entry with this id.
                    favoritesDb.setFavourite(babyName.getId(), 0);

                    showToast(context, "Removed From Favourite List");
                } else {
                    holder.favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
                    babyName.setFavourite(true);
                    favoritesDb.setFavourite(babyName.getId(), 1);

                    showToast(context, "Added To Favourite List");
                }
            }
        });

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textToCopy = "Name : " + babyName.getName() + "\n Meaning : " + babyName.getMeaning();
                shareName(textToCopy);
            }
        });

        holder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textToCopy = "Name : " + babyName.getName() + "\n Meaning : " + babyName.getMeaning();
                copyToClipboard(context, textToCopy);
            }
        });
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.name_listitem, parent, false);

        return new NameViewHolder(view);
    }

    public void updateItem(int position, BabyName babyName) {
        // position must lie in 0 to size minus 1, or ArrayList.set throws; every row is rebound
        // afterwards.
        this.names.set(position,babyName);
        notifyDataSetChanged();
    }

    public void replaceNames(ArrayList<BabyName> names) {
        // Keeps the new list by reference; passing null shows an empty list.
        this.names = names;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the RecyclerView never asks to bind from it.
        return (null == names ? 0 : names.size());
    }

    /**
     * Receives the tapped name and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(BabyName name, int position);
    }
}
