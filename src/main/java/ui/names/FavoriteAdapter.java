/*
 * Lists favourite BabyName entries in name_listitem rows with favourite, share and copy icons.
 * Tapping the favourite icon of a marked name clears the flag in the object and in NameDatabase,
 * removes the name from the list in place and animates the removal; when the last one goes,
 * FavoriteListener.onListEmpty is called. Share sends the name and meaning through a chooser, and
 * copy puts the same text on the clipboard with a toast. Row taps go to the listener with the
 * current adapter position.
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    /**
     * The caller's own list; removals made here change it as well.
     */
    private ArrayList<BabyName> favorites;
    private FavoriteListener itemListener;
    private final NameDatabase database;
    private Context context;

    public FavoriteAdapter(Context context, ArrayList<BabyName> names) {
        this.context = context;
        // One database helper per adapter, used here only to clear the favourite flag.
        database = new NameDatabase(context);
        this.favorites = names;
    }

    private void copyToClipboard(Context context, String text) {

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "name" describes the clip; only the text is pasted.
        ClipData clipData = ClipData.newPlainText("name",text);
        clipboardManager.setPrimaryClip(clipData);

        showToast(context,text + "\n Copied name");
    }

    private void shareName(String content) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Name");
        // The message body is the given content followed by a download line ending in this app's
        // package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content + " at\n\n" + "Download this App\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser lets the user pick the receiving app on each share.
        context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    private void showToast(Context context, String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemLayout;
        private ImageView shareIcon,copyIcon,favIcon;
        private TextView nameText, meaningText;

        FavoriteViewHolder(View itemView) {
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
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        final BabyName babyName = favorites.get(position);

        holder.nameText.setText(babyName.getName());
        holder.meaningText.setText(babyName.getMeaning());
        if (babyName.isFavourite())
            holder.favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(babyName, holder.getAdapterPosition());
                }
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a name that is not marked does nothing.
                if ( babyName.isFavourite()) {
                    babyName.setFavourite(false);
                    // 0 clears the stored flag for this id; the object was changed just above, so
                    // any later bind reads the same state.
                    database.setFavourite(babyName.getId(), 0);
                    // Removes by object equality and only then notifies at the holder's position,
                    // so the item count already matches the change RecyclerView is told about.
                    favorites.remove(babyName);
                    notifyItemRemoved(holder.getAdapterPosition());
                    notifyItemRangeChanged(holder.getAdapterPosition(), favorites.size());

                    // Checked after removal, so removing the only remaining item reports the empty
                    // list.
                    if ( favorites.size() == 0 && itemListener != null)
                        itemListener.onListEmpty();
                }
            }
        });

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is "Name : " plus the name, a newline, then " Meaning : " plus the
                // meaning; the copy handler builds the same string.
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
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.name_listitem, parent, false);

        return new FavoriteViewHolder(view);
    }

    public void removeItem(int position, BabyName babyName) {
        // Removes by index, then rebinds every row without an item animation.
        favorites.remove(position);
        notifyDataSetChanged();
    }

    public void setItemListener(FavoriteListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    /**
     * onItemClick gets the tapped name and its adapter position; onListEmpty comes after the last
     * favourite is removed through its icon.
     */
    public interface FavoriteListener {
        void onItemClick(BabyName name, int position);
        void onListEmpty();
    }
}
