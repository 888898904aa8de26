/*
 * Shows the user reviews for one movie and lets a logged-in user post a rating with an optional
 * title and description. When the page becomes visible, it reads the movie id, name and released
 * flag from its arguments and fetches reviews through AsyncApiCall. Every web reply comes back
 * through onDelieverResponse, which picks its branch from the service type string: "savereview",
 * "reviewbymovie" or "savereviewlike". The rating dialog has two panels: pick one of five ratings,
 * then write a review or skip, and both paths end in writeReview. State shared across these steps
 * is the review list, the isReview flag, the chosen rating and the open dialog.
 */
package com.welroria.movie;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welroria.adapter.RatingListAdapter;
import com.welroria.adapter.UserReviewAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.MyApplication;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ReviewObject;
import com.welroria.model.ReviewResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives web results as the WsResponseListener passed to each AsyncApiCall, so one callback
 * serves both fetching and saving.
 */
public class UserReviewFragment extends Fragment implements WsResponseListener{
    UserReviewAdapter adapter;
    TextView txtWriteReview,txtErrorReview;
    ListView mListView;
    String movieId;
    String movieName="";
    LinearLayout layoutWriteReview,emptyview;
    /**
     * Parallel to ratingIcon: index i is rating i+1, so list position 0 shows "Flop!" with the
     * flop icon and posts rating 1.
     */
    String[] ratingName={"Flop!","Faltu!","Not Bad!","Hit!","SuperHit!"} ;
    Integer[] ratingIcon={R.drawable.ic_review_flop,R.drawable.ic_review_faltu,R.drawable.ic_review_notbad,R.drawable.ic_review_hit,R.drawable.ic_review_superhit} ;
    /**
     * Rows backing the list adapter. An empty list is what makes setUserVisibleHint fetch from the
     * server instead of reusing the loaded rows.
     */
    ArrayList<ReviewListObject> arReviews=new ArrayList<>();
    /**
     * True once the server reports that this user's review exists or a save succeeds; while true,
     * the write button shows a toast instead of the dialog.
     */
    boolean isReview=false;
    /**
     * Mirrors the IsMovieReleased argument; init hides the write-review bar when it is false.
     */
    boolean isShow=true;
    /**
     * Holds 1 to 5, set from the tapped rating row as position+1; it starts at 1 before any tap.
     */
    int rating=1;
    /**
     * Built when a rating is tapped, and sent as the title when the user skips writing text.
     */
    String reviewtitle="";
    /**
     * Kept as a field so the "savereview" branch of onDelieverResponse can dismiss it after the
     * server replies.
     */
    Dialog dialog;
    /**
     * Static and shared by every instance: the index in arReviews that a "savereviewlike" reply
     * updates.
     */
    public static int pos=0;
    /**
     * Static: true makes a like reply set the row's like flag, false makes it set the dislike
     * flag.
     */
    public static boolean like=true;
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getmInstance().trackScreenView("User Review Fragment");
    }
    /**
     * Packs the movie id, name and released flag into the arguments bundle, which
     * setUserVisibleHint and init read back later.
     */
    public static final UserReviewFragment newInstance(String movieId,String moviename,boolean isShow)
    {
        UserReviewFragment f = new UserReviewFragment();
        Bundle b = new Bundle();
        b.putString(AppConstant.MovieId, movieId);
        b.putString(AppConstant.MovieName, moviename);
        b.putBoolean(AppConstant.IsMovieReleased,isShow);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            //refresh code
            Bundle b = getArguments();
            if (b != null) {
                movieId=b.getString(AppConstant.MovieId);
                movieName=b.getString(AppConstant.MovieName);
                isShow=b.getBoolean(AppConstant.IsMovieReleased);
                // Loaded rows are shown again with a new adapter and no network call; a fetch that
                // returned no described reviews leaves the list empty, so it is retried on the
                // next show.
                if(arReviews.size()==0)
                    getUserReview();
                else
                {
                    adapter = new UserReviewAdapter(getActivity(), arReviews,UserReviewFragment.this);
                    mListView.setAdapter(adapter);
                }
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_user_review, container, false);
        init(v);
        txtWriteReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag comes from shared preferences; a user who is not logged in is
                // sent to SignInActivity with a right-to-left slide.
                if(AppGlobal.getBooleanPreference(getActivity(),AppConstant.PREF_IS_USER_LOGIN)) {
                    if (!isReview) {
                        showRatingDialog();
                    } else {
                        AppGlobal.showToast(getActivity(), "You have already give review", 0);

                    }
                }else{
                    Intent signInIntent=new Intent(getActivity(), SignInActivity.class);
                    startActivity(signInIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        return v;

    }
    /**
     * Builds a fresh dialog on each call and stores it in the field. Tapping a rating row switches
     * from the rating panel to the write panel, and both buttons on the write panel call
     * writeReview with the current rating.
     */
    private void showRatingDialog() {
        dialog = new Dialog(getActivity(),
                R.style.DialogTheme);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_rating);
        final LinearLayout ratingwrap = (LinearLayout) dialog.findViewById(R.id.ratingwrap);
        final LinearLayout reviewwrap = (LinearLayout) dialog.findViewById(R.id.writewrap);
        TextView btnNothanks = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        TextView lblMoviename = (TextView) dialog.findViewById(R.id.lblMoviename);
        ListView userRaringList = (ListView) dialog.findViewById(R.id.UserRatingList);
        final ImageView imgReview=(ImageView)dialog.findViewById(R.id.imgReview);
        final TextView lblReviewDescription=(TextView)dialog.findViewById(R.id.lblReviewDescription);
        final EditText title=(EditText)dialog.findViewById(R.id.editTitle);
        final EditText description=(EditText)dialog.findViewById(R.id.editDesc);
        final TextView nothanks=(TextView)dialog.findViewById(R.id.btnNoThanks);
        final TextView writereview=(TextView)dialog.findViewById(R.id.btnWrite);
        LinearLayout btnBack=(LinearLayout)dialog.findViewById(R.id.btnBack);
        lblMoviename.setText(movieName);

        RatingListAdapter objAdapter = new RatingListAdapter(
                getActivity(), ratingIcon, ratingName);

        userRaringList.setAdapter(objAdapter);

        // The dialog always opens on the rating panel, with the write panel hidden.
        ratingwrap.setVisibility(View.VISIBLE);
        reviewwrap.setVisibility(View.GONE);
        userRaringList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
        {

            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                // Converts the zero-based row to the 1 to 5 scale; for example, tapping the third
                // row gives rating 3, the title "<movie> is not bad" and the not-bad icon.
                rating=position+1;
                ratingwrap.setVisibility(View.GONE);
                reviewwrap.setVisibility(View.VISIBLE);

                switch (rating) {
                    case 1:
                        reviewtitle=movieName+" is flop";
                        lblReviewDescription.setText("You Have voted " + movieName + " as Flop! Thanks for your vote!");
                        imgReview.setImageResource(R.drawable.ic_review_flop);
                        break;
                    case 2:
                        reviewtitle=movieName+" is faltu";
                        lblReviewDescription.setText("You Have voted " + movieName + " as Faltu! Thanks for your vote!");
                        imgReview.setImageResource(R.drawable.ic_review_faltu);
                        break;
                    case 3:
                        reviewtitle=movieName+" is not bad";
                        lblReviewDescription.setText("You Have voted " + movieName + " as Not bad! Thanks for your vote!");
                        imgReview.setImageResource(R.drawable.ic_review_notbad);
                        break;
                    case 4:
                        reviewtitle=movieName+" is hit";
                        lblReviewDescription.setText("You Have voted " + movieName + " as Hit! Thanks for your vote!");
                        imgReview.setImageResource(R.drawable.ic_review_hit);
                        break;
                    case 5:
                        reviewtitle=movieName+" is superhit";
                        lblReviewDescription.setText("You Have voted " + movieName + " as Superhit! Thanks for your vote!");
                        imgReview.setImageResource(R.drawable.ic_review_superhit);
                        break;
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the rating panel clears both fields, so text typed for one rating
                // is not carried into another.
                ratingwrap.setVisibility(View.VISIBLE);
                reviewwrap.setVisibility(View.GONE);
                title.setText("");
                description.setText("");
            }
        });
        btnNothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        writereview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title is checked before description, so only the first empty field gets an
                // error; a written review needs both.
                if(title.getText().length()==0){
                    title.setError("Please Fill Title");
                }else if(description.getText().length()==0){
                    description.setError("Please Fill Description");
                }else
                    writeReview(title.getText().toString(),description.getText().toString(),rating);


            }
        });

        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Skipping sends the generated title with an empty description, so the
                  // "reviewbymovie" filter keeps this rating out of the listed reviews.
                  writeReview(reviewtitle, "", rating);
            }
        });
        dialog.show();

    }
    /**
     * Standalone write dialog for a rating that is already known; it sets the same icon and vote
     * text as the write panel, but skipping here sends both the title and the description empty.
     */
    private void showReviewDialog(final int rating) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.DialogTheme);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_write_review);
        final ImageView imgReview=(ImageView)dialog.findViewById(R.id.imgReview);
        final TextView lblReviewDescription=(TextView)dialog.findViewById(R.id.lblReviewDescription);
        final EditText title=(EditText)dialog.findViewById(R.id.editTitle);
        final EditText description=(EditText)dialog.findViewById(R.id.editDesc);
        final TextView nothanks=(TextView)dialog.findViewById(R.id.btnNothanks);
        final TextView writereview=(TextView)dialog.findViewById(R.id.btnWrite);
        switch (rating) {
            case 1:
                lblReviewDescription.setText("You Have voted " + movieName + " as Flop! Thanks for your vote!");
                imgReview.setImageResource(R.drawable.ic_review_flop);
                break;
            case 2:
                lblReviewDescription.setText("You Have voted " + movieName + " as Faltu! Thanks for your vote!");
                imgReview.setImageResource(R.drawable.ic_review_faltu);
                break;
            case 3:
                lblReviewDescription.setText("You Have voted " + movieName + " as Not bad! Thanks for your vote!");
                imgReview.setImageResource(R.drawable.ic_review_notbad);
                break;
            case 4:
                lblReviewDescription.setText("You Have voted " + movieName + " as Hit! Thanks for your vote!");
                imgReview.setImageResource(R.drawable.ic_review_hit);
                break;
            case 5:
                lblReviewDescription.setText("You Have voted " + movieName + " as Superhit! Thanks for your vote!");
                imgReview.setImageResource(R.drawable.ic_review_superhit);
                break;
        }
        writereview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(title.getText().length()==0){
                    title.setError("Please Fill Title");
                }else if(description.getText().length()==0){
                    description.setError("Please Fill Description");
                }else
                    writeReview(title.getText().toString(),description.getText().toString(),rating);
            }
        });
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeReview( "", "",rating);
            }
        });
        dialog.show();

    }
    /**
     * Serialises the review into JSON and sends it as one "data" form field; the reply arrives in
     * onDelieverResponse as "savereview". A non-numeric movieId throws NumberFormatException from
     * parseInt, which the JSONException catch does not handle.
     */
    private void writeReview(String title,String desc,int rating){
        if(AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();

            try {
                data.put("refId", Integer.parseInt(movieId));
                data.put("reviewOnId", 2);
                data.put("title", title);
                data.put("description", desc);
                data.put("rating", rating);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json=data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(getActivity(),this,"savereview",params,true).execute(new String[]{"http://mobileapp.cinemaapp.example/api/v1/review/savereview"});
            Log.e("TAG", "Webservice Url: http://mobileapp.cinemaapp.example/api/v1/review/savereview" + json.toString());
        }else{
            // Without a network connection nothing is sent, and the open dialog stays up.
            AppGlobal.showToast(getActivity(),getActivity().getString(R.string.network_not_available), 2);
        }
    }
    /**
     * Binds the list views and gives the list an empty view that shows the "no reviews" text
     * whenever the adapter has no rows; the write bar is shown only for a released movie.
     */
    protected void init(View v)
    {
        mListView=(ListView)v.findViewById(R.id.listReview);
        txtWriteReview=(TextView)v.findViewById(R.id.txtWriteReview);
        txtErrorReview=(TextView)v.findViewById(R.id.txtError);
        layoutWriteReview=(LinearLayout)v.findViewById(R.id.layoutWriteReview);
        emptyview=(LinearLayout)v.findViewById(R.id.emptyview);
        txtErrorReview.setText("Sorry!!\nNo User reviews are available for now!");
        mListView.setEmptyView(emptyview);
        if(getArguments()!=null)
            isShow=getArguments().getBoolean(AppConstant.IsMovieReleased);
        if(isShow)
            layoutWriteReview.setVisibility(View.VISIBLE);
        else
            layoutWriteReview.setVisibility(View.GONE);
    }
    /**
     * Requests all reviews for movieId; the reply arrives as "reviewbymovie" and replaces
     * arReviews.
     */
    protected void getUserReview()
    {
        if(AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();

            try {
                data.put("movieMainId", Integer.parseInt(movieId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json=data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(getActivity(),this,"reviewbymovie",params,false).execute(new String[]{"http://mobileapp.cinemaapp.example/api/v1/review/reviewbymovie"});
            Log.e("TAG", "Webservice Url: http://mobileapp.cinemaapp.example/api/v1/review/reviewbymovie" + json.toString());
        }else{
            AppGlobal.showToast(getActivity(),getActivity().getString(R.string.network_not_available), 2);
        }
    }
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if(error==null){
            Log.e("TAG","Response  : "+data);
            if(serviceType.equalsIgnoreCase("savereview")){
                try {
                    JSONObject jobj = new JSONObject(data);
                    // A STATUS of 1 records that the user has reviewed. The server MESSAGE is
                    // shown and the dialog is dismissed whatever the status.
                    if(jobj.getInt("STATUS")==1){
                        isReview=true;
                    }else{
                        isReview=false;
                    }

                    AppGlobal.showToast(getActivity(),jobj.getString("MESSAGE"),0);
                    dialog.dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(serviceType.equalsIgnoreCase("reviewbymovie")){
                try {
                    ReviewResponse obj = getMapper().readValue(data, ReviewResponse.class);
                    if(obj.getSTATUS()==1){
                        // Cleared before refilling, so a repeat fetch does not duplicate rows;
                        // every new row starts with its like and dislike flags off.
                        arReviews.clear();
                        // only reviews with a real description are listed
                        for(int i=0;i<obj.getDataObj().getReviewObj().size();i++){
                            // The literal text "null" is rejected as well as null and empty,
                            // whatever its case.
                            if(obj.getDataObj().getReviewObj().get(i).getDescription()!=null &&
                                    !obj.getDataObj().getReviewObj().get(i).getDescription().equalsIgnoreCase("") &&
                                    !obj.getDataObj().getReviewObj().get(i).getDescription().equalsIgnoreCase("null"))
                                arReviews.add(new ReviewListObject(obj.getDataObj().getReviewObj().get(i), false,false));
                        }
                        adapter = new UserReviewAdapter(getActivity(), arReviews,this);

                        mListView.setAdapter(adapter);
                    // Taken from the server only when STATUS is 1; on any other status, isReview
                    // and the list keep their earlier values.
                    if(obj.getDataObj().isReviewExist()){
                        isReview=true;
                        }else{
                        isReview=false;
                    }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(serviceType.equalsIgnoreCase("savereviewlike")){
                Log.e("TAG","Response is: "+data.toString());
                try {
                    JSONObject jobj = new JSONObject(data);
                    if(jobj.getInt("STATUS")==1){
                        // Replaces the row at pos with a new object that sets one flag and copies
                        // the other; for example, a liked reply on a row with dislike already set
                        // gives like=true, dislike=true.
                        if (like)
                            arReviews.set(pos,new ReviewListObject(arReviews.get(pos).getObj(), true,arReviews.get(pos).isDisLikeSelected()));

                        else
                            arReviews.set(pos,new ReviewListObject(arReviews.get(pos).getObj(), arReviews.get(pos).isSelected(),true));

                    }
                    // The adapter is rebuilt even when STATUS is not 1, so the list redraws from
                    // arReviews either way.
                    adapter = new UserReviewAdapter(getActivity(), arReviews,this);

                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    AppGlobal.showToast(getActivity(),jobj.getString("MESSAGE"),0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // Transport failures are shown with their localized message; no fields change.
            AppGlobal.showToast(getActivity(),error.getLocalizedMessage(),2);
        }
    }
    /**
     * Static, so one lock and one mapper serve every instance of this fragment.
     */
    private static final Lock lock = new ReentrantLock();
    static private ObjectMapper mapper = null;
    /**
     * Lazily creates the shared Jackson mapper. The null check outside the lock is the fast path
     * once the mapper exists, and the check inside the lock stops two threads from each creating
     * one.
     */
    public ObjectMapper getMapper() {
        if(mapper != null)
        {
            return mapper;
        }
        try {
            lock.lock();
            if(mapper == null)
            {
                mapper = new ObjectMapper();

                mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
            }
            lock.unlock();

        } catch (Exception ex) {
            if (ex != null) {
                Log.e("LOG_TAG", "Mapper Initialization Failed. Exception :: " + ex.getMessage());
            }
        }

        return mapper;

    }
    /**
     * Wraps one ReviewObject with the like and dislike state the list rows show;
     * onDelieverResponse replaces whole instances rather than changing these flags in place.
     */
    public static class ReviewListObject {
        public ReviewObject obj;
        public boolean isLikeSelected;
        public boolean isDisLikeSelected;
        public ReviewListObject(ReviewObject Obj, boolean isSelected, boolean isDisLikeSelected){
            this.obj = Obj;
            this.isLikeSelected = isSelected;
            this.isDisLikeSelected = isDisLikeSelected;
        }

        public ReviewObject getObj() {
            return obj;
        }

        public void setObj(ReviewObject obj) {
            this.obj = obj;
        }

        /**
         * Returns the like flag, not a general selection state.
         */
        public boolean isSelected() {
            return isLikeSelected;
        }

        public void setIsSelected(boolean isLikeSelected) {
            this.isLikeSelected = isLikeSelected;
        }

        public boolean isDisLikeSelected() {
            return isDisLikeSelected;
        }

        public void setIsDisLikeSelected(boolean isDisLikeSelected) {
            this.isDisLikeSelected = isDisLikeSelected;
        }
    }
}
