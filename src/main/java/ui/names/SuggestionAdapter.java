/*
 * Shows search suggestions from a Cursor, one spinner_item row per cursor row, with the name taken
 * from column 1. Tapping a row collapses the SearchView and hands the shown name to the
 * SuggestionListener.
 */
package ui.names;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.fensabex.babynames.R;

public class SuggestionAdapter extends CursorAdapter implements Filterable {
    private SearchView searchView;
    private LayoutInflater inflater;
    private SuggestionListener listener;

    public SuggestionAdapter(Context context, Cursor cursor, SearchView searchView, SuggestionListener listener) {
        // false turns off automatic requery, so the caller must change or swap the cursor itself.
        super(context, cursor, false);
        this.searchView = searchView;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Column index 1 must hold the name text; no other column is read.
        String name = cursor.getString(1);

        TextView nameText = view.findViewById(R.id.textName);
        nameText.setText(name);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text back from the tapped view rather than the cursor, whose position
                // has moved on by the time of the click.
                TextView nameText = view.findViewById(R.id.textName);
                // Collapses the search field before the listener runs.
                searchView.setIconified(true);

                Log.e("Selected suggestion ", nameText.getText().toString());
                if ( listener != null) {
                    listener.onSuggestionSelected(nameText.getText().toString());
                }
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.spinner_item, parent, false);
    }

    public interface SuggestionListener {
        void onSuggestionSelected(String name);
    }
}
