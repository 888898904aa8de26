/*
 * Shows user reviews, each with a rating icon, the reviewer's name and text, and like and dislike
 * counts. When a logged-in user taps like or dislike, the row and the choice are stored in static
 * fields of UserReviewFragment and a savereviewlike request goes out through AsyncApiCall. A user
 * who is not logged in is sent to SignInActivity instead. onDelieverResponse applies a successful
 * result by replacing that row's ReviewListObject with one whose like or dislike flag is set.
 * getView then shows the server count plus one for each flagged choice.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.movie.UserReviewFragment;
import com.welroria.movie.UserReviewFragment.ReviewListObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReviewAdapter  extends BaseAdapter implements WsResponseListener{
	
	Activity mContext;
	ArrayList<ReviewListObject> arrUsers;
	private ImageLoader imageLoder = ImageLoader.getInstance();
	ViewHolder holder;
	DisplayImageOptions options;
	UserReviewFragment fragment;
	
	public UserReviewAdapter(Activity context,ArrayList<ReviewListObject> arrUsers,UserReviewFragment fragemnt){
		this.mContext=context;
		this.arrUsers=arrUsers;
		this.fragment=fragemnt;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	public int getCount() {
		return arrUsers.size();
	}
	@Override
	public Object getItem(int position) {
		return arrUsers.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled. A recycled row brings back its
		// ViewHolder from the tag set at the end of this method.
		if (convertView == null) {
			holder=new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.list_user_review,parent, false);
			holder.userName=(TextView)convertView.findViewById(R.id.txtUserName);
			holder.userReview=(TextView)convertView.findViewById(R.id.txtReviewDetails);
			holder.imgUser=(ImageView)convertView.findViewById(R.id.imgUser);
			holder.btnLike=(TextView)convertView.findViewById(R.id.btnLike);
			holder.btnDislike=(TextView)convertView.findViewById(R.id.btnDislike);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.userName.setText(arrUsers.get(position).getObj().getUserName());
		holder.userReview.setText(arrUsers.get(position).getObj().getDescription());
		// The rating is cast to int and picks one of five icons, from ic_userflop for 1 to
		// ic_user_superhit for 5. Any other value, such as 0, gets the same icon as 3.
		switch ((int)arrUsers.get(position).getObj().getRating()) {
		case 1:
			holder.imgUser.setImageResource(R.drawable.ic_userflop);
			break;
		case 2:
			holder.imgUser.setImageResource(R.drawable.ic_userfaltu);
			break;
		case 3:
			holder.imgUser.setImageResource(R.drawable.ic_usernotbad);
			break;
		case 4:
			holder.imgUser.setImageResource(R.drawable.ic_userhit);
			break;
		case 5:
			holder.imgUser.setImageResource(R.drawable.ic_user_superhit);
			break;
		default:
			holder.imgUser.setImageResource(R.drawable.ic_usernotbad);
			break;
		}
		
		// The like button is highlighted when the server count is above zero or a like from this
		// list has already succeeded. The dislike button keeps its look either way.
		if (arrUsers.get(position).getObj().getLikedislike().getLike() > 0 || arrUsers.get(position).isSelected()) {
			holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_pressed, 0, 0, 0);	
			holder.btnLike.setTextColor(mContext.getResources().getColor(R.color.orange));
		}
		else {
			holder.btnLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
			holder.btnLike.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
		}
		holder.btnLike.setClickable(true);
		holder.btnDislike.setClickable(true);
		
		// The server count is not refreshed after a like, so one is added on screen. For example,
		// 4 likes from the server plus a successful local like show "5 Likes".
		if (arrUsers.get(position).isSelected())
			holder.btnLike.setText((arrUsers.get(position).getObj().getLikedislike().getLike()+1) +" Likes");
		else
			holder.btnLike.setText(arrUsers.get(position).getObj().getLikedislike().getLike() +" Likes");
		
		if (arrUsers.get(position).isDisLikeSelected())
			holder.btnDislike.setText((arrUsers.get(position).getObj().getLikedislike().getDislike()+1) +" Dislikes");
		else
			holder.btnDislike.setText(arrUsers.get(position).getObj().getLikedislike().getDislike() +" Dislikes");
		
		holder.btnLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppGlobal.getBooleanPreference(mContext, AppConstant.PREF_IS_USER_LOGIN)){
					// Set before the request is sent, because onDelieverResponse reads these to
					// find the row and the choice. A second tap before the reply overwrites them.
					UserReviewFragment.pos = position;
					UserReviewFragment.like= true;
					saveLike(true,arrUsers.get(position).getObj().getReviewid());
				}else{
					// Without a login no request is made; the tap only opens the sign-in screen.
					Intent i1 = new Intent(mContext, SignInActivity.class);
					mContext.startActivity(i1);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
				
			}
		});
		
		holder.btnDislike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppGlobal.getBooleanPreference(mContext, AppConstant.PREF_IS_USER_LOGIN)){
					UserReviewFragment.pos = position;
					UserReviewFragment.like= false;
					saveLike(false,arrUsers.get(position).getObj().getReviewid());
				}else{
					Intent i1 = new Intent(mContext, SignInActivity.class);
					mContext.startActivity(i1);
					mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}
			}
		});
		convertView.setTag(holder);
		return convertView;
	}
	
	class ViewHolder{
		TextView userName,userReview,btnLike,btnDislike;
		ImageView imgUser;
	}

	/**
	 * Without a network connection, only a toast is shown and nothing is sent.
	 */
	private void saveLike(boolean like,String reviewid){
		if (AppGlobal.isNetwork(mContext)) {
			
			// The body is a JSON object sent as the single form field "data". For example, review
			// "42" liked gives {"like":true,"reviewid":42}, so reviewid must be numeric text for
			// parseInt.
			JSONObject data=new JSONObject();
			try {
				data.put("like", like);
				data.put("reviewid", Integer.parseInt(reviewid));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String json=data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// The fragment, not this adapter, is passed to AsyncApiCall along with the service
			// type "savereviewlike".
			AsyncApiCall asyn = new AsyncApiCall(mContext,fragment, "savereviewlike",
					params, true);
			asyn.execute("http://mobileapp.ticketservice.example/api/v1/review/savereviewlike");
		}
		else{
			AppGlobal.showToast(mContext, mContext.getString(R.string.network_not_available), 2);
		}
	
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			// serviceType is compared ignoring case, and any result with a non-null error is
			// dropped without a message.
			if (serviceType.equalsIgnoreCase("savereviewlike")) {
				try {
					JSONObject jobj=new JSONObject(data);

					// Only a SUCCESS value of 1 changes a row. The new ReviewListObject keeps the
					// review and carries over the flag for the other button.
					if(jobj.getInt("SUCCESS") == 1){
						if(UserReviewFragment.like) {
							arrUsers.set(UserReviewFragment.pos, new ReviewListObject(arrUsers.get(UserReviewFragment.pos).getObj(),true,arrUsers.get(UserReviewFragment.pos).isDisLikeSelected()));
						}else {
							arrUsers.set(UserReviewFragment.pos, new ReviewListObject(arrUsers.get(UserReviewFragment.pos).getObj(),arrUsers.get(UserReviewFragment.pos).isSelected(),true));
						}
					}
					// The refresh and the MESSAGE toast run whether or not SUCCESS was 1.
					notifyDataSetChanged();
					AppGlobal.showToast(mContext, jobj.getString("MESSAGE"),0);
				

				} catch (Exception e) {
					// If the body is not JSON or lacks SUCCESS or MESSAGE, the exception is only
					// printed and no toast is shown.
					e.printStackTrace();
				}
			}
		}
		
	}
}
