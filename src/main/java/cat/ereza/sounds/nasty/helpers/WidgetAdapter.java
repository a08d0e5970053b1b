package cat.ereza.sounds.nasty.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;

import java.util.Locale;

/**
 * Widget picker list: position 0 is the random sound entry, and each later position maps to the
 * sound one index lower.
 */
public class WidgetAdapter extends BaseAdapter {
	private Context mContext;
	
	public WidgetAdapter(Context c) {
		this.mContext = c;
	}
	
	public int getCount() {
		// The one extra row is the random sound entry at position 0.
		return Sounds.getInstance().getSoundsEnum().size() + 1;
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * This function returns the view for the given position.
	 * 
	 * @param position Position of the current item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Refresh locale if it changed
		if (!Locale.getDefault().equals(Sounds.getInstance().getLocale()))
			Sounds.getInstance().refreshLocale();
		// A new layout is built on every call, and convertView is never reused.
		LinearLayout linLay = new LinearLayout(mContext);
		
		//creates the text view and sets string resource
		TextView textView = new TextView(linLay.getContext());
		if (position == 0)
			textView.setText(R.string.random_sound);
		else
			textView.setText(Sounds.getInstance().getSoundsEnum().get(position - 1).getNameString());
		textView.setTextSize(18f);
		linLay.addView(textView, 0);
		
		return linLay;
	}
	
}
