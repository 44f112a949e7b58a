/*
 * Lets the user pick a text size, text color, text style and menu bar color, stores them through
 * DatabaseHelper, resets them to defaults, and opens the app's store page. onCreateView first
 * reads the stored values into fields through loadSettings and sets the radios and spinners to
 * them. It then wires listeners that turn each choice into a value held in a field: fontSizeValue,
 * fontColorHex, selectedFontStyle or layoutColor. The save button writes the first three, the menu
 * color button writes only layoutColor, and the default button resets storage without touching the
 * fields or views. Each write opens the database, calls the helper and closes both again.
 */
package com.solvatra.riyadussalihin.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.database.DatabaseHelper;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Helper shared by all button listeners; loadSettings replaces the instance onCreateView
     * makes, so the listeners use the one loadSettings left here.
     */
    DatabaseHelper settingsHelper;
    SQLiteDatabase database;
    RadioButton normalRadio;
    RadioButton boldRadio;
    RadioButton italicsRadio;
    Spinner fontSizeSpinner;
    Spinner fontColorSpinner;
    Spinner layoutColorSpinner;
    CheckBox layoutColorCheckBox;
    RadioButton boldItalicsRadio;
    /**
     * Style code the save button writes, one of the Typeface style constants 0 to 3.
     */
    int selectedFontStyle;
    Cursor cursor;
    /**
     * Values as stored, filled by loadSettings; they stay 0 or null when no settings row is read.
     */
    int fontSize;
    int savedFontStyle;
    String fontColor;
    String layoutColor;
    Button saveButton;
    Button defaultButton;
    Button menuColorButton;
    Button rateButton;

    /**
     * Values the spinner listeners derive from the chosen labels and the save button writes;
     * fontSizeValue and fontColorHex stay unset until their spinner first reports.
     */
    String fontSizeName;
    String fontColorName;
    String fontColorHex;
    int fontSizeValue;

    /**
     * The hex values of the fontcolor array's entries, in its order, as the spinners map them.
     */
    static final List<String> COLOR_HEXES = Arrays.asList("#000000", "#008080", "#303F9F", "#FF0000",
            "#808080", "#800000", "#800080", "#008000", "#808000", "#FFA500");

    /**
     * Copies every settings row's four columns into the stored-value fields, so when several rows
     * exist the last row's values win. The helper and database are closed on every path, and a
     * null cursor leaves the fields as they were.
     */
    public void loadSettings() {
        settingsHelper = new DatabaseHelper(getActivity());
        database = settingsHelper.getReadableDatabase();
        settingsHelper.openDatabase();

        cursor = settingsHelper.getSettings();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    fontSize = cursor.getInt(cursor.getColumnIndex("fontsize"));
                    fontColor = cursor.getString(cursor.getColumnIndex("fontcolor"));
                    savedFontStyle = cursor.getInt(cursor.getColumnIndex("fontstyle"));
                    layoutColor = cursor.getString(cursor.getColumnIndex("layoutcolor"));
                } while (cursor.moveToNext());

                cursor.close();
            }

        }
        settingsHelper.close();
        database.close();

    }

    /**
     * Opens this package's page in a store app through the market: scheme, started in a separate
     * document task and kept out of the back stack once left. When no activity handles market:
     * URIs, the ActivityNotFoundException path opens the same page over http in whatever handles
     * web links.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_new, container, false);

        ScrollView scrollView = rootView.findViewById(R.id.scrollView);

        settingsHelper = new DatabaseHelper(getActivity());

        TextView textView6 = rootView.findViewById(R.id.textView6);
        TextView textView7 = rootView.findViewById(R.id.textView7);
        fontSizeSpinner = rootView.findViewById(R.id.spinner2);
        TextView textView8 = rootView.findViewById(R.id.textView8);
        fontColorSpinner = rootView.findViewById(R.id.spinner3);
        RadioGroup radioGroup = rootView.findViewById(R.id.radioGroup);
        boldRadio = rootView.findViewById(R.id.bold);
        italicsRadio = rootView.findViewById(R.id.italics);
        boldItalicsRadio = rootView.findViewById(R.id.bolditalics);
        normalRadio = rootView.findViewById(R.id.normal);

        layoutColorSpinner = rootView.findViewById(R.id.spinner4);
        layoutColorCheckBox = rootView.findViewById(R.id.layoutcolor);
        rateButton = rootView.findViewById(R.id.button2);
        saveButton = rootView.findViewById(R.id.button);
        defaultButton = rootView.findViewById(R.id.button5);
        menuColorButton = rootView.findViewById(R.id.button6);

        // The menu color controls start disabled; only the layout color checkbox turns them on.
        layoutColorSpinner.setEnabled(false);
        menuColorButton.setEnabled(false);

        loadSettings();
        System.out.println("Layour Color: " + layoutColor);
        System.out.println("Font Size: " + fontSize);
        System.out.println("Font Style: " + savedFontStyle);
        System.out.println("Font Color: " + fontColor);

        // Checking the box enables the layout color spinner and its button, and unchecking
        // disables both; the box's own state is never stored.
        layoutColorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutColorCheckBox.isChecked()) {
                    layoutColorSpinner.setEnabled(true);
                    menuColorButton.setEnabled(true);
                } else {
                    layoutColorSpinner.setEnabled(false);
                    menuColorButton.setEnabled(false);
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });


        // Resets the stored settings and confirms with a toast. The fields and on-screen choices
        // keep their values, so a later save writes those shown choices back over the defaults.
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper is opened for writing here because loadSettings closed it.
                database = settingsHelper.getWritableDatabase();
                settingsHelper.openDatabase();

                settingsHelper.resetSettings();

                Toast.makeText(getActivity(), "Default Settings Applied", Toast.LENGTH_SHORT).show();

                settingsHelper.close();
                database.close();
            }
        });

        // Style codes: 0 normal, 1 bold, 2 italics, 3 bold italics. Any other stored value leaves
        // no radio checked. selectedFontStyle starts as the stored style, so a save keeps it until a
        // radio is clicked.
        selectedFontStyle = savedFontStyle;
        switch (savedFontStyle) {
            case Typeface.NORMAL:
                normalRadio.setChecked(true);
                break;

            case Typeface.BOLD:
                boldRadio.setChecked(true);
                break;

            case Typeface.ITALIC:
                italicsRadio.setChecked(true);
                break;

            case Typeface.BOLD_ITALIC:
                boldItalicsRadio.setChecked(true);
                break;
        }

        // The size list in the setSelection call below stands for positions in the fontsize array,
        // so a stored 18 selects position 3, and the size listener maps that entry's label back to
        // a number.
        ArrayAdapter<CharSequence> fontSizeAdapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.fontsize, R.layout.spinner_item);
        fontSizeAdapter.setDropDownViewResource(R.layout.spinner_item);
        fontSizeSpinner.setAdapter(fontSizeAdapter);
        // Each spinner starts on the stored value, so its first report, made on layout, keeps it.
        fontSizeSpinner.setSelection(Arrays.asList(12, 14, 16, 18, 21, 24).indexOf(fontSize));

        // The stored color string is looked up by exact match in COLOR_HEXES, so "#FF0000" selects
        // position 3 but a stored "#ff0000" is not found.
        ArrayAdapter<CharSequence> fontColorAdapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.fontcolor, R.layout.spinner_item);
        fontColorAdapter.setDropDownViewResource(R.layout.spinner_item);
        fontColorSpinner.setAdapter(fontColorAdapter);
        fontColorSpinner.setSelection(COLOR_HEXES.indexOf(fontColor));


        // The layout color spinner uses the same fontcolor array, so COLOR_HEXES gives its
        // positions too.
        ArrayAdapter<CharSequence> layoutColorAdapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.fontcolor, R.layout.spinner_item);
        layoutColorAdapter.setDropDownViewResource(R.layout.spinner_item);
        layoutColorSpinner.setAdapter(layoutColorAdapter);
        layoutColorSpinner.setSelection(COLOR_HEXES.indexOf(layoutColor));


        // Each style radio's click sets selectedFontStyle to that radio's code; in the other three
        // listeners a radio found unchecked falls back to the normal code 0.
        normalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (normalRadio.isChecked()) {

                }
                selectedFontStyle = Typeface.NORMAL;
                System.out.println(selectedFontStyle);
            }
        });


        boldRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boldRadio.isChecked()) {
                    selectedFontStyle = Typeface.BOLD;
                } else {
                    selectedFontStyle = Typeface.NORMAL;
                }
                System.out.println(selectedFontStyle);
            }
        });

        italicsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (italicsRadio.isChecked()) {
                    selectedFontStyle = Typeface.ITALIC;
                } else {
                    selectedFontStyle = Typeface.NORMAL;
                }
                System.out.println(selectedFontStyle);
            }
        });

        boldItalicsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boldItalicsRadio.isChecked()) {
                    selectedFontStyle = Typeface.BOLD_ITALIC;
                } else {
                    selectedFontStyle = Typeface.NORMAL;
                }
                System.out.println(selectedFontStyle);
            }
        });

        //Font Size Spinner
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Label to text size, e.g. "Large" gives 18. A Spinner also reports its initial
                // selection, so this runs once on layout and sets fontSizeValue to the stored
                // size even if the user never touches it.
                fontSizeName = adapterView.getSelectedItem().toString();
                // A label outside these six leaves fontSizeValue as it was, which is 0 before the
                // first match.
                switch (fontSizeName) {
                    case "Extra Small":
                        fontSizeValue = 12;
                        break;
                    case "Small":
                        fontSizeValue = 14;
                        break;
                    case "Normal":
                        fontSizeValue = 16;
                        break;
                    case "Large":
                        fontSizeValue = 18;
                        break;
                    case "Larger":
                        fontSizeValue = 21;
                        break;
                    case "Extra Large":
                        fontSizeValue = 24;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Font Color Spinner
        fontColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Label to hex, e.g. "Teal" gives "#008080"; the cases list the same colors in the
                // same order as COLOR_HEXES, and a label outside them leaves fontColorHex as it
                // was.
                fontColorName = adapterView.getSelectedItem().toString();
                switch (fontColorName) {

                    case "Default/Black":
                        fontColorHex = "#000000";
                        break;
                    case "Teal":
                        fontColorHex = "#008080";
                        break;
                    case "Blue":
                        fontColorHex = "#303F9F";
                        break;
                    case "Red":
                        fontColorHex = "#FF0000";
                        break;
                    case "Gray":
                        fontColorHex = "#808080";
                        break;
                    case "Maroon":
                        fontColorHex = "#800000";
                        break;
                    case "Purple":
                        fontColorHex = "#800080";
                        break;
                    case "Green":
                        fontColorHex = "#008000";
                        break;
                    case "Olive":
                        fontColorHex = "#808000";
                        break;
                    case "Orange":
                        fontColorHex = "#FFA500";
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        //Layout Color Spinner
        layoutColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the same names to the same hex values as the font color spinner, but into
                // layoutColor, which only the menu color button stores.
                fontColorName = adapterView.getSelectedItem().toString();
                switch (fontColorName) {
                    case "Default/Black":
                        layoutColor = "#000000";
                        break;
                    case "Teal":
                        layoutColor = "#008080";
                        break;
                    case "Blue":
                        layoutColor = "#303F9F";
                        break;
                    case "Red":
                        layoutColor = "#FF0000";
                        break;
                    case "Gray":
                        layoutColor = "#808080";
                        break;
                    case "Maroon":
                        layoutColor = "#800000";
                        break;
                    case "Purple":
                        layoutColor = "#800080";
                        break;
                    case "Green":
                        layoutColor = "#008000";
                        break;
                    case "Olive":
                        layoutColor = "#808000";
                        break;
                    case "Orange":
                        layoutColor = "#FFA500";
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Writes the derived values rather than the loaded ones, so a save right after opening
        // stores what the spinners' first reports produced from the stored values; the layout
        // color is left alone here.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database = settingsHelper.getWritableDatabase();
                settingsHelper.openDatabase();

                settingsHelper.setFontColor(fontColorHex);
                settingsHelper.setFontSize(fontSizeValue);
                settingsHelper.setFontStyle(selectedFontStyle);

                Toast.makeText(getActivity(), "Settings, Font Color and Font Size Applied Successfully", Toast.LENGTH_SHORT).show();

                settingsHelper.close();
                database.close();

            }
        });

        // Enabled only while the checkbox is checked; after storing, it disables itself, and the
        // checkbox must be unchecked and checked again to enable it.
        menuColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database = settingsHelper.getWritableDatabase();
                settingsHelper.openDatabase();

                // Stores the layout color spinner's choice.
                settingsHelper.setLayoutColor(layoutColor);
                Toast.makeText(getActivity(), "Menubar Color Settings Applied Successfully", Toast.LENGTH_SHORT).show();

                settingsHelper.close();
                database.close();

                menuColorButton.setEnabled(false);
            }
        });

        return rootView;
    }
}
