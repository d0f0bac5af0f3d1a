/*
 * Builds a car listing form: onCreate inflates the layout, binds its checkboxes, text inputs and
 * twelve dropdowns, fills each dropdown's option list, and attaches an adapter plus click listener
 * to each. Fixed option lists are built in code, while city and company names are read from JSON
 * assets by the two reader methods and parsed inside onCreate. Each dropdown has a public trio of
 * list, chosen text and chosen index, and only its click listener writes the text and index, so
 * they stay null and -1 until the user picks an entry. Checkbox and text input values are not
 * copied into fields and must be read from the views themselves.
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.alrirex.epakistanpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends AppCompatActivity {


    /**
     * Roof type dropdown and its state; roofType and roofTypeIndex change only when an entry is
     * picked from the list, so text typed into the box without picking leaves them at null and -1.
     */
    public AutoCompleteTextView autoRoofType;
    public ArrayList<String> roofTypes = new ArrayList<String>();
    public String roofType;
    public int roofTypeIndex = -1;

    /**
     * Exhaust count options are the strings "1" to "6"; noOfExhausts keeps the chosen text, not a
     * number.
     */
    public AutoCompleteTextView autoNumberOfExhaust;
    public ArrayList<String> noOfExhaustsList = new ArrayList<String>();
    public String noOfExhausts;
    public int exhaustIndex = -1;


    /**
     * Meter type dropdown with two entries; meterIndex is 0 for the first entry and 1 for the
     * second, or -1 while none is picked.
     */
    public AutoCompleteTextView autoMeter;
    public ArrayList<String> metersList = new ArrayList<String>();
    public String meterType;
    public int meterIndex = -1;


    /**
     * Seat count dropdown; the list does not start at index 0 = "0", so seatsIndex is not the seat
     * count.
     */
    public AutoCompleteTextView autoNumberOfSeats;
    public ArrayList<String> seatsList = new ArrayList<String>();
    public String noOfSeats;
    public int seatsIndex = -1;


    /**
     * USB point dropdown; its list starts at "0", so usbPointsIndex equals the chosen count.
     */
    public AutoCompleteTextView autoNumberOfUSBPoints;
    public ArrayList<String> usbPointsList = new ArrayList<String>();
    public String noOfUsbPoints;
    public int usbPointsIndex = -1;


    /**
     * Speaker count dropdown; entries "1" to "20", so speakersIndex is one less than the chosen
     * count.
     */
    public AutoCompleteTextView autoNumberOfSpeakers;
    public ArrayList<String> speakersList = new ArrayList<String>();
    public String noOfSpeakers;
    public int speakersIndex = -1;


    /**
     * Climate control dropdown; "None" is a real entry at index 2, distinct from the -1 that means
     * nothing was picked.
     */
    public AutoCompleteTextView autoClimateControlType;
    public ArrayList<String> climateControlList = new ArrayList<String>();
    public String climateControlType;
    public int climateControlIndex = -1;


    /**
     * Body type dropdown with ten fixed entries; bodyTypeIndex runs 0 to 9 once set.
     */
    public AutoCompleteTextView autoBodyType;
    public ArrayList<String> bodyTypeList = new ArrayList<String>();
    public String bodyType;
    public int bodyTypeIndex = -1;


    /**
     * Assembly dropdown with two entries, index 0 or 1 once set.
     */
    public AutoCompleteTextView autoAssembly;
    public ArrayList<String> assemblyTypeList = new ArrayList<String>();
    public String assemblyType;
    public int assemblyTypeIndex = -1;


    /**
     * Transmission dropdown with two entries, index 0 or 1 once set.
     */
    public AutoCompleteTextView autoTransmission;
    public ArrayList<String> transmissionTypeList = new ArrayList<String>();
    public String transmissionType;
    public int transmissionTypeIndex = -1;


    /**
     * City dropdown; cities is filled from the cities.json asset during onCreate, and cityIndex is
     * the position of the chosen name in this full list, not in the filtered dropdown.
     */
    public AutoCompleteTextView autoCity;
    public ArrayList<String> cities = new ArrayList<>();
    public String city;
    public int cityIndex = -1;


    /**
     * Company dropdown; companies is filled from the car_brands.json asset and companyIndex is
     * found the same way as cityIndex.
     */
    public AutoCompleteTextView autoCompany;
    public ArrayList<String> companies = new ArrayList<>();
    public String company;
    public int companyIndex = -1;


    /**
     * Feature checkboxes bound in onCreate; their checked state lives only in the views.
     */
    public CheckBox cbSharkFinAntenna, cbWirelessCharger, cbPriceNegotiable, cbGenuinePaint,
            cbHeadUpDisplay, cbMemorySeats, cbToolKit, cbExtraTyre, cbRetractableSideMirrors,
            cbPrivacyWindows, cbSteeringAdjustable, cbRearACVents, cbRearEntertainment, cbPowerSteering,
            cbNavigationSystem, cbKeylessEntry, cbImmobilizerKey, cbRearCamera, cbFrontCamera,
            cbVentilatedSeats, cbHeatedSeats, cbPowerWindows, cbDvdPlayer, cbCruiseControl, cbCoolBox,
            cbCassettePlayer, cbCDPlayer, cbAmFmRadio, cbAlloyRims, cbPaddleShifters, cbAirConditioner;


    /**
     * Free-text inputs bound in onCreate; nothing here parses or checks them, so numeric fields
     * such as price or mileage stay as the text the user typed.
     */
    public TextInputEditText etFuelAverage, etFuelTankCapacity, etSeatAdjustment, etSeatMaterial,
            etTrunkSpace, etTyreSize, etHorsepower, etTorque, etAirbags, etEngineCapacity,
            etEngineType, etDescription, etPrice, etMileage, etInteriorColor, etExteriorColor,
            etRegistrationYear, etVariant, etModelYear, etModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so the activity is set up before the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        // Inflating the layout has to come before every findViewById call below, or those lookups
        // would find no views.
        setContentView(R.layout.activity_add_car);


        // Each id must exist in activity_add_car; a missing id leaves the field null and the later
        // setAdapter or listener call on it would fail.
        cbSharkFinAntenna = findViewById(R.id.cbSharkFinAntenna);
        cbWirelessCharger = findViewById(R.id.cbWirelessCharger);
        cbPriceNegotiable = findViewById(R.id.cbPriceNegotiable);
        cbGenuinePaint = findViewById(R.id.cbGenuinePaint);
        cbHeadUpDisplay = findViewById(R.id.cbHeadUpDisplay);
        cbMemorySeats = findViewById(R.id.cbMemorySeats);
        cbToolKit = findViewById(R.id.cbToolKit);
        cbExtraTyre = findViewById(R.id.cbExtraTyre);
        cbRetractableSideMirrors = findViewById(R.id.cbRetractableSideMirrors);
        cbPrivacyWindows = findViewById(R.id.cbPrivacyWindows);
        cbSteeringAdjustable = findViewById(R.id.cbSteeringAdjustable);
        cbRearACVents = findViewById(R.id.cbRearACVents);
        cbRearEntertainment = findViewById(R.id.cbRearEntertainment);
        cbPowerSteering = findViewById(R.id.cbPowerSteering);
        cbNavigationSystem = findViewById(R.id.cbNavigationSystem);
        cbKeylessEntry = findViewById(R.id.cbKeylessEntry);
        cbImmobilizerKey = findViewById(R.id.cbImmobilizerKey);
        cbRearCamera = findViewById(R.id.cbRearCamera);
        cbFrontCamera = findViewById(R.id.cbFrontCamera);
        cbVentilatedSeats = findViewById(R.id.cbVentilatedSeats);
        cbHeatedSeats = findViewById(R.id.cbHeatedSeats);
        cbPowerWindows = findViewById(R.id.cbPowerWindows);
        cbDvdPlayer = findViewById(R.id.cbDvdPlayer);
        cbCruiseControl = findViewById(R.id.cbCruiseControl);
        cbCoolBox = findViewById(R.id.cbCoolBox);
        cbCassettePlayer = findViewById(R.id.cbCassettePlayer);
        cbCDPlayer = findViewById(R.id.cbCDPlayer);
        cbAmFmRadio = findViewById(R.id.cbAmFmRadio);
        cbAlloyRims = findViewById(R.id.cbAlloyRims);
        cbPaddleShifters = findViewById(R.id.cbPaddleShifters);
        cbAirConditioner = findViewById(R.id.cbAirConditioner);


        // All dropdown views are bound here, before any adapter is attached further down.
        autoRoofType = findViewById(R.id.autoRoofType);
        autoNumberOfExhaust = findViewById(R.id.autoNumberOfExhaust);
        autoMeter = findViewById(R.id.autoMeter);
        autoNumberOfSeats = findViewById(R.id.autoNumberOfSeats);
        autoNumberOfSpeakers = findViewById(R.id.autoNumberOfSpeakers);
        autoClimateControlType = findViewById(R.id.autoClimateControlType);
        autoBodyType = findViewById(R.id.autoBodyType);
        autoAssembly = findViewById(R.id.autoAssembly);
        autoTransmission = findViewById(R.id.autoTransmission);
        autoCity = findViewById(R.id.autoCity);
        autoCompany = findViewById(R.id.autoCompany);
        autoNumberOfUSBPoints = findViewById(R.id.autoNumberOfUSBPoints);


        etFuelAverage = findViewById(R.id.etFuelAverage);
        etFuelTankCapacity = findViewById(R.id.etFuelTankCapacity);
        etSeatAdjustment = findViewById(R.id.etSeatAdjustment);
        etSeatMaterial = findViewById(R.id.etSeatMaterial);
        etTrunkSpace = findViewById(R.id.etTrunkSpace);
        etTyreSize = findViewById(R.id.etTyreSize);
        etHorsepower = findViewById(R.id.etHorsepower);
        etTorque = findViewById(R.id.etTorque);
        etAirbags = findViewById(R.id.etAirbags);
        etEngineCapacity = findViewById(R.id.etEngineCapacity);
        etEngineType = findViewById(R.id.etEngineType);
        etDescription = findViewById(R.id.etDescription);
        etPrice = findViewById(R.id.etPrice);
        etMileage = findViewById(R.id.etMileage);
        etInteriorColor = findViewById(R.id.etInteriorColor);
        etExteriorColor = findViewById(R.id.etExteriorColor);
        etRegistrationYear = findViewById(R.id.etRegistrationYear);
        etVariant = findViewById(R.id.etVariant);
        etModelYear = findViewById(R.id.etModelYear);
        etModel = findViewById(R.id.etModel);

        // The option lists start empty for each new activity instance, so these adds run once per
        // instance and the dropdown order is exactly the order of these calls.
        roofTypes.add("Sunroof");
        roofTypes.add("Moonroof");
        roofTypes.add("None of above");


        // Each exhaust entry's index is one less than its number, e.g. "3" sits at index 2.
        noOfExhaustsList.add("1");
        noOfExhaustsList.add("2");
        noOfExhaustsList.add("3");
        noOfExhaustsList.add("4");
        noOfExhaustsList.add("5");
        noOfExhaustsList.add("6");


        // Twenty entries, "1" at index 0 through "20" at index 19.
        speakersList.add("1");
        speakersList.add("2");
        speakersList.add("3");
        speakersList.add("4");
        speakersList.add("5");
        speakersList.add("6");
        speakersList.add("7");
        speakersList.add("8");
        speakersList.add("9");
        speakersList.add("10");
        speakersList.add("11");
        speakersList.add("12");
        speakersList.add("13");
        speakersList.add("14");
        speakersList.add("15");
        speakersList.add("16");
        speakersList.add("17");
        speakersList.add("18");
        speakersList.add("19");
        speakersList.add("20");


        metersList.add("Digital");
        metersList.add("Analog");


        // Seats start at "2" and skip "3", so index and count drift apart: picking "5" stores
        // noOfSeats "5" with seatsIndex 2, and "30" lands at index 27.
        seatsList.add("2");
        seatsList.add("4");
        seatsList.add("5");
        seatsList.add("6");
        seatsList.add("7");
        seatsList.add("8");
        seatsList.add("9");
        seatsList.add("10");
        seatsList.add("11");
        seatsList.add("12");
        seatsList.add("13");
        seatsList.add("14");
        seatsList.add("15");
        seatsList.add("16");
        seatsList.add("17");
        seatsList.add("18");
        seatsList.add("19");
        seatsList.add("20");
        seatsList.add("21");
        seatsList.add("22");
        seatsList.add("23");
        seatsList.add("24");
        seatsList.add("25");
        seatsList.add("26");
        seatsList.add("27");
        seatsList.add("28");
        seatsList.add("29");
        seatsList.add("30");


        // Twelve entries, "0" through "11"; picking "4" gives usbPointsIndex 4.
        usbPointsList.add("0");
        usbPointsList.add("1");
        usbPointsList.add("2");
        usbPointsList.add("3");
        usbPointsList.add("4");
        usbPointsList.add("5");
        usbPointsList.add("6");
        usbPointsList.add("7");
        usbPointsList.add("8");
        usbPointsList.add("9");
        usbPointsList.add("10");
        usbPointsList.add("11");


        climateControlList.add("Single zone");
        climateControlList.add("Dual zone");
        climateControlList.add("None");


        bodyTypeList.add("Sedan");
        bodyTypeList.add("Coupe");
        bodyTypeList.add("Sports Car");
        bodyTypeList.add("Station Wagon");
        bodyTypeList.add("Hatchback");
        bodyTypeList.add("Convertible");
        bodyTypeList.add("SUV");
        bodyTypeList.add("Crossover");
        bodyTypeList.add("Minivan");
        bodyTypeList.add("Pickup Truck");


        assemblyTypeList.add("Local");
        assemblyTypeList.add("Imported");


        transmissionTypeList.add("Auto");
        transmissionTypeList.add("Manual");


        // The same row layout serves every dropdown. The listener reads from the backing list by
        // the clicked position, which assumes the dropdown shows the full list in its original
        // order; city and company, which are typed to filter, take the adapter's item instead and
        // keep its index in the full list.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.country_item, roofTypes);
        autoRoofType.setAdapter(adapter);
        autoRoofType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes straight into roofTypes, e.g. picking "Moonroof" sets
                // roofType to "Moonroof" and roofTypeIndex to 1.
                roofType = roofTypes.get(i);
                roofTypeIndex = i;
            }
        });


        ArrayAdapter adapter1 = new ArrayAdapter<String>(this, R.layout.country_item, noOfExhaustsList);
        autoNumberOfExhaust.setAdapter(adapter1);
        autoNumberOfExhaust.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "2" sets noOfExhausts to "2" and exhaustIndex to 1.
                noOfExhausts = noOfExhaustsList.get(i);
                exhaustIndex = i;
            }
        });


        ArrayAdapter adapter2 = new ArrayAdapter<String>(this, R.layout.country_item, metersList);
        autoMeter.setAdapter(adapter2);
        autoMeter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "Analog" sets meterType to "Analog" and meterIndex to 1.
                meterType = metersList.get(i);
                meterIndex = i;
            }
        });


        ArrayAdapter adapter3 = new ArrayAdapter<String>(this, R.layout.country_item, seatsList);
        autoNumberOfSeats.setAdapter(adapter3);
        autoNumberOfSeats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored text is the seat count; the index only locates it in seatsList.
                noOfSeats = seatsList.get(i);
                seatsIndex = i;
            }
        });


        ArrayAdapter adapter4 = new ArrayAdapter<String>(this, R.layout.country_item, usbPointsList);
        autoNumberOfUSBPoints.setAdapter(adapter4);
        autoNumberOfUSBPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For this list the index and the stored text agree, e.g. "7" at index 7.
                noOfUsbPoints = usbPointsList.get(i);
                usbPointsIndex = i;
            }
        });


        ArrayAdapter adapter5 = new ArrayAdapter<String>(this, R.layout.country_item, speakersList);
        autoNumberOfSpeakers.setAdapter(adapter5);
        autoNumberOfSpeakers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "12" sets noOfSpeakers to "12" and speakersIndex to 11.
                noOfSpeakers = speakersList.get(i);
                speakersIndex = i;
            }
        });


        ArrayAdapter adapter6 = new ArrayAdapter<String>(this, R.layout.country_item, climateControlList);
        autoClimateControlType.setAdapter(adapter6);
        autoClimateControlType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "None" sets climateControlType to "None" and climateControlIndex to 2.
                climateControlType = climateControlList.get(i);
                climateControlIndex = i;
            }
        });


        ArrayAdapter adapter7 = new ArrayAdapter<String>(this, R.layout.country_item, bodyTypeList);
        autoBodyType.setAdapter(adapter7);
        autoBodyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "SUV" sets bodyType to "SUV" and bodyTypeIndex to 6.
                bodyType = bodyTypeList.get(i);
                bodyTypeIndex = i;
            }
        });


        ArrayAdapter adapter8 = new ArrayAdapter<String>(this, R.layout.country_item, assemblyTypeList);
        autoAssembly.setAdapter(adapter8);
        autoAssembly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "Imported" sets assemblyType to "Imported" and assemblyTypeIndex to 1.
                assemblyType = assemblyTypeList.get(i);
                assemblyTypeIndex = i;
            }
        });


        ArrayAdapter adapter9 = new ArrayAdapter<String>(this, R.layout.country_item, transmissionTypeList);
        autoTransmission.setAdapter(adapter9);
        autoTransmission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking "Manual" sets transmissionType to "Manual" and transmissionTypeIndex to
                // 1.
                transmissionType = transmissionTypeList.get(i);
                transmissionTypeIndex = i;
            }
        });


        // The asset must be a JSON array of objects that each have a "name" string. If element k
        // breaks that rule, a JSONException ends the loop with the names before k already added,
        // and the catch only prints the trace, so the form opens with a partial or empty city
        // list.
        if (cities.size() == 0) {
            try {
                JSONArray jsonArray = new JSONArray(readCitiesFromAsset());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cities.add(jsonObject.getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter wraps the cities list itself, so it must be filled before this point to
        // appear in the dropdown.
        ArrayAdapter adapter10 = new ArrayAdapter<String>(this, R.layout.country_item, cities);
        autoCity.setAdapter(adapter10);
        autoCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked text comes from the adapter, then indexOf maps it back to the full
                // list, e.g. a name shown first after filtering but stored 37th yields cityIndex
                // 36; if a name occurs twice, the first occurrence's index is used.
                city = (String) adapterView.getItemAtPosition(i);
                cityIndex = cities.indexOf(city);
            }
        });


        // Same parsing rules as the city block: objects with a "name" string, and a bad element
        // stops the loop, keeping only the names read so far.
        if (companies.size() == 0) {
            try {
                JSONArray jsonArray = new JSONArray(readCompaniesFromAsset());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    companies.add(jsonObject.getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adapter over the full companies list, set up after the list is filled.
        ArrayAdapter adapter11 = new ArrayAdapter<String>(this, R.layout.country_item, companies);
        autoCompany.setAdapter(adapter11);
        autoCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Company index is recovered by indexOf in the full list, so repeated brand names
                // map to their first occurrence.
                company = (String) adapterView.getItemAtPosition(i);
                companyIndex = companies.indexOf(company);
            }
        });


    }


    /**
     * Reads the whole cities.json asset as one UTF-8 string for onCreate to parse; it returns null
     * when opening or reading fails, after printing the stack trace.
     */
    public String readCitiesFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            // The buffer is sized from the stream's available() count and filled by the single
            // read call below.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoding as UTF-8 keeps non-ASCII characters in city names intact.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Same steps as readCitiesFromAsset, but reads the car_brands.json asset that onCreate parses
     * into companies; it also returns null on an IOException.
     */
    public String readCompaniesFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("car_brands.json");
            // As in the city reader, available() sets the buffer size for the one read call that
            // follows.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The brand file is decoded as UTF-8 into a single string for the JSONArray parse in
            // onCreate.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


}
