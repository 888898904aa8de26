/*
 * Shows a city picker with three views: a popular-city list, an expandable list of cities grouped
 * by state, and a flat search list built from the state groups. On create, each list is taken from
 * the cache when present, and the server is asked whether it has changed since the stored time.
 * Otherwise the list is fetched and the current date is stored as its baseline. Every network
 * reply arrives in onDelieverResponse, which routes by request type, refreshes the cache and
 * views, and advances the stored times. Tapping a city sends its id to the server, and a success
 * reply returns the city name to the caller.
 */
package com.welroria.base;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.PopularCityListAdapter;
import com.welroria.adapter.SearchCityListAdapter;
import com.welroria.adapter.StateListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.CityObject;
import com.welroria.model.PopularCityResponse;
import com.welroria.model.StateCityObject;
import com.welroria.model.StateCityResponse;
import com.welroria.model.StateObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sujav.welroria.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages display of City List and its related functionalities.
 */
public class StateCityListActivity extends BaseActivty implements WsResponseListener {

    LinearLayout btnBack, btnSearch, btnClose, listwrap;
    ListView cityList, searchcitylist;
    EditText txtSearch;
    /**
     * Popular cities, replaced by the parsed response or the cached copy and sorted by name before
     * each adapter is built.
     */
    ArrayList<CityObject> arPopularCityList = new ArrayList<>();
    /**
     * One entry per state group from the all-cities response, sorted by state name for the
     * expandable list.
     */
    ArrayList<StateCityResponse> arStateCityList = new ArrayList<>();
    /**
     * Flat list of every city in every state group, rebuilt from the cache in getDataFromCache;
     * the search adapter and the search click handler both index into it.
     */
    public ArrayList<StateObject> arCityList = new ArrayList<>();
    PopularCityListAdapter objCityAdapter;
    StateListAdapter objAdapter;
    SearchCityListAdapter objSearchAdapter;
    ExpandableListView stateList;
    TextView txtError, lblHeader, lblCitylabel, lblStatelabel;
    LinearLayout emptyview;
    /**
     * Group position of the only expanded state; -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    /**
     * Server change times to store once the refetched popular and all-city lists have been cached.
     */
    private String pendingPopularTime, pendingAllCityTime;
    /**
     * These strings act as request types for the change check, so each reply reaches its matching
     * branch in onDelieverResponse.
     */
    String REQ_ALL_CITY = "allcity";
    String REQ_POPULAR_CITY = "popular_city";
    /**
     * Static, so the name chosen on tap is still there when the asynchronous setcity reply arrives
     * and is saved and returned.
     */
    public static String cityname = "";
    Pattern splitter = Pattern.compile("(\\d+|\\D+)");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_city);

        initView();

        // With a cached list the user sees data at once, and a quiet change check may refetch it.
        // Without one, the current date becomes the baseline before the first fetch.
        if (Utils.getObjectFromCache(this, AppConstant.CACHE_POPULAR_CITY) != null) {
            getDataFromCachePopular();
            checkUpdateStatusForCity(15, REQ_POPULAR_CITY);
        } else {
            AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_POPULAR_CITY_TIME);
            getPopularCities(false);
        }
        // Only the first fetch of the all-city list passes true as the loader flag; the popular
        // list and every refetch pass false.
        if (Utils.getObjectFromCache(this, AppConstant.CACHE_ALL_CITY) != null) {
            getDataFromCache();
            checkUpdateStatusForCity(14, REQ_ALL_CITY);
        } else {
            AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_ALL_CITY_TIME);
            getStateWiseCity(true);
        }

        /* Item click event for popular city list */
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The popular adapter is built from arPopularCityList, so the clicked position
                // indexes straight into it.
                cityname = arPopularCityList.get(position).getName();
                // Only the part before the first dot is sent, so an id read as "12.0" becomes
                // "12", and one with no dot is sent unchanged.
                setCity(arPopularCityList.get(position).getId().split("\\.")[0]);
            }
        });

        /* Item click event for search list */
        searchcitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Indexes arCityList by the clicked row. This assumes the filtered search adapter
                // keeps row positions in line with that list.
                cityname = arCityList.get(position).getName();
                // Ids in arCityList come from String.valueOf on Gson-parsed numbers, which are
                // doubles (12 gives "12.0"). Splitting on the dot restores "12".
                setCity(arCityList.get(position).getId().split("\\.")[0]);
            }
        });

        // Keep only one group expanded at a time
        stateList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 3 while group 1 is open collapses group 1 and records 3.
                // Re-expanding the same group, or a first expansion, collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    stateList.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

       /* Close button event to hide search layout*/
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClose.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
                txtSearch.setVisibility(View.GONE);
                lblHeader.setVisibility(View.VISIBLE);
                // Clearing the text triggers the watcher with an empty string, which shows
                // listwrap again and hides the search results.
                txtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Rebuilds the popular and state adapters from the current lists, so the full
                // lists show again after searching.
                Collections.sort(arPopularCityList, new CustomComparatorPopular());
                objCityAdapter = new PopularCityListAdapter(StateCityListActivity.this, arPopularCityList);
                cityList.setAdapter(objCityAdapter);

                // An empty state list shows the error text in place of the expandable list.
                if (arStateCityList.size() == 0) {
                    txtError.setVisibility(View.VISIBLE);
                    stateList.setVisibility(View.GONE);
                } else {
                    txtError.setVisibility(View.GONE);
                    stateList.setVisibility(View.VISIBLE);
                    Collections.sort(arStateCityList, new CustomComparatorAllCity());
                    objAdapter = new StateListAdapter(StateCityListActivity.this, arStateCityList, stateList);
                    stateList.setAdapter(objAdapter);
                }
            }
        });

        /* Back button event*/
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

       /* Search button event to show search layout*/
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearch.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                txtSearch.setVisibility(View.VISIBLE);
                // The field must be focusable in touch mode before requestFocus can move focus to
                // it and the soft keyboard can open.
                txtSearch.setFocusable(true);
                txtSearch.setFocusableInTouchMode(true);
                txtSearch.requestFocus();
                txtSearch.setHint("Enter keyword for search");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
                lblHeader.setVisibility(View.GONE);
            }
        });

        //This is use for search functionalities
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Empty text restores the normal lists. Any other text hides them and shows
                    // filtered search results.
                    if (txtSearch.getText().length() == 0) {
                        txtSearch.setHint("Enter keyword for search");
                        listwrap.setVisibility(View.VISIBLE);
                        searchcitylist.setVisibility(View.GONE);
                    } else {
                        listwrap.setVisibility(View.GONE);
                        searchcitylist.setVisibility(View.VISIBLE);
                        // The query is lowercased with the default locale before filtering, so
                        // matching depends on how the adapter compares it.
                        String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
                        if (objSearchAdapter != null) objSearchAdapter.filter(text);
                        // The search adapter exists only after the all-city list has loaded. Until
                        // then, or when no city matches, the error and empty views show.
                        if (objSearchAdapter == null || objSearchAdapter.getCount() == 0) {
                            txtError.setVisibility(View.VISIBLE);
                            emptyview.setVisibility(View.VISIBLE);
                        } else {
                            txtError.setVisibility(View.GONE);
                            emptyview.setVisibility(View.GONE);
                            // The adapter is set again after each filter so the list shows the
                            // filtered rows.
                            searchcitylist.setAdapter(objSearchAdapter);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back uses the same slide-down exit animation as the on-screen back button.
        finishAct();
    }

    /* This method is used for normal back press */
    protected void finishAct() {
        finish();
        // Must follow finish() so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* Method to set supply city by selected city id */
    protected void setCity(String id) {
        // Posts form field "data" holding JSON such as {"cityId":"12"}. The reply comes back under
        // request type "setcity".
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("cityId", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // From API 11, execute() runs AsyncTasks one at a time. This call uses the thread pool
            // so it is not queued behind the other requests, which use execute().
            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncApiCall(this, "setcity", params, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "http://backend.example/api/v1/city/setcity");
            } else {
                new AsyncApiCall(this, "setcity", params, true).execute(
                        "http://backend.example/api/v1/city/setcity");
            }
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /* Method call to get list of popular city list for user*/
    private void getPopularCities(boolean loader) {
        // The false loader flag is passed by both the first load and refetches. The reply is
        // handled under "getpopularcities".
        if (AppGlobal.isNetwork(this)) {
            new AsyncApiCall(this, "getpopularcities", null, loader).execute(
                    "http://backend.example/api/v1/city/getpopularcities");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    private void initView() {
        searchcitylist = (ListView) findViewById(R.id.searchcitylist);
        cityList = (ListView) findViewById(R.id.citylist);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        lblCitylabel = (TextView) findViewById(R.id.lblPopularCity);
        lblStatelabel = (TextView) findViewById(R.id.lblStateList);

        stateList = (ExpandableListView) findViewById(R.id.statelist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnSearch = (LinearLayout) findViewById(R.id.btnSearch);
        listwrap = (LinearLayout) findViewById(R.id.listwrap);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        txtError = (TextView) findViewById(R.id.txtError);
        btnClose = (LinearLayout) findViewById(R.id.btnClose);

        // Applies the base activity's Roboto typefaces to the header, both section labels and the
        // search field.
        lblHeader.setTypeface(getRobotoLight());
        lblCitylabel.setTypeface(getRobotoMedium());
        lblStatelabel.setTypeface(getRobotoMedium());
        txtSearch.setTypeface(getRobotoRegular());

        // The empty view stays hidden until a load or search finds nothing.
        emptyview.setVisibility(View.GONE);
        txtError.setText("Sorry!!\nNo City list is avilable for now!");
    }

    @Override
    public void onDelieverResponse(String reqType, String result, Exception error) {
        if (error == null) {
            if (reqType.equalsIgnoreCase("getpopularcities")) {
                try {
                    Log.e(AppConstant.LOG_TAG, "data : " + result);
                    PopularCityResponse obj = getMapper().readValue(result, PopularCityResponse.class);
                    arPopularCityList = obj.getArCityList();
                    // Caches first, then reloads from the cache, so the view and later launches
                    // use the same sorted list. Reaching the pending time only after caching means
                    // a failed parse leaves the baseline old, and the next check refetches.
                    Utils.storeObjectInCache(this, AppConstant.CACHE_POPULAR_CITY, arPopularCityList);
                    getDataFromCachePopular();
                    if (pendingPopularTime != null) {
                        AppGlobal.setStringPreference(this, pendingPopularTime, AppConstant.PREF_POPULAR_CITY_TIME);
                        pendingPopularTime = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (reqType.equalsIgnoreCase("getallcities")) {
                Log.e(AppConstant.LOG_TAG, "data : " + result);
                // Gson parses the response JSON into a map
                Gson g = new Gson();
                try {
                    // Gson parses into plain maps and lists, so the unchecked cast gives a map
                    // whose list elements are maps at runtime, not StateCityObject instances. That
                    // is why getDataFromCache reads each element as a Map.
                    Map<String, ArrayList<StateCityObject>> data = (Map) g.fromJson(result, Map.class).get("DATA");
                    // A missing or empty DATA object shows a toast and the empty view and leaves
                    // the cache unchanged.
                    if (data != null && !data.isEmpty()) {
                        Type listType = new TypeToken<ArrayList<StateCityObject>>() {
                        }.getType();
                        arStateCityList = new ArrayList<>();
                        // Each key of DATA becomes one state group, with its city array as that
                        // group's list.
                        for (Map.Entry<String, ArrayList<StateCityObject>> entry : data.entrySet()) {
                            ArrayList<StateCityObject> arr = entry.getValue();
                            arStateCityList.add(new StateCityResponse(entry.getKey().toString(), arr));
                        }
                        Utils.storeObjectInCache(this, AppConstant.CACHE_ALL_CITY, arStateCityList);
                        getDataFromCache();
                        if (pendingAllCityTime != null) {
                            AppGlobal.setStringPreference(this, pendingAllCityTime, AppConstant.PREF_ALL_CITY_TIME);
                            pendingAllCityTime = null;
                        }
                    } else {
                        AppGlobal.showToast(this, "No data found", 2);
                        emptyview.setVisibility(View.VISIBLE);
                        stateList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (reqType.equalsIgnoreCase("setcity")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // JSONObject.get returns the boxed value as parsed. Integer 1, Double 1.0 and
                    // String "1" are all accepted, because equals checks type as well as value.
                    // Any other status leaves the screen open with no message.
                    if (jobj.get("STATUS").equals(1) || jobj.get("STATUS").equals(1.0) || jobj.get("STATUS").equals("1")) {
                        // The chosen name is saved to preferences and returned as the "result"
                        // extra with RESULT_OK before the screen closes.
                        AppGlobal.setStringPreference(this, cityname, "prefCityLabel");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", cityname);
                        setResult(RESULT_OK, returnIntent);
                        finishAct();
                    }
                } catch (JSONException e) {
                }
            } else if (reqType.equalsIgnoreCase(REQ_POPULAR_CITY)) {
                Log.e("TAG", "Response : " + result);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(result, CheckUpdateResponse.class);
                    // Any status other than 1 changes nothing.
                    if (obj.getSTATUS() == 1) {
                        // A stored time is compared with the server time. If none is stored, the
                        // current date is written first, and the server time then overwrites it
                        // below.
                        if (AppGlobal.getStringPreference(this, AppConstant.PREF_POPULAR_CITY_TIME) != null && !AppGlobal.getStringPreference(this, AppConstant.PREF_POPULAR_CITY_TIME).equals("")) {
                            Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_POPULAR_CITY_TIME));
                            Date serverDate = updateDateParse.parse(obj.getDATA());

                            // A server time later than the stored one means the popular list
                            // changed. The server time is held as pending, a refetch starts, and
                            // the early return leaves the stored time old until the new list is
                            // cached.
                            if (serverDate.after(prevDate)) {
                                pendingPopularTime = obj.getDATA();
                                getPopularCities(false);
                                return;
                            }
                        } else {
                            AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_POPULAR_CITY_TIME);
                        }
                        // Whenever STATUS is 1, the server time becomes the new baseline for the
                        // next check: here when no reload was started, else once the reloaded list
                        // is cached.
                        AppGlobal.setStringPreference(this, obj.getDATA(), AppConstant.PREF_POPULAR_CITY_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (reqType.equalsIgnoreCase(REQ_ALL_CITY)) {
                Log.e("TAG", "Response : " + result);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(result, CheckUpdateResponse.class);
                    if (obj.getSTATUS() == 1) {
                        // Same baseline logic as the popular branch, for the all-city list.
                        if (AppGlobal.getStringPreference(this, AppConstant.PREF_ALL_CITY_TIME) != null && !AppGlobal.getStringPreference(this, AppConstant.PREF_ALL_CITY_TIME).equals("")) {
                            Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_ALL_CITY_TIME));
                            Date serverDate = updateDateParse.parse(obj.getDATA());

                            // A later server time triggers a refetch without the loader. The
                            // pending time is stored only after the getallcities reply is parsed
                            // and cached.
                            if (serverDate.after(prevDate)) {
                                pendingAllCityTime = obj.getDATA();
                                getStateWiseCity(false);
                                return;
                            }
                        } else {
                            AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_ALL_CITY_TIME);
                        }
                        // When no refetch started, the server time becomes the new baseline.
                        AppGlobal.setStringPreference(this, obj.getDATA(), AppConstant.PREF_ALL_CITY_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }

    /* Method to call all city list */
    private void getStateWiseCity(boolean loader) {
        // The reply is handled under "getallcities". The caller chooses whether the loader flag is
        // set.
        if (AppGlobal.isNetwork(this)) {
            new AsyncApiCall(this, "getallcities", null, loader).execute(
                    "http://backend.example/api/v1/city/getallcities");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    //this method use to get all city list in cache ,if city list is already loaded before
    private void getDataFromCache() {
        // The old list is cleared, then the field is replaced with the object read from the cache.
        arStateCityList.clear();
        arStateCityList = (ArrayList<StateCityResponse>) Utils.getObjectFromCache(this, AppConstant.CACHE_ALL_CITY);
        if (arStateCityList != null && arStateCityList.size() > 0) {
            txtError.setVisibility(View.GONE);
            emptyview.setVisibility(View.GONE);
            stateList.setVisibility(View.VISIBLE);

            // Flattens every state group into arCityList for search, reading each city as a map
            // with "id" and "name" keys. A fresh search adapter is then built on that list.
            arCityList.clear();
            for (int i = 0; i < arStateCityList.size(); i++) {
                for (int j = 0; j < arStateCityList.get(i).getStateCityList().size(); j++) {
                    Map<String, String> element = (Map) arStateCityList.get(i).getStateCityList().get(j);
                    arCityList.add(new StateObject(String.valueOf(element.get("id")), element.get("name")));
                }
            }
            objSearchAdapter = new SearchCityListAdapter(this, arCityList);

            // Sorting happens after flattening, so the search list keeps cache order and only the
            // state groups are sorted.
            Collections.sort(arStateCityList, new CustomComparatorAllCity());
            objAdapter = new StateListAdapter(this, arStateCityList, stateList);
            stateList.setAdapter(objAdapter);
        } else {
            txtError.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.VISIBLE);
            stateList.setVisibility(View.GONE);
        }
    }

    //this method use to get popular city list in cache ,if city list is already loaded before
    private void getDataFromCachePopular() {
        // Same as getDataFromCache, for the popular list. An empty or missing cache leaves the
        // current adapter in place.
        arPopularCityList.clear();
        arPopularCityList = (ArrayList<CityObject>) Utils.getObjectFromCache(this, AppConstant.CACHE_POPULAR_CITY);
        if (arPopularCityList != null && arPopularCityList.size() > 0) {
            Collections.sort(arPopularCityList, new CustomComparatorPopular());
            objCityAdapter = new PopularCityListAdapter(this, arPopularCityList);
            cityList.setAdapter(objCityAdapter);
        }
    }

    /* Method to check change for city list and populat city list from server */
    public void checkUpdateStatusForCity(int id, String req_change) {
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // The false loader flag keeps the change check in the background while cached data is
            // shown.
            new AsyncApiCall(this, req_change, params, false).execute(
                    "http://backend.example/api/v1/others/checkchanges");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    // This class use to sort popular ciy list
    public class CustomComparatorPopular implements Comparator<CityObject> {
        @Override
        public int compare(CityObject o1, CityObject o2) {
            // String.compareTo is case-sensitive and compares by character code, so "Zurich" sorts
            // before "agra".
            return o1.getName().compareTo(o2.getName());
        }
    }

    // This class use to sort all city list
    public class CustomComparatorAllCity implements Comparator<StateCityResponse> {
        @Override
        public int compare(StateCityResponse o1, StateCityResponse o2) {
            // Orders state groups by name with the same case-sensitive comparison as the popular
            // list.
            return o1.getStatename().compareTo(o2.getStatename());
        }
    }
}
