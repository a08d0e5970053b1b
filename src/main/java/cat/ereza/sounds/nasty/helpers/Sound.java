/*
 * Describes one sound: a plain name, resource ids for its display name, audio and search text, and
 * the date it was added. The adapters use that date to decide whether a sound is new. Equality
 * depends on the name alone, which governs favorite lookups through List.contains.
 */
package cat.ereza.sounds.nasty.helpers;

import java.util.Date;

public class Sound {
	private String name;
	/**
	 * Holds a string resource id, passed to getString and setText rather than shown directly.
	 */
	private int nameString;
	private int soundResource;
	private int searchText;
	/**
	 * The adapters subtract this from the current time to get the sound's age in days.
	 */
	private Date date;
	
	public Sound(String name, int nameString, int soundResource, int searchText, Date date) {
		this.name = name;
		this.nameString = nameString;
		this.soundResource = soundResource;
		this.searchText = searchText;
		this.date = date;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getNameString() {
		return nameString;
	}
	
	public void setNameString(int nameString) {
		this.nameString = nameString;
	}
	
	public int getSoundResource() {
		return soundResource;
	}
	
	public void setSoundResource(int soundResource) {
		this.soundResource = soundResource;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof Sound && o != null) {
			Sound s = (Sound) o;
			// Two sounds are equal when their names match. A null name on the other sound throws
			// NullPointerException.
			equals = s.name.equals(this.name);
		}
		return equals;
	}
	
	public void setSearchText(int searchText) {
		this.searchText = searchText;
	}
	
	public int getSearchText() {
		return searchText;
	}
}
