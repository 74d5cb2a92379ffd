package com.vx.c;

import android.content.Context;
import android.database.Cursor;

public class ContactsDb extends Database {
	public static final String TABLE = "contacts";

	public ContactsDb(Context context) {
		super(context);
	}

	/** Name and number of each contact, by name. */
	public Cursor getContacts() {
		return db.query(TABLE, new String[] { "name", "number" }, null, null, null, null, "name");
	}
}
