package com.vx.c;

import android.content.Context;
import android.database.Cursor;

import com.vx.d.SipAccount;

public class AccountDb extends Database {
	public static final String TABLE = "accounts";

	public AccountDb(Context context) {
		super(context);
	}

	/** The account stored under the id, or null. */
	public SipAccount getAccount(int id) {
		try (Cursor c = db.query(TABLE, new String[] { "username", "password", "domain" }, "_id = ?",
				new String[] { "" + id }, null, null, null)) {
			return c.moveToFirst() ? new SipAccount(c.getString(0), c.getString(1), c.getString(2)) : null;
		}
	}
}
