/*
 * Uses ContactsContract to pick a contact and to store a ringtone URI in its CUSTOM_RINGTONE
 * column.
 */
package cat.ereza.sounds.nasty.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactAccessorNewApi extends ContactAccessor {
	
	@Override
	public Intent getContactPickerIntent()
    {
    	// ACTION_PICK over the contacts list returns the chosen contact's URI, the form
    	// updateContactWithRingtone takes as contactData.
    	return new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
    }
	
	@Override
	public void updateContactWithRingtone(Uri contactData, Uri lastSetUri, Context context)
	{
		Cursor c = context.getContentResolver().query(contactData, null, null, null, null);
		try
		{
			//Set the ringtone URI in the contact
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, lastSetUri.toString());
            // Only the one column is written, on the row contactData names. A null lastSetUri or a
            // failed update becomes a RuntimeException with a fixed message.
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
