package com.vx.ui.contacts;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.vx.c.ContactsDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The Contacts tab: the contacts that the launch copied from the phone.
 */
public class ContactsActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		ContactsDb contactsDb = new ContactsDb(this);
		contactsDb.open();
		try (Cursor c = contactsDb.getContacts()) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "\n" + c.getString(1));
			}
		}
		contactsDb.close();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
