package cat.ereza.sounds.nasty.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Reaches the contacts through ContactsContract from Android 2.0 on, and through the old
 * Contacts API before it.
 */
public abstract class ContactAccessor {
	private static ContactAccessor instance;

	public static ContactAccessor getInstance() {
		if (instance == null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
				instance = new ContactAccessorOldApi();
			} else {
				instance = new ContactAccessorNewApi();
			}
		}
		return instance;
	}

	public abstract Intent getContactPickerIntent();

	public abstract void updateContactWithRingtone(Uri contactData, Uri lastSetUri, Context context);
}
