/*
 * Shows one movie's detail screen: newInstance packs a movie id and a MovieObject into the
 * arguments, onCreateView loads fonts and wires the views through initView, and initView reads
 * those arguments and starts the "moviedetails" request. The server reply comes back through
 * onDelieverResponse, which fills the label/value rows, shows only the rows that have data, and
 * picks the top image. The reply also stores the trailer link in the trailerLink field and in the
 * static AppConstant.linkTrailer, and the play button reads that link when tapped. A single static
 * ObjectMapper, created lazily under a static lock, is shared by every instance for parsing
 * replies.
 */
package com.welroria.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.MovieDetailResponse;
import com.welroria.model.MovieObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailFragmnet extends Fragment implements WsResponseListener {
	/**
	 * Label and value pairs: initView gives the label views the bold font and the value views the
	 * regular font, and onDelieverResponse fills in the values.
	 */
	TextView txtMovieName, txtDate, txtCerti, txtType, lblDuration, txtDuration, lblDirection, txtDirection, lblLAng,
			txtLang, blGerne, txtGenre, lblDesp, txtDesp, lblCastcrew, txtCastcrew;
	/**
	 * Optional rows, hidden in initView and shown only once the reply carries a usable value for
	 * them.
	 */
	TableRow trDirection, trCastcrew, trDuration, trGenre, trLanguage;
	LinearLayout lrSynopis;
	ImageButton btnPlay;
	ImageView mTopImage;

	/**
	 * Read from the arguments in initView and never null-checked after that, so callers must
	 * supply it; the type line, the fallback poster and the book-tickets intent all read it.
	 */
	MovieObject movieObj;

	DisplayImageOptions options;
	/**
	 * The no_preview placeholder is shown while the top image loads and when its address is empty
	 * or fails to load.
	 */
	DisplayImageOptions optionsTrailerImage;
	Typeface robotoRegular, robotoBold, robotoLight;
	ImageLoader imageLoader = ImageLoader.getInstance();

	String movieId;

	LinearLayout btnBookTickets;
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	SimpleDateFormat sdfNew = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
	/**
	 * Stays empty until a reply carries a trailer; the play button refuses to start playback while
	 * it is empty.
	 */
	String trailerLink = "";
	/**
	 * Static, so one lock guards lazy creation of the shared mapper across all instances of this
	 * fragment.
	 */
	private static final Lock lock = new ReentrantLock();
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the trailer or show-time screen records
		// another view.
		MyApplication.getmInstance().trackScreenView("Movie Detail Fragment");
	}

	/**
	 * The keys here must match the ones initView reads. The arguments bundle is restored when the
	 * system recreates the fragment, so the id and movie survive that.
	 */
	public static final MovieDetailFragmnet newInstance(String movieId, MovieObject objMovie) {
		MovieDetailFragmnet f = new MovieDetailFragmnet();
		Bundle b = new Bundle();
		b.putString(AppConstant.MovieId, movieId);
		b.putSerializable(AppConstant.MovieObject, objMovie);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
		// used by each cached bitmap.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		optionsTrailerImage = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.no_preview).showImageForEmptyUri(R.drawable.no_preview)
				.showImageOnFail(R.drawable.no_preview).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		View v = inflater.inflate(R.layout.layout_movie_detail_frg, container, false);

		try {

			// initView applies these typefaces, so they must be created before it runs.
			robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
			robotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.TTF");
			robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
			initView(v);
			btnBookTickets = (LinearLayout) v.findViewById(R.id.btnBookTicketes);
			btnBookTickets.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), ShowTimeActivity.class);
					// Forwards the name, the pid and the whole MovieObject, all taken from
					// movieObj rather than from the server reply.
					i.putExtra(AppConstant.MovieName, movieObj.getName());
					i.putExtra(AppConstant.MovieId, movieObj.getPid());
					i.putExtra(AppConstant.MovieObject, movieObj);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

		} catch (Surface.OutOfResourcesException e) {
			e.printStackTrace();
		}

		 // btnPlay is assigned inside initView, so this listener must be set after initView has
		 // run. trailerLink is read when the button is tapped, not when the listener is set.
		 btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (trailerLink == null || trailerLink.equals("")) {
					AppGlobal.showAlert(getActivity(), "Sorry, we can't play video", 2);
					return;
				}
				// No extras are passed; the link to play was put in the static
				// AppConstant.linkTrailer when the reply arrived.
				Intent i = new Intent(getActivity(), MovieTrailerPlayerActivity.class);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		return v;
	}

	/**
	 * Binds every view, sets the fonts and, if arguments exist, starts the detail request; the
	 * view must already be inflated.
	 */
	protected void initView(View v) {
		mTopImage = (ImageView) v.findViewById(R.id.imgTrailer);
		txtMovieName = (TextView) v.findViewById(R.id.txtMovieName);
		txtDate = (TextView) v.findViewById(R.id.txtDate);

		txtCerti = (TextView) v.findViewById(R.id.txtCerti);
		txtType = (TextView) v.findViewById(R.id.txtMovieType);
		lblDuration = (TextView) v.findViewById(R.id.lblDuration);

		txtDuration = (TextView) v.findViewById(R.id.txtDuration);
		lblDirection = (TextView) v.findViewById(R.id.lblDirection);

		txtDirection = (TextView) v.findViewById(R.id.txtDirection);
		lblLAng = (TextView) v.findViewById(R.id.lblLAng);

		txtLang = (TextView) v.findViewById(R.id.txtLang);
		blGerne = (TextView) v.findViewById(R.id.lblGerne);

		txtGenre = (TextView) v.findViewById(R.id.txtGenre);
		lblDesp = (TextView) v.findViewById(R.id.lblDesp);

		txtDesp = (TextView) v.findViewById(R.id.txtDesp);
		btnPlay = (ImageButton) v.findViewById(R.id.btnPlay);

		lblCastcrew = (TextView) v.findViewById(R.id.lblCastandcrew);
		txtCastcrew = (TextView) v.findViewById(R.id.txtCastandcrew);

		trDirection = (TableRow) v.findViewById(R.id.trDirection);
		trCastcrew = (TableRow) v.findViewById(R.id.trCastcrew);
		trDuration = (TableRow) v.findViewById(R.id.trDuration);
		trGenre = (TableRow) v.findViewById(R.id.trGenre);
		trLanguage = (TableRow) v.findViewById(R.id.trLanguage);

		lrSynopis = (LinearLayout) v.findViewById(R.id.lrSynopsis);

		// Each row starts hidden, so a row never shows stale or empty text before the reply
		// decides its visibility.
		trDirection.setVisibility(View.GONE);
		trCastcrew.setVisibility(View.GONE);
		trDuration.setVisibility(View.GONE);
		trGenre.setVisibility(View.GONE);
		trLanguage.setVisibility(View.GONE);

		// A TextView has to be selected for marquee ellipsizing to scroll, which lets a long movie
		// name move across the view.
		txtMovieName.setSelected(true);

		txtMovieName.setTypeface(robotoBold);
		txtDate.setTypeface(robotoRegular);
		txtCerti.setTypeface(robotoRegular);
		txtType.setTypeface(robotoRegular);
		lblDuration.setTypeface(robotoBold);
		txtDuration.setTypeface(robotoRegular);

		lblDirection.setTypeface(robotoBold);
		txtDirection.setTypeface(robotoRegular);
		lblLAng.setTypeface(robotoBold);
		txtLang.setTypeface(robotoRegular);

		blGerne.setTypeface(robotoBold);
		txtGenre.setTypeface(robotoRegular);
		lblDesp.setTypeface(robotoBold);
		txtDesp.setTypeface(robotoRegular);

		lblCastcrew.setTypeface(robotoBold);
		txtCastcrew.setTypeface(robotoRegular);

		// With no arguments, no request is made and movieObj stays null.
		Bundle b = getArguments();
		if (b != null) {
			movieId = b.getString(AppConstant.MovieId);
			movieObj = (MovieObject) b.getSerializable(AppConstant.MovieObject);
			getMovieDetails();
		}

	}

	/**
	 * Sends the movie id only when a network is available; otherwise it shows a toast and the rows
	 * stay hidden.
	 */
	protected void getMovieDetails() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				// movieId must be a decimal integer string. Integer.parseInt throws
				// NumberFormatException otherwise, and that exception is not a JSONException.
				data.put("movieId", Integer.parseInt(movieId));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The body is one form field named "data" that holds the JSON. For movie 42 it is
			// data={"movieId":42}.
			params.add(new BasicNameValuePair("data", json));
			// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the
			// thread-pool executor lets this call run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new AsyncApiCall(getActivity(), this, "moviedetails", params, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://mobileapp.movieservice.example/api/v1/movie/moviedetails");
			else
				new AsyncApiCall(getActivity(), this, "moviedetails", params, true)
						.execute("http://mobileapp.movieservice.example/api/v1/movie/moviedetails");
		} else {
			AppGlobal.showToast(getActivity(), getActivity().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equals("moviedetails")) {
				try {
					Log.e("TAG", "Response : " + data);
					MovieDetailResponse obj = getMapper().readValue(data, MovieDetailResponse.class);
					// Only a STATUS of "1" fills the screen; any other status shows the server's
					// MESSAGE in a toast.
					if (obj.getSTATUS().equals("1")) {
						MovieDetailResponse.MovieDetailObject objMovie = obj.getMovieDetail();

						txtMovieName.setText(objMovie.getMoviename());
						// Also sets the title in MovieDetailsActivity through its static header
						// view.
						MovieDetailsActivity.lblHeader.setText(objMovie.getMoviename());
						// The match is case-insensitive, so "ua" or "UA" shows as "U/A"; any other
						// certificate is shown unchanged.
						if ("UA".equalsIgnoreCase(objMovie.getCertificate())) {
							txtCerti.setText("U/A");
						} else {
							txtCerti.setText(objMovie.getCertificate());
						}
						// A value counts as missing when it is null, empty or the literal text
						// "null"; the other optional rows use the same test.
						if (objMovie.getDuration_1() != null && !objMovie.getDuration_1().equals("")
								&& !objMovie.getDuration_1().equals("null")) {
							trDuration.setVisibility(View.VISIBLE);
							txtDuration.setText(objMovie.getDuration_1());
						} else {
							trDuration.setVisibility(View.GONE);
						}
						if (objMovie.getDirector() != null && !objMovie.getDirector().equals("")
								&& !objMovie.getDirector().equals("null")) {
							trDirection.setVisibility(View.VISIBLE);
							txtDirection.setText(objMovie.getDirector());
						} else {
							trDirection.setVisibility(View.GONE);
						}
						if (objMovie.getGenre() != null && !objMovie.getGenre().equals("")
								&& !objMovie.getGenre().equals("null")) {
							trGenre.setVisibility(View.VISIBLE);
							txtGenre.setText(objMovie.getGenre());
						} else {
							trGenre.setVisibility(View.GONE);
						}
						// Built from the MovieObject in the arguments, not from the reply. For
						// example, dimension "2D" with language "Hindi" gives "2D, Hindi", and
						// with no language it gives just "2D".
						txtType.setText(movieObj.getDimention()
								+ (movieObj.getLanguage() != null ? ", " + movieObj.getLanguage().getName() : ""));
						if (objMovie.getLanguage() != null && !objMovie.getLanguage().equals("")
								&& !objMovie.getLanguage().equals("null")) {
							trLanguage.setVisibility(View.VISIBLE);
							txtLang.setText(objMovie.getLanguage());
						} else {
							trLanguage.setVisibility(View.GONE);
						}
						if (objMovie.getSynopsis() != null && !objMovie.getSynopsis().equals("")
								&& !objMovie.getSynopsis().equals("null")) {
							lrSynopis.setVisibility(View.VISIBLE);
							txtDesp.setText(objMovie.getSynopsis());
						} else {
							lrSynopis.setVisibility(View.GONE);
						}
						if (objMovie.getCastandcrew() != null && !objMovie.getCastandcrew().equals("")
								&& !objMovie.getCastandcrew().equals("null")) {
							trCastcrew.setVisibility(View.VISIBLE);
							txtCastcrew.setText(objMovie.getCastandcrew());
						} else {
							trCastcrew.setVisibility(View.GONE);
						}
						// The link goes into both the field, which the play button checks, and the
						// static constant, which the trailer screen can read. The top image
						// becomes the thumbnail derived from the link.
						if (objMovie.getTrailer() != null && !objMovie.getTrailer().equals("")) {
							trailerLink = objMovie.getTrailer();
							AppConstant.linkTrailer = objMovie.getTrailer();
							if (getYoutubeThumbnailUrl(AppConstant.linkTrailer) == null
									&& getYoutubeThumbnailUrl(AppConstant.linkTrailer).equals("")) {
								imageLoader.displayImage(movieObj.getImageUrl(), mTopImage, optionsTrailerImage);
							} else {
								imageLoader.displayImage(getYoutubeThumbnailUrl(AppConstant.linkTrailer), mTopImage,
										optionsTrailerImage);
							}

						} else {
							// Without a trailer, the poster from the arguments is shown and the
							// play button is hidden.
							imageLoader.displayImage(movieObj.getImageUrl(), mTopImage, optionsTrailerImage);
							btnPlay.setVisibility(View.GONE);
						}
						try {
							if (objMovie.getReleasedate_1() != null && !objMovie.getReleasedate_1().equals("")
									&& !objMovie.getReleasedate_1().equals("null")) {
								txtDate.setVisibility(View.VISIBLE);
								txtDate.setText(objMovie.getReleasedate_1());
							} else {
								txtDate.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						AppGlobal.showToast(getActivity(), obj.getMESSAGE(), 2);
					}

				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// A transport failure is reported only through its localized message in a toast.
			AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
		}

	}

	/**
	 * This function obtains representative thumbnail image for a given Youtube
	 * video URL.
	 * 
	 * @param youtubeUrl
	 *            A URL to a Youtube video. Examples:
	 *            'http://www.youtube.com/watch
	 *            ?feature=player_embedded&v=-qH355D5rlw&noredirect=1',
	 *            'http://www.youtube.com/watch?v=-qH355D5rlw&feature=youtu.be'.
	 * @return thumbImageUrl Url to medium quality thumbnail or default
	 *         thumbnail image ( if the given URL can't be parsed ).
	 */
	public static String getYoutubeThumbnailUrl(String youtubeUrl) {
		// This default is returned when the input does not start with "http", does not contain
		// "youtube", or fails to parse.
		String thumbImageUrl = "http://img.youtube.com/vi/noimagefound/default.jpg";

		if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {
			if (youtubeUrl.contains("youtube")) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				try {
					// The whole URL is decoded once here, and each key and value is decoded again
					// as it goes into the map.
					String s = URLDecoder.decode(youtubeUrl, "UTF-8");
					if (s.indexOf('?') > 0) {
						// Only the text after the last '?' is treated as the query.
						String[] array = s.split("\\?");
						int equalsFilterIndex = array.length - 1;

						String equalsString = array[equalsFilterIndex];
						// Each parameter must contain '='. If it does not, reading index 1 throws,
						// the exception is caught below, and the method returns the default.
						if (equalsString.indexOf('&') > 0) {
							String[] ampersandArray = equalsString.split("&");
							for (String parameter : ampersandArray) {
								String[] keyvaluePair = parameter.split("=");
								params.put(URLDecoder.decode(keyvaluePair[0], "UTF-8"),
										URLDecoder.decode(keyvaluePair[1], "UTF-8"));
							}
						} else {
							String v[] = equalsString.split("=");
							params.put(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
						}
					}

					int size = params.size();
					// A "v" parameter wins. For the query "v=abc&t=5" the map holds v=abc and t=5,
					// so the result ends in vi/abc/0.jpg.
					if (size != 0 && params.containsKey("v")) {
						String v = params.get("v");
						thumbImageUrl = "http://img.youtube.com/vi/" + v + "/0.jpg";
					} else {
						// With no "v" parameter, the query is cut off and the id is taken from the
						// path segment after "/v/". A path ending in /v/abc gives the id "abc"; a
						// path without "/v/" returns the default.
						if (size > 0)
							s = s.substring(0, s.indexOf("?", 0));

						String vtoSplit = "/v/";
						int index = s.indexOf(vtoSplit, 0);
						if (index == -1)
							return thumbImageUrl;
						int fromIndex = index + vtoSplit.length();
						int lastIndex = s.indexOf("?", 0);
						if (lastIndex == -1)
							lastIndex = s.length();

						String v = s.substring(fromIndex, lastIndex);
						thumbImageUrl = "http://img.youtube.com/vi/" + v + "/0.jpg";
					}
				} catch (Exception e) {
					if (e != null)
						e.printStackTrace();
				}
			}
		}
		return thumbImageUrl;
	}
	private static ObjectMapper mapper = null;
	/**
	 * The first check skips the lock once the mapper exists. The second check, made under the
	 * lock, stops two threads from both creating one. The configured feature only affects writing
	 * JSON; this class only reads it.
	 */
	public ObjectMapper getMapper() {
		if (mapper != null) {
			return MovieDetailFragmnet.mapper;
		}
		try {
			lock.lock();
			if (MovieDetailFragmnet.mapper == null) {
				MovieDetailFragmnet.mapper = new ObjectMapper();
				MovieDetailFragmnet.mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
			}
			lock.unlock();
		} catch (Exception ex) {
			if (ex != null) {
				Log.e("LOG_TAG", "Mapper Initialization Failed. Exception :: " + ex.getMessage());
			}
		}
		return MovieDetailFragmnet.mapper;
	}
}
