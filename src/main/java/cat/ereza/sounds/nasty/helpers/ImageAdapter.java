/*
 * Backs a grid of sounds and its fast-scroll letter index. The constructor picks one of three
 * lists from the Sounds singleton, based on the activity's class name. It then records, for each
 * first letter, the position of the first sound that starts with it, and the sorted letters become
 * the sections. getView builds or reuses a vertical cell: a frame of three stacked icons above a
 * label, with an ImageViewHolder stored as the tag. OnSoundGridClickListener later reads the sound
 * id back from that tag. getCount and getView re-read the list on every call, while the letter
 * index is fixed at construction.
 */
package cat.ereza.sounds.nasty.helpers;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.Sounds;
import cat.ereza.sounds.nasty.activities.SoundsActivity;
import cat.ereza.sounds.nasty.globals.SoundsGlobals;
import cat.ereza.sounds.nasty.util.Normalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private boolean isFavorites;
	private boolean isSearch;
	
	public ImageAdapter(Context c, SoundsActivity activity) {
		this.mContext = c;
		// Both flags compare the exact class name, so any other activity class (including a
		// subclass) gets the full sound list from getSounds.
		this.isFavorites = activity.getClass().getName().equals("cat.ereza.sounds.nasty.activities.FavoritesActivity");
		this.isSearch = activity.getClass().getName().equals("cat.ereza.sounds.nasty.activities.SearchActivity");
		
		alphaIndexer = new HashMap<String, Integer>();
		
		List<Sound> items = getSounds();
		int size = items.size();
		
		for (int x = 0; x < size; x++) {
			// The name is upper-cased and stripped of ¡, ¿, apostrophes and spaces before its
			// first character is taken. A name left empty by that stripping makes substring throw
			// StringIndexOutOfBoundsException.
			Sound s = items.get(x);
			
			// get the first letter of the sound name
			String ch = mContext.getString(s.getNameString()).toUpperCase().replace("¡", "").replace("¿", "").replace("'", "").replace(" ", "").substring(0, 1);
			// NFD splits an accented letter into its base letter plus a combining mark, so keeping
			// only the first character files "É" under "E".
			ch = Normalizer.normalize(ch, Normalizer.Form.NFD).substring(0, 1);
			
			// put only if the key does not exist
			if (!alphaIndexer.containsKey(ch)) {
				// Items are scanned in list order, so each letter keeps the lowest position. For
				// example, "Ay", "Bé", "Boo" give A→0 and B→1.
				alphaIndexer.put(ch, x);
			}
		}
		
		Set<String> sectionLetters = alphaIndexer.keySet();
		
		// create a list from the set to sort
		ArrayList<String> sectionLettersList = new ArrayList<String>(sectionLetters);
		
		// Strings sort by UTF-16 code, and the resulting index order is the section number that
		// getPositionForSection receives.
		Collections.sort(sectionLettersList);
		
		sections = new String[sectionLettersList.size()];
		
		sectionLettersList.toArray(sections);
	}
	
	/**
	 * The favorites flag is checked first, so it wins over the search flag if both are set.
	 */
	private List<Sound> getSounds() {
		List<Sound> sounds;
		if (!isFavorites) {
			if (!isSearch)
				sounds = Sounds.getInstance().getSoundsEnum();
			else
				sounds = Sounds.getInstance().getFoundSounds();
		} else
			sounds = Sounds.getInstance().getFavorites();
		return sounds;
	}
	
	public int getCount() {
		return getSounds().size();
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * This function returns the view for the given position.
	 * @param position Position of the current item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Refresh locale if it changed
		if (!Locale.getDefault().equals(Sounds.getInstance().getLocale()))
			Sounds.getInstance().refreshLocale();
		LinearLayout linLay = null;
		if (convertView != null) {
			linLay = (LinearLayout) convertView;
		}
		ImageViewHolder vh;
		// A recycled view must carry the ImageViewHolder tag set below, or this cast fails.
		if (convertView != null) {
			vh = (ImageViewHolder) convertView.getTag();
		} else {
			linLay = new LinearLayout(mContext);
			vh = new ImageViewHolder();
			
			//creates the image view and sets it's resource
			FrameLayout frameLayout = new FrameLayout(linLay.getContext());
			
			// Add the normal icon
			ImageView imageViewIcon = new ImageView(frameLayout.getContext());
			imageViewIcon.setImageResource(R.drawable.icon);
			
			// Add the optional favorite icon
			ImageView imageViewFav = new ImageView(frameLayout.getContext());
			imageViewFav.setImageResource(R.drawable.icon_favorite);
			imageViewFav.setVisibility(View.GONE);
			
			// Add the optional new icon
			ImageView imageViewNew = new ImageView(frameLayout.getContext());
			imageViewNew.setImageResource(R.drawable.icon_new);
			imageViewFav.setVisibility(View.GONE);
			
			// The add order fixes the child indices that getView relies on: 0 is the base icon, 1
			// is the favorite badge, 2 is the new badge.
			frameLayout.addView(imageViewIcon);
			frameLayout.addView(imageViewFav);
			frameLayout.addView(imageViewNew);
			
			//creates the text view and sets string resource
			TextView textView = new TextView(linLay.getContext());
			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			
			vh.setText(textView);
			vh.setFrameLayout(frameLayout);
			
			linLay.setTag(vh);
			
			linLay.addView(frameLayout, 0);
			linLay.addView(textView, 1);
			
			linLay.setOrientation(LinearLayout.VERTICAL);
			
			// The 100 dp minimum height is converted to pixels with the display density, e.g. 200
			// px at a density of 2.0.
			linLay.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, mContext.getResources().getDisplayMetrics()));
			linLay.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
		
		// The holder stores the sound's name string resource id, which is both the key for
		// findSoundById and what the click listener reads back.
		vh.setId(getSounds().get(position).getNameString());
		// Age in whole days is (now − date) / 86,400,000, truncated by integer division (36 hours
		// gives 1). The new badge shows while that age is below DAYS_UNTIL_SOUNDS_ARE_OLD. The
		// favorite check uses List.contains, and so Sound.equals, which compares names.
		Sound currentSound = Sounds.getInstance().findSoundById(vh.getId());
		
		// Check if the sound is favorite
		if (Sounds.getInstance().getFavorites().contains(currentSound))
			vh.getFrameLayout().getChildAt(1).setVisibility(View.VISIBLE);
		else
			vh.getFrameLayout().getChildAt(1).setVisibility(View.GONE);
		
		// Check if the sound is new
		if ((((new Date()).getTime() - currentSound.getDate().getTime()) / (1000l * 60 * 60 * 24)) < SoundsGlobals.DAYS_UNTIL_SOUNDS_ARE_OLD)
			vh.getFrameLayout().getChildAt(2).setVisibility(View.VISIBLE);
		else
			vh.getFrameLayout().getChildAt(2).setVisibility(View.GONE);
		
		// Put text
		vh.getText().setText(currentSound.getNameString());
		
		return linLay;
	}
	
	public int getPositionForSection(int section) {
		// The section number indexes the sorted letters, and the letter maps to its first
		// position. A section outside the array throws ArrayIndexOutOfBoundsException.
		return alphaIndexer.get(sections[section]);
	}
	
	public int getSectionForPosition(int position) {
		return 1;
	}
	
	public Object[] getSections() {
		return sections;
	}
	
}
