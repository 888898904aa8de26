/*
 * Renders one offer's how-to steps or its terms as a single HTML-formatted TextView, choosing
 * which list from the isTNC flag stored in the fragment's arguments by newInstance.
 */
package com.welroria.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welroria.model.AllOfferDetailResponse;
import com.sujav.welroria.R;

import org.xml.sax.XMLReader;

public class OfferDespFragment extends Fragment {

	AllOfferDetailResponse.AllOfferDetailObject ofrObj;
	TextView txt;
	boolean isTnc;

	/**
	 * The offer is stored as a Serializable under "text" and the flag under "isTNC"; initView
	 * reads both back from the arguments.
	 */
	public static final OfferDespFragment newInstance(
			AllOfferDetailResponse.AllOfferDetailObject string, boolean isTnc) {
		OfferDespFragment f = new OfferDespFragment();
		Bundle b = new Bundle();
		b.putSerializable("text", string);
		b.putBoolean("isTNC", isTnc);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_offer_avail_and_tc,
				container, false);

		initView(v);

		return v;
	}

	protected void initView(View v) {

		txt = (TextView) v.findViewById(R.id.txtDesp);
		txt.setTypeface(((BaseActivty) getActivity()).getRobotoLight());

		Bundle b = getArguments();

		if (b != null) {
			ofrObj = (AllOfferDetailResponse.AllOfferDetailObject) b.getSerializable("text");
			isTnc = b.getBoolean("isTNC");
		}
		String str = "";

		if (isTnc) {
			// Entries containing "@$" become <h5> headings with the marker removed and restart
			// numbering at 1, while other entries are numbered in turn. For example, ["Step@$",
			// "a", "b"] yields "<h5> Step</h5>1. a<br/>2. b<br/>".
			int k = 1;
			for (int i = 0; i < ofrObj.getTnc().size(); i++) {

				if (ofrObj.getTnc().get(i).contains("@$")) {
					str += "<h5> " + ofrObj.getTnc().get(i).replace("@$", "")
							+ "</h5>";
					k = 1;
				} else {

					str += k + ". " + ofrObj.getTnc().get(i) + "<br/>";
					k++;
				}
			}
		} else {
			int k = 1;
			for (int i = 0; i < ofrObj.getHowto().size(); i++) {
				if (ofrObj.getHowto().get(i).contains("@$")) {
					str += "<h5> " + ofrObj.getHowto().get(i).replace("@$", "")
							+ "</h5>";
					k = 1;
				} else {

					str += k + ". " + ofrObj.getHowto().get(i) + "<br/>";
					k++;
				}
			}
		}

		txt.setText(Html.fromHtml(str));

	}

	/**
	 * Adds prefixes for li tags: the first flag flips on each li call, so a bullet or number is
	 * appended on one call of each pair and skipped on the next. Numbering for ol uses index,
	 * which is not reset between lists.
	 */
	public class MyTagHandler implements Html.TagHandler {

		boolean first = true;
		String parent = null;
		int index = 1;

		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

			if (tag.equals("ul"))
				parent = "ul";
			else if (tag.equals("ol"))
				parent = "ol";
			if (tag.equals("li")) {
				if (parent.equals("ul")) {
					if (first) {
						output.append("\n\t•");
						first = false;
					} else {
						first = true;
					}
				} else {
					if (first) {
						output.append("\n\t" + index + ". ");
						first = false;
						index++;
					} else {
						first = true;
					}
				}
			}
		}
	}

}
