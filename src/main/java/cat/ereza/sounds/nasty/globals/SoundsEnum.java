/*
 * Builds the app's fixed catalogue of sounds once, when the class loads, and exposes it as a
 * single shared, read-only list. Each entry ties a text key to a display string resource, a raw
 * audio resource, a search string resource and a Date. The entries fall into three blocks, each
 * sharing one Date, with every later block carrying a later Date than the one before it. The list
 * cannot grow at run time, so adding a sound means adding its string, raw and search resources and
 * one more constructor call here.
 */
package cat.ereza.sounds.nasty.globals;

import cat.ereza.sounds.nasty.R;
import cat.ereza.sounds.nasty.helpers.Sound;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The class is final and holds only static state, so it cannot be subclassed and callers read
 * SoundsEnum.sounds directly.
 */
public final class SoundsEnum {
	/**
	 * Collections.unmodifiableList makes add, remove and set throw UnsupportedOperationException,
	 * so every caller sees the same entries in the same order. That order is the written one, not
	 * numeric: fart_10 to fart_19 come before fart_1, and fart_20 sits between fart_1 and fart_2.
	 * Each Date uses the deprecated Date(int, int, int) constructor, which counts the year from
	 * 1900 and the month from zero, so month 10 is the eleventh month. The key
	 * 12_farts_of_christmas differs from its twelve_farts_of_christmas resources because R field
	 * names are Java identifiers, and those cannot begin with a digit.
	 */
	public final static List<Sound> sounds = Collections
			.unmodifiableList(Arrays.asList(
			
				new Sound("burp_1", R.string.burp_1, R.raw.burp_1, R.string.burp_1_search, new Date(111, 10, 19)),
				new Sound("burp_2", R.string.burp_2, R.raw.burp_2, R.string.burp_2_search, new Date(111, 10, 19)),
				new Sound("burp_3", R.string.burp_3, R.raw.burp_3, R.string.burp_3_search, new Date(111, 10, 19)),
				new Sound("burp_4", R.string.burp_4, R.raw.burp_4, R.string.burp_4_search, new Date(111, 10, 19)),
				new Sound("burp_5", R.string.burp_5, R.raw.burp_5, R.string.burp_5_search, new Date(111, 10, 19)),
				new Sound("burp_6", R.string.burp_6, R.raw.burp_6, R.string.burp_6_search, new Date(111, 10, 19)),
				new Sound("burp_7", R.string.burp_7, R.raw.burp_7, R.string.burp_7_search, new Date(111, 10, 19)),
				new Sound("burp_8", R.string.burp_8, R.raw.burp_8, R.string.burp_8_search, new Date(111, 10, 19)),
				new Sound("burp_9", R.string.burp_9, R.raw.burp_9, R.string.burp_9_search, new Date(111, 10, 19)),
				new Sound("clearing_throat", R.string.clearing_throat, R.raw.clearing_throat, R.string.clearing_throat_search, new Date(111, 10, 19)),
				new Sound("cough_1", R.string.cough_1, R.raw.cough_1, R.string.cough_1_search, new Date(111, 10, 19)),
				new Sound("cough_2", R.string.cough_2, R.raw.cough_2, R.string.cough_2_search, new Date(111, 10, 19)),
				new Sound("cough_3", R.string.cough_3, R.raw.cough_3, R.string.cough_3_search, new Date(111, 10, 19)),
				new Sound("diarrhea_1", R.string.diarrhea_1, R.raw.diarrhea_1, R.string.diarrhea_1_search, new Date(111, 10, 19)),
				new Sound("diarrhea_2", R.string.diarrhea_2, R.raw.diarrhea_2, R.string.diarrhea_2_search, new Date(111, 10, 19)),

				new Sound("fart_10", R.string.fart_10, R.raw.fart_10, R.string.fart_10_search, new Date(111, 10, 19)),
				new Sound("fart_11", R.string.fart_11, R.raw.fart_11, R.string.fart_11_search, new Date(111, 10, 19)),
				new Sound("fart_12", R.string.fart_12, R.raw.fart_12, R.string.fart_12_search, new Date(111, 10, 19)),
				new Sound("fart_13", R.string.fart_13, R.raw.fart_13, R.string.fart_13_search, new Date(111, 10, 19)),
				new Sound("fart_14", R.string.fart_14, R.raw.fart_14, R.string.fart_14_search, new Date(111, 10, 19)),
				new Sound("fart_15", R.string.fart_15, R.raw.fart_15, R.string.fart_15_search, new Date(111, 10, 19)),
				new Sound("fart_16", R.string.fart_16, R.raw.fart_16, R.string.fart_16_search, new Date(111, 10, 19)),
				new Sound("fart_17", R.string.fart_17, R.raw.fart_17, R.string.fart_17_search, new Date(111, 10, 19)),
				new Sound("fart_18", R.string.fart_18, R.raw.fart_18, R.string.fart_18_search, new Date(111, 10, 19)),
				new Sound("fart_19", R.string.fart_19, R.raw.fart_19, R.string.fart_19_search, new Date(111, 10, 19)),
				new Sound("fart_1", R.string.fart_1, R.raw.fart_1, R.string.fart_1_search, new Date(111, 10, 19)),
				new Sound("fart_20", R.string.fart_20, R.raw.fart_20, R.string.fart_20_search, new Date(111, 10, 19)),
				new Sound("fart_2", R.string.fart_2, R.raw.fart_2, R.string.fart_2_search, new Date(111, 10, 19)),
				new Sound("fart_3", R.string.fart_3, R.raw.fart_3, R.string.fart_3_search, new Date(111, 10, 19)),
				new Sound("fart_4", R.string.fart_4, R.raw.fart_4, R.string.fart_4_search, new Date(111, 10, 19)),
				new Sound("fart_5", R.string.fart_5, R.raw.fart_5, R.string.fart_5_search, new Date(111, 10, 19)),
				new Sound("fart_6", R.string.fart_6, R.raw.fart_6, R.string.fart_6_search, new Date(111, 10, 19)),
				new Sound("fart_7", R.string.fart_7, R.raw.fart_7, R.string.fart_7_search, new Date(111, 10, 19)),
				new Sound("fart_8", R.string.fart_8, R.raw.fart_8, R.string.fart_8_search, new Date(111, 10, 19)),
				new Sound("fart_9", R.string.fart_9, R.raw.fart_9, R.string.fart_9_search, new Date(111, 10, 19)),
				new Sound("fart_in_water_2", R.string.fart_in_water_2, R.raw.fart_in_water_2, R.string.fart_in_water_2_search,
						new Date(111, 10, 19)),
				new Sound("fart_in_water", R.string.fart_in_water, R.raw.fart_in_water, R.string.fart_in_water_search, new Date(111, 10, 19)),
				new Sound("gargarism_1", R.string.gargarism_1, R.raw.gargarism_1, R.string.gargarism_1_search, new Date(111, 10, 19)),
				new Sound("gargarism_2", R.string.gargarism_2, R.raw.gargarism_2, R.string.gargarism_2_search, new Date(111, 10, 19)),
				new Sound("gaseous_fart", R.string.gaseous_fart, R.raw.gaseous_fart, R.string.gaseous_fart_search, new Date(111, 10, 19)),
				new Sound("hard_cough", R.string.hard_cough, R.raw.hard_cough, R.string.hard_cough_search, new Date(111, 10, 19)),
				new Sound("jingle_bells_in_farts", R.string.jingle_bells_in_farts, R.raw.jingle_bells_in_farts,
						R.string.jingle_bells_in_farts_search, new Date(111, 10, 19)),
				new Sound("musical_fart", R.string.musical_fart, R.raw.musical_fart, R.string.musical_fart_search, new Date(111, 10, 19)),
				new Sound("piss", R.string.piss, R.raw.piss, R.string.piss_search, new Date(111, 10, 19)),
				new Sound("snore_1", R.string.snore_1, R.raw.snore_1, R.string.snore_1_search, new Date(111, 10, 19)),
				new Sound("snore_2", R.string.snore_2, R.raw.snore_2, R.string.snore_2_search, new Date(111, 10, 19)),
				new Sound("snore_3", R.string.snore_3, R.raw.snore_3, R.string.snore_3_search, new Date(111, 10, 19)),
				new Sound("snore_4", R.string.snore_4, R.raw.snore_4, R.string.snore_4_search, new Date(111, 10, 19)),
				new Sound("snort_1", R.string.snort_1, R.raw.snort_1, R.string.snort_1_search, new Date(111, 10, 19)),
				new Sound("snort_2", R.string.snort_2, R.raw.snort_2, R.string.snort_2_search, new Date(111, 10, 19)),
				new Sound("spit_1", R.string.spit_1, R.raw.spit_1, R.string.spit_1_search, new Date(111, 10, 19)),
				new Sound("spit_2", R.string.spit_2, R.raw.spit_2, R.string.spit_2_search, new Date(111, 10, 19)),
				new Sound("vomit_1", R.string.vomit_1, R.raw.vomit_1, R.string.vomit_1_search, new Date(111, 10, 19)),
				new Sound("vomit_2", R.string.vomit_2, R.raw.vomit_2, R.string.vomit_2_search, new Date(111, 10, 19)),
				new Sound("wipe_1", R.string.wipe_1, R.raw.wipe_1, R.string.wipe_1_search, new Date(111, 10, 19)),
				new Sound("wipe_2", R.string.wipe_2, R.raw.wipe_2, R.string.wipe_2_search, new Date(111, 10, 19)),
				new Sound("wipe_3", R.string.wipe_3, R.raw.wipe_3, R.string.wipe_3_search, new Date(111, 10, 19)),
				
				new Sound("12_farts_of_christmas", R.string.twelve_farts_of_christmas, R.raw.twelve_farts_of_christmas,
						R.string.twelve_farts_of_christmas_search, new Date(112, 0, 5)),
				new Sound("fart_21", R.string.fart_21, R.raw.fart_21, R.string.fart_21_search, new Date(112, 0, 5)),
				new Sound("fart_22", R.string.fart_22, R.raw.fart_22, R.string.fart_22_search, new Date(112, 0, 5)),
				new Sound("fart_23", R.string.fart_23, R.raw.fart_23, R.string.fart_23_search, new Date(112, 0, 5)),
				new Sound("fart_frightening_cat", R.string.fart_frightening_cat, R.raw.fart_frightening_cat, R.string.fart_frightening_cat_search,
						new Date(112, 0, 5)),
				new Sound("hiccup", R.string.hiccup, R.raw.hiccup, R.string.hiccup_search, new Date(112, 0, 5)),
				new Sound("rocs_fart", R.string.rocs_fart, R.raw.rocs_fart, R.string.rocs_fart_search, new Date(112, 0, 5)),
				new Sound("sneeze_1", R.string.sneeze_1, R.raw.sneeze_1, R.string.sneeze_1_search, new Date(112, 0, 5)),
				new Sound("sneeze_2", R.string.sneeze_2, R.raw.sneeze_2, R.string.sneeze_2_search, new Date(112, 0, 5)),
				new Sound("vomit_3", R.string.vomit_3, R.raw.vomit_3, R.string.vomit_3_search, new Date(112, 0, 5)),
				
				new Sound("fart_24", R.string.fart_24, R.raw.fart_24, R.string.fart_24_search, new Date(112, 1, 14)),
				new Sound("fart_cushion", R.string.fart_cushion, R.raw.fart_cushion, R.string.fart_cushion_search, new Date(112, 1, 14)),
				new Sound("hiccup_2", R.string.hiccup_2, R.raw.hiccup_2, R.string.hiccup_2_search, new Date(112, 1, 14)),
				new Sound("jingle_bells_in_farts_and_burps", R.string.jingle_bells_in_farts_and_burps, R.raw.jingle_bells_in_farts_and_burps,
						R.string.jingle_bells_in_farts_and_burps_search, new Date(112, 1, 14)),
				new Sound("sneeze_3", R.string.sneeze_3, R.raw.sneeze_3, R.string.sneeze_3_search, new Date(112, 1, 14)),
				new Sound("spit_3", R.string.spit_3, R.raw.spit_3, R.string.spit_3_search, new Date(112, 1, 14))
		));
}
