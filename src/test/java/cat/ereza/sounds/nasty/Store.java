/*
 * A ContentProvider that keeps every insert and update in public lists so tests can read them
 * back. insert returns the URI with the running count appended, so ids go 1, 2, 3 in insert order.
 * query answers with a single _id row holding the id parsed from the URI.
 */
package cat.ereza.sounds.nasty;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The host's MediaStore or contacts provider in tests: it keeps what it is given. */
public class Store extends ContentProvider {
	public final List<ContentValues> inserted = new ArrayList<ContentValues>();
	/**
	 * updated and updates move in step, so index i of each comes from the same update call.
	 */
	public final List<Uri> updated = new ArrayList<Uri>();
	public final List<ContentValues> updates = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		inserted.add(values);
		return ContentUris.withAppendedId(uri, inserted.size());
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		updated.add(uri);
		updates.add(values);
		// Reports one row changed for every update.
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		cursor.addRow(new Object[] { ContentUris.parseId(uri) });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "audio/mpeg";
	}
}
