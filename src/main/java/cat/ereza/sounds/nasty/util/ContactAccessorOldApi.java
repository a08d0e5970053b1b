/*
 * Does the same picker and ringtone work as the ContactsContract version, but through the older
 * Contacts.People provider.
 */
package cat.ereza.sounds.nasty.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

public class ContactAccessorOldApi extends ContactAccessor {

	@Override
	public Intent getContactPickerIntent()
    {
    	return new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
    }
	
	@Override
	public void updateContactWithRingtone(Uri contactData, Uri lastSetUri, Context context)
	{
		Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
		try
		{
			//Set the ringtone URI in the contact
            ContentValues values = new ContentValues();
            // The stored value is lastSetUri's string form. A null lastSetUri fails here and, like
            // any failure in this block, is rethrown as a RuntimeException.
            values.put(Contacts.People.CUSTOM_RINGTONE, lastSetUri.toString());
            context.getContentResolver().update(contactData, values, null, null);
		}
		catch (Exception e)
		{
			throw new RuntimeException("Unable to set contact ringtone");
		}
		finally
		{
			c.close();
		}
	}

}
