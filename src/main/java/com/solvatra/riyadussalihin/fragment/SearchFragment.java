/*
 * Searches the local database for a typed word when the user presses Enter or taps the search
 * image, lists the matching rows, and opens a TitleFragment for the row tapped. onCreateView binds
 * the views and wires every listener, and each search goes through search(). search() replaces the
 * cursor, helper and database held in fields. The list's item listener reads that same cursor by
 * row position, so the cursor stays open while the list shows it and is closed only when the next
 * search starts or a search finds nothing.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.adapter.SearchResultAdapter;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    EditText searchText;
    String searchQuery;
    ImageView searchButton;
    ListView resultList;
    SearchResultAdapter resultAdapter;
    List<String> results = new ArrayList<>();
    /**
     * Rows of the latest search; the list adapter and the item click listener both read it by
     * position, so it stays open until the next search replaces it.
     */
    Cursor cursor;
    InputMethodManager imm;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    Fragment resultFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Rebuilds the result list from the current box text, reading every row whose tags, ctitlename
     * or contents column contains that text.
     */
    public void search() {
        results.clear();
        searchQuery = String.valueOf(searchText.getText());

        // The last search's cursor and helper are closed before new ones take their place.
        if (cursor != null) {
            cursor.close();
            dbHelper.close();
        }

        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();
        // Wraps the trimmed text in wildcards, so "salah " becomes "%salah%", and an empty box
        // gives "%%", which matches any row with a non-null value in one of the three columns. The
        // pattern is bound three times as an argument, so quote characters cannot change the SQL
        // text, though a typed % or _ still acts as a LIKE wildcard.
        String pattern = "%" + searchQuery.trim() + "%";
        cursor = database.rawQuery("SELECT * FROM riyadusaliheen where tags LIKE(?) OR ctitlename LIKE (?) OR contents LIKE (?)", new String[]{pattern, pattern, pattern});

        // With no match a toast says so, the list loses its adapter so no stale rows remain, and
        // the cursor and helper are closed at once because nothing will read them.
        if (cursor.getCount() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "താങ്കൾ  തിരഞ്ഞ വാക്ക്  ലഭ്യമല്ല", Toast.LENGTH_LONG).show();
            results.clear();
            resultList.setAdapter(null);
            cursor.close();
            dbHelper.close();
        } else {
            while (cursor.moveToNext()) {
                String result = cursor.getString(cursor.getColumnIndex("ctitlename"));
                results.add(result);
            }
            // The loop above walks every row and leaves the cursor past the last one, so it is
            // moved back to the first row before the adapter takes it.
            if (cursor != null) {
                cursor.moveToFirst();

                resultAdapter = new SearchResultAdapter(getActivity(), cursor, 0);
                resultList.setAdapter(resultAdapter);
            } else {
                cursor.close();
                dbHelper.close();
                database.close();
            }
        }


    }

    Cursor settingsCursor;

    /**
     * Walks every settings row through a fresh helper, then closes the helper and the database it
     * obtained on every path, including a null cursor.
     */
    public void loadSettings() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        dbHelper.openDatabase();

        settingsCursor = dbHelper.getSettings();

        if (settingsCursor != null) {
            if (settingsCursor.moveToFirst()) {
                do {
                    settingsCursor.getInt(settingsCursor.getColumnIndex("fontsize"));
                    settingsCursor.getString(settingsCursor.getColumnIndex("fontcolor"));
                    settingsCursor.getInt(settingsCursor.getColumnIndex("fontstyle"));
                    settingsCursor.getString(settingsCursor.getColumnIndex("layoutcolor"));
                } while (settingsCursor.moveToNext());

                settingsCursor.close();
            }

        }
        dbHelper.close();
        database.close();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        searchText = rootView.findViewById(R.id.searchText);

        searchButton = rootView.findViewById(R.id.imageButton);
        resultList = rootView.findViewById(R.id.listView);
        // Used by the key and button listeners to hide the soft keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        loadSettings();

        // Clears the box whenever it gains or loses focus, and again on each tap, so each search
        // starts from an empty box.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchText.setText("");
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });

        // Enter on key-down runs the search and consumes the event; every other key event, the
        // Enter key-up included, hides the keyboard and returns false so the box still handles the
        // key.
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    search();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });


        // Hides the keyboard through the focused view's window token when some view has focus, and
        // runs search() in either case.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View activityView = getActivity().getCurrentFocus();
                if (activityView != null) {
                    imm.hideSoftInputFromWindow(activityView.getWindowToken(), 0);
                    search();
                }
                search();

            }
        });


        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                fragmentManager = getFragmentManager();

                // The list's binds move the cursor, so it is moved to the tapped row first.
                cursor.moveToPosition(i);
                String text = cursor.getString(cursor.getColumnIndex("ctitlename"));
                // The tapped title goes to the new TitleFragment under the key "MyData"; the
                // fragment is added over container_body with the tag "Search" instead of replacing
                // what is there.
                resultFragment = new TitleFragment();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, resultFragment, "Search");
                fragmentTransaction.commit();
                Bundle bundle = new Bundle();
                bundle.putString("MyData", text);
                resultFragment.setArguments(bundle);
            }
        });


        return rootView;
    }
}
