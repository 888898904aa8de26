/*
 * Shows movie cards in a RecyclerView and filters them by name. Posters load through Universal
 * Image Loader with a placeholder image. arrMovies is the list on screen. arFilterMovies is a copy
 * of the starting list that every search runs against. A search result replaces arrMovies with a
 * new list. Tapping the button opens show times and tapping the poster opens details; both pass
 * the whole MovieObject as an extra. The context must be an Activity for the transition calls.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.constants.AppConstant;
import com.welroria.model.MovieObject;
import com.welroria.movie.MovieDetailsActivity;
import com.welroria.movie.ShowTimeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter extends RecyclerView.Adapter<MovieCardAdapter.MyViewHolder> implements Filterable{

    Context mContext;
    ArrayList<MovieObject> arrMovies = new ArrayList<>();
    /**
     * Full set for filtering; it is filled once in the constructor and never replaced by search
     * results.
     */
    ArrayList<MovieObject> arFilterMovies = new ArrayList<>();
    private ImageLoader imageLoder = ImageLoader.getInstance();
    DisplayImageOptions options;

    public MovieCardAdapter(Context mContext, ArrayList<MovieObject> arrMovies) {
        this.mContext = mContext;
        this.arrMovies = arrMovies;
        this.arFilterMovies.addAll(arrMovies);

        // The placeholder appears while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.no_preview)
                .showImageForEmptyUri(R.drawable.no_preview).showImageOnFail(R.drawable.no_preview)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getItemCount() {
        return arrMovies.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int postion) {

        String movieName = arrMovies.get(postion).getName();
        // Ratings 0 to 5 each map to an icon; any other value leaves whatever icon the recycled
        // view last showed.
        switch (arrMovies.get(postion).getRating()) {
            case 0:
                viewHolder.imgRating.setImageResource(R.drawable.ic_notrated);
                break;
            case 1:
                viewHolder.imgRating.setImageResource(R.drawable.ic_faltu);
                break;
            case 2:
                viewHolder.imgRating.setImageResource(R.drawable.ic_flop);
                break;
            case 3:
                viewHolder.imgRating.setImageResource(R.drawable.ic_notbad);
                break;
            case 4:
                viewHolder.imgRating.setImageResource(R.drawable.ic_hit);
                break;
            case 5:
                viewHolder.imgRating.setImageResource(R.drawable.ic_superhit);
                break;
        }

        viewHolder.txtMovieName.setSelected(true);
        // A "UA" certificate in any case is shown as "U/A"; every other value is shown as
        // received.
        if("UA".equalsIgnoreCase(arrMovies.get(postion).getCertificate())){
            viewHolder.txtMovieCertificate.setText("U/A");
        }
        else {
            viewHolder.txtMovieCertificate.setText(arrMovies.get(postion).getCertificate());
        }

        viewHolder.txtMovieName.setText(movieName);
        // Gives the dimension, plus ", " and the language name when a language is set, for example
        // "2D, Hindi".
        viewHolder.txtMovieType.setText(arrMovies.get(postion).getDimention()
                + (arrMovies.get(postion).getLanguage() != null ? ", " + arrMovies.get(postion).getLanguage().getName() : ""));
        imageLoder.displayImage(arrMovies.get(postion).getImageUrl(),viewHolder.imgMovie,options);
        // Listeners are reset on every bind; the captured position indexes arrMovies at click
        // time, and a search may have replaced that list.
        viewHolder.btnShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ShowTimeActivity.class);
                i.putExtra(AppConstant.MovieName,arrMovies.get(postion).getName());
                i.putExtra(AppConstant.MovieId,arrMovies.get(postion).getPid());
                i.putExtra(AppConstant.MovieObject,arrMovies.get(postion));
                mContext.startActivity(i);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        viewHolder.imgMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext, MovieDetailsActivity.class);
                i.putExtra(AppConstant.MovieId,arrMovies.get(postion).getPid());
                i.putExtra(AppConstant.MovieMainId,arrMovies.get(postion).getMovieMainId());
                // Only the text before the first "(" is sent, so "Title (3D)" becomes "Title "
                // with its trailing space.
                i.putExtra(AppConstant.MovieName,arrMovies.get(postion).getName().split("\\(")[0]);
                i.putExtra(AppConstant.MovieImage,arrMovies.get(postion).getImageUrl());
                i.putExtra(AppConstant.MovieDimen,arrMovies.get(postion).getDimention());
                i.putExtra(AppConstant.MovieObject,arrMovies.get(postion));
                mContext.startActivity(i);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults oReturn = new FilterResults();
                final List<MovieObject> results = new ArrayList<MovieObject>();
                if (arFilterMovies == null)
                    arFilterMovies = arrMovies;
                // Matching is a case-insensitive substring test over the full set, so shortening
                // the query brings earlier matches back; for example "an" keeps "Titanic".
                if (constraint != null) {
                    if (arFilterMovies != null & arFilterMovies.size() > 0) {
                        for (final MovieObject g : arFilterMovies) {
                            if (g.getName().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only the displayed list reference changes; arFilterMovies is untouched, so later
                // searches still see every movie.
                arrMovies = (ArrayList<MovieObject>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_movie_card, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView btnShowDetails;
        TextView txtMovieName,txtMovieCertificate,txtMovieType;
        RelativeLayout layoutMovie;
        ImageView imgMovie;
        ImageButton imgRating;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnShowDetails=(TextView)itemView.findViewById(R.id.btnShowTime);
            txtMovieName=(TextView)itemView.findViewById(R.id.txtMovieName);
            txtMovieCertificate=(TextView)itemView.findViewById(R.id.txtMovieCertificate);
            txtMovieType=(TextView)itemView.findViewById(R.id.txtMovieType);
            layoutMovie=(RelativeLayout)itemView.findViewById(R.id.layoutImgbg);
            imgMovie=(ImageView)itemView.findViewById(R.id.imgMovie);
            imgRating=(ImageButton)itemView.findViewById(R.id.imgRating);

        }

    }
}
