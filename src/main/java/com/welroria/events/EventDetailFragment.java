/*
 * Renders the Detail page for one event and launches booking. newInstance packs the event fields
 * and the serializable detail object into the fragment's arguments. initView reads them back,
 * shows the description and poster, and joins the language and genre lists into comma-separated
 * rows, hiding any row whose list is empty. The book button opens EventCategoryActivity with the
 * id, type, name and venue under the same keys that activity reads.
 */
package com.welroria.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.EventDetailObject;
import com.welroria.model.EventTypeCategoryObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

public class EventDetailFragment extends Fragment{
	ImageView eventImage;
	TextView lblBook,txtSynopsis,txtDescription,lblLanguage,lblGenere,txtGenre,txtLanguage;
	LinearLayout btnBookTickets;
	private ImageLoader imageLoder=ImageLoader.getInstance();
	TableRow trGenre,trLangugae;
	int eventId=0,eventTypeID=1;
	String eventName="",eventLocation="";
	EventDetailObject eventObj=null;
	
	/**
	 * All state travels in the arguments Bundle, which Android restores when it recreates the
	 * fragment. The detail object must be Serializable for putSerializable.
	 */
	public static final EventDetailFragment newInstance(int eventId,String imagename,String description,String eventname,String eventlocation,int eventTypeID,EventDetailObject data){
			EventDetailFragment f = new EventDetailFragment();
			Bundle b = new Bundle();
			b.putInt(AppConstant.EVENT_ID, eventId);
			b.putString(AppConstant.EVENT_DETAIL_DESC,description);
			b.putString(AppConstant.EVENT_IMAGE,imagename);
			b.putString(AppConstant.EVENT_NAME,eventname);
			b.putInt(AppConstant.EVENT_TYPE_ID,eventTypeID);
			b.putString(AppConstant.EVENT_VENUE,eventlocation);
			b.putSerializable(AppConstant.EVENT_DETAIL_OBJ, data);
			f.setArguments(b);
			return f;
	}
	
	DisplayImageOptions options;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View v = inflater.inflate(R.layout.layout_event_detail_frg, container,
				false);
		// The image options are built before initView because displayImage there uses them.
		// RGB_565 stores 2 bytes per pixel instead of 4, and the no_preview drawable covers
		// loading, empty-URI and failure.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.no_preview)
				.showImageForEmptyUri(R.drawable.no_preview).showImageOnFail(R.drawable.no_preview)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		initView(v);
		btnBookTickets.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(),EventCategoryActivity.class);
				// These four extras use the keys EventCategoryActivity reads in its initView, and
				// the type decides whether that screen says "Select Date" or "Select Category".
				i.putExtra(AppConstant.EVENT_ID, eventId);
				i.putExtra(AppConstant.EVENT_TYPE_ID, eventTypeID);
				i.putExtra(AppConstant.EVENT_NAME, eventName);
				i.putExtra(AppConstant.EVENT_VENUE, eventLocation);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		return v;
	}

	private void initView(View v) {
		txtSynopsis=(TextView)v.findViewById(R.id.lblDesp);
		txtDescription=(TextView)v.findViewById(R.id.txtDesp);
		btnBookTickets=(LinearLayout)v.findViewById(R.id.btnBookTicketes);
		lblBook=(TextView)v.findViewById(R.id.lblBook);
		txtLanguage=(TextView)v.findViewById(R.id.txtLanguage);
		txtGenre=(TextView)v.findViewById(R.id.txtGenere);
		lblLanguage=(TextView)v.findViewById(R.id.lblLanguage);
		lblGenere=(TextView)v.findViewById(R.id.lblGenere);
		eventImage=(ImageView)v.findViewById(R.id.imgTrailer);
		trGenre=(TableRow)v.findViewById(R.id.trGenre);
		trLangugae=(TableRow)v.findViewById(R.id.trLanguage);

		// Each of these casts requires the host activity to extend BaseActivty, or it throws
		// ClassCastException.
		txtSynopsis.setTypeface(((BaseActivty)getActivity()).getRobotoBold());
		txtDescription.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		lblBook.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		lblLanguage.setTypeface(((BaseActivty)getActivity()).getRobotoBold());
		txtGenre.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		txtLanguage.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		lblGenere.setTypeface(((BaseActivty)getActivity()).getRobotoBold());

		Bundle b=getArguments();
		if(b!=null){
			eventId=b.getInt(AppConstant.EVENT_ID);
			// Type defaults to 1 here, but eventId falls back to 0 when the key is missing.
			eventTypeID=b.getInt(AppConstant.EVENT_TYPE_ID,1);
			eventName=b.getString(AppConstant.EVENT_NAME);
			eventLocation=b.getString(AppConstant.EVENT_VENUE);
			txtDescription.setText(b.getString(AppConstant.EVENT_DETAIL_DESC));
			eventObj=(EventDetailObject) b.getSerializable(AppConstant.EVENT_DETAIL_OBJ);
			imageLoder.displayImage(b.getString(AppConstant.EVENT_IMAGE), eventImage, options);
		}
		// With no detail object in the arguments, both rows keep their layout's default
		// visibility.
		if(eventObj!=null){
			// join names with ", " and strip the trailing separator
			String language="";
			for(int i=0;i<eventObj.getArLanguagelist().size();i++){
				language=language+eventObj.getArLanguagelist().get(i).getName()+", ";
			}
			if(!language.equalsIgnoreCase("")){
				trLangugae.setVisibility(View.VISIBLE);
				// The last two characters are the trailing separator; e.g. names A and B build "A,
				// B, ", which becomes "A, B".
				txtLanguage.setText(language.substring(0, language.length()-2));
			}else{
				// An empty list leaves the string empty, so the row is hidden rather than shown
				// blank.
				trLangugae.setVisibility(View.GONE);
			}

			String genere="";
			for(int i=0;i<eventObj.getArGenrelist().size();i++){
				genere=genere+eventObj.getArGenrelist().get(i).getName()+", ";
			}
			if(!genere.equalsIgnoreCase("")){
				trGenre.setVisibility(View.VISIBLE);
				txtGenre.setText(genere.substring(0, genere.length()-2));
			}else{
				trGenre.setVisibility(View.GONE);
			}
		}
	}

}
