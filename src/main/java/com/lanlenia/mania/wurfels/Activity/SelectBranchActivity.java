/*
 * Lets the user choose a branch, grouped by city, before MainActivity opens, using a branch list
 * fetched by a POST request. onCreate finds the spinners and then sends the request. The response
 * is parsed into citiesList, number_of_branches and singleBranch, and a stored branch id found
 * there can jump straight on. Otherwise checkVersion either shows a blocking update dialog or lets
 * the flow continue: one branch in total is saved and opened at once, while several fill a city
 * spinner and a branch spinner. Every route to MainActivity first calls setBranchData, which
 * writes the branch into SharedPrefrences and Constants.branchId.
 */
package com.lanlenia.mania.wurfels.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenia.mania.wurfels.CustomControls.CustomSpinner;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Branches.Branch;
import com.lanlenia.mania.wurfels.ResponseModels.Branches.BranchRecord;
import com.lanlenia.mania.wurfels.ResponseModels.Branches.Branches;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBranchActivity extends AppCompatActivity {

    /**
     * Each array starts with a prompt string at index 0, so spinner position p matches list index
     * p-1.
     */
    ArrayAdapter<String> cityAdapter, branchAdapter;
    String[] cityDataArray, branchDataArray;

    CustomSpinner citySpinner,branchSpinner;

    /**
     * One BranchRecord per city; it starts empty and is replaced by each parsed response.
     */
    List<BranchRecord> citiesList=new ArrayList<>();
    SharedPrefrences sharedPref;

    Gson gson;
    Branches branchesObj;

    /**
     * Total branches over all cities, reset on every parse; it decides the direct jump and the
     * single-branch flag.
     */
    int number_of_branches=0;
    /**
     * Holds the first branch of the last city that has any, which is the only branch when the
     * total is 1.
     */
    Branch singleBranch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colour can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        setContentView(R.layout.activity_select_branch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sharedPref = new SharedPrefrences(this);

        // Views are looked up before the request because the response handler fills the spinners.
        initializeViews();
        requestForCitiesBranches();





    }

    /*  Initialize views  */
    void initializeViews() {
        citySpinner = findViewById(R.id.city_spinner);
        branchSpinner=findViewById(R.id.branch_spinner);
    }


    /*  Request for branches/Cities list  */
    void requestForCitiesBranches() {
        HashMap<String, String> params = new HashMap();
        params.put("authentication_key", Constants.auth_key);

        String URL_POST =getResources().getString(R.string.url_all_branches);
        VolleyUtils.POST_METHOD(SelectBranchActivity.this,URL_POST, params, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A failed request is only printed; the spinners get no data.
                System.out.println("Error"+message);
            }

            @Override
            public void onResponse(Object response) {
                extractBranchesInformation(response.toString());
                // A saved branch that the answer still holds has already opened MainActivity.
                if (!isFinishing() && checkVersion()){
                    // For example, two cities with one and zero branches give a total of 1, so the
                    // choice is skipped.
                    if (number_of_branches == 1) {

                        setBranchData(singleBranch);

                        Intent i = new Intent(SelectBranchActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        /*  Set list to spinner  */
                        if (citiesList != null) {
                            // If parsing failed before citiesList was replaced, it keeps its
                            // earlier value.
                            setDataToListViewAdapter();
                        }
                    }
                }


            }
        });
    }

    /*  Set branchData   */
    void setBranchData(Branch branch)    {

        // Both the preference and Constants.branchId are set so the stored and in-memory id agree.
        sharedPref.setBranchId(branch.getBranchId());
        Constants.branchId = branch.getBranchId();
        sharedPref.setBranchPhone(branch.getBranchPhone());
        // The flag follows the branch count of the latest parse, so setBranchData must run after
        // extractBranchesInformation.
        if (number_of_branches == 1) {
            sharedPref.setSingleBranch(true);
        }
        else{
            sharedPref.setSingleBranch(false);
        }
        sharedPref.setBranchCurrency(branch.getBranchCurrency());
        sharedPref.setCurrencyPosition(branch.getCurrencyPosition());
        sharedPref.setBranchStatus(branch.getEmergencyStatus());
        sharedPref.setBranchOpeningTime(branch.getOpeningTime());
        sharedPref.setBranchClosingTime(branch.getClosingTime());

    }



    void extractBranchesInformation(String result){
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Pattern for any date fields the Branches model reads.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            gson = gsonBuilder.create();
            // A malformed answer makes this throw; the catch below keeps the earlier branchesObj,
            // which is null on the first call.
            branchesObj = gson.fromJson(result, Branches.class);

            citiesList = branchesObj.getBranchRecord();
            number_of_branches=0;

            // Starts fresh so a response with no branches does not keep a branch from an earlier
            // answer.
            singleBranch=new Branch();

            /*   calculate total number of branches   */
            for (int i = 0; i < citiesList.size(); i++) {
               // Cities without branches add nothing and never become singleBranch.
               if (citiesList.get(i).getBranches().size()>0){

                   // For example, cities with 2 and 3 branches give 5.
                   number_of_branches=number_of_branches+citiesList.get(i).getBranches().size();

                   singleBranch=citiesList.get(i).getBranches().get(0);
                   // If a branch id was stored earlier and appears in this response, its data is
                   // saved again and the user goes straight to MainActivity, unless the server's
                   // version differs: then checkVersion asks for the update instead.
                   if(!sharedPref.getBranchId().isEmpty() && Constants.appVersion.equals(branchesObj.getVersion())){
                       for (int j = 0; j < citiesList.get(i).getBranches().size(); j++) {
                           if(citiesList.get(i).getBranches().get(j).getBranchId().equals(sharedPref.getBranchId())){
                               setBranchData(citiesList.get(i).getBranches().get(j));
                               Intent i1 = new Intent(this, MainActivity.class);
                               i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                               startActivity(i1);
                               finish();
                               // This break leaves only the inner loop; the outer loop keeps
                               // visiting the remaining cities.
                               break;
                           }
                       }
                   }
               }
            }

        }
        catch (Exception e){
            // Any failure is only logged; checkVersion then stops the flow if branchesObj is null.
            Log.i("TagException",e.toString());
        }

    }


    boolean checkVersion(){

        // An answer that could not be parsed leaves the branch flow where it is.
        if (branchesObj == null) {
            return false;
        }
        // An exact string comparison, so any mismatch, newer or older, shows the update dialog.
        if (!Constants.appVersion.equals(branchesObj.getVersion())) {
            olderVersionDialogShow(this);
            return false;
        }
        return true;
    }

    void olderVersionDialogShow(Context context){
        // The dialog cannot be dismissed, so the user must pick one of the two buttons, and both
        // end the process.
        new MaterialDialog.Builder(context)
                .title(getString(R.string.older_application_version))
                .content(getString(R.string.please_update,getString(R.string.app_name)))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The store is opened before the process exits so the store screen can
                        // take over.
                        openPlaystoreForUpdate(SelectBranchActivity.this);
                        System.exit(0);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        System.exit(0);
                    }
                })
                .positiveText(getString(R.string.update))
                .negativeText(getString(R.string.exit))
                .cancelable(false)
                .show();
    }


    void setDataToListViewAdapter() {
        // One extra slot for the prompt: 3 cities give 4 entries.
        cityDataArray =new String[citiesList.size()+1];

        cityDataArray[0]=getString(R.string.select_city);
        for (int i = 1; i < cityDataArray.length; i++) {
            cityDataArray[i] = citiesList.get(i-1).getCityName();
        }

        // The branch spinner holds only the prompt until a city is chosen.
        branchDataArray =new String[1];
        branchDataArray[0]=getString(R.string.select_branch);

        branchSpinner.invalidate();
        branchAdapter =new ArrayAdapter<>(this, R.layout.spinner_item_selected, branchDataArray);
        branchAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        branchSpinner.setAdapter(branchAdapter);

        branchSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                // The selected state is kept while the dropdown is open.
                branchSpinner.setSelected(true);
            }

            @Override
            public void onSpinnerClosed() {
                branchSpinner.setSelected(false);

                // Both positions include the prompt at 0, hence the -1 offsets below.
                int currentSelectedBranch=branchSpinner.getSelectedItemPosition();
                int currentSelectedCity=citySpinner.getSelectedItemPosition();

                /*  If branch is selected   */
                if (currentSelectedBranch != 0) {

                    // City position 2 and branch position 1 give
                    // citiesList.get(1).getBranches().get(0); this relies on the branch adapter
                    // having been filled for the current city.
                    setBranchData(citiesList.get(currentSelectedCity-1).getBranches().get(currentSelectedBranch-1));

                    Intent i=new Intent(SelectBranchActivity.this,MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });




        citySpinner.invalidate();
        cityAdapter =new ArrayAdapter<>(this, R.layout.spinner_item_selected, cityDataArray);
        cityAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);

        citySpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            // Position remembered when the dropdown opens, so closing it can tell whether the city
            // changed.
            int currentSelectedItem;
            @Override
            public void onSpinnerOpened() {
                citySpinner.setSelected(true);
                currentSelectedItem=citySpinner.getSelectedItemPosition();
            }

            @Override
            public void onSpinnerClosed() {
                citySpinner.setSelected(false);

                /*  If City is not selected */
                if(currentSelectedItem !=citySpinner.getSelectedItemPosition() && citySpinner.getSelectedItemPosition()==0){
                    currentSelectedItem=0;
                    branchDataArray =new String[1];
                    branchDataArray[0]=getString(R.string.select_branch);

                    branchSpinner.invalidate();
                    branchAdapter =new ArrayAdapter<>(SelectBranchActivity.this, R.layout.spinner_item_selected, branchDataArray);
                    branchAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    branchSpinner.setAdapter(branchAdapter);

                }
                /*  If City is selected */
                else if(currentSelectedItem !=citySpinner.getSelectedItemPosition() && citySpinner.getSelectedItemPosition()!=0){
                    // The new position is stored so closing again without a change does not
                    // rebuild the branch list.
                    currentSelectedItem=citySpinner.getSelectedItemPosition();

                    // Sized as the city's branch count plus the prompt: a city with 2 branches
                    // gives 3 entries.
                    branchDataArray =new String[citiesList.get(currentSelectedItem-1).getBranches().size()+1];
                    branchDataArray[0]=getString(R.string.select_branch);

                    for (int i = 1; i < branchDataArray.length; i++) {
                        branchDataArray[i] = citiesList.get(currentSelectedItem - 1).getBranches().get(i-1).getBranchName();
                    }

                    branchSpinner.invalidate();
                    branchAdapter =new ArrayAdapter<>(SelectBranchActivity.this, R.layout.spinner_item_selected, branchDataArray);
                    branchAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    branchSpinner.setAdapter(branchAdapter);

                }
            }
        });
    }





    void openPlaystoreForUpdate(Context mContext) {
        final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The store app's market URI is tried first.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // The web address is used only when no app can handle the market URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
