/*
 * Lets the user pick a country and its dialling code from a searchable list, and hands the choice
 * back to the calling screen. onCreate builds a fixed in-memory list of name/code pairs, wraps it
 * in the nested Adapter, and wires the search field so each text change runs the adapter's Filter.
 * The Filter matches against a snapshot of the full list and rewrites the adapter's live list in
 * place, after which the RecyclerView redraws. Tapping a row puts the name and code into an
 * Intent, sets it as the result with code 1 and closes the activity; the toolbar's back arrow
 * closes it without setting a result.
 */
package com.albelor.gamer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.albelor.gamer.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectorActivity extends AppCompatActivity {
    /**
     * View references are looked up once in onCreate and stay null until then.
     */
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextInputLayout searchText;
    ImageView tosClose;
    /**
     * A dismissible banner: tapping it shows a toast, and tosClose hides it.
     */
    View tos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which would otherwise find nothing and
        // return null.
        setContentView(R.layout.activity_country_selector);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.topAppBar);
        searchText = findViewById(R.id.country_name_search);
        // Finishing here never calls setResult, so the caller gets the default cancelled result
        // and no extras.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tos = findViewById(R.id.signup_tos);
        tosClose = findViewById(R.id.signup_tos_close);
        // Tapping the banner only shows a short toast; no other screen is opened.
        tos.setOnClickListener(view -> {
            Toast.makeText(this, "Opens up Privacy Policy", Toast.LENGTH_SHORT).show();
        });
        tosClose.setOnClickListener(view -> {
            // GONE rather than INVISIBLE, so the banner also gives up its space and the list can
            // take it.
            tos.setVisibility(View.GONE);
        });

        // Rows appear in insertion order and are never sorted at runtime. Codes are plain display
        // strings, so several entries share one code (+61 for Australia, Christmas Island and
        // Cocos Islands), and a few hold more than one code in a single string.
        List<Model> data = new ArrayList<>();
        data.add(new Model("Afghanistan","+93"));
        data.add(new Model("Albania","+355"));
        data.add(new Model("Algeria","+213"));
        data.add(new Model("American Samoa","+1-684"));
        data.add(new Model("Andorra","+376"));
        data.add(new Model("Angola","+244"));
        data.add(new Model("Anguilla","+1-264"));
        data.add(new Model("Antarctica","+672"));
        data.add(new Model("Antigua and Barbuda","+1-268"));
        data.add(new Model("Argentina","+54"));
        data.add(new Model("Armenia","+374"));
        data.add(new Model("Aruba","+297"));
        data.add(new Model("Australia","+61"));
        data.add(new Model("Austria","+43"));
        data.add(new Model("Azerbaijan","+994"));
        data.add(new Model("Bahamas","+1-242"));
        data.add(new Model("Bahrain","+973"));
        data.add(new Model("Bangladesh","+880"));
        data.add(new Model("Barbados","+1-246"));
        data.add(new Model("Belarus","+375"));
        data.add(new Model("Belgium","+32"));
        data.add(new Model("Belize","+501"));
        data.add(new Model("Benin","+229"));
        data.add(new Model("Bermuda","+1-441"));
        data.add(new Model("Bhutan","+975"));
        data.add(new Model("Bolivia","+591"));
        data.add(new Model("Bosnia and Herzegovina","+387"));
        data.add(new Model("Botswana","+267"));
        data.add(new Model("Brazil","+55"));
        data.add(new Model("British Indian Ocean Territory","+246"));
        data.add(new Model("British Virgin Islands","+1-284"));
        data.add(new Model("Brunei","+673"));
        data.add(new Model("Bulgaria","+359"));
        data.add(new Model("Burkina Faso","+226"));
        data.add(new Model("Myanmar","+95"));
        data.add(new Model("Burundi","+257"));
        data.add(new Model("Cambodia","+855"));
        data.add(new Model("Cameroon","+237"));
        data.add(new Model("Canada","+1"));
        data.add(new Model("Cape Verde","+238"));
        data.add(new Model("Cayman Islands","+1-345"));
        data.add(new Model("Central African Republic","+236"));
        data.add(new Model("Chad","+235"));
        data.add(new Model("Chile","+56"));
        data.add(new Model("China","+86"));
        data.add(new Model("Christmas Island","+61"));
        data.add(new Model("Cocos Islands","+61"));
        data.add(new Model("Colombia","+57"));
        data.add(new Model("Comoros","+269"));
        data.add(new Model("Republic of the Congo","+242"));
        data.add(new Model("Democratic Republic of the Congo","+243"));
        data.add(new Model("Cook Islands","+682"));
        data.add(new Model("Costa Rica","+506"));
        data.add(new Model("Croatia","+385"));
        data.add(new Model("Cuba","+53"));
        data.add(new Model("Curacao","+599"));
        data.add(new Model("Cyprus","+357"));
        data.add(new Model("Czech Republic","+420"));
        data.add(new Model("Denmark","+45"));
        data.add(new Model("Djibouti","+253"));
        data.add(new Model("Dominica","+1-767"));
        data.add(new Model("Dominican Republic","+1-809, 1-829, 1-849"));
        data.add(new Model("East Timor","+670"));
        data.add(new Model("Ecuador","+593"));
        data.add(new Model("Egypt","+20"));
        data.add(new Model("El Salvador","+503"));
        data.add(new Model("Equatorial Guinea","+240"));
        data.add(new Model("Eritrea","+291"));
        data.add(new Model("Estonia","+372"));
        data.add(new Model("Ethiopia","+251"));
        data.add(new Model("Falkland Islands","+500"));
        data.add(new Model("Faroe Islands","+298"));
        data.add(new Model("Fiji","+679"));
        data.add(new Model("Finland","+358"));
        data.add(new Model("France","+33"));
        data.add(new Model("French Polynesia","+689"));
        data.add(new Model("Gabon","+241"));
        data.add(new Model("Gambia","+220"));
        data.add(new Model("Georgia","+995"));
        data.add(new Model("Germany","+49"));
        data.add(new Model("Ghana","+233"));
        data.add(new Model("Gibraltar","+350"));
        data.add(new Model("Greece","+30"));
        data.add(new Model("Greenland","+299"));
        data.add(new Model("Grenada","+1-473"));
        data.add(new Model("Guam","+1-671"));
        data.add(new Model("Guatemala","+502"));
        data.add(new Model("Guernsey","+44-1481"));
        data.add(new Model("Guinea","+224"));
        data.add(new Model("Guinea-Bissau","+245"));
        data.add(new Model("Guyana","+592"));
        data.add(new Model("Haiti","+509"));
        data.add(new Model("Honduras","+504"));
        data.add(new Model("Hong Kong","+852"));
        data.add(new Model("Hungary","+36"));
        data.add(new Model("Iceland","+354"));
        data.add(new Model("India","+91"));
        data.add(new Model("Indonesia","+62"));
        data.add(new Model("Iran","+98"));
        data.add(new Model("Iraq","+964"));
        data.add(new Model("Ireland","+353"));
        data.add(new Model("Isle of Man","+44-1624"));
        data.add(new Model("Israel","+972"));
        data.add(new Model("Italy","+39"));
        data.add(new Model("Ivory Coast","+225"));
        data.add(new Model("Jamaica","+1-876"));
        data.add(new Model("Japan","+81"));
        data.add(new Model("Jersey","+44-1534"));
        data.add(new Model("Jordan","+962"));
        data.add(new Model("Kazakhstan","+7"));
        data.add(new Model("Kenya","+254"));
        data.add(new Model("Kiribati","+686"));
        data.add(new Model("Kosovo","+383"));
        data.add(new Model("Kuwait","+965"));
        data.add(new Model("Kyrgyzstan","+996"));
        data.add(new Model("Laos","+856"));
        data.add(new Model("Latvia","+371"));
        data.add(new Model("Lebanon","+961"));
        data.add(new Model("Lesotho","+266"));
        data.add(new Model("Liberia","+231"));
        data.add(new Model("Libya","+218"));
        data.add(new Model("Liechtenstein","+423"));
        data.add(new Model("Lithuania","+370"));
        data.add(new Model("Luxembourg","+352"));
        data.add(new Model("Macau","+853"));
        data.add(new Model("Macedonia","+389"));
        data.add(new Model("Madagascar","+261"));
        data.add(new Model("Malawi","+265"));
        data.add(new Model("Malaysia","+60"));
        data.add(new Model("Maldives","+960"));
        data.add(new Model("Mali","+223"));
        data.add(new Model("Malta","+356"));
        data.add(new Model("Marshall Islands","+692"));
        data.add(new Model("Mauritania","+222"));
        data.add(new Model("Mauritius","+230"));
        data.add(new Model("Mayotte","+262"));
        data.add(new Model("Mexico","+52"));
        data.add(new Model("Micronesia","+691"));
        data.add(new Model("Moldova","+373"));
        data.add(new Model("Monaco","+377"));
        data.add(new Model("Mongolia","+976"));
        data.add(new Model("Montenegro","+382"));
        data.add(new Model("Montserrat","+1-664"));
        data.add(new Model("Morocco","+212"));
        data.add(new Model("Mozambique","+258"));
        data.add(new Model("Namibia","+264"));
        data.add(new Model("Nauru","+674"));
        data.add(new Model("Nepal","+977"));
        data.add(new Model("Netherlands","+31"));
        data.add(new Model("Netherlands Antilles","+599"));
        data.add(new Model("New Caledonia","+687"));
        data.add(new Model("New Zealand","+64"));
        data.add(new Model("Nicaragua","+505"));
        data.add(new Model("Niger","+227"));
        data.add(new Model("Nigeria","+234"));
        data.add(new Model("Niue","+683"));
        data.add(new Model("Northern Mariana Islands","+1-670"));
        data.add(new Model("North Korea","+850"));
        data.add(new Model("Norway","+47"));
        data.add(new Model("Oman","+968"));
        data.add(new Model("Pakistan","+92"));
        data.add(new Model("Palau","+680"));
        data.add(new Model("Palestine","+970"));
        data.add(new Model("Panama","+507"));
        data.add(new Model("Papua New Guinea","+675"));
        data.add(new Model("Paraguay","+595"));
        data.add(new Model("Peru","+51"));
        data.add(new Model("Philippines","+63"));
        data.add(new Model("Pitcairn","+64"));
        data.add(new Model("Poland","+48"));
        data.add(new Model("Portugal","+351"));
        data.add(new Model("Puerto Rico","+1-787, 1-939"));
        data.add(new Model("Qatar","+974"));
        data.add(new Model("Reunion","+262"));
        data.add(new Model("Romania","+40"));
        data.add(new Model("Russia","+7"));
        data.add(new Model("Rwanda","+250"));
        data.add(new Model("Saint Barthelemy","+590"));
        data.add(new Model("Samoa","+685"));
        data.add(new Model("San Marino","+378"));
        data.add(new Model("Sao Tome and Principe","+239"));
        data.add(new Model("Saudi Arabia","+966"));
        data.add(new Model("Senegal","+221"));
        data.add(new Model("Serbia","+381"));
        data.add(new Model("Seychelles","+248"));
        data.add(new Model("Sierra Leone","+232"));
        data.add(new Model("Singapore","+65"));
        data.add(new Model("Sint Maarten","+1-721"));
        data.add(new Model("Slovakia","+421"));
        data.add(new Model("Slovenia","+386"));
        data.add(new Model("Solomon Islands","+677"));
        data.add(new Model("Somalia","+252"));
        data.add(new Model("South Africa","+27"));
        data.add(new Model("South Korea","+82"));
        data.add(new Model("South Sudan","+211"));
        data.add(new Model("Spain","+34"));
        data.add(new Model("Sri Lanka","+94"));
        data.add(new Model("Saint Helena","+290"));
        data.add(new Model("Saint Kitts and Nevis","+1-869"));
        data.add(new Model("Saint Lucia","+1-758"));
        data.add(new Model("Saint Martin","+590"));
        data.add(new Model("Saint Pierre and Miquelon","+508"));
        data.add(new Model("Saint Vincent and the Grenadines","+1-784"));
        data.add(new Model("Sudan","+249"));
        data.add(new Model("Suriname","+597"));
        data.add(new Model("Svalbard and Jan Mayen","+47"));
        data.add(new Model("Swaziland","+268"));
        data.add(new Model("Sweden","+46"));
        data.add(new Model("Switzerland","+41"));
        data.add(new Model("Syria","+963"));
        data.add(new Model("Taiwan","+886"));
        data.add(new Model("Tajikistan","+992"));
        data.add(new Model("Tanzania","+255"));
        data.add(new Model("Thailand","+66"));
        data.add(new Model("Togo","+228"));
        data.add(new Model("Tokelau","+690"));
        data.add(new Model("Tonga","+676"));
        data.add(new Model("Trinidad and Tobago","+1-868"));
        data.add(new Model("Tunisia","+216"));
        data.add(new Model("Turkey","+90"));
        data.add(new Model("Turkmenistan","+993"));
        data.add(new Model("Turks and Caicos Islands","+1-649"));
        data.add(new Model("Tuvalu","+688"));
        data.add(new Model("United Arab Emirates","+971"));
        data.add(new Model("Uganda","+256"));
        data.add(new Model("United Kingdom","+44"));
        data.add(new Model("Ukraine","+380"));
        data.add(new Model("Uruguay","+598"));
        data.add(new Model("United States","+1"));
        data.add(new Model("Uzbekistan","+998"));
        data.add(new Model("Vanuatu","+678"));
        data.add(new Model("Vatican","+379"));
        data.add(new Model("Venezuela","+58"));
        data.add(new Model("Vietnam","+84"));
        data.add(new Model("U.S. Virgin Islands","+1-340"));
        data.add(new Model("Wallis and Futuna","+681"));
        data.add(new Model("Western Sahara","+212"));
        data.add(new Model("Yemen","+967"));
        data.add(new Model("Zambia","+260"));
        data.add(new Model("Zimbabwe","+263"));

        // The adapter keeps this same list object as its live data and copies it for the full set,
        // so after a search this local list holds only the matches.
        Adapter adapter = new Adapter(data);
        // The RecyclerView's own size doesn't depend on its contents, so refilling the list on
        // every keystroke needs no relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        searchText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions included. An empty field passes an empty string,
                // which every name starts with, so clearing the search shows all countries again.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Holds two lists: data, the rows currently shown, and allData, a copy of every entry taken at
     * construction. Filtering always reads allData and writes data, so deleting characters can
     * widen a narrowed list again.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements Filterable {
        private List<Model> data;
        private List<Model> allData;
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public TextView code;
            public View layout;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.li_select_country_name);
                code = view.findViewById(R.id.li_select_country_code);
                layout = view.findViewById(R.id.li_select_country_layout);
            }
        }

        /**
         * The given list must be mutable, because publishResults clears and refills it. allData is
         * copied here so that clearing data never loses entries.
         */
        public Adapter(List<Model> data) {
            this.data = data;
            allData = new ArrayList<>(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; passing parent
            // still lets the row's XML layout params apply.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_country, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes the current filtered list, not the full one.
            Model model = data.get(position);
            holder.name.setText(model.getName());
            holder.code.setText(model.getCode());
            // A new listener is set on every bind and replaces the old one, so a recycled holder
            // always returns the model it currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("country", model.getName());
                    intent.putExtra("code", model.getCode());
                    // The caller must check for result code 1, which differs from RESULT_OK (-1).
                    // Tapping Canada, for example, returns extras country "Canada" and code "+1".
                    setResult(1,intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the filtered list, so only matches are shown; it is 0 when nothing matches.
            return data.size();
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        /**
         * One Filter instance per adapter, and getFilter hands out the same one each time.
         */
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Model> filteredList = new ArrayList<>();
                for (Model model : allData){
                    // Case-insensitive prefix match on the name only, with the code never
                    // searched. For "ca", the matches are Cambodia, Cameroon, Canada, Cape Verde
                    // and Cayman Islands; "+1" matches nothing.
                    if (model.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        filteredList.add(model);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                data.clear();
                data.addAll((List)results.values);
                // The contents can change completely, so the whole list is rebound instead of
                // notifying single items.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A name/code pair that is shown in a row and returned as the result. Being an inner class,
     * each instance also refers to the activity that created it.
     */
    public class Model {
        String name;
        String code;

        public Model(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
