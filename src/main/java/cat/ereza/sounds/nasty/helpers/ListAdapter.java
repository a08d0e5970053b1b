/*
 * Backs a list view of sounds and its fast-scroll letter index. It picks the list and builds the
 * index the same way as ImageAdapter: the activity class name selects favorites, search results or
 * all sounds, and each first letter keeps its first position. Each row is a TableLayout holding
 * one TableRow with the name text, a "new" icon and a "favorite" icon, in that child order. A
 * ListViewHolder is stored as the tag, and OnSoundListClickListener reads the sound id back from
 * it. Unlike the grid, both icons stay visible and only swap drawables.
 */
package cat.ereza.sounds.nasty.helpers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class ListAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private boolean isFavorites;
	private boolean isSearch;
	
	public ListAdapter(Context c, SoundsActivity activity) {
		this.mContext = c;
		// Both flags compare exact class names, so any other activity class gets the full sound
		// list.
		this.isFavorites = activity.getClass().getName().equals("cat.ereza.sounds.nasty.activities.FavoritesActivity");
		this.isSearch = activity.getClass().getName().equals("cat.ereza.sounds.nasty.activities.SearchActivity");
		
		alphaIndexer = new HashMap<String, Integer>();
		
		List<Sound> items = getSounds();
		int size = items.size();
		
		for (int x = 0; x < size; x++) {
			// The name is upper-cased and stripped of ¡, ¿, apostrophes and spaces before its
			// first character is taken, so a name left empty by that throws
			// StringIndexOutOfBoundsException.
			Sound s = items.get(x);
			
			// get the first letter of the sound name
			String ch = mContext.getString(s.getNameString()).toUpperCase().replace("¡", "").replace("¿", "").replace("'", "").replace(" ", "").substring(0, 1);
			// NFD splits "É" into "E" plus a combining accent, so taking the first character again
			// files accented names under their base letter.
			ch = Normalizer.normalize(ch, Normalizer.Form.NFD).substring(0, 1);
			
			// put only if the key does not exist
			if (!alphaIndexer.containsKey(ch)) {
				// Scanning in list order keeps the first position for each letter, e.g. "Ay",
				// "Bé", "Boo" give A→0 and B→1.
				alphaIndexer.put(ch, x);
			}
		}
		
		Set<String> sectionLetters = alphaIndexer.keySet();
		
		// create a list from the set to sort
		ArrayList<String> sectionLettersList = new ArrayList<String>(sectionLetters);
		
		// The sort order (by UTF-16 code) is the section numbering used by getPositionForSection.
		Collections.sort(sectionLettersList);
		
		sections = new String[sectionLettersList.size()];
		
		sectionLettersList.toArray(sections);
	}
	
	private List<Sound> getSounds() {
		List<Sound> sounds;
		// Favorites is checked before search, so it takes precedence.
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
	 * 
	 * @param position Position of the current item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Refresh locale if it changed
		if (!Locale.getDefault().equals(Sounds.getInstance().getLocale()))
			Sounds.getInstance().refreshLocale();
		TableLayout tableLayout = null;
		TableRow tableRow;
		if (convertView != null)
			tableLayout = (TableLayout) convertView;
		ListViewHolder vh;
		if (convertView != null) {
			// A recycled row must carry the ListViewHolder tag set below, or this cast fails.
			vh = (ListViewHolder) convertView.getTag();
		} else {
			tableLayout = new TableLayout(mContext);
			vh = new ListViewHolder();
			
			//creates the row and sets its items
			tableRow = new TableRow(tableLayout.getContext());
			
			// Add the textView
			TextView textView = new TextView(tableRow.getContext());
			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			TableRow.LayoutParams paramstv = new TableRow.LayoutParams();
			// Weight 1 on the text and 0 on the icons makes the text absorb the spare width while
			// the icons keep their natural size.
			paramstv.weight = 1.0f;
			paramstv.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			textView.setLayoutParams(paramstv);
			textView.setTextSize(18f);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tableRow.addView(textView, 0);
			
			// Add the "new" icon
			ImageView newImageView = new ImageView(tableRow.getContext());
			newImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			TableRow.LayoutParams paramsiv = new TableRow.LayoutParams();
			paramsiv.weight = 0.0f;
			paramsiv.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			newImageView.setLayoutParams(paramsiv);
			tableRow.addView(newImageView, 1);
			
			// Add the "favorite" icon
			ImageView favoriteImageView = new ImageView(tableRow.getContext());
			favoriteImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Both icons share one LayoutParams instance, so changing it would affect both.
			favoriteImageView.setLayoutParams(paramsiv);
			tableRow.addView(favoriteImageView, 2);
			
			// Set the TableLayout parameters and add the TableRow
			tableLayout.setOrientation(LinearLayout.VERTICAL);
			tableRow.setGravity(Gravity.CENTER_VERTICAL);
			tableLayout.addView(tableRow, 0);
			
			vh.setTableRow(tableRow);
			
			tableLayout.setTag(vh);
		}
		
		// The holder id is the name string resource id, used for findSoundById here and by the
		// click listener.
		vh.setId(getSounds().get(position).getNameString());
		Sound currentSound = Sounds.getInstance().findSoundById(vh.getId());
		// List.contains relies on Sound.equals, which compares names.
		boolean isFavorite = false;
		if (Sounds.getInstance().getFavorites().contains(currentSound))
			isFavorite = true;
		
		// Text
		((TextView) vh.getTableRow().getChildAt(0)).setText(currentSound.getNameString());
		
		// If it's new (less than a week)
		if ((new Date().getTime() - currentSound.getDate().getTime()) / (1000l * 60 * 60 * 24) > SoundsGlobals.DAYS_UNTIL_SOUNDS_ARE_OLD)
			((ImageView) vh.getTableRow().getChildAt(1)).setImageResource(R.drawable.list_not_new);
		else
			((ImageView) vh.getTableRow().getChildAt(1)).setImageResource(R.drawable.list_new);
		// If it's favorite or not
		if (!isFavorite)
			((ImageView) vh.getTableRow().getChildAt(2)).setImageResource(R.drawable.list_not_favorited);
		else
			((ImageView) vh.getTableRow().getChildAt(2)).setImageResource(R.drawable.list_favorited);
		
		return tableLayout;
	}
	
	public int getPositionForSection(int section) {
		// Maps a section number to its letter, then to that letter's first position. An
		// out-of-range section throws ArrayIndexOutOfBoundsException.
		return alphaIndexer.get(sections[section]);
	}
	
	public int getSectionForPosition(int position) {
		return 1;
	}
	
	public Object[] getSections() {
		return sections;
	}
	
}
